// Stand-in for play-services-ads (not served at a version with this API): an ad never loads.
package com.google.android.gms.ads;

/** Only carried by the views: no ad is drawn. */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    /**
     * The width and height are dropped.
     */
    public AdSize(int width, int height) {
    }
}
