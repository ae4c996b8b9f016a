package com.example.hmo.bns.jobs.account;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.hmo.bns.models.CountryModel;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the account job tests: the logged-in user and the country as the app stores them. */
final class Accounts {
    private Accounts() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs a user in as the app's own login does: User.updateUserAccount, then Tools.loggedin. */
    static User login(String id, String name, String email, String privateKey, String publicKey) {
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
        return User.getUser(app(), true);
    }

    /** The country (and its edition) as the country choice stores it. */
    static void country(int id, int edition) {
        CountryModel country = new CountryModel();
        country.setId(id);
        country.setTitle("Spain");
        country.setEdition(edition);
        Tools.setUserCountry(app(), country);
    }

    /** The reply of v01/getUserLogin.php for an account. */
    static String account(String id, String name, String email, String privateKey, String publicKey) {
        return "{\"uid\":\"" + id + "\",\"username\":\"" + name + "\",\"uemail\":\"" + email + "\",\"userphoto\":\"\","
                + "\"u_public_key\":\"" + publicKey + "\",\"u_private_key\":\"" + privateKey + "\",\"lastconnect\":0}";
    }

    static String created(String privateKey, String publicKey) {
        return "{\"u_private\":\"" + privateKey + "\",\"u_public\":\"" + publicKey + "\",\"isSpammer\":\"0\"}";
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static TextView text(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }
}
