// Stand-in for play-services-ads (not served at a version with this API): an ad never loads.
package com.google.android.gms.ads;

/** The "no fill" answer that every load request gets. */
public final class LoadAdError {
    LoadAdError() {
    }
}
