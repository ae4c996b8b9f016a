/*
 * Shows a help page inside a WebView and builds its address from the value returned by
 * Tools.defaultEdition. A progress bar tracks loading and hides when loading is complete. Clicked
 * links load in the same view, and the options menu can hand the page to an outside app and then
 * close the screen. The back key and the toolbar's home button both finish through the
 * superclass's back handling.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

public class WebOageLoaderFAQ extends MyAppCompatActivity {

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
        setContentView(R.layout.activity_web_oage_loader_faq);

        WebView webview = findViewById(R.id.webview);
        getIntent();

        // The edition is sent as the ed query parameter, so each edition loads its own help page.
        pagelink = "https://help.example/faq/index.php?ed="+Tools.defaultEdition(this);

        /*
         *  -----------------------  Action Bar and options -----------------------
         */

        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setTitle(getResources().getString(R.string.faq));
        myToolbar.setTitleTextColor(getResources().getColor(R.color.color_text_black_title));
        myToolbar.setNavigationIcon(R.drawable.ic_back_arrow);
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

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web_frame, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Home is the toolbar's back-arrow navigation icon set above.
            case android.R.id.home: {
                goBack();
                return true;
            }
            case R.id.action_browser: {
                // Opens the same page in an outside app through ACTION_VIEW and then closes this
                // screen; this case leaves the switch and returns false.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pagelink));
                startActivity(i);
                goBack();
                break;
            }

        }
        return false;
    }

}
