// Stand-in for play-services-ads (not served at a version with this API): an ad never loads.
package com.google.ads.mediation.admob;

/** Only named as the key of the network extras of a request. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
