/*
 * Robolectric shadow that replaces FirebaseDynamicLinks.getInstance with an anonymous instance
 * that answers every lookup with an already completed Task whose result is null, so listeners run
 * at once and see no link. Creating a link is not supported and throws.
 */
package com.example.hmo.bns;

import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in (robolectric.properties): Google Play services' Dynamic Links service, which this host lacks. As on a
 * device with Play services, a plain app link is no dynamic link: it resolves to none, and the app reads the link from
 * the intent's own data. Like the library, it needs the default FirebaseApp that the app starts.
 */
@Implements(value = FirebaseDynamicLinks.class, isInAndroidSdk = false)
public class HostPlayServices {

    @Implementation
    protected static FirebaseDynamicLinks getInstance() {
        // Throws, as the library does, when the default FirebaseApp has not been initialized.
        FirebaseApp.getInstance();
        return new FirebaseDynamicLinks() {
            @Override
            public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
                // A null result means no dynamic link, and the caller's success listener still
                // runs.
                return Tasks.forResult(null);
            }

            @Override
            public Task<PendingDynamicLinkData> getDynamicLink(Uri link) {
                return Tasks.forResult(null);
            }

            @Override
            public DynamicLink.Builder createDynamicLink() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
