/*
 * Drives SignUpActivity under Robolectric through its entry routes (skip, Google, Facebook and the
 * registration form) and checks where each route leads and who ends up signed in. Each test queues
 * the server replies it needs by path before building the screen, then taps views and inspects the
 * next started activity, the parameters recorded for each request and me(). The registration tests
 * reach the username form through register, which hands popprofile a profile whose account lookup
 * answered "null". The country is set with country(30, 5) wherever a route must get past the
 * country step.
 */
package com.example.hmo.bns.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SelectCountryActivity;
import com.example.hmo.bns.bnsingup.FollowActivity;
import com.example.hmo.bns.bnsingup.SignUpActivity;
import com.example.hmo.bns.models.User;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sign-up screen and skip, Google, Facebook, finish registration (and its way on to following topics). */
public class SignUpTest extends AccountTest {


    /**
     * setup() runs the activity through create, start and resume, so its views are laid out and
     * can be tapped; each call builds a new instance, so no test reuses another's screen.
     */
    private static SignUpActivity signUp() {
        return Robolectric.buildActivity(SignUpActivity.class).setup().get();
    }

    @Test
    public void skipAsksForACountryFirstThenGoesToTheDashboard() {
        SignUpActivity screen = signUp();
        // Right after setup the Google and phone entries are visible and the email entry is
        // hidden; the taps below rely on those views being on screen.
        assertTrue(screen.findViewById(R.id.viewSignUpGoogle).isShown());
        assertTrue(screen.findViewById(R.id.viewSignUpPhone).isShown());
        assertFalse(screen.findViewById(R.id.viewSignUpEmail).isShown());

        // No country has been chosen yet, so the first skip starts SelectCountryActivity instead
        // of the dashboard.
        tap(screen.findViewById(R.id.skipButton));
        assertEquals(SelectCountryActivity.class.getName(), startedClass(screen));

        country(30, 5);
        tap(screen.findViewById(R.id.skipButton));
        assertEquals(DashboardActivity.class.getName(), startedClass(screen));
        // Skipping never creates a user, so me() stays null.
        assertNull(me());
    }

    @Test
    public void googleSignInLogsAnExistingAccountIn() throws Exception {
        country(30, 5);
        replyEncrypted("v01/getUserLogin.php", account("42", "Ana Lopez", "ana@mail.example", "pk42", "pub42"));
        replyEncrypted("v03/createAccount.php", created("pk42", "pub42"));
        SignUpActivity screen = signUp();

        tap(screen.findViewById(R.id.viewSignUpGoogle));
        googleSignsIn(screen, "Ana Lopez", "ana@mail.example");

        // The account lookup is keyed by the Google email, not by the display name.
        assertEquals("ana@mail.example", request("v01/getUserLogin.php").params.getString("email"));
        assertEquals(DashboardActivity.class.getName(), startedClass(screen));
        assertEquals("pk42", me().getPrivatekey());
        assertEquals("42", me().getId());
        assertTrue(User.isLogged(app()));
    }

    @Test
    public void aFailedGoogleSignInSaysSoAndLogsNobodyIn() {
        SignUpActivity screen = signUp();
        tap(screen.findViewById(R.id.viewSignUpGoogle));
        // The Google tap starts an activity for result; its intent is kept so the result can be
        // delivered back to that same request.
        Intent google = shadowOf(screen).getNextStartedActivityForResult().intent;

        // A canceled result is returned with a canceled Status under "googleSignInStatus", the
        // extra that the Google Sign-In result is read from.
        shadowOf(screen).receiveResult(google, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", Status.RESULT_CANCELED));

        // The failure is reported only through the connexionfailed toast, and no user is stored.
        assertEquals(screen.getString(R.string.connexionfailed), ShadowToast.getTextOfLatestToast());
        assertNull(me());
    }

    /**
     * Facebook's login screen hands back the access token of a finished login; Graph's "me" (its
     * stand-in) answers with the profile, and the app looks the account up by its email.
     */
    @Test
    public void facebookSignInLogsAnExistingAccountIn() throws Exception {
        country(30, 5);
        reply("v16.0/me", "{\"id\":\"77\",\"first_name\":\"Omar\",\"last_name\":\"Haddad\",\"email\":\"omar@mail.example\"}");
        replyEncrypted("v01/getUserLogin.php", account("7", "Omar Haddad", "omar@mail.example", "pk7", "pub7"));
        replyEncrypted("v03/createAccount.php", created("pk7", "pub7"));
        SignUpActivity screen = signUp();

        tap(screen.findViewById(R.id.login_button));
        // The result is checked for "email", the field that the getUserLogin request below is
        // keyed by.
        assertTrue(facebookLogsIn(screen, "77").contains("email"));

        // The Graph request carries the token fb-token-77, built from the id 77 handed to
        // facebookLogsIn.
        assertEquals("fb-token-77", request("v16.0/me").params.getString("access_token"));
        assertEquals("omar@mail.example", request("v01/getUserLogin.php").params.getString("email"));
        assertEquals(DashboardActivity.class.getName(), startedClass(screen));
        assertEquals("7", me().getId());
        assertTrue(User.isLogged(app()));
    }

    /**
     * The "null" lookup reply means no account exists for the email, so popprofile leads into the
     * registration dialog. The form appears asynchronously, so the method polls until the dialog
     * and its username field both exist. A reply queued here applies to every test that calls it.
     */
    private Dialog register(SignUpActivity screen, String email) throws Exception {
        replyEncrypted("v01/getUserLogin.php", "null");
        User profile = new User();
        profile.setName("Om");
        profile.setEmail(email);
        profile.setLoginwith("google");
        screen.popprofile(profile);
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.username) != null);
        return dialog();
    }

    @Test
    public void registrationCreatesTheAccountAndGoesOnToFollowTopics() throws Exception {
        country(30, 5);
        // The check_username_exist reply selects the outcome: "0" lets the name through, "1" is
        // reported as taken and "bad" as containing a bad word (see the next test).
        reply("v06/check_username_exist.php", "0");
        replyEncrypted("v03/createAccount.php", created("pk7", "pub7"));
        SignUpActivity screen = signUp();
        Dialog form = register(screen, "omar@mail.example");

        ((EditText) form.findViewById(R.id.username)).setText("Omar Haddad");
        tap(form.findViewById(R.id.buttonFemale));
        tap(form.findViewById(R.id.viewContinue));

        assertEquals("Omar Haddad", request("v06/check_username_exist.php").params.getString("username"));
        // A successful registration moves on to FollowActivity, not to the dashboard.
        assertEquals(FollowActivity.class.getName(), startedClass(screen));
        JSONObject created = request("v03/createAccount.php").params;
        assertEquals("omar@mail.example", created.getString("email"));
        assertEquals("Omar Haddad", created.getString("username"));
        assertTrue(created.getBoolean("userwoman"));
        assertEquals(30, created.getInt("country"));
        assertEquals("pk7", me().getPrivatekey());
        // Once the account is created, its new private key pk7 is sent as the token for
        // updateUserFollowedLanguageCountry.
        assertEquals("pk7", request("v14/signup/updateUserFollowedLanguageCountry.php").params.getString("token"));
    }

    @Test
    public void registrationRefusesATakenOrBadNameAndAShortOne() throws Exception {
        SignUpActivity screen = signUp();
        Dialog form = register(screen, "omar@mail.example");
        EditText name = form.findViewById(R.id.username);

        // Each reply is swapped before its Continue tap, so the same form sees three different
        // server answers in turn.
        reply("v06/check_username_exist.php", "1");
        name.setText("Omar Haddad");
        tap(form.findViewById(R.id.viewContinue));
        // The name check finishes asynchronously, so the error is polled for rather than read at
        // once.
        waitUntil(() -> name.getError() != null);
        assertEquals(screen.getString(R.string.username_already_exists), name.getError().toString());

        reply("v06/check_username_exist.php", "bad");
        // The text is left as it is, so only the changed reply ("bad") changes the error.
        tap(form.findViewById(R.id.viewContinue));
        waitUntil(() -> screen.getString(R.string.username_containts_badword).equals(String.valueOf(name.getError())));

        reply("v06/check_username_exist.php", "0");
        // With the reply "0" the server would accept the name, yet "Om" still gets the atleast2
        // error, so this case is refused by the length rule alone.
        name.setText("Om");
        tap(form.findViewById(R.id.viewContinue));
        waitUntil(() -> screen.getString(R.string.atleast2).equals(String.valueOf(name.getError())));
        // None of the three refusals sends createAccount, and nobody is signed in.
        assertTrue(noRequest("v03/createAccount.php"));
        assertNull(me());
    }
}
