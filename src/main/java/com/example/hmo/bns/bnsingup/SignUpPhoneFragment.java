/*
 * Shows a full-screen, non-cancelable bottom-sheet dialog where the user enters a phone number to
 * sign up. On creation it loads preferences, binds views, expands the sheet, wires the clicks and
 * shows a country calling code, taken from stored preferences or derived from the network country.
 * On continue, the number is checked for emptiness and for validity in the selected region. It is
 * then prefixed with the calling code, with a leading zero dropped, and handed to a verification
 * dialog when a connection is reported. Input errors appear on the text layout and clear once the
 * user types again.
 */
package com.example.hmo.bns.bnsingup;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.R;
import com.example.hmo.bns.commons.ConnectionDetector;
import com.example.hmo.bns.commons.NotConnectedException;
import com.example.hmo.bns.data.PreferencesDataBase;
import com.example.hmo.bns.models.PhoneCode;
import com.example.hmo.bns.phones.PhoneCodesDialogFragment;
import com.example.hmo.bns.util.Utils;
import com.example.hmo.bns.util.ViewUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class SignUpPhoneFragment extends DialogFragment {

    public static final String TAG = "#SignUpPhoneActivity#";

    private TextInputLayout textInputLayoutPhone;
    private ImageView imageViewCountryFlag;
    private TextView textViewPhoneCode;
    /**
     * viewDialog is the bottom-sheet container whose behavior is expanded in setupBottomSheet.
     */
    private View viewBack, rootView, viewContinue, viewCode ,viewDialog;
    private BottomSheetBehavior<View> bottomSheetBehavior;


    private PhoneCode phoneCode;
    private PreferencesDataBase preferencesDataBase;


    /**
     * Stays empty until showCode runs, and getPhoneNumber prefixes numbers with whatever value it
     * holds at that moment.
     */
    private String phoneCodePlus = "";
    /**
     * Static so getInstance can hand back one shared fragment across calls.
     */
    private static DialogFragment dialogFragment;

    private void findViews (Dialog dialog){
        viewBack = dialog.findViewById(R.id.viewBack);
        rootView = dialog.findViewById(R.id.rootView);
        viewContinue = dialog.findViewById(R.id.viewContinue);
        textInputLayoutPhone = dialog.findViewById(R.id.textInputLayoutPhone);
        textViewPhoneCode = dialog.findViewById(R.id.textViewPhoneCode);
        imageViewCountryFlag = dialog.findViewById(R.id.imageViewCountryFlag);
        viewCode = dialog.findViewById(R.id.viewCode);
        viewDialog  = dialog.findViewById(R.id.standardBottomSheet);


        // Moves focus to the phone field and asks for the soft keyboard; a failure here is
        // swallowed so dialog creation still finishes.
        try {
            textInputLayoutPhone.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(textInputLayoutPhone, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception ignored) {}

    }

    /**
     * Static entry point used by SignUpPhoneTextListener to reach the fragment's private
     * error-clearing logic.
     */
    public static void onPhoneTextChanged(SignUpPhoneFragment fragment, CharSequence s, int start, int before, int count) {
        fragment.clearPhoneErrorOnInput(s, start, before, count);
    }

    private void clearPhoneErrorOnInput(CharSequence s , int start , int before  , int count){
        // Any non-empty text removes the error; an empty field leaves it shown.
        if(s.length()>=1){
            textInputLayoutPhone.setError(null);
        }
    }

    /**
     * Creates the fragment lazily on the first call and returns that same object on later calls.
     */
    public static DialogFragment getInstance(){
        if(dialogFragment == null){
            dialogFragment = new SignUpPhoneFragment();
        }
        return dialogFragment;
    }

    /**
     * Precondition: phoneNumber is non-empty, since charAt(0) is read; onLoginClick ensures this.
     * With phoneCodePlus "+44", "07700900123" loses its first '0' and becomes "+447700900123".
     * When phoneCodePlus is still empty, every number takes the else branch, so only a leading
     * zero is removed.
     */
    private String getPhoneNumber(String phoneNumber) {
        if (!phoneNumber.startsWith(phoneCodePlus)) {
            boolean startsWithZero = phoneNumber.charAt(0) == '0';
            if (startsWithZero) phoneNumber = phoneNumber.replaceFirst("0", "");
            return phoneCodePlus + phoneNumber;
        } else {
            // Already prefixed: drop the first '0' of the number when the local part starts with it
            boolean startsWithZero = phoneNumber.replace(phoneCodePlus, "").startsWith("0");
            // Example: "+4407700900123" yields "+44" plus the text after the zero, giving
            // "+447700900123".
            if (startsWithZero) phoneNumber = phoneCodePlus + phoneNumber.substring(phoneCodePlus.length() + 1);
            return phoneNumber;
        }
    }

    private void handleExceptions(Exception e, Runnable retryRunnable) {
        int message;
        // Picks the no-connection message for NotConnectedException and the generic message for
        // any other exception.
        if (e instanceof NotConnectedException) {
            message = R.string.error_noconnection;
        } else {
            message = R.string.error_unknown;
        }
        getString(message);
    }

    private void init() {
        preferencesDataBase = PreferencesDataBase.getInstance(getActivity());
    }

    private void listener() {
        viewBack.setOnClickListener(v -> dismiss());

        // Opens the code picker; after a pick, showCode rebuilds phoneCode and the displayed code
        // from the values held in preferencesDataBase.
        viewCode.setOnClickListener(v -> {
            PhoneCodesDialogFragment phoneCodesDialogFragment = PhoneCodesDialogFragment.newInstance();
            phoneCodesDialogFragment.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), "PhoneCodesDialogFragment");
            phoneCodesDialogFragment.setListener(phoneCode -> {
                phoneCodesDialogFragment.dismiss();
                showCode();
            });
        });

        viewContinue.setOnClickListener(v -> onLoginClick());
    }

    private void onLoginClick(){
        EditText editTextPhone = textInputLayoutPhone.getEditText();
        if (editTextPhone != null) {
            // Registering the listener here lets an error set below disappear as soon as the field
            // holds at least one character.
            editTextPhone.addTextChangedListener(new SignUpPhoneTextListener(this));
            String phone = editTextPhone.getText().toString().trim();
            if (phone.isEmpty()) {
                textInputLayoutPhone.setError(getString(R.string.error_required));
            } else {
                String finalPhone = getPhoneNumber(phone);
                // Validity is checked on the raw input against the selected ISO region, while the
                // normalized finalPhone is what gets sent on.
                boolean isValidPhoneNumber = Utils.isValidPhoneNumber(phone, phoneCode.getIso());
                if (isValidPhoneNumber) {
                    textInputLayoutPhone.setError(null);

                    try {
                        // The verification page opens only when a connection is reported; an
                        // exception from the check or from opening the page goes to
                        // handleExceptions.
                        if (ConnectionDetector.isConnectedToInternet(getActivity())) {
                            sendToVerificationPage(finalPhone);
                        }
                    } catch (Exception e) {
                        handleExceptions(e, this::onLoginClick);
                    }
                } else {
                    textInputLayoutPhone.setError(getString(R.string.error_verification_invalid_phone));
                }
            }
        }
    }

    private void sendToVerificationPage(String finalPhone) {
        SignupPhoneVerificationFragment signupPhoneVerificationFragment = new SignupPhoneVerificationFragment();
        // The verification dialog receives the normalized number and a reference back to this
        // dialog.
        signupPhoneVerificationFragment.phoneNumber = finalPhone;
        signupPhoneVerificationFragment.parentDialog = this;
        signupPhoneVerificationFragment.show(getFragmentManager(),"");
    }

    private void setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(viewDialog);
        // Starts fully expanded so the phone field is visible without dragging.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }

    private void setupWindows() {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        ViewUtils.setWindowFlag(getActivity(), WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    private void showCode () {

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        String phoneCodeString = preferencesDataBase.getUserPhoneCode();
        String iso = preferencesDataBase.getUserPhoneIso();

        // An empty stored code means no country has been saved, so the region comes from the
        // mobile network's country ISO instead.
        if (phoneCodeString.isEmpty()) {


            final TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String countryCodeValue = tm.getNetworkCountryIso();
            // Combining the app language with the country lets getDisplayCountry return the
            // country name in that language.
            Locale locale = new Locale(preferencesDataBase.getLanguage().toString(), countryCodeValue);
            // libphonenumber expects upper-case region codes; for a region it does not know,
            // getCountryCodeForRegion returns 0.
            String region = countryCodeValue.toUpperCase();
            phoneCode = new PhoneCode();
            phoneCode.setCountry(locale.getDisplayCountry());
            phoneCode.setIso(region);
            phoneCode.setCode(String.valueOf((phoneNumberUtil.getCountryCodeForRegion(region))));
            phoneCode.setFlag("https://raw.githubusercontent.com/yammadev/flag-icons/master/png/"+region+".png");

        }else {
            Locale locale = new Locale(preferencesDataBase.getLanguage().toString(), iso);
            phoneCode = new PhoneCode();
            phoneCode.setCountry(locale.getDisplayCountry());
            phoneCode.setIso(iso);
            phoneCode.setCode(phoneCodeString);
            phoneCode.setFlag("https://raw.githubusercontent.com/yammadev/flag-icons/master/png/"+iso+".png");
        }

        if (phoneCode != null) {
            textViewPhoneCode.setText(phoneCode.getCodePlus());
           // Loads the flag image into the small view with rounded corners of radius 18.
           Glide.with(this).load(phoneCode.getFlag()).centerCrop()
                .apply(new RequestOptions().transform(new RoundedCorners(18))).into(imageViewCountryFlag);
           // Stored so that getPhoneNumber can prefix and match numbers with the displayed code.
           phoneCodePlus = phoneCode.getCodePlus();
        }
    }

    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = () -> {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = rootView.getRootView().getHeight();


    };

    private boolean keyboardListenersAttached = false;

    protected void attachKeyboardListener() {
        // The flag keeps repeated calls from registering the same layout listener twice.
        if (keyboardListenersAttached) {
            return;
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        keyboardListenersAttached = true;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the dialog's current window attributes before the content and flags below are
        // applied.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setAttributes(layoutParams);
        // The no-title feature must be requested before setContentView, which is called two lines
        // later.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_sign_up_phone);
        // The window fills the screen with a transparent background, so only the bottom sheet in
        // the layout is drawn.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        // Resizing for the keyboard keeps the phone field and continue button above it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The dialog is made non-cancelable both on the Dialog and on the fragment, so back
        // presses and outside touches do not close it; viewBack dismisses it.
        dialog.setCancelable(false);
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Order matters: init supplies preferencesDataBase for showCode, findViews binds the views
        // that the later steps use, and showCode runs last once textViewPhoneCode and the flag
        // view exist.
        init();
        findViews(dialog);
        setupBottomSheet();
        listener();
        attachKeyboardListener();
        showCode();

        return dialog;
    }

}
