// Stand-in for firebase-auth (not served at a version with this API): signs in locally, with no server.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONObject;

public final class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /** The user gets the name, email and picture claims of a JWT id token; other tokens give none. */
    public static AuthCredential getCredential(final String idToken, String accessToken) {
        if ((idToken == null || idToken.isEmpty()) && (accessToken == null || accessToken.isEmpty()))
            throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
        return new AuthCredential() {
            @Override
            FirebaseUser signIn() {
                JSONObject claims = new JSONObject();
                try {
                    // The signature is not checked, where Firebase verifies the token on its
                    // server; an access token alone gives a user with no claims.
                    claims = new JSONObject(new String(Base64.decode(idToken.split("\\.")[1], Base64.URL_SAFE), "UTF-8"));
                } catch (Exception notJwt) {
                }
                String picture = claims.optString("picture", null);
                return new FirebaseUser(claims.optString("name", null), claims.optString("email", null),
                        picture == null ? null : Uri.parse(picture), null);
            }
        };
    }
}
