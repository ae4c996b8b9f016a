/*
 * Shows a web page in an in-app WebView for the address passed in the launching Intent under
 * "url". The screen has a domain label, a progress bar, a back button, a button that reopens the
 * page in a Custom Tab, and an ad banner when Tools.showAds allows it. The Intent may also carry a
 * serialized News and a "sharingmessage", which shareNewsWPL sends through the system share
 * chooser while reporting the share once per activity instance. After setup, onCreate shows a
 * tooltip bubble over a dimmed overlay after one second unless Tooltip.checkTooltip says it was
 * seen. Every dismissal path records the tooltip id through DBS.addTooltip.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.webkit.WebViewFeature;

import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Learner;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Tooltip;

public class WebPageLoader extends MyAppCompatActivity {
    private WebView webView;
    private TextView urllink;
    private ImageButton icback, gobrowse;
    private ProgressBar progressBar;
    private String pagelink, sharingmessage;
    private News news;
    private LinearLayout bannerFrame;
    /**
     * Set after the first share reaches the reporting step, so repeated shares in one activity
     * instance report to DAOG2 and Learner only once.
     */
    private boolean shared = false;
    private LinearLayout blockbntooltip;
    private View bgoverlay;
    private TextView tooltiptxtmore;
    private ImageView icclose;
    private Button okiunderstand;
    private  Animation slideUp,slidedown;
    private LinearLayout blockrectangle;

    /**
     * Calls the superclass back handling directly, so the back arrow, the browser button and the
     * system back key all end in the same default behaviour.
     */
    private void goBack() {
        super.onBackPressed();
    }

    /**
     * Hides the bubble and overlay at once, without the slide-down animation the other dismiss
     * paths start, and records the tooltip id.
     */
    private void hideBubbleMessage(){
        blockbntooltip.setVisibility(View.GONE);
        bgoverlay.setVisibility(View.GONE);
        DBS.getInstance(getActivity()).addTooltip(Tooltip.getTooltip(5,getActivity()).getId());
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute requires; it
     * dismisses the tooltip.
     */
    public void bgoverlayClick(View view) {
        hideBubbleMessage();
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
        // All WebView setup sits in one try whose catch ignores failures, so an error midway skips
        // the remaining setup but still lets the tooltip code below run.
        try {
            super.onCreate(savedInstanceState);
            // requestFeature must run before setContentView, or Android throws.
            getWindow().requestFeature(Window.FEATURE_PROGRESS);
            setContentView(R.layout.activity_web_page_loader);
            webView =  findViewById(R.id.webview);
            urllink =  findViewById(R.id.urllink);
            icback =  findViewById(R.id.icback);
            gobrowse =  findViewById(R.id.gobrowse);
            bgoverlay = findViewById(R.id.bgoverlay);

            Intent i = getIntent();
            this.pagelink = i.getStringExtra("url");
            this.sharingmessage = i.getStringExtra("sharingmessage");
            // A "news" extra that is not a News makes the cast throw, and an empty News is used
            // instead; a missing extra yields null without an exception.
            try {
                this.news = (News) i.getSerializableExtra("news");
            } catch (Exception e) {
                this.news = new News();
            }


            urllink.setText(Tools.getDomainName(pagelink));

            icback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });

            gobrowse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failure to launch the Custom Tab is ignored, and the activity closes
                    // either way.
                    try {
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        CustomTabsIntent customTabsIntent = builder.build();
                        customTabsIntent.launchUrl(getActivity(), Uri.parse(pagelink));
                    } catch (Exception e) {
                    }
                    goBack();
                }
            });

            progressBar = findViewById(R.id.progressBar);
            progressBar.setMax(100);

            // The bar is shown on each progress callback and hidden at 100, so reports of 0, 40
            // and 100 show 0, then 40, then hide it.
            webView.setWebChromeClient(new MyWebChromeClient() {
                public void onProgressChanged(WebView view, int newProgress) {
                    try {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            });

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String web) {
                    // Returning false lets this WebView load every followed link itself instead of
                    // passing it to another app.
                    return false;
                }
            });

            webView.getSettings().setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= 28) {
                try {
                    // From API 28, gives this WebView's data directory its own suffix; any failure
                    // is ignored.
                    WebView.setDataDirectorySuffix("web_page_loader_webview");
                } catch (Exception e) {
                }
            }
            try {
                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setSaveFormData(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);

                webView.getSettings().setUseWideViewPort(true);

                webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);

                //turn off requires user gesture
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

                webView.getSettings().setLoadWithOverviewMode(true);

                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setSupportMultipleWindows(true);
                webView.getSettings().setSavePassword(false);
                webView.getSettings().setLightTouchEnabled(true);
                webView.setVerticalScrollBarEnabled(false);
                webView.clearFormData();
                webView.clearCache(true);
                webView.clearHistory();

                // An alpha of 1 out of 255 makes the background nearly fully transparent black.
                webView.setBackgroundColor(Color.argb(1, 0, 0, 0));

            } catch (Exception e) {
            }

            webView.setVerticalScrollBarEnabled(false);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

            WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK);

            webView.loadUrl(pagelink);

            progressBar.setProgress(0);

            bannerFrame = findViewById(R.id.bannerFrame);
            // The banner's ad unit value comes from FirebaseValues, looked up with the key that
            // Tools.WebPageLoader_banner returns.
            if(Tools.showAds(this)){
                adsManager.banner(this, FirebaseValues.getValue(Tools.WebPageLoader_banner(getActivity()),getActivity()), "",R.id.bannerFrame);
            }

        } catch (Exception e) {
        }


        //Tooltip
        slideUp=AnimationUtils.loadAnimation(getActivity(), R.anim.bouncevisibility);
        slidedown= AnimationUtils.loadAnimation(getActivity(), R.anim.bounceback);
        tooltiptxtmore=findViewById(R.id.tooltipwebpageloadertext);
        blockbntooltip=findViewById(R.id.blockbntooltip);
        icclose=findViewById(R.id.icclosetooltip);
        icclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slide-down animation starts on the bubble just before it is set GONE, and
                // the tooltip id is recorded through DBS.
                blockbntooltip.startAnimation(slidedown);
                blockbntooltip.setVisibility(View.GONE);
                bgoverlay.setVisibility(View.GONE);
                DBS.getInstance(getActivity()).addTooltip(Tooltip.getTooltip(5,getActivity()).getId());
            }
        });

        // Tapping the bubble itself dismisses it the same way as the close icon.
        blockbntooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockbntooltip.startAnimation(slidedown);
                blockbntooltip.setVisibility(View.GONE);
                DBS.getInstance(getActivity()).addTooltip(Tooltip.getTooltip(5,getActivity()).getId());

                bgoverlay.setVisibility(View.GONE);
            }
        });

        // If the tooltip has not been seen, the bubble's text, visibility and slide-up animation
        // are set one second later on the bubble's message queue. Any exception there is ignored,
        // so a failed tooltip lookup just leaves the bubble hidden.
        if(!Tooltip.checkTooltip(5,getActivity())) {
            blockbntooltip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        tooltiptxtmore.setText(Tooltip.getTooltip(5,getActivity()).getDescription());
                        blockbntooltip.setVisibility(View.VISIBLE);
                        bgoverlay.setVisibility(View.VISIBLE);
                        blockbntooltip.startAnimation(slideUp);
                    } catch (Exception e) {}
                }
            }, 1000);
        }else{
            blockbntooltip.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated leaves the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        // Returning false leaves every item to the default handling.
        return false;
    }

    /**
     * Sends sharingmessage as the text, with the news title as subject when it can be read. The
     * title is wrapped on its own so that a null news still shares the message. The first time
     * through, it reports the news id to DAOG2.partageNews and calls Learner.engage with 3. If
     * news is null, getId throws after the chooser has opened, the outer catch swallows it, and
     * shared stays false.
     */
    public void shareNewsWPL(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            try {
                intent.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
            } catch (Exception e) {
            }
            intent.putExtra(Intent.EXTRA_TEXT, sharingmessage);
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_news)));

            if (!shared) {
                DAOG2.partageNews(news.getId(), getActivity());
                Learner.engage(getActivity(), this.news, 3);
                shared = true;
            }
        } catch (Exception e) {
        }
    }
}
