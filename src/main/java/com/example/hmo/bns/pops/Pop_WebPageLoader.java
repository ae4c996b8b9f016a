/*
 * Shows a full-screen dialog that loads a news page in a WebView, with a load progress bar, the
 * page's domain, a comment count, share, open-in-browser and back buttons, an optional banner ad
 * and a one-time tooltip. Callers get the shared instance from getInstance and set pagelink, news,
 * totalcomments and sharingmessage before it is shown. When pagelink is null, onCreateDialog
 * refills those fields from the news item that Tools.getNewswebpage returns. Any page request
 * whose URL contains a fragment from the remote "adblocker" value gets an empty text response. The
 * static instance is cleared in onDestroy so that a later getInstance call builds a new fragment.
 */
package com.example.hmo.bns.pops;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.widget.NestedScrollView;

import com.example.hmo.bns.NewsVideoActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.VideoActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Learner;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Tooltip;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.MyWebChromeClient;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.adsManager;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Pop_WebPageLoader extends DialogFragment {

    /**
     * Holds the instance that getInstance returns. onDestroy clears it only while it still points
     * to the fragment being destroyed.
     */
    private static DialogFragment dialogFragment;
    private WebView webView;
    private RelativeLayout blcokcommenttext;
    private TextView tComments;
    private String tmplink="";
    private LinearLayout bannerFrame_pop;
    private ImageButton btnsmallcomment;
    private ImageView userPhoto;
    private User me;

    /**
     * The next four public fields are set by the caller before the dialog is created. If pagelink
     * is still null at that point, onCreateDialog refills all four from the saved news item.
     */
    public String pagelink;
    public String sharingmessage;
    public News news;
    public int totalcomments;
    private TextView urllink;
    private ImageButton icback,gobrowse,shareBdn;

    private ProgressBar progressBar;
    private View bgoverlay;
    public NestedScrollView scroll;
    public android.view.View targetView;
    private TextView tooltiptxtmore;
    private LinearLayout blockbntooltip;
    private LinearLayout blockrectangle;
    private Button okiunderstand;
    private Animation slideUp, slidedown;
    /**
     * Set after the first share that reaches the chooser, so the share counting in shareNewsWPL
     * runs at most once per fragment instance.
     */
    private boolean shared=false;
    /**
     * Passed with news to Tools.getBrowserHideAds to decide whether the banner is skipped.
     */
    public Boolean fromNotification=false;
    private ImageView icclose;

    /**
     * One shared instance is kept until that fragment is destroyed, so every caller gets the same
     * fragment and its public fields until then.
     */
    public static DialogFragment getInstance() {
        // After onDestroy clears the slot, this builds a fresh fragment whose public fields start
        // at their defaults, so callers must set them again.
        if (dialogFragment == null) {
            dialogFragment = new Pop_WebPageLoader();
        }
        return dialogFragment;
    }

    /**
     * Wraps the stream as a text/plain UTF-8 response. shouldInterceptRequest returns it in place
     * of the real resource, so a blocked request gets an empty body.
     */
    private WebResourceResponse getTextWebResource(InputStream data) {
        return new WebResourceResponse("text/plain", "UTF-8", data);
    }


    /**
     * Hides the tooltip and its overlay and records tooltip 5's id through DBS. Any exception is
     * swallowed, so a failure at one step leaves the later steps undone.
     */
    private void hideBubbleMessage(){
        try {
            blockbntooltip.setVisibility(View.GONE);
            bgoverlay.setVisibility(View.GONE);
            DBS.getInstance(getActivity()).addTooltip(Tooltip.getTooltip(5,getActivity()).getId());
        }catch(Exception e){}
    }

    public void bgoverlayClick(){
        hideBubbleMessage();
    }

    /**
     * Casts the context to NewsVideoActivity and asks it to scroll its R.id.scroll view to
     * R.id.listcomments. With any other activity the cast throws, the exception is swallowed, and
     * nothing happens.
     */
    public static void scroll(Context context){
        try {
            ((NewsVideoActivity) context).scrollToView((NestedScrollView) ((Activity) context).findViewById(R.id.scroll),((Activity) context).findViewById(R.id.listcomments));
        }catch(Exception e){}
    }


    /**
     * Splits the cookie string at each ';'. Every entry after the first keeps its leading space,
     * for example "a=1; b=2" gives "a=1" and " b=2".
     */
    public String[] getCookie(CookieManager cookieManager, String domain){
        return cookieManager.getCookie(domain).split(";");
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the state that onSaveInstanceState stored. webView is already assigned here,
        // because DialogFragment calls onCreateDialog before onActivityCreated.
        webView.restoreState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle save) {
        Dialog dialog = new Dialog(getActivity());
        // Starts from the window's current attributes so that only the enter and exit animation
        // style changes.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);
        // A window feature must be requested before setContentView on the next step, or the call
        // throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.pop_webpageloader);

        // Sizing comes after setContentView so the dialog fills the screen. The transparent
        // background, bottom gravity and ADJUST_RESIZE make the window shrink above the soft
        // keyboard.
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        webView 					= dialog.findViewById(R.id.webview);
        blcokcommenttext = dialog.findViewById(R.id.blcokcommenttext);
        tComments = dialog.findViewById(R.id.tComments);
        bannerFrame_pop = dialog.findViewById(R.id.bannerFrame_pop);
        btnsmallcomment = dialog.findViewById(R.id.btnsmallcomment);
        userPhoto = dialog.findViewById(R.id.userPhoto);
        urllink = dialog.findViewById(R.id.urllink);
        icback = dialog.findViewById(R.id.icback);
        gobrowse = dialog.findViewById(R.id.gobrowse);
        bgoverlay = dialog.findViewById(R.id.bgoverlay);
        progressBar = dialog.findViewById(R.id.progressBar);
        tooltiptxtmore = dialog.findViewById(R.id.tooltipwebpageloadertext);
        blockbntooltip = dialog.findViewById(R.id.blockbntooltip);
        icclose = dialog.findViewById(R.id.icclosetooltip);
        shareBdn = dialog.findViewById(R.id.shareBdn);



        // A caller-supplied news item is handed to Tools.setNewswebpage. The next block reads
        // Tools.getNewswebpage back when pagelink is null, for example on a freshly built
        // instance.
        try {
            if (pagelink != null) Tools.setNewswebpage(getActivity(), news);
        }catch(Exception e){}

        try {
            // Rebuilds the fields from the saved item. The share text takes the form "<title> ,
            // <more_details text> : <sharing link>".
            if (pagelink == null) {
                news =  Tools.getNewswebpage(getActivity());
                pagelink = news.getUrl();
                totalcomments = news.getTtcomments();
                sharingmessage = news.getTitle() + " , " + getResources().getString(R.string.more_details) + " : " + news.sharingLink(getActivity());
            }
        }catch(Exception e){}

        try{
            // Loads the current user and puts their photo into userPhoto beside the comment box.
            me = User.getUser(getActivity(),true);
            me.putPhoto(getActivity(),userPhoto,true);
        }catch(Exception e){}


        try {
            // A count of 0 or less hides the badge. A count of 12 shows "12".
            if (totalcomments > 0) {
                tComments.setVisibility(View.VISIBLE);
                tComments.setText(String.format("%d", totalcomments));
            } else tComments.setVisibility(View.GONE);
        }catch(Exception e){}


        shareBdn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNewsWPL();
            }
        });


        // Progress runs from 0 to 100. Each callback makes the bar visible and sets its value, so
        // 35 shows the bar at 35, and 100 hides it once the page finishes.
        progressBar.setMax(100);
        webView.setWebChromeClient(
                new MyWebChromeClient(){
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        try {
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(newProgress);
                            if(newProgress == 100) progressBar.setVisibility(View.GONE);
                        }catch (Exception ignore){}
                    }
                });

        // Turns on JavaScript, pop-up windows and DOM storage. Wide viewport plus overview mode
        // fits the page to the screen width. LOAD_NO_CACHE together with clearCache makes each
        // load go to the network. The background alpha of 1 out of 255 makes the WebView almost
        // fully transparent.
        try {
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setSaveFormData(true);

            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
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
            webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        }catch (Exception e){}



        // setAcceptThirdPartyCookies exists only from Lollipop on, so the call is guarded by the
        // SDK version.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }



        try{
            WebSettings webSettings = webView.getSettings();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)  WebView.setDataDirectorySuffix("web_page_loader_webview");
        }catch(Exception ignored){}


        try {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
        }catch (Exception e){}

        try {
            webView.setWebViewClient(new WebViewClient() {
                private boolean alreadyLoaded = false;

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (alreadyLoaded){
                        return;
                    }
                    alreadyLoaded = true;
                    super.onPageStarted(view, url, favicon);
                }


                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

            });
        }catch (Exception e){}

        try {
            webView.setWebViewClient(new WebViewClient() {




                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Nullable
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    // Requests matching a blocked fragment get an empty response
                    String[] adsurl = FirebaseValues.getValue("adblocker", getActivity()).split(",");
                    for (int i = 0; i < adsurl.length; i++) {
                        if (url.contains(adsurl[i]) && !adsurl[i].isEmpty()) {
                            final String text = "";
                            final ByteArrayInputStream data = new ByteArrayInputStream(text.getBytes());
                            return getTextWebResource(data);
                        }
                    }
                    return super.shouldInterceptRequest(view, url);
                }
            });
        }catch (Exception e){}


        try {
            // Loads whatever pagelink holds after the refill above. If loading throws, only the
            // stack trace is printed, and the dialog stays open with no page.
            webView.loadUrl(this.pagelink);
        }catch(Exception ex){
            ex.printStackTrace();
        }

        try {
            progressBar.setProgress(0);
        }catch(Exception e){}

        try{
            // The header shows only the domain that Tools.getDomainName extracts, not the full
            // link.
            urllink.setText(Tools.getDomainName(this.pagelink));
        }catch(Exception e){}



        try {
            // The banner appears only when ads are on and this news item or notification does not
            // hide them. The ad unit id is read from FirebaseValues under the key that
            // Tools.WebPageLoader_banner returns.
            if (Tools.showAds(getActivity()) && !Tools.getBrowserHideAds(news,fromNotification)) {
                String adsId = FirebaseValues.getValue(Tools.WebPageLoader_banner(getActivity()),getActivity());
                // Facebook ids are first converted with Tools.reelFacebookAdUnit, then a 50dp
                // banner is added to the frame.
                if(Tools.isFbAds(adsId)){
                    String id = Tools.reelFacebookAdUnit(adsId);
                    AdView adView = new AdView(getActivity(), id, AdSize.BANNER_HEIGHT_50);
                    bannerFrame_pop.addView(adView);
                    adView.loadAd();
                }else {
                    // The AdMob branch keeps the frame hidden until onAdLoaded fires, so no empty
                    // strip shows if no ad arrives. removeAllViews leaves the AdMob banner as the
                    // frame's only child.
                    bannerFrame_pop.setVisibility(View.GONE);
                    BaseAdView admobBanner = new com.google.android.gms.ads.AdView(getActivity());
                    admobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    admobBanner.setAdUnitId(adsId);
                    com.google.android.gms.ads.AdRequest adRequest = new AdRequest.Builder().build();
                    adsManager.testDevices();
                    if (admobBanner.getAdSize() != null || admobBanner.getAdUnitId() != null)
                        admobBanner.loadAd(adRequest);
                    bannerFrame_pop.removeAllViews();
                    bannerFrame_pop.addView(admobBanner);
                    admobBanner.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            bannerFrame_pop.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }catch (Exception ignored){
        }


        // slideUp plays when the tooltip appears, and slidedown plays when it is closed.
        slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bouncevisibility);
        slidedown = AnimationUtils.loadAnimation(getActivity(), R.anim.bounceback);

        bgoverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    bgoverlayClick();
                }catch(Exception e){}
            }
        });

        // Does the same as hideBubbleMessage, but starts the slide-down animation first. Both
        // click handlers hide the views in the same call that starts the animation.
        icclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    blockbntooltip.startAnimation(slidedown);
                    blockbntooltip.setVisibility(View.GONE);
                    bgoverlay.setVisibility(View.GONE);
                    DBS.getInstance(getActivity()).addTooltip(Tooltip.getTooltip(5,getActivity()).getId());
                }catch(Exception e){}
            }
        });

        blockbntooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    blockbntooltip.startAnimation(slidedown);
                    blockbntooltip.setVisibility(View.GONE);
                    DBS.getInstance(getActivity()).addTooltip(Tooltip.getTooltip(5,getActivity()).getId());
                    bgoverlay.setVisibility(View.GONE);
                }catch(Exception e){}
            }
        });

        // Shows tooltip 5 one second after the dialog is built, but only while
        // Tooltip.checkTooltip(5, ...) is false. Closing it records the id through DBS.
        try {
            if (!Tooltip.checkTooltip(5, getActivity())) {
                blockbntooltip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tooltiptxtmore.setText(Tooltip.getTooltip(5, getActivity()).getDescription());
                            blockbntooltip.setVisibility(View.VISIBLE);
                            bgoverlay.setVisibility(View.VISIBLE);
                            blockbntooltip.startAnimation(slideUp);
                        }catch(Exception e){}
                    }
                }, 1000);

            } else blockbntooltip.setVisibility(View.GONE);
        }catch(Exception e){}

        // Opens the add-comment popup on the host activity, VideoActivity for video news and
        // ReadNewsActivity otherwise, then dismisses. A null news item or a host of another type
        // throws before dismiss, so the dialog stays open.
        blcokcommenttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    ReadNewsActivity readNewsActivity = null;
                    VideoActivity videoActivity = null;
                    if(news.isVideo()){
                        videoActivity = (VideoActivity) getActivity();
                    }else readNewsActivity = (ReadNewsActivity) getActivity();

                    if(news.isVideo()){
                        videoActivity.displaypopaddcomment();
                    }else readNewsActivity.displaypopaddcomment();
                    dismiss();

                } catch (Exception e) {}
            }
        });

        // Scrolls the host's comment list into view, then closes the dialog. scroll swallows its
        // own errors, so dismiss still runs.
        btnsmallcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Pop_WebPageLoader.scroll(getActivity());
                    dismiss();
                } catch (Exception e) {}
            }
        });


        // Tries a Custom Tab first, then falls back to a plain ACTION_VIEW intent. dismiss runs
        // even when both attempts fail.
        gobrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                    customTabsIntent.launchUrl(getActivity(), Uri.parse(pagelink));
                }catch(Exception e){
                    try {
                        Intent browser = new Intent(Intent.ACTION_VIEW);
                        browser.setData(Uri.parse(pagelink));
                        startActivity(browser);
                    }catch (Exception ignored){}
                }
                dismiss();
            }
        });

        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (Exception e) {
                }
            }
        });
        // Shows the dialog right away unless the host activity is finishing. Any exception here is
        // ignored, and the dialog is still returned.
        try {
            if(!getActivity().isFinishing())
                dialog.show();
        }catch (Exception ignored){}
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The host window's soft keyboard is set to always hidden, both on pause and on resume.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance, already stored by getInstance, from being
        // cleared by an older one being destroyed.
        if (dialogFragment == this) {
            dialogFragment = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle save) {
        super.onSaveInstanceState(save);
        // Stores the WebView's history and state in the bundle that onActivityCreated passes back
        // to restoreState.
        webView.saveState(save);
    }


    /**
     * Sends the news title as the subject and sharingmessage as the text through a chooser. The
     * first time the chooser starts, the share is reported through DAOG2.partageNews and
     * Learner.engage with the value 3, and shared blocks repeats. If startActivity throws, nothing
     * is reported and shared stays false.
     */
    public void shareNewsWPL() {
        try{
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            try {
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, news.getTitle());
            }catch(Exception e){}
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharingmessage);
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_news)));
            if(!shared) {
                DAOG2.partageNews(news.getId(),getActivity());
                Learner.engage(getActivity(),news, 3);
                shared=true;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }



}
