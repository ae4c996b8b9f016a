// Stand-in for firebase-auth (not served at a version with this API): signs in locally, with no server.
package com.google.firebase.auth;

public abstract class AuthCredential {
    /** The user this credential signs in, or the exception when it is refused. */
    abstract FirebaseUser signIn() throws FirebaseAuthInvalidCredentialsException;
}
