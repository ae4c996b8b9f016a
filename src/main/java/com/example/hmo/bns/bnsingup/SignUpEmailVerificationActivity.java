/*
 * Collects a six-character email verification code in six single-character boxes, checks it with
 * the server and then routes the user onward. onCreate runs init, find, setup and listen in that
 * order, then requests a code email. Typing fills the shared inputs map, keyed by box position. A
 * full map is joined into a string and checked on a background task, which writes its result into
 * the shared response field. On "success", loadUser fetches the account and compares its email
 * with the verified one to choose between the dashboard and a registration fragment. A clipboard
 * listener and a paste button fill all six boxes at once when the copied text passes the code
 * check.
 */
package com.example.hmo.bns.bnsingup;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.util.DialogUtils;
import com.example.hmo.bns.util.Utils;
import com.example.hmo.bns.util.ViewUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

public class SignUpEmailVerificationActivity extends MyAppCompatActivity {
    // View
    private View viewBack, viewPast;
    private TextView textViewVerificationMsg, textViewResendSMS;
    private Button buttonVerify;
    private TextInputLayout textInput1, textInput2, textInput3, textInput4, textInput5, textInput6;
    /**
     * Holds the six boxes in positional order 0 to 5, matching the keys in inputs; it is built in
     * setup, so it is null until then.
     */
    private TextInputLayout[] textInputLayouts;
    // objects
    private ClipboardManager clipBoard;
    private Dialog dialog;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    // variables
    private boolean isAutoFiled = false;
    /**
     * Maps box index 0 to 5 to the single character typed there, and removes the entry when the
     * box is cleared; a size of 6 therefore means every box holds one character.
     */
    private final Map<Integer, Character> inputs = new HashMap<>();
    private String email;

    /**
     * Written by the background tasks and read in their onPostExecute; the empty start value lets
     * equals run even if the network call throws before assigning anything.
     */
    private String response = "", send_response = "";
    /**
     * Replaced by loadUser with the server's copy of the account; it keeps its previous value if
     * that fetch throws.
     */
    private User userlogin = new User();

    /**
     * Reads characters 0 to 5, so s must hold at least six characters. Each setText fires that
     * box's TextWatcher, which records the character and moves focus, so filling box six starts
     * verification on its own.
     */
    private void fillInputs(String s) {
        for (int i = 0; i < 6; i++) {
            textInputLayouts[i].getEditText().setText(new SpannableStringBuilder(
                    String.valueOf(s.charAt(i))));
        }
    }

    /**
     * Must run before setup and listen, which dereference these views.
     */
    private void find() {
        viewBack = findViewById(R.id.viewBack);
        buttonVerify = findViewById(R.id.buttonVerify);
        textViewVerificationMsg = findViewById(R.id.textViewVerificationMsg);
        textInput1 = findViewById(R.id.textInputLayout1);
        textInput2 = findViewById(R.id.textInputLayout2);
        textInput3 = findViewById(R.id.textInputLayout3);
        textInput4 = findViewById(R.id.textInputLayout4);
        textInput5 = findViewById(R.id.textInputLayout5);
        textInput6 = findViewById(R.id.textInputLayout6);
        textViewResendSMS = findViewById(R.id.textViewResendSMS);
        viewPast = findViewById(R.id.viewPast);
    }


    /**
     * Starts the server check; a new AsyncTask is created on each call because an AsyncTask
     * instance can only be executed once, which also lets the error dialog retry.
     */
    private void firebaseCodeValidation(final String code) {
        new TaskVerifyEmailVerificationCode(email,code).execute();
    }

    private void init() {
        final Intent intent = getIntent();
        clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Null if the launching Intent carried no such extra; that null is then passed to the send
        // and verify tasks.
        email = intent.getStringExtra("com.example.hmo.bns.KEY_AUTH_EMAIL");
    }

    private void listen() {
        viewBack.setOnClickListener(v -> {
            onBackPressed();
            finish();
        });

        buttonVerify.setOnClickListener(v -> onClickVerify());

        // Replaces any open dialog with a progress dialog before asking the server to send a fresh
        // code.
        textViewResendSMS.setOnClickListener(v -> {
            DialogUtils.dismissDialogue(dialog);
            dialog = DialogUtils.createProgressDialogue(this,
                    getString(R.string.label_resending)
                    , true, () -> DialogUtils.dismissDialogue(dialog));

           new TaskSendEmailVerificationCode(email).execute();
        });

        // Fires on every clipboard change while registered, not just on pastes here. It checks for
        // a null clip, an empty clip, a null item and null text in turn. Text that fails the code
        // check shows the invalid-code toast, but the earlier checks return silently.
        clipListener = () -> {
            if (clipBoard.getPrimaryClip() == null) return;
            if (clipBoard.getPrimaryClip().getItemCount() < 1) return;
            final ClipData.Item item = clipBoard.getPrimaryClip().getItemAt(0);
            if (item == null) return;
            final CharSequence charSequence = item.getText();
            if (charSequence != null) {
                final String s = charSequence.toString();
                if (Utils.isValidSmsCode(s)) {
                    fillInputs(s);
                    return;
                }
            }
            ViewUtils.showToastShort(getThisActivity(),
                    getString(R.string.error_verification_invalidcode));
        };
        clipBoard.addPrimaryClipChangedListener(clipListener);

        // Unlike the clipboard listener, null text becomes an empty string, which fails the check
        // and shows the toast; an empty clipboard does nothing.
        viewPast.setOnClickListener(v -> {
            if (clipBoard.getPrimaryClip() != null &&
                    clipBoard.getPrimaryClip().getItemCount() >= 1) {
                final ClipData.Item item = clipBoard.getPrimaryClip().getItemAt(0);
                final CharSequence charSequence = item.getText();
                String s = (charSequence != null ? charSequence : "").toString();
                if (Utils.isValidSmsCode(s)) {
                    fillInputs(s);
                } else {
                    ViewUtils.showToastShort(getThisActivity(),
                            getString(R.string.error_verification_invalidcode));
                }
            }
        });
    }

    /**
     * Shows the progress dialog first. The invalid branch dismisses it here, while the valid
     * branch leaves it for TaskVerifyEmailVerificationCode.onPostExecute to dismiss.
     */
    private void onClickVerify() {
        DialogUtils.dismissDialogue(dialog);
        dialog = DialogUtils.createProgressDialogue(this,
                getString(R.string.label_verification));
        DialogUtils.showDialogue(dialog);
        if (inputs.size() < 6) {
            ViewUtils.showToastShort(getThisActivity(), getString(R.string.invalid_verification_code));
            for (int i = 0; i < 6; i++) {
                // Flags each empty or non-digit box with a blank error message, so only the box
                // outline signals the problem; removing the error icon keeps the narrow box
                // uncluttered.
                if (inputs.get(i) == null || !Character.isDigit(inputs.get(i))) {
                    textInputLayouts[i].setErrorIconDrawable(null);
                    textInputLayouts[i].setErrorEnabled(true);
                    textInputLayouts[i].setError(" ");
                }
            }
            DialogUtils.dismissDialogue(dialog);
        } else {
            // Joins the characters in box order, e.g. entries 0→'4', 1→'8', 2→'1', 3→'5', 4→'9',
            // 5→'2' give "481592".
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                builder.append(inputs.get(i));
            }
            firebaseCodeValidation(builder.toString());
        }
    }

    private void setup() {
        textViewVerificationMsg
                .setText(getString(R.string.pl_email_verification_otp_message, email));
        // This order decides which box gets focus next or previous in the TextWatcher.
        textInputLayouts = new TextInputLayout[]{
                textInput1,
                textInput2,
                textInput3,
                textInput4,
                textInput5,
                textInput6
        };
        setupNumberInput(textInput1, 0);
        setupNumberInput(textInput2, 1);
        setupNumberInput(textInput3, 2);
        setupNumberInput(textInput4, 3);
        setupNumberInput(textInput5, 4);
        setupNumberInput(textInput6, 5);
    }

    /**
     * Wires one box: the TextWatcher keeps inputs in step with the text and moves focus, while the
     * focus listener only restyles the box.
     */
    private void setupNumberInput(final TextInputLayout inputLayout, final int position) {
        final EditText editText = inputLayout.getEditText();
        if (editText == null) return;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                          int i2) {
                try {
                    // A box that already holds a character is about to change, so it is returned
                    // to the outlined, unfilled look before onTextChanged decides the new style.
                    if (editText.getText().length() == 1) {
                        inputLayout.setBoxBackgroundColor(getResources().getColor(R.color.color_bg_white_clear));
                        inputLayout.setBoxStrokeWidth(2);
                        editText.setTextColor(getResources().getColor(R.color.black));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // One character records the entry and advances focus to the next box. On the
                    // last box (position 5) it runs onClickVerify instead.
                    if (charSequence.length() == 1) {
                        inputLayout.setError(null);
                        inputs.put(position, charSequence.charAt(0));
                        // request focus to next inputLayout
                        if ((position + 1) < 6) {
                            ViewUtils.requestFocus(textInputLayouts[position + 1],
                                    getThisActivity());
                        } else if (!isAutoFiled) {
                            onClickVerify();
                        }
                    } else {
                        // Any other length, including a cleared box, drops the entry so
                        // inputs.size() falls below 6 and moves focus back one box; box 0 has no
                        // earlier box.
                        inputs.remove(position);
                        if ((position - 1) >= 0) {
                            ViewUtils.requestFocus(textInputLayouts[position - 1],
                                    getThisActivity());
                        }
                    }
                    // A filled box that does not hold focus gets the solid primary colour with
                    // white text; every other state gets the white outlined look.
                    if (charSequence.length() == 1 && !inputLayout.isFocused()) {
                        inputLayout.setBoxBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        inputLayout.setBoxStrokeWidth(0);
                        editText.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        inputLayout.setBoxBackgroundColor(getResources().getColor(R.color.color_bg_white_clear));
                        inputLayout.setBoxStrokeWidth(2);
                        editText.setTextColor(getResources().getColor(R.color.black));

                    }

                    if ((charSequence.length() == 1) && inputLayout.isFocused()){
                        inputLayout.setBoxBackgroundColor(getResources().getColor(R.color.color_bg_white_clear));
                        inputLayout.setBoxStrokeWidth(2);
                        editText.setTextColor(getResources().getColor(R.color.black));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Clears any error flag on every focus change, then styles by focus and length: filled and
        // unfocused is solid, focused and empty uses the stroke colour list, and focused and
        // filled uses a primary stroke.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            try {
                inputLayout.setError(null);
                final int mLen = editText.getText().length();
                if (!hasFocus && mLen == 1) {
                    inputLayout.setBoxBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    editText.setTextColor(getResources().getColor(R.color.white));
                    inputLayout.setBoxStrokeWidth(0);
                } else if (hasFocus && mLen == 0) {
                    inputLayout.setBoxBackgroundColor(getResources().getColor(R.color.color_bg_white_clear));
                    inputLayout.setBoxStrokeColorStateList(AppCompatResources.getColorStateList(this,
                            R.color.color_list_input_stroke_number));
                    editText.setTextColor(getResources().getColor(R.color.black));
                    inputLayout.setBoxStrokeWidth(2);
                } else if (hasFocus && mLen == 1) {
                    inputLayout.setBoxBackgroundColor(getResources().getColor(R.color.color_bg_white_clear));
                    inputLayout.setBoxStrokeColor(getResources().getColor(R.color.colorPrimary));
                    editText.setTextColor(getResources().getColor(R.color.black));
                    inputLayout.setBoxStrokeWidth(2);
                }
            } catch (Exception e) {
            }
        });
    }

    /**
     * Always returns true, whatever the DAO call does.
     */
    public Boolean createNewAccount(User user) {
        DAOG2.createAccount(getThisActivity(), user);
        return true;
    }

    /**
     * Gives the lambdas and inner tasks the enclosing activity, since this inside them refers to
     * the inner object.
     */
    public Activity getThisActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_email_verification);

        init();
        find();
        setup();
        listen();
        // With the button disabled, verification on this screen starts when the sixth box is
        // filled, whether by typing or by pasting.
        buttonVerify.setEnabled(false);
        // Sends the first code as soon as the screen is created; the resend link reuses the same
        // task.
        new TaskSendEmailVerificationCode(email).execute();

    }

    @Override
    protected void onDestroy() {
        // Unregisters the clipboard listener so clipboard changes after destruction do not reach
        // this activity's views.
        if (clipBoard != null && clipListener != null) {
            clipBoard.removePrimaryClipChangedListener(clipListener);
        }
        super.onDestroy();
    }

    /*
     * This task is for verifying the email code
     * */
    private class TaskVerifyEmailVerificationCode extends AsyncTask<String, Integer, String> {
        private final String email;
        private final String code;

        private TaskVerifyEmailVerificationCode(String email, String code) {
            this.email = email;
            this.code = code;

        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Stores the server answer in the outer response field and returns null, so onPostExecute
         * reads the field rather than its argument.
         */
        protected String doInBackground(String... strings) {
            try {

                response = DAOG2.VerifyEmailVerificationCode(getThisActivity(), email, code);
            } catch (Exception ignored) {
            }
            return null;
        }


        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            DialogUtils.dismissDialogue(dialog);
            // Only the exact string "success" counts; any other reply, or the old value left by a
            // thrown call, leads to the error dialog.
            if (response.equals("success")) {
                // Carries only the email, which loadUser compares against the account fetched from
                // the server.
                User user = new User();
                user.setEmail(email);
                new loadUser(user).execute();

            } else {
                final String error = getString(R.string.error_email_code_verification);
                // The dialog's retry action reruns verification with the same code.
                dialog = DialogUtils.createErrorDialogue(getThisActivity(), error,
                        () -> firebaseCodeValidation(code));
                DialogUtils.showDialogue(dialog);
            }
        }
    }
    /*
     * This task is for resend code
     * */
    private class TaskSendEmailVerificationCode extends AsyncTask<String, Integer, String> {
        private final String email;

        private TaskSendEmailVerificationCode(String email) {
            this.email = email;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The answer goes into send_response for onPostExecute, mirroring the verify task.
         */
        protected String doInBackground(String... strings) {
            try {
                send_response = DAOG2.sendVerificationEmailCode(getThisActivity(), email);
            } catch (Exception ignored) {

            }
            return null;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only success is reported to the user; any other reply shows nothing.
            if (send_response.equals("success")) {
                ViewUtils.showToastShort(getThisActivity(), getString(R.string.codesend_success));
            }
        }
   }

    public void postLogin(User user) {
        // Starts the dashboard; the user argument is not passed to it.
        Intent intent = new Intent(getThisActivity(), DashboardActivity.class);
        startActivity(intent);
    }

    /**
     * Loads the account for the verified email, stores it locally when it matches, then picks
     * between the dashboard and a registration fragment.
     */
    private class loadUser extends AsyncTask<String, Integer, String> {

        private User verifiedUser ;
        /**
         * Shadows the activity's dialog field, so this progress dialog is managed separately from
         * the verification dialogs.
         */
        private ProgressDialog dialog;

        loadUser(User user) {
            verifiedUser = user;
            dialog = new ProgressDialog(getThisActivity());
        }

        protected void onPreExecute() {

            super.onPreExecute();
            dialog.setMessage(getResources().getString(R.string.loading));
            dialog.show();
        }

        protected String doInBackground(final String... args) {

            try {
                userlogin = DAOG2.getUserLoging(verifiedUser);
            } catch (Exception ex) {
            }

            //SAVING THE USER INFO LOCALDB
            try {
                // Saves to the local store only when the fetched email equals the verified one; a
                // null email throws and is caught, which skips the save.
                if (userlogin.getEmail().equals(verifiedUser.getEmail())) {
                    User.updateUserAccount(userlogin, getThisActivity());
                }
            } catch (Exception ex) {
            }
            return null;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Runs before the email check, so it is called even when no matching account was
            // found.
            createNewAccount(userlogin);
            try {
                // A matching email means the account already exists, so the user goes to the
                // dashboard; otherwise the registration fragment is shown.
                if (userlogin.getEmail().equals(verifiedUser.getEmail())) {
                    userlogin.setHasAccount(true);
                    // save the install source
                    try {
                        if (Tools.getInstallSource(getThisActivity()) != null) {
                            DAOG2.saveSourceInstall(getThisActivity(),
                                    Tools.getInstallSource(getThisActivity()).getUserInstallSource(), 0);
                        }
                    } catch (Exception ignored) {
                    }

                    postLogin(userlogin);

                    // The tracking call runs only while DBS reports tracking key 1 as not done.
                    if (!DBS.isTrackingDone(1)) {
                        Tools.trackAction(Tools.getRandomSignup(getThisActivity())
                                + "_login_success_already_has_account", 1, 1);
                    }

                } else {

                    try {
                        if (verifiedUser.getLoginwith().equals("google")) {
                            Tools.trackFirebase(getThisActivity(), "sign_up", "google");
                        } else if (verifiedUser.getLoginwith().equals("facebook")) {
                            Tools.trackFacebook(getThisActivity(), "sign_up");
                        }

                    } catch (Exception ignored) {

                    }
                    try {
                        final RegisterFragment signup = new RegisterFragment();
                        signup.user = verifiedUser;
                        // Skips showing the fragment when the activity is finishing, where a
                        // fragment transaction would fail.
                        if (!isFinishing()) {
                            signup.show(getFragmentManager(), "");
                        }
                    } catch (Exception e) {
                        return;
                    }
                }

                try {
                    // Dismissed last, after the routing above, so it stays visible during the
                    // dashboard launch or the fragment display.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ignored) {
                }

            } catch (Exception ex) {

            }

        }
    }
}
