/*
 * Shows a web page inside the activity, with its address built from the user's default edition and
 * locale. onCreate sets things up in order: the window progress feature, the layout, the toolbar,
 * and a progress bar driven by the WebView's load progress. It then wires two buttons, one that
 * opens the same address in an external app and one that goes back.
 */
package com.example.hmo.bns;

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

import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.MyWebChromeClient;
import com.example.hmo.bns.tools.Tools;

public class AboutusActivity extends MyAppCompatActivity {

    private News news;

    private boolean shared = false;
    private LinearLayout bannerFrame;
    private ProgressBar progressBar;
    private String pagelink;

    private  String sharingmessage;

    public Context getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Calls the superclass directly because onBackPressed delegates here, so calling onBackPressed
     * from this method would loop back into it endlessly.
     */
    private void goBack(){
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_aboutus);


        final WebView webView = (WebView)findViewById(R.id.webview);

        Intent intent = getIntent();
// The default edition goes in the langue parameter and the default locale in the country
// parameter, so the page follows the app's current settings.
pagelink="https://about.newsapp.example/aboutus/index.php?langue="+Tools.defaultEdition(getActivity())+"&country="+Tools.defaultLocal(getActivity());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setMax(100);
        webView.setWebChromeClient(new MyWebChromeClient() {

            // The bar is made visible on every progress update and hidden once progress reaches
            // 100, so a later load shows it again after an earlier one has finished.
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setVisibility(ProgressBar.VISIBLE);
                progressBar.setProgress(progress);
                if (progress == 100) progressBar.setVisibility(View.GONE);
            }

        });

        webView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView wv,String url){
                wv.loadUrl(url);
                return false;
            }

        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl(pagelink);

        progressBar.setProgress(0);

        bannerFrame = (LinearLayout) this.findViewById(R.id.bannerFrame);
        bannerFrame.setVisibility(View.GONE);

        findViewById(R.id.browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same address as the WebView in whatever app handles ACTION_VIEW for
                // it.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pagelink));
                startActivity(i);
            }
        });

        findViewById(R.id.BackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               goBack();
            }
        });




    }



}
