// Stand-in for the User Messaging Platform (not served): no consent form is needed (status NOT_REQUIRED).
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    /** Nothing is asked of a server, so the age tag is not kept. */
    public static final class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
