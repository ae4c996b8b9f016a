/*
 * Shows weather content by placing the address from Tools.getlinkweather in an iframe inside
 * generated HTML, which is loaded into a WebView under a toolbar with a progress bar. A browser
 * button opens the same address with ACTION_VIEW, and a back button closes the activity. The ad
 * banner frame is always hidden.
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

public class WebPageLoaderWeather extends MyAppCompatActivity {
    private String pageHtml, sharingmessage,link;
    private News news;
    private LinearLayout bannerFrame;
    private boolean shared = false;
    private ProgressBar progressBar;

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
        // requestFeature must run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_web_page_loader_weather);
        WebView webView =  findViewById(R.id.webview);
        Intent i = getIntent();
        // link holds the real weather address. pageHtml holds an HTML wrapper, not a URL.
        this.link = Tools.getlinkweather(this);

        // The iframe's 100% height takes the outer div's 4200 px, so the embedded page scrolls
        // within the outer WebView. The top of -260px, with overflow hidden, cuts off the first
        // 260 px of the embedded page.
        this.pageHtml = "<!DOCTYPE html>" +
                "<html>" +
                "<head>" +
                "<title></title>" +
                "<style>" +
                ".hidden " +
                "</style>" +
                "<meta name='viewport' content='width=device-width, initial-scale=1.0'>" +
                "</head>" +
                "<body>" +
                "<div style='margin: 0px ;padding: 0px ; overflow: hidden; width: 100%; height: 4200px; position: relative;'>" +
                "<iframe style='position: absolute; left: 0px; top: -260px;' src='"+link+"' width='100%' frameborder='0' height='100%' ></iframe></div>" +
                "</body>" +
                "</html>";


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setMax(100);

        // Shows the bar on each progress callback and hides it when progress reaches 100.
        webView.setWebChromeClient(new MyWebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //use the webview for displaying the page
                view.loadUrl(url);
                return false;
            }

        });

        // JavaScript must be enabled for scripts in the generated page and the embedded page to
        // run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // With an empty base URL the wrapper has no origin of its own, and the iframe fetches link
        // itself.
        webView.loadDataWithBaseURL("", pageHtml, "text/html", "UTF-8", "");

        progressBar.setProgress(0);
        bannerFrame = findViewById(R.id.bannerFrame);
        // This screen never requests an ad, so the frame stays hidden.
        bannerFrame.setVisibility(View.GONE);

        findViewById(R.id.browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the raw weather address to whatever app handles ACTION_VIEW for it,
                // outside this WebView.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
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
