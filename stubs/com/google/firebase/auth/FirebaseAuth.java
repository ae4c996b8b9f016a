// Stand-in for firebase-auth (not served at a version with this API): signs in locally, with no server.
// A phone number gets a verification id and a 6-digit code (no SMS is sent; a test reads the code
// with PhoneAuthProvider.getLastIssuedCode()); PhoneAuthProvider.getCredential(id, thatCode) signs in
// a user holding the phone number, any other code fails with FirebaseAuthInvalidCredentialsException.
// A Google credential signs in a user with the name, email and picture claims of its id token when
// that token is a plain JWT (header.payload.signature, base64url JSON payload), else with none.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Kept only in memory, unlike Firebase, which restores the user after a restart.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** No SMS is sent, so there is no text to translate. */
    public void setLanguageCode(String languageCode) {
    }

    /**
     * Runs at once with no server, so the task is already complete when returned.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            currentUser = credential.signIn();
        } catch (FirebaseAuthInvalidCredentialsException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public void signOut() {
        currentUser = null;
    }
}
