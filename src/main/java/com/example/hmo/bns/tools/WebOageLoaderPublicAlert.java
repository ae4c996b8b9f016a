/*
 * Shows a fixed public alerts page inside a WebView, with a progress bar that hides when loading
 * is complete. Clicked links load in the same view. Two buttons in the layout either open the page
 * in an outside app or close the screen through the superclass's back handling.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.News;

public class WebOageLoaderPublicAlert extends MyAppCompatActivity {

    private String pagelink;
    private ProgressBar progressBar;
    private boolean shared = false;
    private News news;
    private String sharingmessage;
    private LinearLayout bannerFrame;


    /**
     * Calls the superclass directly so that the onBackPressed override below, which delegates
     * here, does not call itself.
     */
    private void goBack() {
        super.onBackPressed();
    }

    public Context getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         *  -----------------------  Set up -----------------------
         */

        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        // The progress window feature is requested just above because Android accepts such
        // requests only before content is set.
        setContentView(R.layout.activity_web_oage_loader_publicalert);

        WebView webview = findViewById(R.id.webview);
        getIntent();
        Tools.defaultEdition(this);

        // The address is fixed and carries no edition parameter.
        pagelink = "https://www.google.org/publicalerts/details";

        /*
         *  -----------------------  Action Bar and options -----------------------
         */

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setMax(100);

        webview.setWebChromeClient(new MyWebChromeClient() {
            // Shows the bar on each progress report and hides it once loading reaches 100.
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }

            }
        });

        webview.setWebViewClient(new WebViewClient() {
            // Loads each clicked link into this same WebView rather than handing it to another
            // app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });

        // JavaScript is enabled, and wide viewport plus overview mode scale the page to fit the
        // screen width.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setVerticalScrollBarEnabled(false);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);

        webview.loadUrl(pagelink);

        progressBar.setProgress(0);


        bannerFrame = findViewById(R.id.bannerFrame);
        // No banner is shown on this screen.
        bannerFrame.setVisibility(View.GONE);

        View browser = findViewById(R.id.browser);
        browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page in an outside app through ACTION_VIEW and leaves this screen open
                // behind it.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pagelink));
                startActivity(i);
            }
        });

        View back = findViewById(R.id.BackBtn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes through the same path as the system back key.
                goBack();
            }
        });

    }



}
