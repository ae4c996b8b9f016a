// Stand-in for play-services-ads (not served at a version with this API): an ad never loads.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/** Never made: no native ad loads. Only the getters the app reads are listed. */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getAdvertiser();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
