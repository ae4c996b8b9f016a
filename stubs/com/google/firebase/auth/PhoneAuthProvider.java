// Stand-in for firebase-auth (not served at a version with this API): signs in locally, with no server.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Each request for a well-formed number (+ and 7 to 15 digits) issues a new verification id and
 * 6-digit code, handed to onCodeSent on the main looper; no SMS goes out, and
 * getLastIssuedCode() tells a test the code. Another number fails onVerificationFailed.
 */
public final class PhoneAuthProvider {
    /** Verification id -> {phone number, code}, until the code signs in. */
    static final Map<String, String[]> ISSUED = new ConcurrentHashMap<>();
    private static volatile String lastIssuedCode;
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /** The code issued by the latest request, as the SMS would have carried it. */
    public static String getLastIssuedCode() {
        return lastIssuedCode;
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        verify(options.phoneNumber, options.callbacks);
    }

    /**
     * The timeout, activity and resend token are ignored here, as with the options form; in the
     * library they bound SMS auto-retrieval, tie the flow to an activity and force a resend.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        verify(phoneNumber, callbacks);
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null || verificationId.isEmpty() || smsCode == null || smsCode.isEmpty())
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without a verification id and a code.");
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    private static void verify(final String phoneNumber, final OnVerificationStateChangedCallbacks callbacks) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (phoneNumber == null || !phoneNumber.matches("\\+[0-9]{7,15}")) {
                    callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException("The format of the phone number provided is incorrect."));
                    return;
                }
                String verificationId = UUID.randomUUID().toString();
                String code = String.valueOf(100000 + new SecureRandom().nextInt(900000));
                ISSUED.put(verificationId, new String[]{phoneNumber, code});
                lastIssuedCode = code;
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    /**
     * Unlike the library's class, this one has no onCodeAutoRetrievalTimeOut.
     * onVerificationCompleted is never called here, since there is no instant verification or SMS
     * auto-retrieval, while the library can call it on a device that supports these.
     */
    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static final class ForceResendingToken {
        ForceResendingToken() {
        }
    }
}
