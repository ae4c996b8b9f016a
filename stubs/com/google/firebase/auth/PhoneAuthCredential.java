// Stand-in for firebase-auth (not served at a version with this API): signs in locally, with no server.
package com.google.firebase.auth;

public final class PhoneAuthCredential extends AuthCredential {
    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }

    /** Signs in the number the verification id was issued for, if the code is the one issued. */
    @Override
    FirebaseUser signIn() throws FirebaseAuthInvalidCredentialsException {
        String[] issued = PhoneAuthProvider.ISSUED.get(verificationId);
        // Compared locally, where Firebase checks the code on its server.
        if (issued == null || !issued[1].equals(smsCode))
            throw new FirebaseAuthInvalidCredentialsException("The sms verification code used to create the phone auth credential is invalid.");
        PhoneAuthProvider.ISSUED.remove(verificationId);
        return new FirebaseUser(null, null, null, issued[0]);
    }
}
