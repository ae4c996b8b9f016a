/*
 * Adapts OnTextChangeListener for the phone sign-up dialog, sending each text change of the phone
 * field to SignUpPhoneFragment so it can clear a shown input error.
 */
package com.example.hmo.bns.bnsingup;

import com.example.hmo.bns.commons.OnTextChangeListener;

public final class SignUpPhoneTextListener implements OnTextChangeListener {
    public final SignUpPhoneFragment signUpPhoneFragment;

    public SignUpPhoneTextListener(SignUpPhoneFragment signUpPhoneFragment) {
        this.signUpPhoneFragment = signUpPhoneFragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Goes through the static bridge because the fragment's error-clearing method is private.
        SignUpPhoneFragment.onPhoneTextChanged(this.signUpPhoneFragment, s, start, before, count);
    }
}
