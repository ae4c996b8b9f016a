/*
 * Loads native and banner advertisements from either the Facebook Audience Network SDK or the
 * Google Mobile Ads SDK, and either places them into LinearLayout slots or attaches them to News
 * items shown in a RecyclerView. A unit string for which Tools.isFbAds is true is converted with
 * Tools.reelFacebookAdUnit and loaded as a Facebook native ad; any other string is used as an
 * AdMob unit. The static methods fill one slot directly: they inflate a layout, populate it from
 * the loaded ad and swap it into the placeholder. The instance methods keep a pool of preloaded
 * ads in adsList and hand them out through getNextAds; on AdMob failure or a banned ad they fall
 * back from the primary native unit to a backup native unit and then to a medium-rectangle banner.
 * Most AdMob loads first call testDevices to reapply the global request configuration.
 */
package com.example.hmo.bns.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.pops.alertAds;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static members fill a single view slot as soon as an ad arrives; an instance is needed only for
 * the pooled list flow, because adsList is per-instance state that the asynchronous callbacks of
 * loadTheNextAds, loadNextAdsBackup and the instance loadBannerInList all write to.
 */
public class adsManager {
    /**
     * Pool of preloaded ads holding mixed types: Facebook NativeAd, Google NativeAd and AdView
     * objects can all be added here, so whoever takes items from getAdsList or getNextAds receives
     * Object and must tell them apart. Ads are appended by load callbacks and removed head-first
     * by getNextAds.
     */
    private ArrayList<Object> adsList = new ArrayList<>();
    private int tries = 0;

    /**
     * Does nothing unless Tools.showAds allows ads. The unit comes from the news item's source, so
     * n and n.getSource() must be non-null. On AdMob load failure it falls back to a banner and
     * from there to the backup native unit, while a Facebook error or a banned AdMob ad leaves the
     * placeholder unchanged.
     */
    public static void RevenuSharenativeAds(boolean isrelated, News n, Context context, final LinearLayout mbl_native_ad_placeholder, final int ad_card) {

    if (Tools.showAds(context)) {
        // generate ads
        String nativeIdToLoad = "";
        // isrelated chooses between the source's related-article unit and its regular native unit;
        // both then go through the same Facebook or AdMob branch.
        if (isrelated) {
            nativeIdToLoad = n.getSource().getNativeadsRelatedadunit();
        } else {
            nativeIdToLoad = n.getSource().getNativeadsadunit();
        }
        if (Tools.isFbAds(nativeIdToLoad)) {
            nativeIdToLoad = Tools.reelFacebookAdUnit(nativeIdToLoad) ;
            final NativeAd nativeAd = new NativeAd(context, nativeIdToLoad);

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (nativeAd == null || nativeAd != ad) {
                        // Ignore callbacks for any other ad
                        return;
                    }
                    // Inflate Native Ad into Container
                    adsManager.putUnifiedFbNativeAd(context, nativeAd, mbl_native_ad_placeholder, ad_card);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression

                }
            };

            // Request an ad
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());


        } else {
            // The AdMob branch places the first loaded ad unless Tools.hasBannedads rejects it.
            AdLoader adLoader = new AdLoader.Builder(context, nativeIdToLoad)
                    .forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                            // show the ad
                            if (Tools.hasBannedads(context, unifiedNativeAd)){

                            } else {
                                // Reached only for an ad that Tools.hasBannedads does not reject;
                                // a banned ad is dropped without trying any fallback.
                                putUnifiedNativeAd(context,unifiedNativeAd,mbl_native_ad_placeholder,ad_card);
                            }

                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // Fallback trace: the static loadBannerInList receives 0 as its
                            // ad_card and this method's ad_card as cardNumberAds, so the banner
                            // path ignores the layout, and if the banner also fails, nativeAds is
                            // called with the backup key and this same layout.
                            loadBannerInList(mbl_native_ad_placeholder,0 ,context , ad_card);
                        }
                    }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();

            // Applies the test-device configuration globally before the request is sent.
            testDevices();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
}


    /**
     * Each step sits in its own try so the banner is still added when clearing the slot throws;
     * ad_card is accepted but not read here.
     */
    static void putBanner(AdView adView, LinearLayout mbl_native_ad_placeholder, int ad_card){
        try {
            mbl_native_ad_placeholder.removeAllViews();
        } catch (Exception e){
        }
        try {
            mbl_native_ad_placeholder.addView(adView);
        } catch (Exception e){
        }
    }
    /**
     * Puts a banner into the LinearLayout with id resourceid in the activity. Any exception,
     * including a context that is not an AppCompatActivity or a missing view, is swallowed and no
     * banner appears.
     */
    public static void banner(final Context context, String nativeIdToLoad, String adSize, int resourceid) {
        try {
            // The cast requires an AppCompatActivity context; otherwise the ClassCastException is
            // caught by the outer catch and nothing is shown.
            final LinearLayout mbl_native_ad_placeholder = ((AppCompatActivity)context).findViewById(resourceid);

            // The Facebook banner is appended without clearing the slot or hiding it first, and it
            // always uses the fixed 50dp-high size whatever adSize says.
            if (Tools.isFbAds(nativeIdToLoad)) {
                nativeIdToLoad = Tools.reelFacebookAdUnit(nativeIdToLoad) ;
                com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, nativeIdToLoad, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                // Add the ad view to your activity layout
                mbl_native_ad_placeholder.addView(adView);

                // Request an ad
                adView.loadAd();


            } else {


                // The slot stays hidden until onAdLoaded below makes it visible, so an AdMob
                // request that never fills leaves no empty gap.
                mbl_native_ad_placeholder.setVisibility(View.GONE);
                final AdView adView = new AdView(context);

                // adSize "MEDIUM_RECTANGLE" gives 300x250, "ADAPT" gives a width-based size from
                // getAdSize, and any other value gives SMART_BANNER.
                if (adSize.equals("MEDIUM_RECTANGLE")) {
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                } else if (adSize.equals("ADAPT")){
                    adView.setAdSize(getAdSize(context));
                }else {
                    adView.setAdSize(AdSize.SMART_BANNER);
                }
                adView.setAdUnitId(nativeIdToLoad);

                AdRequest adRequest = new AdRequest.Builder().build();
                testDevices();
                if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
                    adView.loadAd(adRequest);
                }
                // The previous content is replaced at once, but the new banner is invisible
                // because the parent is still GONE.
                mbl_native_ad_placeholder.removeAllViews();
                mbl_native_ad_placeholder.addView(adView);
                // Only a successful load flips the container to VISIBLE; a failure keeps it GONE.
                adView.setAdListener(new AdListener(){
                    @Override
                    public void onAdLoaded() {
                        mbl_native_ad_placeholder.setVisibility(View.VISIBLE);
                    }

                });

            }
        }catch (Exception e){
        }
    }


    /**
     * Tools.showAds gates only the AdMob branch here; the Facebook branch requests an ad whatever
     * showAds returns. There is no fallback in either branch.
     */
    public static void bottomnativeAds(final Context context, String nativeIdToLoad, final LinearLayout mbl_native_ad_placeholder, final int ad_card) {

        if (Tools.isFbAds(nativeIdToLoad)) {
            nativeIdToLoad = Tools.reelFacebookAdUnit(nativeIdToLoad) ;
            final NativeAd nativeAd = new NativeAd(context, nativeIdToLoad);

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (nativeAd == null || nativeAd != ad) {
                        // Ignore callbacks for any other ad
                        return;
                    }
                    // Inflate Native Ad into Container
                    adsManager.putUnifiedFbNativeAd(context, nativeAd, mbl_native_ad_placeholder, ad_card);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression

                }
            };

            // Request an ad
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());


        } else {
            // A one-element array so the anonymous listener can change it; it makes sure only the
            // first accepted ad is placed by this call.
            final boolean[] isputted = {false};
            if (Tools.showAds(context)) {
                AdLoader adLoader = new AdLoader.Builder(context, nativeIdToLoad)
                        .forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                                // show the ad
                                if (Tools.hasBannedads(context, unifiedNativeAd)){

                                } else {
                                    // The first accepted ad sets the flag and is placed; any later
                                    // ad delivered to the same loader is ignored.
                                    if (!isputted[0]){
                                        isputted[0] = true;
                                        putUnifiedNativeAd(context,unifiedNativeAd,mbl_native_ad_placeholder,ad_card);
                                    }
                                }

                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                            }
                        }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();
                testDevices();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }

    }


    /**
     * Registers the listed identifiers as test devices through MobileAds.setRequestConfiguration.
     * The setting is global to the process, so calling it before every load reapplies the same
     * configuration each time.
     */
    public static void testDevices() {
        List<String> testDevices = Arrays.asList(
                "CCB6AAFB5592FAE7DFD28F25730C494C"
                , "f8af6148-d914-4ec2-a733-a36bb263a724"
                , "D7F9A224A845B3ACBDC834DCC743A19C"
                , "26663D1338D1E7C9489BB46D013A2C07"
                , "AE4222C0B34F73B7B6245D4AD6F9ABD8"
                ,"6A8B87812886025B5F302D18693FF4F7"
                ,"CE6F37A2F5B6E857EAD2FDB2BAFC5D6A"
        );
        // setTestDeviceIds replaces the whole list each call, so repeated calls leave the same
        // seven identifiers in place.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDevices).build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    /**
     * name is a FirebaseValues key, not a unit id; the unit is read from remote values. n may be
     * null, as it is for the banner fallback, in which case no content URL is attached.
     */
    public static void nativeAds(final News n, final Context context, String name, final LinearLayout mbl_native_ad_placeholder, final int ad_card) {

        // Tools.nativeAdUnitError is the default used when the key has no value, so the Facebook
        // check always has a string to test.
        String unit = FirebaseValues.getValue(name, context, Tools.nativeAdUnitError(context));
        if (Tools.isFbAds(unit)) {

            unit = Tools.reelFacebookAdUnit(unit) ;
            final NativeAd nativeAd = new NativeAd(context, unit);

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (nativeAd == null || nativeAd != ad) {
                        // Ignore callbacks for any other ad
                        return;
                    }
                    // Inflate Native Ad into Container
                    adsManager.putUnifiedFbNativeAd(context, nativeAd, mbl_native_ad_placeholder, ad_card);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression

                }
            };

            // Request an ad
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());


        } else {
            final boolean[] isputted = {false};
            if (Tools.showAds(context)) {
                // The AdMob loader reads the key again without the default, so the unit used here
                // comes from a separate lookup of the same name.
                AdLoader adLoader = new AdLoader.Builder(context, FirebaseValues.getValue(name,context))
                        .forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                                // show the ad

                                if (Tools.hasBannedads(context, unifiedNativeAd)){

                                } else {
                                    if (!isputted[0]){
                                        isputted[0] = true;
                                        putUnifiedNativeAd(context,unifiedNativeAd,mbl_native_ad_placeholder,ad_card);
                                    }
                                }

                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                            }
                        }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();
                testDevices();
                try {
                    AdRequest adRequest;
                    // Neighboring content URLs are sent only when the remote "dynamic_content_ads"
                    // value is exactly "yes" and the news item yields a non-empty URL.
                    if (FirebaseValues.getValue("dynamic_content_ads",context).equals("yes")){
                        String url="";
                        try {
                            // For a null n, getUrl throws, the catch keeps url as "", and the
                            // empty check below then builds a plain request.
                            url = n.getUrl();
                        }catch (Exception e){
                        }
                        if (!url.isEmpty()){
                            ArrayList<String> neighboringContentURLs = new ArrayList<>();
                            neighboringContentURLs.add(url);

                            adRequest = new  AdRequest.Builder().setNeighboringContentUrls(neighboringContentURLs).build();
                        } else {
                            adRequest = new AdRequest.Builder().build();
                        }
                    } else {
                        adRequest = new AdRequest.Builder().build();
                    }
                    adLoader.loadAd(adRequest);
                } catch (Exception e) {
                    // Any exception while building the request, such as a null remote value
                    // failing equals, still results in a plain request being sent.
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
            }
        }
    }

    public static void nativeAdsInterstitial(Context context, String name, final LinearLayout mbl_native_ad_placeholder, final int ad_card) {
        // Requests run only when Tools.showAds allows ads for this context.
        if (Tools.showAds(context)) {
            AdLoader adLoader = new AdLoader.Builder(context, "ca-app-pub-3940256099942544/2247696110")
                    .forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {

                            if (Tools.hasBannedads(context, unifiedNativeAd)){
                            } else {
                            }

                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                        }
                    }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();
            testDevices();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Fills a list slot with a medium-rectangle banner on the UI thread. context must be an
     * Activity; otherwise the cast throws and the outer catch drops the request. On failure it
     * chains to nativeAds with the backup key and cardNumberAds as the layout.
     */
    private static void loadBannerInList(final LinearLayout mbl_native_ad_placeholder, final int ad_card, Context context, int cardNumberAds) {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The slot is emptied before the banner loads, so it stays empty until
                        // onAdLoaded inserts the banner or the backup native replaces it.
                        mbl_native_ad_placeholder.removeAllViews();
                    }catch (Exception e){}
                    AdView adView = new AdView(context);
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    // Tools.banner_news_list_row supplies the remote key, and FirebaseValues turns
                    // it into the unit id.
                    adView.setAdUnitId(FirebaseValues.getValue(Tools.banner_news_list_row(context), context));

                    AdRequest adRequest = new AdRequest.Builder().build();
                    if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
                        adView.loadAd(adRequest);
                    }

                    adView.setAdListener(new AdListener(){
                        @Override
                        public void onAdLoaded() {
                            // The banner is inserted only after it has loaded, through putBanner,
                            // which clears the slot again first.
                            putBanner(adView, mbl_native_ad_placeholder, ad_card);

                        }
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // The backup key is passed as name, so nativeAds looks it up in
                            // FirebaseValues, and null is passed for the news item so no content
                            // URL is added.
                            String unit = Tools.listRowAdvancedNative(context,"backup");
                            nativeAds(null, context, unit,mbl_native_ad_placeholder,cardNumberAds);
                        }
                    });
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Computes a 300:250 box from the screen width in dp, capped at 400 and reduced by 40. If
     * anything fails, such as a context that is not an Activity, it returns 300x250.
     */
    private static com.google.android.gms.ads.AdSize getAdSize(Context context) {

        try{
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            // Example: 1080 px at density 2.625 gives 411 dp, which is capped to 400 and then
            // reduced to 360.
            int width = (int) (outMetrics.widthPixels / outMetrics.density);
            width = width>400?400:width;
            width = width -40;
            // Continuing that example, 360*250/300 gives 300; for 1080 px at density 3 the width
            // is 320 and integer division gives a height of 266.
            int height = ((width)*250/300);

            return new com.google.android.gms.ads.AdSize(width,height);
        }catch (Exception e){}
        return  new com.google.android.gms.ads.AdSize(300,250);
    }

    /**
     * layout must be a resource whose root is a NativeAdView; the inflate and the cast sit outside
     * the try, so a wrong layout throws to the load callback.
     */
    private static void putUnifiedNativeAd(Context context, com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd, LinearLayout LinearLayoutAds, int layout) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NativeAdView adView = (NativeAdView) inflater.inflate(layout, null);
        try {
            // populateUnifiedNativeAdView catches its own exceptions, so the view is added even if
            // only some of its fields were filled.
            populateUnifiedNativeAdView(context, unifiedNativeAd, adView);
            // Old content is removed only after population, so the slot keeps its previous ad if
            // anything above throws.
            LinearLayoutAds.removeAllViews();
            LinearLayoutAds.addView(adView);
        } catch (Exception e) {
        }
    }


    /**
     * Same pattern for Facebook ads: the layout root must be a NativeAdLayout, and it must contain
     * the ids that populateFbNativeAd looks up.
     */
    private static void putUnifiedFbNativeAd(Context context, NativeAd unifiedNativeAd, LinearLayout LinearLayoutAds, int layout) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NativeAdLayout adView = (NativeAdLayout) inflater.inflate(layout, null);
        try {
            // A missing id makes populateFbNativeAd throw here, so the catch skips the swap and
            // the previous slot content remains.
            populateFbNativeAd(context, unifiedNativeAd, adView);
            LinearLayoutAds.removeAllViews();
            LinearLayoutAds.addView(adView);
        } catch (Exception e) {

        }
    }

    /**
     * Binds a loaded Facebook ad to the inflated layout. The layout must contain every id looked
     * up below, because a null view throws and the whole binding is abandoned by the caller's
     * catch.
     */
    private static void populateFbNativeAd(Context context, NativeAd nativeAd, NativeAdLayout nativeAdView) {

        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad choices icon
        LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);

        // The options view is built for this ad and layout, and it is inserted at index 0 after
        // clearing so repeated binding never stacks icons.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdView);

        adChoicesContainer.removeAllViews();

        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action button are registered as clickable; the body, social
        // context and sponsored label do not open the ad.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // The media and icon views passed here are filled by the SDK; this call also ties
        // impressions and clicks to nativeAdView.
        nativeAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Binds a Google native ad to its NativeAdView. Every step is inside one try, so the first
     * failure leaves the rest unbound, including setNativeAd at the end.
     */
    private static void populateUnifiedNativeAdView(Context context, com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {
        try {
            // Registering the asset views tells the SDK which views count as headline, icon and
            // call to action for click handling.
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setIconView(adView.findViewById(R.id.contentad_logo));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

            try {
                ((TextView) adView.getHeadlineView()).setTypeface(Tools.getFont(context));
            } catch (Exception e) {
            }

            // The headline is merged with the body. Example: headline "Shoes" with body "Buy Shoes
            // now" shows just the body, because it contains the headline, while body "Free
            // shipping" gives "Shoes : Free shipping".
            String headline = nativeAd.getHeadline();
            String advers = nativeAd.getAdvertiser();

            try {
                // An empty body keeps the bare headline, and a null body throws into the empty
                // catch with the same result.
                if (!nativeAd.getBody().isEmpty()) {
                    if (nativeAd.getBody().contains(nativeAd.getHeadline())) {
                        headline = nativeAd.getBody();
                    } else {
                        headline = headline + " : " + nativeAd.getBody();
                    }
                }
            } catch (Exception e) {
            }

            try {
                // A missing or empty advertiser name is replaced by the headline, so the
                // advertiser line is never left blank by a null value.
                if (advers.isEmpty()) {
                    advers = nativeAd.getHeadline();
                }
            } catch (Exception e) {
                advers = nativeAd.getHeadline();
            }

            try {
                ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            } catch (Exception e) {

            }


            TextView adAdvertiser = adView.findViewById(R.id.contentad_advertiser);

            ((TextView) adView.getHeadlineView()).setText(headline);
            adAdvertiser.setText(advers);


            ImageButton more = adView.findViewById(R.id.ic_more);
            com.google.android.gms.ads.nativead.MediaView media = adView.findViewById(R.id.contentad_image);


            // When setting 3 (defaulting to true) is off, or low-use mode is active, the media
            // view is hidden and never registered, so no image or video is loaded into it.
            if (!Setting.checkSetting(3, context, true)) {
                media.setVisibility(View.GONE);
            } else {
                if (Tools.isModeLowUseActive(context)) {
                    media.setVisibility(View.GONE);
                } else {
                    // The media view is registered only in this branch; otherwise the SDK has no
                    // media view for this ad.
                    adView.setMediaView((com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.contentad_image));
                }
            }

            nativeAd.getIcon();

            // Images that the SDK adds to the media view are set to center-crop with adjusted
            // bounds so they fill the slot without distortion.
            media.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {

                        ImageView img = ((ImageView) child);
                        img.setAdjustViewBounds(true);
                        img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });

            // The more button opens an alertAds dialog carrying this ad; context must be an
            // Activity for its fragment manager.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    alertAds alert = new alertAds();
                    alert.ad = nativeAd;
                    alert.show(((Activity) context).getFragmentManager(), "");
                }
            });


            // Called after the asset views are assigned so that the ad is bound to the views
            // registered above.
            adView.setNativeAd(nativeAd);
        } catch (Exception e) {
        }
    }

    public ArrayList<Object> getAdsList() {
        return adsList;
    }

    /**
     * Returns a pooled ad for n, or null when none is available, in which case a fresh ad is
     * loaded straight into n. Only the first call per News item does anything, because the
     * advertLoading flag is set and never cleared here.
     */
    public Object getNextAds(String unit, String nativeIdToLoad, News n, Context context, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        Object advert = null;
        // A News item already marked as loading returns null at once, so repeated binds of the
        // same row do not start extra requests.
        if (!n.isAdvertLoading()) {
            n.setAdvertLoading(true);
            try {
                // The pool is used first-in, first-out: the oldest preloaded ad is handed out and
                // removed.
                if (adsList.size() > 0) {
                    advert = adsList.get(0);
                    adsList.remove(0);
                    // After taking one, a refill is started with a null News so the new ad goes
                    // back into the pool rather than to this item.
                    loadTheNextAds(unit, nativeIdToLoad, null, context, adapter);
                } else {
                    // An empty pool is routed through the catch so the same fallback handles both
                    // the empty case and any exception in the block.
                    throw new Exception();
                }
            } catch (Exception e) {
                // Here n is passed, so the callback attaches the ad to n and refreshes the
                // adapter; this call returns null.
                loadTheNextAds(unit, nativeIdToLoad, n, context, adapter);
            }
        }
        return advert;
    }

    /**
     * Loads one ad: with n non-null it attaches the ad to n and notifies the adapter, and with n
     * null it appends it to adsList. url is used only as a neighboring content URL for AdMob.
     * Nothing is loaded when Tools.showAds is false.
     */
    public void loadTheNextAds(final String url, final String nativeIdToLoad, final News n, final Context context, final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        if (Tools.showAds(context)) {
            if (Tools.isFbAds(nativeIdToLoad)) {

                // For Facebook units there is no backup: an error or a banned ad simply produces
                // nothing.
                final NativeAd nativeAd = new NativeAd(context, Tools.reelFacebookAdUnit(nativeIdToLoad));

                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {


                        // Ads rejected by Tools.hasBannedFbads are dropped silently and neither
                        // attached nor pooled.
                        if (!Tools.hasBannedFbads(context, nativeAd)) {

                            if (n != null) {
                                n.setAdvert(nativeAd);
                                notifyAdsDone(n, adapter);
                            } else {
                                adsList.add(nativeAd);
                            }

                        }


                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native ad clicked

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression

                    }
                };

                // Request an ad
                nativeAd.loadAd(
                        nativeAd.buildLoadAdConfig()
                                .withAdListener(nativeAdListener)
                                .build());


            } else {
                AdLoader adLoader = new AdLoader.Builder(context, nativeIdToLoad)
                        .forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {

                                // show the ad

                                if (Tools.hasBannedads(context, unifiedNativeAd)) {
                                    // A banned AdMob ad is replaced by trying the backup native
                                    // unit for the same target, n or the pool.
                                    loadNextAdsBackup(n, context, adapter);
                                } else {

                                    if (n != null) {
                                        n.setAdvert(unifiedNativeAd);
                                        notifyAdsDone(n, adapter);
                                    } else {
                                        adsList.add(unifiedNativeAd);
                                    }
                                }

                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                // A load failure follows the same backup chain, passing the
                                // original n so the result still reaches the right item.
                                loadNextAdsBackup(n, context, adapter);
                            }
                        }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();
                testDevices();
                int size = adsList.size();

                try {
                    AdRequest request;
                    // A null url throws here and lands in the catch, which still sends a request
                    // with the same extra but no content URL.
                    if (!url.isEmpty()) {
                        if (FirebaseValues.getValue("dynamic_content_ads",context).equals("yes")){
                            ArrayList<String> neighboringContentURLs = new ArrayList<>();
                            neighboringContentURLs.add(url);
                            Bundle extra = new Bundle();
                            extra.putString("npa", "0"); // non-parsonnalized audiance || "0" parsonnalized audiance
                            request = new  AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extra).setNeighboringContentUrls(neighboringContentURLs).build();
                        } else {
                            Bundle extra = new Bundle();
                            extra.putString("npa", "0"); // non-parsonnalized audiance || "0" parsonnalized audiance
                            request = new  AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extra).build();
                        }
                    } else {
                        Bundle extra = new Bundle();
                        extra.putString("npa", "0"); // non-parsonnalized audiance || "0" parsonnalized audiance
                        request = new  AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extra).build();
                    }
                    adLoader.loadAd(request);
                } catch (Exception e) {
                    // Whatever failed above, the loader is still used with the basic request so
                    // one attempt is always made.
                    e.printStackTrace();
                    Bundle extra = new Bundle();
                    extra.putString("npa", "0"); // non-parsonnalized audiance || "0" parsonnalized audiance
                    AdRequest request  = new  AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extra).build();
                    adLoader.loadAd(request);

                }
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the row whose News now carries an advert
     * picks it up; a null adapter is ignored through the catch.
     */
    private void notifyAdsDone(News n, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    // Backup native ad, used when the primary one fails or is banned

    private void loadNextAdsBackup(final News n, final Context context, final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        // The backup unit comes from the remote value stored under Tools.listRowAdvancedNative's
        // "backup" key.
        String id = FirebaseValues.getValue(Tools.listRowAdvancedNative(context,"backup"),context);
        AdLoader adLoader = new AdLoader.Builder(context,id)
                .forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {

                        // show the ad

                        if (Tools.hasBannedads(context, unifiedNativeAd)) {
                            // A banned backup ad moves on to the last step, a medium-rectangle
                            // banner, for the same n or the pool.
                            loadBannerInList(n,context,adapter);
                        } else {


                            if (n != null) {
                                n.setAdvert(unifiedNativeAd);
                                notifyAdsDone(n, adapter);
                            } else {
                                adsList.add(unifiedNativeAd);
                            }
                        }

                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Backup failure also ends in the banner step; this is the last fallback
                        // before giving up.
                        loadBannerInList(n,context,adapter);
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        testDevices();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Last step of the list fallback chain: a 300x250 banner from the remote list-row unit. A
     * failure only calls super, so the chain ends with no ad.
     */
    private void loadBannerInList(final News n, final Context context, final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter){
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(FirebaseValues.getValue(Tools.banner_news_list_row(context), context));

        testDevices();
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                // With n set, the AdView itself becomes the item's advert; with n null it joins
                // the pool next to native ads, which is why adsList holds Object.
                if(n!=null){
                    n.setAdvert(adView);
                    notifyAdsDone(n,adapter);
                }else{
                    adsList.add(adView);
                }
            }
        });
    }
}
