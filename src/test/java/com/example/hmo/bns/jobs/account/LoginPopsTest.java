/*
 * Covers the account flows reached from SettingsActivity and from formsignin: Google and Facebook
 * sign-in through the settings login popup, quick sign-in while commenting, log out, and account
 * deletion. Each test registers its endpoint replies first, opens the screen, then drives the
 * popup found as the latest dialog. It checks both the requests sent and the user stored
 * afterwards. A completed login starts DashboardActivity and finishes settings, while a Facebook
 * profile with no account turns the dialog into a registration form and stores no user.
 */
package com.example.hmo.bns.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SettingsActivity;
import com.example.hmo.bns.pops.formsignin;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The in-app login popup, quick sign-in while commenting, log out and delete the account. */
@Config(qualifiers = "w411dp-h1600dp")
public class LoginPopsTest extends AccountTest {

    private static SettingsActivity settings() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Waits for the logout block to exist; a logged-out settings screen still has it, only
        // hidden, as the first test asserts.
        waitUntil(() -> screen.findViewById(R.id.blocklogout) != null);
        return screen;
    }

    @Test
    public void theLoginPopupOfTheSettingsLogsInWithGoogle() throws Exception {
        replyEncrypted("v01/getUserLogin.php", account("42", "Ana Lopez", "ana@mail.example", "pk42", "pub42"));
        replyEncrypted("v03/createAccount.php", created("pk42", "pub42"));
        SettingsActivity screen = settings();
        assertFalse(screen.findViewById(R.id.blocklogout).isShown());

        tap(screen.findViewById(R.id.signin));
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.sign_in_google) != null);
        Dialog popup = dialog();
        // The popup shows the phone button and hides the email one, and both states are pinned
        // here.
        assertTrue(popup.findViewById(R.id.sign_in_phone).isShown());
        assertFalse(popup.findViewById(R.id.sign_in_email).isShown());
        tap(popup.findViewById(R.id.sign_in_google));
        googleSignsIn(screen, "Ana Lopez", "ana@mail.example");

        assertEquals(DashboardActivity.class.getName(), startedClass(screen));
        assertTrue(screen.isFinishing());
        // The popup must be dismissed as well as the screen finishing, so no dialog outlives the
        // login.
        assertFalse(popup.isShowing());
        assertEquals("ana@mail.example", request("v01/getUserLogin.php").params.getString("email"));
        assertEquals("Ana Lopez", me().getName());
    }

    /**
     * The popup's Facebook button: its login screen answers the settings screen's result handler,
     * which hands it to the SDK through the screen's callback manager (the sign-up screen's button
     * takes its answer itself); a profile without an account gets the registration form.
     */
    @Test
    public void theLoginPopupOfTheSettingsSignsUpWithFacebook() throws Exception {
        // v16.0/me is the Graph API profile request the Facebook SDK makes after the login; its
        // first and last names become the username shown in the form.
        reply("v16.0/me", "{\"id\":\"78\",\"first_name\":\"Nora\",\"last_name\":\"Salem\",\"email\":\"nora@mail.example\"}");
        // A null body means no account exists for that email, which sends the flow to registration
        // instead of logging in.
        replyEncrypted("v01/getUserLogin.php", "null");
        SettingsActivity screen = settings();
        tap(screen.findViewById(R.id.signin));
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.login_button) != null);

        tap(dialog().findViewById(R.id.login_button));
        // The email permission must be asked for, since the login lookup below sends the profile's
        // email.
        assertTrue(facebookLogsIn(screen, "78").contains("email"));

        assertEquals("nora@mail.example", request("v01/getUserLogin.php").params.getString("email"));
        waitUntil(() -> dialog().findViewById(R.id.username) != null);
        assertEquals("Nora Salem", ((TextView) dialog().findViewById(R.id.username)).getText().toString());
        assertNull(me());
    }

    /** formsignin as the comment composers show it (signInForm) for a commenter who isn't logged in. */
    private Dialog quickSignIn(Activity host, String name, String email) {
        formsignin form = new formsignin();
        // The fields are set before show, as the composers prefill the form with the commenter's
        // name, email and photo.
        form.xname = name;
        form.xemail = email;
        form.xphoto = "";
        form.show(host.getFragmentManager(), "");
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.signinBtn) != null);
        return dialog();
    }

    @Test
    public void quickSignInCreatesTheAccountFromNameAndEmail() throws Exception {
        replyEncrypted("v03/createAccount.php", created("pk3", "pub3"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog form = quickSignIn(host, "Nora", "nora@mail.example");
        assertEquals("Nora", ((TextView) form.findViewById(R.id.username)).getText().toString());

        // Picking female is what makes userwoman true in the createAccount request.
        tap(form.findViewById(R.id.radio_female));
        tap(form.findViewById(R.id.signinBtn));

        JSONObject created = request("v03/createAccount.php").params;
        assertEquals("nora@mail.example", created.getString("email"));
        assertEquals("Nora", created.getString("username"));
        assertTrue(created.getBoolean("userwoman"));
        // The account is stored only after the reply arrives, so the test polls for a user before
        // checking the stored key.
        waitUntil(() -> me() != null);
        assertEquals("pk3", me().getPrivatekey());
        assertTrue(host.isFinishing());
    }

    @Test
    public void quickSignInWantsBothFields() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty email must block the submit: a toast shows, the form stays open, the host keeps
        // running and no createAccount request goes out.
        Dialog form = quickSignIn(host, "Nora", "");

        tap(form.findViewById(R.id.signinBtn));

        assertEquals(host.getString(R.string.signup_fill_fields), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        assertFalse(host.isFinishing());
        assertTrue(noRequest("v03/createAccount.php"));
    }

    @Test
    public void logOutForgetsTheUserAndOpensTheDashboard() {
        login("42", "Ana Lopez", "ana@mail.example", "pk42", "pub42");
        SettingsActivity screen = settings();
        assertTrue(shown(screen).contains("[Ana Lopez]"));

        tap(screen.findViewById(R.id.blocklogout));

        assertEquals(DashboardActivity.class.getName(), startedClass(screen));
        assertNull(me());
        // The default of true makes this fail when the key is absent, so log out must store the
        // flag as false, not remove it.
        assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("loggedin", true));
    }

    @Test
    public void deleteMyAccountAsksThenSendsTheDeletion() throws Exception {
        reply("v01/deletemyaccount.php", "1");
        login("42", "Ana Lopez", "ana@mail.example", "pk42", "pub42");
        SettingsActivity screen = settings();
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.settingsListRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        // The delete row sits near the end of the settings list, so the list is scrolled to its
        // last item before the text search.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> find(screen.getWindow().getDecorView(), "Delete my account") != null);
        View row = find(screen.getWindow().getDecorView(), "Delete my account");
        while (row.findViewById(R.id.setting_desc) == null) row = (View) row.getParent();

        tap(row.findViewById(R.id.setting_desc));
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.pops_yes) != null);
        Dialog confirm = dialog();
        assertEquals(screen.getString(R.string.delete_my_account_desc), ((TextView) confirm.findViewById(R.id.pops_text)).getText().toString());
        // The confirmation must come first: nothing is sent until yes is tapped.
        assertTrue(noRequest("v01/deletemyaccount.php"));
        tap(confirm.findViewById(R.id.pops_yes));

        // The private key travels under the parameter name email.
        assertEquals("pk42", request("v01/deletemyaccount.php").params.getString("email"));
        assertEquals(screen.getString(R.string.deleted_successfully), ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isShowing());
    }
}
