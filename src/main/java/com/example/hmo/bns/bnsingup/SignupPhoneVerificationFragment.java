/*
 * Runs the SMS-code step of phone sign-up in a full-screen dialog that cannot be cancelled. It
 * asks Firebase to text a code to phoneNumber, collects one character in each of six input boxes,
 * and signs in with the resulting credential. onCreateDialog calls init, find, setup and listen in
 * that order: setup needs the views that find looks up, and listen needs the clipboard that init
 * obtains. A code can be typed, pasted from the clipboard or retrieved automatically by Firebase,
 * and every one of these paths ends in firebaseSignIn. After a successful sign-in, loadUser looks
 * up the account in the background and then either opens RegisterFragment or passes the existing
 * account to LoginAppCompatActivity.postLogin. The shared field dialog holds whichever progress or
 * error dialog was created last, and most steps dismiss it before replacing it.
 */
package com.example.hmo.bns.bnsingup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.example.hmo.bns.LoginAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.data.PreferencesDataBase;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.util.DialogUtils;
import com.example.hmo.bns.util.Utils;
import com.example.hmo.bns.util.ViewUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A DialogFragment whose state (phone number, verification id, resend token, typed characters)
 * lives in instance fields that the callbacks and listeners below read and write.
 */
public class SignupPhoneVerificationFragment extends DialogFragment {

    private static final String TAG = "#SignUpVerification#";
    /**
     * Cache used by getInstance. Once it is set, the same fragment object, with its fields, is
     * returned on every later call.
     */
    private static DialogFragment dialogFragment = null;
    /**
     * Timeout in seconds passed to Firebase. Within this window Firebase may read the SMS itself
     * and call onVerificationCompleted.
     */
    public static final long MAX_TIMEOUT_SMS = 30;

    /**
     * Assigned by the caller and dismissed at the end of loadUser. If it is null, that dismiss
     * throws and the exception is swallowed.
     */
    public SignUpPhoneFragment parentDialog;
    /**
     * Maps a box index, 0 to 5, to the single character in that box. onTextChanged adds or removes
     * an entry, and onClickVerify needs all six keys before it joins them in index order.
     */
    private final Map<Integer, Character> inputs = new HashMap<>();

    private Dialog dialog;
    private View viewBack;

    private Button buttonVerify;
    private TextView textViewResendSMS;
    private TextView textViewVerificationMsg;

    private TextInputLayout textInput1;
    private TextInputLayout textInput2;
    private TextInputLayout textInput3;
    private TextInputLayout textInput4;
    private TextInputLayout textInput5;
    private TextInputLayout textInput6;
    private TextInputLayout[] textInputLayouts;
    private View viewPast;

    private FirebaseAuth auth;
    public String phoneNumber;
    /**
     * Stays empty until onCodeSent stores the id. firebaseCodeValidation treats an empty value as
     * meaning no code has been sent yet.
     */
    public String verificationId = "";
    /**
     * Null until onCodeSent runs. It is passed to setForceResendingToken when the user asks for a
     * resend.
     */
    private PhoneAuthProvider.ForceResendingToken resendToken;
    /**
     * Set once automatic verification has happened and not reset in this class. It stops the sixth
     * box's watcher from calling onClickVerify while fillInputs copies in a code that is already
     * being signed in.
     */
    private boolean isAutoFiled = false;
    private ClipboardManager clipBoard;
    /**
     * Kept in a field so onDestroyView can unregister the same listener instance.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    /**
     * Builds the Firebase request options shared by the first send and by resends. action is the
     * retry Runnable that the error dialog offers when onVerificationFailed fires, so each caller
     * passes a lambda that repeats its own request.
     */
    private PhoneAuthOptions.Builder createPhoneOptions(String phoneNumber, Runnable action) {
        return PhoneAuthOptions.newBuilder(auth)
                .setPhoneNumber(phoneNumber)
                .setTimeout(MAX_TIMEOUT_SMS, TimeUnit.SECONDS)
                .setActivity(getActivity())
                .setCallbacks(new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                        super.onCodeSent(s, forceResendingToken);
                        // Callbacks can arrive after the host activity has finished. getString and
                        // toasts need a live activity, so such late callbacks are dropped.
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        // Closes the progress dialog, for example the one from showDialogResend,
                        // now that the SMS has gone out.
                        DialogUtils.dismissDialogue(dialog);
                        // Saved so that a code typed later can be combined with it in
                        // PhoneAuthProvider.getCredential.
                        verificationId = s;
                        resendToken = forceResendingToken;
                        ViewUtils.showToastShort(getActivity(),getString(R.string.codesend_success));
                    }

                    @Override
                    public void onVerificationCompleted(@NonNull PhoneAuthCredential credential) {
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        // Must be set before fillInputs runs, otherwise writing the sixth
                        // character would start a second sign-in through onClickVerify.
                        isAutoFiled = true;
                        DialogUtils.dismissDialogue(dialog);
                        ViewUtils.showToastShort(getActivity(), getString(R.string.autoverification_success));
                        // getSmsCode can be null when Firebase verifies the number without an SMS.
                        // fillInputs then stops at its first charAt and leaves the boxes as they
                        // are.
                        fillInputs(credential.getSmsCode());
                        dialog = DialogUtils.createProgressDialogue(getActivity(), getString(R.string.label_verification));
                        DialogUtils.showDialogue(dialog);
                        // Signs in with the credential Firebase produced, without going through
                        // the typed code or verificationId.
                        firebaseSignIn(credential);
                    }

                    @Override
                    public void onVerificationFailed(@NonNull FirebaseException e) {
                        // getString throws if the fragment is already detached. Everything here is
                        // wrapped so a late failure callback cannot crash the app.
                        try {
                            DialogUtils.dismissDialogue(dialog);
                            handleExceptions(e, action);
                        } catch (Exception ex) {
                            // Ignore
                        }
                    }
                });
    }

    /**
     * Puts character i of code into box i. Each setText fires that box's TextWatcher, which
     * records the character in inputs and moves focus on. For "482913", boxes 1 to 6 receive 4, 8,
     * 2, 9, 1, 3. For a three-character code, charAt(3) throws and boxes 4 to 6 keep their old
     * text.
     */
    private void fillInputs(String code) {
        try {
            for (int i = 0; i < 6; i++) {
                textInputLayouts[i].getEditText().setText(new SpannableStringBuilder(String.valueOf(code.charAt(i))));
            }
        } catch (Exception ex) {
            // Stops at the first missing character or input
        }
    }

    /**
     * Looks up every view this class uses in the layout set by onCreateDialog. An id that is not
     * found leaves its field null, and the exceptions that follow are caught in setup and listen.
     */
    private void find(Dialog dialog) {
        viewBack = dialog.findViewById(R.id.viewBack);
        buttonVerify = dialog.findViewById(R.id.buttonVerify);
        textViewVerificationMsg = dialog.findViewById(R.id.textViewVerificationMsg);

        textInput1 = dialog.findViewById(R.id.textInputLayout1);
        textInput2 = dialog.findViewById(R.id.textInputLayout2);
        textInput3 = dialog.findViewById(R.id.textInputLayout3);
        textInput4 = dialog.findViewById(R.id.textInputLayout4);
        textInput5 = dialog.findViewById(R.id.textInputLayout5);
        textInput6 = dialog.findViewById(R.id.textInputLayout6);

        textViewResendSMS = dialog.findViewById(R.id.textViewResendSMS);
        viewPast = dialog.findViewById(R.id.viewPast);
    }

    /**
     * An empty id means no code has been sent, so an error dialog with a retry is shown instead of
     * building a credential. Otherwise the typed code goes to firebaseSignIn.
     */
    private void firebaseCodeValidation(String verificationId, String smsCode) {
        if (verificationId.isEmpty()) {
            DialogUtils.dismissDialogue(dialog);
            String message = getString(R.string.error_smscode_send);
            dialog = DialogUtils.createErrorDialogue(getActivity(), message, () -> firebaseCodeValidation(verificationId, smsCode));
            DialogUtils.showDialogue(dialog);
        } else {
            // The credential only pairs the id with the typed code. Whether the code is correct is
            // decided by the server during signInWithCredential.
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, smsCode);
            firebaseSignIn(credential);
        }
    }

    /**
     * Sends a new SMS to the same number using the token from onCodeSent. A failure while building
     * or sending the request shows an error dialog whose retry repeats this call with the same
     * arguments.
     */
    private void firebaseResendVerificationCode(final String phoneNumber, PhoneAuthProvider.ForceResendingToken token) {
        try {
            // The retry lambda passed here is the one onVerificationFailed offers, so an
            // asynchronous failure also retries the resend and not the first send.
            PhoneAuthOptions options = createPhoneOptions(phoneNumber, () -> firebaseResendVerificationCode(phoneNumber, token))
                    .setForceResendingToken(token)
                    .build();
            PhoneAuthProvider.verifyPhoneNumber(options);
        } catch (Exception ex) {
            DialogUtils.dismissDialogue(dialog);
            String message = getString(R.string.error_smscode_send);
            dialog = DialogUtils.createErrorDialogue(getActivity(), message, () -> firebaseResendVerificationCode(phoneNumber, token));
            DialogUtils.showDialogue(dialog);
        }
    }

    /**
     * Sends the first SMS; setup calls it. An exception thrown while building the options, such as
     * one caused by a missing activity, is reported with a generic sign-up error and a retry.
     */
    private void firebaseSendVerificationCode(final String phoneNumber) {
        try {
            PhoneAuthOptions options = createPhoneOptions(phoneNumber, () -> firebaseSendVerificationCode(phoneNumber)).build();
            PhoneAuthProvider.verifyPhoneNumber(options);
        } catch (Exception ex) {
            DialogUtils.dismissDialogue(dialog);
            String message = getString(R.string.error_signup_unknown);
            dialog = DialogUtils.createErrorDialogue(getActivity(), message, () -> firebaseSendVerificationCode(phoneNumber));
            DialogUtils.showDialogue(dialog);
        }
    }

    /**
     * The completion listener is registered against the activity, so Firebase removes it when that
     * activity stops and a late result is not delivered.
     */
    private void firebaseSignIn(PhoneAuthCredential credential) {
        if (getActivity().isFinishing()) return;
        auth.signInWithCredential(credential).addOnCompleteListener(getActivity(), (Task<AuthResult> task) -> {
            if (task.isSuccessful()) {
                FirebaseUser user = task.getResult().getUser();
                // The verified phone number is stored in the email field of mUser. loadUser looks
                // the user up by that field and compares it with the email of the account it
                // finds.
                mUser.setEmail(user.getPhoneNumber());
                // THREAD_POOL_EXECUTOR runs the lookup in parallel instead of queuing it behind
                // other AsyncTasks on the default serial executor.
                new SignupPhoneVerificationFragment.loadUser(mUser).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // Closes the verification progress dialog. loadUser shows its own ProgressDialog
                // while it works.
                DialogUtils.dismissDialogue(dialog);
            } else {
                DialogUtils.dismissDialogue(dialog);
                Exception exception = task.getException();
                String message;
                if (exception instanceof FirebaseNetworkException) {
                    message = getString(R.string.error_noconnection);
                } else if (exception instanceof FirebaseAuthInvalidCredentialsException) {
                    message = getString(R.string.error_verification_invalidcode);
                } else if (exception instanceof FirebaseTooManyRequestsException) {
                    message = getString(R.string.error_verification_quota_expired);
                } else if (exception instanceof FirebaseApiNotAvailableException) {
                    message = getString(R.string.error_verification_messing_playstore);
                } else {
                    message = getString(R.string.error_verification_failed);
                }
                // The retry calls onClickVerify, which rebuilds the code from inputs, so the user
                // can correct a box before retrying.
                dialog = DialogUtils.createErrorDialogue(getActivity(), message, () -> onClickVerify());
                DialogUtils.showDialogue(dialog);
            }
        });
    }

    /**
     * Creates the fragment lazily and returns the same object afterwards, so values the caller
     * sets on it, such as phoneNumber and parentDialog, stay on that instance.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new SignupPhoneVerificationFragment();
        }

        return dialogFragment;
    }

    /**
     * Turns an exception from a send or resend request into a user message, then shows an error
     * dialog whose retry runs action. The whole body is wrapped because getString throws once the
     * fragment is detached.
     */
    private void handleExceptions(Exception e, Runnable action) {
        try {
            String message;
            if (e instanceof FirebaseNetworkException) {
                message = getString(R.string.error_noconnection);
            } else if (e instanceof FirebaseAuthInvalidCredentialsException) {
                message = getString(R.string.error_verification_invalid_phone);
            } else if (e instanceof FirebaseTooManyRequestsException) {
                message = getString(R.string.error_verification_quota_expired);
            } else if (e instanceof FirebaseApiNotAvailableException) {
                message = getString(R.string.error_verification_messing_playstore);
            } else {
                message = getString(R.string.error_verification_failed);
            }
            DialogUtils.dismissDialogue(dialog);
            dialog = DialogUtils.createErrorDialogue(getActivity(), message, action);
            DialogUtils.showDialogue(dialog);
        } catch (Exception ex) {
            // Ignore
        }
    }

    private void init() {
        auth = FirebaseAuth.getInstance();
        PreferencesDataBase.getInstance(getActivity());
        // Taken here so that listen can register a listener on the clipboard and the paste button
        // can read it.
        clipBoard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private void listen(Dialog dialog) {
        // The dialog referred to here is the method parameter, the fragment's own Dialog. Tapping
        // back closes the whole verification screen.
        viewBack.setOnClickListener((v) -> dialog.dismiss());
        buttonVerify.setOnClickListener((v) -> onClickVerify());
        textViewResendSMS.setOnClickListener((v) -> {
            // this.dialog is the field holding the current progress or error dialog, not the
            // screen's Dialog.
            DialogUtils.dismissDialogue(this.dialog);
            // The resending progress dialog is shown before the request. It is closed again by
            // onCodeSent, onVerificationFailed or the catch block in
            // firebaseResendVerificationCode.
            showDialogResend();
            firebaseResendVerificationCode(phoneNumber, resendToken);
        });
        try {
            // The listener is stored in clipListener as part of the call so it can be removed
            // later. Any copy made while this screen is open triggers it: a valid code fills the
            // boxes, and anything else shows the invalid-code toast.
            clipBoard.addPrimaryClipChangedListener(clipListener = () -> {
                if (clipBoard.getPrimaryClip() == null) return;
                if (clipBoard.getPrimaryClip().getItemCount() < 1) return;
                CharSequence c = clipBoard.getPrimaryClip().getItemAt(0).getText();
                String code = (c == null ? "" : c).toString();
                if (Utils.isValidSmsCode(code)) {
                    fillInputs(code);
                } else {
                    ViewUtils.showToastShort(getActivity(), getString(R.string.error_verification_invalidcode));
                }
            });
        } catch (Exception ex) {
            // Ignore
        }

        try {
            // The paste button runs the same clipboard check on demand, for a code that was copied
            // before the screen opened.
            viewPast.setOnClickListener((v) -> {
                if (clipBoard.getPrimaryClip() == null) return;
                if (clipBoard.getPrimaryClip().getItemCount() < 1) return;
                CharSequence c = clipBoard.getPrimaryClip().getItemAt(0).getText();
                String code = (c == null ? "" : c).toString();
                if (Utils.isValidSmsCode(code)) {
                    fillInputs(code);
                } else {
                    ViewUtils.showToastShort(getActivity(), getString(R.string.error_verification_invalidcode));
                }
            });
        } catch (Exception ex) {
            // Ignore
        }
    }

    /**
     * A progress dialog is shown first. If fewer than six boxes hold a character, each empty or
     * non-digit box is flagged, and the progress dialog is closed again. Example: boxes 1 to 5
     * filled gives inputs a size of 5, so only box 6 is marked.
     */
    private void onClickVerify() {
        DialogUtils.dismissDialogue(dialog);
        dialog = DialogUtils.createProgressDialogue(getActivity(), getString(R.string.label_verification));
        DialogUtils.showDialogue(dialog);
        if (inputs.size() < 6) {
            ViewUtils.showToastShort(getActivity(), getString(R.string.invalid_verification_code));
            for (int i = 0; i < 6; i++) {
                if (inputs.get(i) == null || !Character.isDigit(inputs.get(i))) {
                    // The icon is removed so only the error colouring shows. setError(" ") uses a
                    // non-empty blank message to switch the error state on without visible text.
                    textInputLayouts[i].setErrorIconDrawable(null);
                    textInputLayouts[i].setErrorEnabled(true);
                    textInputLayouts[i].setError(" ");
                }
            }
            DialogUtils.dismissDialogue(dialog);
        } else {
            // Joins the characters in box order; for example, entries 0 to 5 holding 1, 2, 3, 4,
            // 5, 6 give "123456".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                builder.append(inputs.get(i));
            }
            firebaseCodeValidation(verificationId, builder.toString());
        }
    }

    private void onSignUpSuccess() {
    }

    private void serverSignIn() {
        onSignUpSuccess();
    }

    /**
     * Lint is silenced for the format call that puts phoneNumber into the message string.
     */
    @SuppressLint("StringFormatInvalid")
    private void setup() {
        try {
            textViewVerificationMsg.setText(getString(R.string.pl_verification_otp_message, phoneNumber));
            // The array must exist before any watcher runs, because the watchers use it to move
            // focus between boxes. Any exception in this block also skips the first send,
            // silently.
            textInputLayouts = new TextInputLayout[]{
                    textInput1, textInput2, textInput3, textInput4, textInput5, textInput6
            };
            // The index is the box's key in inputs and its position in textInputLayouts.
            setupNumberInput(textInput1, 0);
            setupNumberInput(textInput2, 1);
            setupNumberInput(textInput3, 2);
            setupNumberInput(textInput4, 3);
            setupNumberInput(textInput5, 4);
            setupNumberInput(textInput6, 5);
            firebaseSendVerificationCode(phoneNumber);
        } catch (Exception ex) {
            // Ignore
        }
    }

    /**
     * Gives one box its behaviour: storing its character, moving focus forward or back, and
     * switching between the filled and empty styles. A box without an EditText gets no listeners.
     */
    private void setupNumberInput(TextInputLayout inputLayout, int index) {
        EditText editText = inputLayout.getEditText();
        if (editText == null) return;

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                try {
                    // When the box already holds a character that is about to change, its neutral
                    // white style is restored first.
                    if (editText.getText().length() == 1) {
                        inputLayout.setBoxBackgroundColor(getActivity().getResources().getColor(R.color.color_bg_white_clear));
                        editText.setTextColor(getActivity().getResources().getColor(R.color.black));
                        inputLayout.setBoxStrokeWidth(2);
                    }
                } catch (Exception ex) {
                    // Ignore
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // One character is recorded and focus moves to the next box, or, after the
                    // last box, verification starts. Any other length removes the entry and moves
                    // focus back. Example: clearing box 3 removes key 2 and focuses box 2.
                    if (s.length() == 1) {
                        inputLayout.setError(null);
                        inputs.put(index, s.charAt(0));
                        // Index 5 is the last box, so filling it submits the code unless automatic
                        // verification has already started a sign-in.
                        if (index + 1 >= 6) {
                            if (!isAutoFiled) onClickVerify();
                        } else {
                            ViewUtils.requestFocus(textInputLayouts[index + 1], getActivity());
                        }
                    } else {
                        inputs.remove(index);
                        if (index - 1 >= 0) {
                            ViewUtils.requestFocus(textInputLayouts[index - 1], getActivity());
                        }
                    }

                    // A filled box that is not focused gets the primary-colour fill with white
                    // text. Every other state gets the white box with a stroke and black text.
                    if (s.length() == 1 && !inputLayout.isFocused()) {
                        inputLayout.setBoxBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                        inputLayout.setBoxStrokeWidth(0);
                        editText.setTextColor(getActivity().getResources().getColor(R.color.white));
                    } else {
                        inputLayout.setBoxBackgroundColor(getActivity().getResources().getColor(R.color.color_bg_white_clear));
                        inputLayout.setBoxStrokeWidth(2);
                        editText.setTextColor(getActivity().getResources().getColor(R.color.black));
                    }
                    if (s.length() == 1 && inputLayout.isFocused()) {
                        inputLayout.setBoxBackgroundColor(getActivity().getResources().getColor(R.color.color_bg_white_clear));
                        inputLayout.setBoxStrokeWidth(2);
                        editText.setTextColor(getActivity().getResources().getColor(R.color.black));
                    }
                } catch (Exception ex) {
                    // Ignore
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Restyles the box when focus changes. Filled and unfocused gets the primary fill; empty
        // and focused gets a neutral box with the stroke colour list; filled and focused gets a
        // neutral box with a primary stroke. An empty box losing focus keeps its current style.
        // Any shown error is cleared on every change.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            try {
                inputLayout.setError(null);
                int n = editText.getText().length();
                if (!hasFocus && n == 1) {
                    inputLayout.setBoxBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    editText.setTextColor(getActivity().getResources().getColor(R.color.white));
                    inputLayout.setBoxStrokeWidth(0);
                } else if (hasFocus && n == 0) {
                    inputLayout.setBoxBackgroundColor(getActivity().getResources().getColor(R.color.color_bg_white_clear));
                    inputLayout.setBoxStrokeColorStateList(AppCompatResources.getColorStateList(getActivity(), R.color.color_list_input_stroke_number));
                    editText.setTextColor(getActivity().getResources().getColor(R.color.black));
                    inputLayout.setBoxStrokeWidth(2);
                } else if (hasFocus && n == 1) {
                    inputLayout.setBoxBackgroundColor(getActivity().getResources().getColor(R.color.color_bg_white_clear));
                    inputLayout.setBoxStrokeColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    editText.setTextColor(getActivity().getResources().getColor(R.color.black));
                    inputLayout.setBoxStrokeWidth(2);
                }
            } catch (Exception ex) {
                // Ignore
            }
        });
    }

    /**
     * The cancel callback reads the dialog field when it runs, so it dismisses whatever dialog is
     * current at that moment.
     */
    private void showDialogResend() {
        dialog = DialogUtils.createProgressDialogue(getActivity(), getString(R.string.label_resending), true, () -> DialogUtils.dismissDialogue(dialog));
        DialogUtils.showDialogue(dialog);
    }

    private void setupWindow() {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ViewUtils.setWindowFlag(getActivity(), WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Builds the full-width, transparent, non-cancelable window and then wires the screen up.
     * requestFeature must come before setContentView, because Android rejects it once content is
     * set.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_sign_up_phone_verification);
        // The size is set after setContentView so the window fills the screen and the soft
        // keyboard can resize it.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCancelable(false);
        // DialogFragment applies its own cancelable flag to the dialog, so it is set on both the
        // dialog and the fragment.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        init();
        find(dialog);
        setup();
        listen(dialog);
        // The third argument to trackAction is the same number passed to DBS.isTrackingDone, so
        // this event is sent only while DBS does not report that number as done.
        if (!DBS.isTrackingDone(16)) {
            Tools.trackAction(Tools.getRandomSignup(getActivity()) + "_open_sign_up_phone_verification", 1, 16);
        }
        return dialog;
    }

    /**
     * Unregisters the clipboard listener so later copies no longer reach a screen whose views are
     * gone. The null checks cover the cases where init or listen failed earlier.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (clipBoard != null && clipListener != null) {
            clipBoard.removePrimaryClipChangedListener(clipListener);
        }
    }
    /**
     * Before loadUser runs, only the email field of mUser is filled, with the phone number.
     * userlogin is replaced by the lookup result and stays a blank User if the lookup throws.
     */
    private User mUser = new User();
    private User userlogin = new User();

    /**
     * Shows a ProgressDialog, looks up the user through DAOG2 in the background, and then on the
     * main thread decides between registering a new user and logging in an existing one.
     */
    private class loadUser extends AsyncTask<String, Integer, String> {
        /**
         * This ProgressDialog is separate from the outer dialog field, which it hides inside this
         * class.
         */
        private ProgressDialog dialog;
        private User user;

        loadUser(User user) {
            this.user = user;
            dialog = new ProgressDialog(getActivity());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String[] params) {
            try {
                // A failed lookup is swallowed, leaving userlogin as it was before.
                userlogin = DAOG2.getUserLoging(user);
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs in both branches below, with whatever userlogin holds.
            DAOG2.createAccount(getActivity(), userlogin);
            // The stored account is updated only when the lookup returned a non-empty email.
            if (!userlogin.getEmail().isEmpty()){
                User.updateUserAccount(userlogin, getActivity());
            }

                try {
                    // If the looked-up email differs from the verified phone number, the user is
                    // treated as new and sent to RegisterFragment. For example, a blank lookup
                    // result with email "" does not match the phone number, so registration opens.
                    if (!userlogin.getEmail().equals(user.getEmail())) {

                        Tools.trackFirebase(getActivity(), FirebaseAnalytics.Event.SIGN_UP, "phone");
                        RegisterFragment r = new RegisterFragment();
                        r.user = user;
                        r.show(getFragmentManager(), "");

                    }else{
                        // Matching emails mean the account exists: it is flagged, the install
                        // source is saved if one is known, and login continues through the host
                        // activity.
                        userlogin.setHasAccount(true);
                        try {
                            if (Tools.getInstallSource(getActivity()) != null) {
                                DAOG2.saveSourceInstall(getActivity(), Tools.getInstallSource(getActivity()).getUserInstallSource(), 0);
                            }
                        } catch (Exception e) {
                        }
                        if (!DBS.isTrackingDone(17)) {
                            Tools.trackAction(Tools.getRandomSignup(getActivity()) + "_login_success_already_has_account_phone", 1, 17);
                        }
                        try {
                            ((LoginAppCompatActivity) getActivity()).postLogin(userlogin);
                        } catch (Exception e) {
                        }
                    }
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            // This sign-up success event is tracked in both branches, still guarded by its own DBS
            // number.
            if (!DBS.isTrackingDone(18)) {
                Tools.trackAction(Tools.getRandomSignup(getActivity()) + "_success_sign_up_phone" , 1 , 18);
            }
            try {
                // Closes this screen, then the phone-entry dialog. Each dismissal is wrapped
                // because the fragment may be detached or parentDialog may be null.
                dismiss();
            } catch (Exception e) {
            }
            try {
                parentDialog.dismiss();
            } catch (Exception e) {
            }


        }
    }
}
