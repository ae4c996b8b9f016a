/*
 * Shows a live web page inside a feed row. Each bind empties the container, adds a horizontal
 * progress bar, then builds a new WebView with JavaScript on that loads the item's tab link. A
 * chrome client moves the bar until loading reaches 100, and a web view client keeps link clicks
 * inside the same WebView.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.MyWebChromeClient;

import java.util.ArrayList;

public class WebviewLayoutHolder extends RecyclerView.ViewHolder {
    LinearLayout webLoader;

    public WebviewLayoutHolder(View view) {
        super(view);
        webLoader = view.findViewById(R.id.webloader);
    }

    public static void bind(final NewsAdapter adapter, RecyclerView.ViewHolder holder, final News news, int viewType, int cardWidth, final ArrayList<News> mDataset) {

        WebviewLayoutHolder wholder = (WebviewLayoutHolder) holder;
        try {
            // Holders are recycled, so without this every rebind would stack another bar and
            // WebView under the old ones.
            wholder.webLoader.removeAllViews();
        } catch (Exception ee) {
        }
        try {

            final WebView mWebView = new WebView(adapter.context);
            mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            final ProgressBar progressBar = new ProgressBar(adapter.context, null, android.R.attr.progressBarStyleHorizontal);
            wholder.webLoader.addView(progressBar);
            // WebView reports progress from 0 to 100, so a max of 100 maps it straight onto the
            // bar.
            progressBar.setMax(100);

            mWebView.setWebChromeClient(new MyWebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    // At 100 the bar hides; a later event below 100 shows it again through the
                    // call above.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A clicked link loads in this WebView rather than leaving the row.
                    view.loadUrl(url);
                    return false;
                }
            });
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            // Wide viewport with overview mode scales the page down to the row's width.
            mWebView.getSettings().setUseWideViewPort(true);
            // If the item has no tab or link, the exception is caught before the WebView is added,
            // leaving only the progress bar in the row.
            mWebView.loadUrl(news.getTab().getLinkweb());

            wholder.webLoader.addView(mWebView);
        } catch (Exception e) {
        }
    }

}
