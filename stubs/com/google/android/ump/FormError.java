// Stand-in for the User Messaging Platform (not served): no consent form is needed (status NOT_REQUIRED).
package com.google.android.ump;

/** The answer to a request for a form, since none is available; the app reads nothing from it. */
public final class FormError {
    FormError() {
    }
}
