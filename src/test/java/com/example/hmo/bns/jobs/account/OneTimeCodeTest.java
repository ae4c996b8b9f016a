/*
 * Drives the sign-up screens under Robolectric through both one-time-code flows. An email address
 * gets a code that the server checks. A phone number gets an SMS code issued through
 * PhoneAuthProvider. Each test registers its server replies first, then walks the screens with the
 * AccountTest helpers and types six digits into the code boxes. It then checks the requests sent,
 * the activity started and the logged-in user. emailCodeScreen and phoneDialog bring a test to the
 * point where the code boxes are showing, so replies needed after typing must already be
 * registered when they are called.
 */
package com.example.hmo.bns.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.bnsingup.SignUpActivity;
import com.example.hmo.bns.bnsingup.SignUpEmailActivity;
import com.example.hmo.bns.bnsingup.SignUpEmailVerificationActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.PhoneAuthProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Email and one-time code, phone number and SMS code. */
public class OneTimeCodeTest extends AccountTest {

    /**
     * The code boxes in digit order: type writes digit i into BOXES[i], so reordering this array
     * scrambles every typed code.
     */
    private static final int[] BOXES = {R.id.textInputLayout1, R.id.textInputLayout2, R.id.textInputLayout3,
            R.id.textInputLayout4, R.id.textInputLayout5, R.id.textInputLayout6};

    /** Types the code one digit a box, as the user does (the sixth digit submits it). */
    private static void type(android.view.View screen, String code) {
        // The loop always reads six characters, so a shorter code throws
        // StringIndexOutOfBoundsException and extra characters are ignored; "482913" puts "4" in
        // the first box and "3" in the sixth.
        for (int i = 0; i < 6; i++) {
            ((TextInputLayout) screen.findViewById(BOXES[i])).getEditText().setText(code.substring(i, i + 1));
        }
    }

    /**
     * Returns the email verification activity once the code has been reported as sent, asserting
     * each step so a failure shows where the way to the code screen broke.
     */
    private Activity emailCodeScreen() throws Exception {
        // Registered before the Continue tap, because that tap sends the request.
        reply("v09/email_verification_send_code.php", "success");
        SignUpEmailActivity email = Robolectric.buildActivity(SignUpEmailActivity.class).setup().get();
        ((EditText) email.findViewById(R.id.edtLayoutEmail)).setText("lina@mail.example");
        tap(email.findViewById(R.id.viewContinue));
        Activity code = next(email);
        assertEquals(SignUpEmailVerificationActivity.class, code.getClass());
        assertEquals("lina@mail.example", request("v09/email_verification_send_code.php").params.getString("email"));
        // Typing must wait for the success toast so the screen has finished its send step before
        // the code is entered.
        waitUntil(() -> code.getString(R.string.codesend_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(code).contains("[Enter the code we sent to lina@mail.example]"));
        return code;
    }

    @Test
    public void theEmailedCodeLogsTheAccountIn() throws Exception {
        // All three replies are set before the screen opens, because the sixth digit runs the
        // check, the login and the account step without the test stepping in.
        reply("v09/login_verification_check_code.php", "success");
        replyEncrypted("v01/getUserLogin.php", account("9", "Lina", "lina@mail.example", "pk9", "pub9"));
        replyEncrypted("v03/createAccount.php", created("pk9", "pub9"));
        Activity code = emailCodeScreen();

        // There is no submit tap: filling the sixth box sends the code.
        type(code.getWindow().getDecorView(), "482913");

        JSONObject check = request("v09/login_verification_check_code.php").params;
        assertEquals("lina@mail.example", check.getString("email"));
        assertEquals("482913", check.getString("code"));
        assertEquals(DashboardActivity.class.getName(), startedClass(code));
        assertEquals("lina@mail.example", request("v01/getUserLogin.php").params.getString("email"));
        // The private key from the account reply reaching me() shows the login went all the way
        // through.
        assertEquals("pk9", me().getPrivatekey());
    }

    @Test
    public void aRefusedEmailCodeShowsTheErrorAndLogsNobodyIn() throws Exception {
        // Any reply other than "success" must count as a refusal, here "expired".
        reply("v09/login_verification_check_code.php", "expired");
        Activity code = emailCodeScreen();

        type(code.getWindow().getDecorView(), "000000");

        waitUntil(() -> code.getString(R.string.error_email_code_verification).equals(alertMessage()));
        // No login request and no stored user: the refused check stops the chain before login.
        assertTrue(noRequest("v01/getUserLogin.php"));
        assertNull(me());
    }

    /** The phone dialog on the sign-up screen, with the device's network in the given country. */
    private SignUpActivity phoneDialog(String iso, String number) {
        // The network country decides how a national number becomes international: with "ma",
        // 0612345678 is shown as +212612345678 in the next test.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(iso);
        SignUpActivity screen = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        tap(screen.findViewById(R.id.viewSignUpPhone));
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.textInputLayoutPhone) != null);
        Dialog phone = dialog();
        ((TextInputLayout) phone.findViewById(R.id.textInputLayoutPhone)).getEditText().setText(number);
        tap(phone.findViewById(R.id.viewContinue));
        // The code boxes live in a different dialog from the phone one; comparing with phone keeps
        // the wait from passing while the first dialog is still current.
        waitUntil(() -> dialog() != phone && dialog().findViewById(R.id.textInputLayout6) != null);
        return screen;
    }

    @Test
    public void theSmsCodeLogsThePhoneAccountIn() throws Exception {
        country(30, 5);
        replyEncrypted("v01/getUserLogin.php", account("5", "Sami", "+212612345678", "pk5", "pub5"));
        replyEncrypted("v03/createAccount.php", created("pk5", "pub5"));
        SignUpActivity screen = phoneDialog("ma", "0612345678");
        Dialog code = dialog();
        assertTrue(((android.widget.TextView) code.findViewById(R.id.textViewVerificationMsg)).getText().toString().contains("+212612345678"));
        // Both conditions are awaited so that a code exists and has been reported as sent before
        // it is typed.
        waitUntil(() -> PhoneAuthProvider.getLastIssuedCode() != null
                && screen.getString(R.string.codesend_success).equals(ShadowToast.getTextOfLatestToast()));

        type(code.getWindow().getDecorView(), PhoneAuthProvider.getLastIssuedCode());

        // For a phone account the number travels in the field named email.
        assertEquals("+212612345678", request("v01/getUserLogin.php").params.getString("email"));
        assertEquals(DashboardActivity.class.getName(), startedClass(screen));
        assertEquals("pk5", me().getPrivatekey());
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        SignUpActivity screen = phoneDialog("ma", "0612345678");
        Dialog code = dialog();
        waitUntil(() -> screen.getString(R.string.codesend_success).equals(ShadowToast.getTextOfLatestToast()));
        // Picks a code that can never match the issued one: if the issued code happens to be
        // 111111, 222222 is typed instead.
        String wrong = PhoneAuthProvider.getLastIssuedCode().equals("111111") ? "222222" : "111111";

        type(code.getWindow().getDecorView(), wrong);

        waitUntil(() -> screen.getString(R.string.error_verification_invalidcode).equals(alertMessage()));
        assertTrue(noRequest("v01/getUserLogin.php"));
    }

    /** A number typed with its country code and the national 0 (valid for Saint Pierre, +508). */
    @Test
    public void theNational0AfterTheCountryCodeIsDroppedNotAnother0() throws Exception {
        SignUpActivity screen = phoneDialog("pm", "+5080430123");

        String message = ((android.widget.TextView) dialog().findViewById(R.id.textViewVerificationMsg)).getText().toString();
        // The message doubles as the failure text, so a wrong result shows the whole number. For
        // "+5080430123", only the 0 right after 508 goes, and the 0 inside 430123 stays.
        assertTrue(message, message.endsWith("+508430123"));
    }
}
