/*
 * Shows a full-screen bottom-sheet dialog where the user picks a username, a gender and an
 * optional picture, then creates the account. Continue runs three AsyncTasks in a chain.
 * loaduploadimage uploads the chosen bitmap into urlphoto, and updateUser checks the name with the
 * server. If the name passes, createMyAccount creates the account and hands user to the host
 * activity's postLogin. user must be set before the dialog is created, since findViews prefills
 * from it and the tasks read and fill it. Many UI and network failures are caught and ignored.
 */
package com.example.hmo.bns.bnsingup;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.LoginAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.util.ViewUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

public class RegisterFragment extends DialogFragment {

    /**
     * Cached instance returned by getInstance; once created, the same fragment and its field state
     * are reused on every call.
     */
    private static DialogFragment dialogFragment;

    /**
     * Account being registered; set by the caller before showing, read by findViews and filled in
     * by updateUser.
     */
    public User user;
    private View viewDialog;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private View viewBack;
    private View buttonContinue;
    private AppCompatImageView buttonMale;
    private AppCompatImageView buttonFemale;
    private EditText username;
    private RadioButton radio_male;
    private RadioButton radio_female;
    /**
     * Photo URL from the upload task; stays at its previous value if the upload throws, and is
     * copied to user in updateUser.
     */
    private String urlphoto = "";
    /**
     * Name-check result read by updateUser: "1" marks a taken name, "bad" a rejected word, and
     * anything else passes.
     */
    private String checkexistuser = "";
    private ProgressBar loading;
    /**
     * Picture chosen in the browser dialog; null until one is picked.
     */
    private Bitmap userBitmap;
    private ImageView imageViewUserPic;
    public static final String TAG = "#RegisterActivity";
    private TextInputLayout textInputLayoutUserName;

    /**
     * Keeps the two radio buttons mutually exclusive; the gender buttons drive them, and only
     * radio_female is read later.
     */
    private void checkMan() {
        try {
            radio_male.setChecked(true);
            radio_female.setChecked(false);
        } catch (Exception e) {
        }
    }

    private void checkWomen() {
        try {
            radio_male.setChecked(false);
            radio_female.setChecked(true);
        } catch (Exception e) {
        }
    }

    private void disableMode(AppCompatImageView button) {
        button.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_stroke));
    }

    /**
     * Marks the chosen gender button with the red stroke and a padding of 6 dp converted to
     * pixels; disableMode changes only the background.
     */
    private void enableMode(AppCompatImageView button) {
        button.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_stroke_red));
        final int padding = (int) ViewUtils.toPx(getResources(), 6);
        button.setPadding(padding, padding, padding, padding);
    }

    /**
     * Must run after setContentView, since every lookup searches the dialog's content. It then
     * prefills the name and a circle-cropped photo from user when present, with the placeholder
     * shown if the photo fails to load.
     */
    private void findViews(Dialog dialog) {

        viewDialog = dialog.findViewById(R.id.standardBottomSheet);
        viewBack = dialog.findViewById(R.id.viewBack);
        radio_male = dialog.findViewById(R.id.radio_male);
        radio_female = dialog.findViewById(R.id.radio_female);
        username = dialog.findViewById(R.id.username);
        loading = dialog.findViewById(R.id.loading);
        buttonMale = dialog.findViewById(R.id.buttonMale);
        buttonFemale = dialog.findViewById(R.id.buttonFemale);
        buttonContinue = dialog.findViewById(R.id.viewContinue);
        textInputLayoutUserName = dialog.findViewById(R.id.textInputLayoutUserName);
        imageViewUserPic = dialog.findViewById(R.id.imageViewUserPic);


        try {

            if (user != null) {

                if (user.getName() != null && !user.getName().isEmpty()) {
                    textInputLayoutUserName.getEditText().setText(user.getName());
                }

                if (user.getPhoto() != null && !user.getPhoto().isEmpty()) {

                    Glide.with(this)
                            .load(user.getPhoto())
                            .error(R.drawable.ic_pic_placeholder)
                            .circleCrop()
                            .into(imageViewUserPic);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Creates the shared instance on first call; later calls return that same object.
     */
    public static DialogFragment getInstance() {

        if (dialogFragment == null)
            dialogFragment = new RegisterFragment();

        return dialogFragment;
    }

    private void listeners() {

        viewBack.setOnClickListener(view -> dismiss());

        // The button stays disabled until updateUser finishes, so a second tap cannot start
        // another upload chain meanwhile.
        buttonContinue.setOnClickListener(view -> {
            buttonContinue.setEnabled(false);
            new loaduploadimage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        });

        buttonMale.setOnClickListener(view -> {
            checkMan();
            enableMode(buttonMale);
            disableMode(buttonFemale);
        });

        buttonFemale.setOnClickListener(view -> {
            checkWomen();
            enableMode(buttonFemale);
            disableMode(buttonMale);
        });

        // Hides the keyboard, then opens the picture browser; a non-null bitmap replaces
        // userBitmap and the preview, while null leaves both as they were.
        imageViewUserPic.setOnClickListener(v -> {

            hideKeyboard(username);

            DialogSignUpPictureBrowserFragment
                    .newInstance(bitmap -> {

                        if (bitmap != null)
                            try {
                                userBitmap = bitmap;

                                Glide.with(this)
                                        .load(bitmap)
                                        .error(R.drawable.ic_pic_placeholder)
                                        .circleCrop()
                                        .into(imageViewUserPic);

                            } catch (Exception e) {
                            }
                    })
                    .show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), "DialogSignUpPictureBrowserFragment");
        });
    }

    private void setupBottomSheet() {
        // Opens fully expanded, and setSkipCollapsed makes the sheet skip the collapsed state when
        // it moves down from expanded.
        bottomSheetBehavior = BottomSheetBehavior.from(viewDialog);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setSkipCollapsed(true);
    }

    /**
     * Lets the activity lay out behind a transparent status bar by setting the layout-fullscreen
     * flags and clearing the translucent-status flag.
     */
    private void setupWindow() {
        getActivity()
                .getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        ViewUtils
                .setWindowFlag(
                        getActivity(),
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);

        getActivity()
                .getWindow()
                .setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Inside the AsyncTask inner classes, this names the task, so this helper gives them the
     * fragment to dismiss.
     */
    private RegisterFragment thisFragment() {
        return this;
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Order matters: requestFeature must come before setContentView, and findViews must come after
     * it, before the bottom sheet and listeners use the found views.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());

        final WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());

        dialog.getWindow().setAttributes(wmlp);
        dialog
                .getWindow()
                .requestFeature(Window.FEATURE_NO_TITLE);

        dialog
                .getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.pop_register);

        dialog
                .getWindow()
                .setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Back presses and outside taps cannot close the dialog; in this class only viewBack or a
        // completed signup dismisses it.
        dialog.setCancelable(false);
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        findViews(dialog);
        setupBottomSheet();
        listeners();

        // Male starts highlighted; the radio buttons keep their layout state until a gender button
        // is tapped.
        enableMode(buttonMale);
        disableMode(buttonFemale);

        // The open event is sent only while DBS.isTrackingDone(9) is false, and the same id is
        // passed as the last argument to trackAction.
        if (!DBS.isTrackingDone(9))
            Tools.trackAction(Tools.getRandomSignup(getActivity()) + "_open_sign_up_register", 1, 9);

        return dialog;
    }

    /**
     * First step of the Continue chain: uploads userBitmap as encoded by Tools.imagetoString. Any
     * exception leaves urlphoto at its previous value, and the chain still continues.
     */
    private class loaduploadimage extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {

                urlphoto = DAOG2.uploadimageUser(Tools.imagetoString(userBitmap));

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Started only after the upload ends, so updateUser sees the final urlphoto.
            new updateUser().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Last step: creates the account on a worker thread, then on the main thread hides the
     * spinner, passes user to the host's postLogin and dismisses the dialog.
     */
    private class createMyAccount extends AsyncTask<String, Integer, String> {

        /**
         * Host activity captured when the task is built; postLogin is called on it rather than on
         * getActivity.
         */
        private Activity myAcitivity;

        createMyAccount(Activity activity) {
            myAcitivity = activity;
        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                DAOG2.createmyAccount(getActivity(), user);

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            buttonContinue.setEnabled(true);

            Tools.firstLogin(getActivity(), true);

            try {
                loading.setVisibility(View.GONE);
            } catch (Exception e) {
            }

            // Each postLogin attempt is wrapped on its own, so a host of the other type just fails
            // its cast silently and the next attempt still runs.
            try {
                ((LoginAppCompatActivity) myAcitivity).postLogin(user);
            } catch (Exception e) {
            }

            // Success event, guarded like the open event but with id 10.
            if (!DBS.isTrackingDone(10))
                Tools.trackAction(
                        Tools.getRandomSignup(getActivity()) + "_success_sign_up_register",
                        1,
                        10);

            try {
                ((SignUpEmailVerificationActivity) myAcitivity).postLogin(user);
            } catch (Exception e) {
            }

            try {
                thisFragment().dismiss();
            } catch (Exception ignored) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                loading.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }


        }

    }

    /**
     * Middle step: checks the typed name with the server using the user's private key, then
     * validates the result on the main thread.
     */
    private class updateUser extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {

                checkexistuser = DAOG2.checkExistusername(username.getText().toString(), user.getPrivatekey());


            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Tools.firstLogin(getActivity(), true);
            // Re-enabled so the user can retry after a rejected name; the success branch disables
            // it again before starting createMyAccount.
            buttonContinue.setEnabled(true);

            try {
                if (!username.getText().toString().isEmpty()) {

                    // Names of three or more characters pass: "ab" gets the atleast2 error, while
                    // "abc" goes on to the server result.
                    if (username.getText().toString().length() <= 2) {
                        username.setError(getResources().getString(R.string.atleast2));
                    } else if (checkexistuser.equals("1")) {
                        username.setError(getResources().getString(R.string.username_already_exists));
                        ViewUtils
                                .showToastShort(
                                        getActivity(),
                                        getResources().getString(R.string.username_already_exists));
                    } else if (checkexistuser.equals("bad")) {
                        username.setError(getResources().getString(R.string.username_containts_badword));
                        ViewUtils
                                .showToastShort(
                                        getActivity(),
                                        getResources().getString(R.string.username_containts_badword));
                    } else {

                        // Only here is user changed: the name, the uploaded photo URL, and the
                        // woman flag when female is checked; otherwise the flag keeps its value.
                        user.setName(username.getText().toString());
                        user.setPhoto(urlphoto);

                        if (radio_female.isChecked()) // if female
                            user.setWoman(true);

                        buttonContinue.setEnabled(false);
                        new createMyAccount(getActivity())
                                .executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                } else
                    Tools.showToast(
                            getString(R.string.signup_fill_fields),
                            getActivity());


            } catch (Exception e) {

                // Any failure during validation shows the generic oops toast instead of crashing;
                // showing the toast is guarded as well.
                e.printStackTrace();

                try {
                    Tools.showToast(getResources().getString(R.string.oops), getActivity());
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }
}
