/*
 * Wraps FirebaseAnalytics event constants so callers log them by name through Tools.trackFirebase,
 * passing the item text along.
 */
package com.example.hmo.bns.tools;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Analytics events named after the FirebaseAnalytics ones.
 */
public class FirebaseActions {

    public static void VIEW_ITEM(Context context, String item) {
        Tools.trackFirebase(context, FirebaseAnalytics.Event.VIEW_ITEM, item);
    }
}
