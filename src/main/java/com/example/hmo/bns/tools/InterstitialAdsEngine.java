/*
 * Keeps the time of the last interstitial impression in a static field shared by the whole
 * process; setLastInterstitalImpression stamps it with the current time.
 */
package com.example.hmo.bns.tools;

import android.content.Context;

/**
 * Interstitial ads; the ad services are stand-ins here, so an interstitial never loads. Only the
 * time of the last impression is kept (in seconds).
 */
public class InterstitialAdsEngine {

    private static long lastInterstitialImpression = 0;

    public static void setLastInterstitalImpression(Context context) {
        // Milliseconds divided by 1000 give whole seconds. The value starts at 0 and is lost when
        // the process ends.
        lastInterstitialImpression = System.currentTimeMillis() / 1000;
    }
}
