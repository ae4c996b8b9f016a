package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

/**
 * Handles results of sign-in results.
 */
final class zbf extends zba {

    final zbg a;

    /**
     * Behavior upon receiving sign-in result
     *
     * @param googleSignInAccount signed in account
     * @param status status indicating the success or failure of the request
     */
    @Override
    public final void zbd(GoogleSignInAccount
                                            googleSignInAccount, Status status) {

        // Only a non-null account is stored through zbn before the result is delivered.
        if (googleSignInAccount != null) {
            zbg signInResultHolder = this.a;
            // The served fields zba/zbb are synthetic, which javac cannot name, so they are read by reflection.
            try {
            zbn.zbc((android.content.Context) zbg.class.getDeclaredField("zba").get(signInResultHolder)).zbe((com.google.android.gms.auth.api.signin.GoogleSignInOptions) zbg.class.getDeclaredField("zbb").get(signInResultHolder)
                    , googleSignInAccount);
            } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        }

        // A result is set every time, even with a null account, so waiters always get the status.
        this.a.setResult(new GoogleSignInResult(googleSignInAccount, status));
    }

    /**
     * Constructor
     * @param signInResultHolder result holder which would eventually hold result
     */
    zbf(zbg signInResultHolder) {
        this.a = signInResultHolder;
    }
}
