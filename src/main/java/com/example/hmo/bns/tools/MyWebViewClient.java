/*
 * WebViewClient that never lets the WebView navigate by itself: link clicks with an http or https
 * scheme open a new WebPageLoader activity carrying the URL, and links with any other scheme are
 * dropped. It also tracks page start and finish in two package-visible flags.
 */
package com.example.hmo.bns.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {

    /**
     * Fallback context, used only when launching through the view's own context throws.
     */
    private Context caller;

    boolean pageLoaded = true;
    boolean reloading = false;

    public MyWebViewClient( Context c ) {
        this.caller = c;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if ( ! reloading ) pageLoaded = true;
        if (!pageLoaded || reloading ) {
            reloading = false;
        }
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        pageLoaded = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true consumes the click, so links such as mailto: or tel: do nothing.
        if (!url.startsWith("http://") && !url.startsWith("https://")) return true;

        try {

            Context context = view.getContext();

            Intent intent = new Intent(context, WebPageLoader.class);
            intent.putExtra("url", url);
            context.startActivity(intent);

            ((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            return true;
        } catch (Exception e) {
        }

        // Reached only when any step of the first attempt threw.
        try {

            Context context = this.caller;
            Intent intent = new Intent(context, WebPageLoader.class);
            intent.putExtra("url", url);
            context.startActivity(intent);

            ((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            return true;
        } catch (Exception e1) {
        }

        // Still true when both attempts fail, so the WebView stays on its current page.
        return true;
    }

}
