/*
 * Supplies WebView's default video poster as a blank, fully transparent 50×50 bitmap instead of
 * the platform image.
 */
package com.example.hmo.bns.tools;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

public class MyWebChromeClient extends WebChromeClient {
    @Override
    public Bitmap getDefaultVideoPoster() {
        return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
    }
}
