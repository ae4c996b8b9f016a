// Stand-in for the User Messaging Platform (not served): no consent form is needed (status NOT_REQUIRED).
package com.google.android.ump;

import android.app.Activity;

/** Never made: no form is available. */
public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
