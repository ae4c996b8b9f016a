/*
 * Shared base of the account screen tests, built on StandInTest. It sets up the user and country
 * state the app keeps, builds the JSON bodies the login and account endpoints answer with, and
 * reads back what the screens did. The Google and Facebook helpers take the next intent the
 * activity started for a result and feed a success result back to it, so a test must tap the
 * sign-in button before calling them. The dialog helpers read ShadowDialog's latest dialog, so
 * they see only the most recently shown one.
 */
package com.example.hmo.bns.jobs.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.models.CountryModel;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginClient;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;


import java.util.HashSet;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** Helpers of the account job tests: the logged-in user and the country as the app stores them. */
abstract class AccountTest extends StandInTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs a user in as the app's own login does: User.updateUserAccount, then Tools.loggedin. */
    static User login(String id, String name, String email, String privateKey, String publicKey) {
        // Keeps the order of the app's own login: the account is stored first, then the logged-in
        // flag is set.
        User user = new User();
        user.setId(id);
        user.setName(name);
        user.setEmail(email);
        user.setPrivatekey(privateKey);
        user.setPublickey(publicKey);
        User.updateUserAccount(user, app());
        Tools.loggedin(app());
        return user;
    }

    static User me() {
        // Returns null when no user is stored, which the log-out and Facebook sign-up tests rely
        // on.
        return User.getUser(app(), true);
    }

    /** The country (and its edition) as the country choice stores it. */
    static void country(int id, int edition) {
        CountryModel country = new CountryModel();
        country.setId(id);
        // The title is always Spain, whatever id is given; only the id and the edition vary.
        country.setTitle("Spain");
        country.setEdition(edition);
        Tools.setUserCountry(app(), country);
    }

    /** The reply of v01/getUserLogin.php for an account. */
    static String account(String id, String name, String email, String privateKey, String publicKey) {
        // Values are spliced in without escaping, so the arguments must not contain quotes or
        // backslashes, or the JSON breaks; lastconnect is always 0.
        return "{\"uid\":\"" + id + "\",\"username\":\"" + name + "\",\"uemail\":\"" + email + "\",\"userphoto\":\"\","
                + "\"u_public_key\":\"" + publicKey + "\",\"u_private_key\":\"" + privateKey + "\",\"lastconnect\":0}";
    }

    /** The reply of v03/createAccount.php. */
    static String created(String privateKey, String publicKey) {
        return "{\"u_private\":\"" + privateKey + "\",\"u_public\":\"" + publicKey + "\",\"isSpammer\":\"0\"}";
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The class of the next screen that activity starts (waiting for it; a permission request is no screen), without creating it. */
    static String startedClass(Activity activity) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes each intent it returns, so starts without a component, such as a permission
        // request, are consumed and skipped until one names a screen.
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null && started[0].getComponent() != null);
        return started[0].getComponent().getClassName();
    }

    static boolean noRequest(String path) {
        for (StandIn.Request r : StandIn.requests()) {
            // Matches on the path suffix after a slash, so a bare name such as uploadprofileid.php
            // matches it under any version folder.
            if (r.path.endsWith("/" + path)) return false;
        }
        return true;
    }

    /** The message of the dialog showing last (an AlertDialog's android.R.id.message), or null. */
    static String alertMessage() {
        Dialog shown = dialog();
        // Null both when no dialog was ever shown and when the latest one has been dismissed.
        if (shown == null || !shown.isShowing()) return null;
        android.widget.TextView message = shown.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Answers the Google sign-in screen that activity started for its result, as Play services
     * does: a signed-in account whose id token carries the name and email claims.
     */
    static void googleSignsIn(Activity activity, String name, String email) throws Exception {
        Intent google = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Also polls the plain started-activity queue once, discarding the sign-in start there
        // before startedClass reads that queue.
        shadowOf(activity).getNextStartedActivity();
        String claims = "{\"name\":\"" + name + "\",\"email\":\"" + email + "\",\"picture\":\"https://pics.example/me.jpg\"}";
        // The token has three dot-separated parts, and only the middle one carries the claims,
        // encoded as unpadded, unwrapped URL-safe Base64.
        String idToken = "e30." + Base64.encodeToString(claims.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
        // The account is built through Play services' zaa factory with the same name, email and
        // photo as the token claims, so both sources agree.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1", idToken, email, name, name, "", Uri.parse("https://pics.example/me.jpg"),
                0L, "g", new HashSet<>());
        // The result is delivered against the very intent that was started, with RESULT_OK, so the
        // activity's result handler runs as it would after a real sign-in.
        shadowOf(activity).receiveResult(google, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
    }

    /**
     * Answers Facebook's login screen (FacebookActivity) that activity started for its result, as
     * it does after a finished login: the login request it was given, with an access token for
     * userId holding the permissions asked for. Returns those permissions.
     */
    static Set<String> facebookLogsIn(Activity activity, String userId) {
        Intent facebook = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        // The LoginClient.Request travels inside a bundle extra; reading it back lets the token
        // carry the application id and the permissions that were actually asked for.
        LoginClient.Request asked = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-token-" + userId, asked.getApplicationId(), userId, asked.getPermissions(), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        shadowOf(activity).receiveResult(facebook, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.Companion.createTokenResult(asked, token)));
        return asked.getPermissions();
    }

    /** The view under root that shows exactly text, or null. */
    static View find(View root, String text) {
        // Searches depth-first and returns the first match in child order; contentEquals compares
        // the whole text, so a view showing more than text does not match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
