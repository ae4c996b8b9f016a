// Stand-in for firebase-auth (not served at a version with this API): signs in locally, with no server.
package com.google.firebase.auth;

import android.net.Uri;

/** Holds what the credential that signed it in carried; the other fields are null. */
public final class FirebaseUser {
    private final String displayName;
    private final String email;
    private final Uri photoUrl;
    private final String phoneNumber;

    FirebaseUser(String displayName, String email, Uri photoUrl, String phoneNumber) {
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
        this.phoneNumber = phoneNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
