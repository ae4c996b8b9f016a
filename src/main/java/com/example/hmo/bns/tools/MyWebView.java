/*
 * WebView subclass whose every constructor passes its context through getFixedContext, and whose
 * single-argument loadUrl always sends the headers returned by Tools.getExtraHeaders along with
 * the request.
 */
package com.example.hmo.bns.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(getFixedContext(context));
    }

    public MyWebView(Context context, AttributeSet attributeSet) {
        super(getFixedContext(context), attributeSet);
    }

    public MyWebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(getFixedContext(context), attributeSet, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyWebView(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(getFixedContext(context), attributeSet, defStyle, defStyleRes);
    }

    /**
     * Below API 23 the view gets a context created from an empty Configuration instead of the
     * caller's own; on 23 and later the context passes through unchanged.
     */
    private static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    @Override
    public void loadUrl(String url) {
        // Only this overload is overridden, so callers of loadUrl(url, headers) supply their own
        // header map.
        super.loadUrl(url, Tools.getExtraHeaders() );
    }

}
