/*
 * Static helpers for the news app, grouped in one class. Most methods read or write one key in the
 * default SharedPreferences file. The setters commit synchronously, and the getters swallow
 * exceptions and fall back to a fixed default. A second group turns the installed package name
 * into an integer app code through appVersion. defaultEdition, defaultLocal, the language choice,
 * ad placement names, weather links and several feature switches all branch on that code. Network
 * helpers share one OkHttpClient and relax StrictMode on the calling thread so they can run
 * synchronously, and some responses are decrypted with MCrypt. The rest open links, format dates
 * and counts, filter native ads against a remote banned-word list and record click ratios in DBS.
 */
package com.example.hmo.bns.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.VideoActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Country;
import com.example.hmo.bns.models.CountryModel;
import com.example.hmo.bns.models.EventGame;
import com.example.hmo.bns.models.ItemKeyword;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.NewsFeed;
import com.example.hmo.bns.models.Ratio;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.StatsGame;
import com.example.hmo.bns.models.TrackNewsUser;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.models.countReactions;
import com.facebook.FacebookSdk;
import com.facebook.ads.NativeAd;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;

/**
 * Apart from the shared okClient and the constants, the static methods keep their state in the
 * default SharedPreferences file. Every key string below is therefore part of a contract with any
 * other code that reads the same file, and renaming a key silently resets the stored value to its
 * default.
 */
public class Tools {

    /**
     * Built once so that every request shares one connection pool and dispatcher. That includes
     * the per-timeout clients that loadUrl and loadUrlWithPost derive with newBuilder. Building a
     * fresh OkHttpClient per call would lose that sharing.
     */
    public final static OkHttpClient okClient = new OkHttpClient(); // Initialize only once !


    /**
     * Battery level, in percent, below which isModeLowUseActive reports low-use mode when setting
     * 18 is on. The comparison is strict less-than, so 15 triggers it and 16 does not.
     */
    public static final int batteryMin = 16;

    public static final String HOST = "api.content.example";
    public static final String BN7 = "newsportal.example";

    /**
     * Keys for the stored location-permission state. isPermissionGranted and
     * isPermissionRequestedRecently only read them, so whatever code stores these values must use
     * exactly these strings.
     */
    private static final String KEY_PERMISSION_GRANTED = "Location_PermissionGranted";
    private static final String KEY_LAST_PERMISSION_REQUEST_TIME = "Location_LastPermissionRequestTime";
    /**
     * Throttle window in milliseconds, compared against differences of System.currentTimeMillis.
     * 1,296,000,000 ms is 15 days, so a request stored 14 days ago still counts as recent.
     */
    private static final long PERMISSION_REQUEST_INTERVAL = 1296000000L;

    // news younger than this are counted as latest
    private static final long MAX_LATEST = 60L;

    private SharedPreferences sharedPreferences;


    // Download bitmap from external source ssynchronously
    public static Bitmap downloadBitmapFromUrl(String bitmap_url, int c_width, int c_height) throws IOException {
        // The network call and decoding run on the calling thread. permitAll lifts StrictMode so
        // the call is not rejected on the main thread, and that relaxed policy stays in force on
        // the thread after this method returns. Every failure, including a malformed URL or
        // undecodable data, is swallowed and gives a null result instead of the declared
        // IOException.
        try {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        } catch (Exception e) {
        }
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            // The connection is wrapped by Firebase Performance so its timing is recorded. The
            // cast to HttpURLConnection assumes an http or https address; any other scheme throws
            // and ends in a null result.
            URLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(bitmap_url).openConnection());
            connection.connect();
            in = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            // Resizing happens only when both target sizes are positive. extractThumbnail scales
            // and center-crops to exactly c_width by c_height, so a 1200x800 source asked for
            // 300x300 loses strips on its left and right.
            if (c_width>0 && c_height>0) {
                getSquareCropDimensionForBitmap(bitmap);
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, c_width,
                        c_height);//setting width and height of bitmap
            }
        } catch (Exception e) {
        } finally {
            // in is still null when the connection fails before getInputStream, so close throws
            // here and is swallowed.
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }



    /**
     * commit writes synchronously, so isAcceptConsent sees true as soon as this returns. Nothing
     * in this class sets the flag back to false.
     */
    public static void acceptConsent(Context context){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("Consent", true);
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Sets the flag read by isacceptPostPrivacyPolicy; that reader defaults to false until this
     * has run.
     */
    public static void acceptPostPrivacyPolicy(Context context){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("privacypolicypost", true);
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * For every followed local city, unsubscribes from its messaging topic and then subscribes
     * again. The topic name is "c_" plus the city id, so city 42 maps to c_42. DAOG2.newCityFollow
     * then runs in its own try block, so a messaging failure does not skip it.
     */
    public static void putLocalCityWithTopicManagement(final Activity context, final City localCity){
        try {
            final FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
            ArrayList<City> localCities = new ArrayList<City>();
            // The list comes from City.getfollowedLocalCities with a 0 argument; the empty list
            // built just above is replaced and never used.
            localCities = City.getfollowedLocalCities(context, 0);
            try {
                int stop = localCities.size();
                for (int i = 0; i < stop; i++) {
                    firebaseMessaging.unsubscribeFromTopic("c_" + localCities.get(i).getId());
                }
            }catch (Exception ignore){}
            // The subscribe loop sits outside the inner try. An exception here ends the whole
            // first block but still lets newCityFollow run below.
            int stop = localCities.size();
            for (int i = 0; i < stop; i++){
                firebaseMessaging.subscribeToTopic("c_"+localCities.get(i).getId());
            }
        }catch (Exception ignore){}
        try {
            DAOG2.newCityFollow(context);
        }catch (Exception ignore){}
    }

    /**
     * Stores 1 under clickinvitefriend. getClickInviteFriend returns 0 until this has run once.
     */
    public static void setClickInviteFriend(Context context){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("clickinvitefriend", 1);
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Returns 0 both when the key was never written and when the preferences cannot be read, so
     * callers cannot tell the two cases apart.
     */
    public static int getClickInviteFriend(Context context){
        int clickInviteFriend =0;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            clickInviteFriend = prefs.getInt("clickinvitefriend", 0);
            return clickInviteFriend;
        }catch (Exception ignore){}
        return clickInviteFriend;
    }

    /**
     * Persists whether the Firebase topic flow was followed; isTopicGoFirebaseFollowed reads it
     * back with default false.
     */
    public static void startfollowtopicgofirebase(Context context, Boolean topicgofirebase){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("topicgofirebase", topicgofirebase);
            editor.commit();
        }catch (Exception ignore){}
    }

    public static boolean isTopicGoFirebaseFollowed(Context context){
        boolean topicGoFirebase =false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            topicGoFirebase = prefs.getBoolean("topicgofirebase",false);
            return topicGoFirebase;
        }catch (Exception ignore){}
        return topicGoFirebase;
    }

    /**
     * Unlike most setters here, this one has no try block, so a failure to open the preferences
     * propagates to the caller.
     */
    public static void dataCollectionEngagementMsgDisplayed(Context context,Boolean dataDisplayed){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("dataEngagementMsg", dataDisplayed);
        editor.commit();
    }

    /**
     * displayed starts as true but is overwritten by the stored value, which defaults to false.
     * Only a failure while reading leaves true, and true keeps the message from being shown again.
     */
    public static boolean isDoneDataCollectionEngagementMsgDisplayed(Context context){
        boolean displayed= true;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            displayed = prefs.getBoolean("dataEngagementMsg",false);
        }catch (Exception ignore){}
        return displayed;
    }

    /**
     * Has no try block, like dataCollectionEngagementMsgDisplayed. doesNeedEngagement defaults to
     * true, so engagement stays wanted until this is called with false.
     */
    public static void needEngagement(Context context, Boolean needEngagement){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("needEngagementMsg", needEngagement);
        editor.commit();
    }

    /**
     * Defaults to true, so a fresh install needs engagement. The method is unguarded, so a
     * preference failure throws to the caller.
     */
    public static boolean doesNeedEngagement(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("needEngagementMsg",true);
    }

    /**
     * The loggedin flag is separate from the ulogin flag written by setLogin and from the Firebase
     * session. isLoggedin reads only this one.
     */
    public static void loggedin(Context context){
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor=prefs.edit();
            editor.putBoolean("loggedin", true);
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Clears the loggedin flag and then the cached dashboard weather through
     * News.clearWeatherDash. Each step has its own try, so a preference failure does not leave
     * stale weather behind.
     */
    public static void loggedout(Context context){
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor=prefs.edit();
            editor.putBoolean("loggedin", false);
            editor.commit();
        }catch (Exception ignore){
            ignore.printStackTrace();
        }
        try {
            News.clearWeatherDash(context);
        }catch (Exception ignore){}
    }

    /**
     * Reports only the local loggedin flag, default false; isUserLogged is the check that also
     * consults Firebase.
     */
    public static boolean isLoggedin(Context context){
        boolean loggedIn= false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            loggedIn = prefs.getBoolean("loggedin",false);
        }catch (Exception ignore){}
        return loggedIn;
    }

    /**
     * Stores the country confirmation flag read by isokcountry.
     */
    public static void setOKCountry(Context context, Boolean okcountry){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("okcountry", okcountry);
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * The two fallbacks differ: a missing key gives true, but a failed read leaves the initial
     * false.
     */
    public static boolean isokcountry(Context context){
        boolean okCountry= false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            okCountry = prefs.getBoolean("okcountry",true);
        }catch (Exception ignore){}
        return okCountry;
    }

    /**
     * Stores the edition confirmation flag read by isokedition, which defaults to false.
     */
    public static void setOKedition(Context context, Boolean okedition){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("okedition", okedition);
            editor.commit();
        }catch (Exception ignore){}
    }

    public static boolean isokedition(Context context){
        boolean okEdition= false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            okEdition = prefs.getBoolean("okedition",false);
        }catch (Exception ignore){}
        return okEdition;
    }

    /**
     * Defaults to false until acceptPostPrivacyPolicy has run.
     */
    public static boolean isacceptPostPrivacyPolicy(Context context){
        boolean accepted= false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            accepted = prefs.getBoolean("privacypolicypost",false);
        }catch (Exception ignore){}
        return accepted;
    }


    /**
     * The stored frequency is read back by getNotificationFrequency, which returns informed when
     * nothing is stored.
     */
    public static void setNotificationFrequency(Context context,String frequency){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("notif_frequency", frequency);
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Sets ratedisplayed, which isRateBlockdiplayed reads; nothing here clears it.
     */
    public static void displayrateblock(Context context){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("ratedisplayed", true);
            editor.commit();
       }catch (Exception ignore){}
    }

    /**
     * Sets the review flag read by isReviewShown.
     */
    public static void showReview(Context context){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("review", true);
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Sets the opinion flag read by isSendOpinio.
     */
    public static void sendOpinion(Context context){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("beloud_opinion", true);
            editor.commit();
        }catch (Exception ignore){}
    }

    public static boolean isSendOpinio(Context context){
        boolean opinionSent= false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            opinionSent = prefs.getBoolean("beloud_opinion",false);
        }catch (Exception ignore){}
        return opinionSent;
    }

    public static boolean isReviewShown(Context context){
        boolean reviewShown= false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            reviewShown = prefs.getBoolean("review",false);
        }catch (Exception ignore){}
        return reviewShown;
    }

    /**
     * Overwrites the stored karma value; getKarma returns 0 until this has run.
     */
    public static void setKarma(Context context,int karma){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("mykarma", karma);
            editor.commit();
        }catch (Exception ignore){}
    }

    public static int getKarma(Context context){
        int karma=0;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            karma = prefs.getInt("mykarma",0);
            return karma;
        }catch (Exception ignore){}
        return karma;
    }

    /**
     * Defaults to false until displayrateblock has run.
     */
    public static boolean isRateBlockdiplayed(Context context){
        boolean rateBlockDisplayed= false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            rateBlockDisplayed = prefs.getBoolean("ratedisplayed",false);
        }catch (Exception ignore){}
        return rateBlockDisplayed;
    }

    /**
     * Sets warningblock, read by isWarningBlockDisplayed with default false.
     */
    public static void displaywarningblock(Context context){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("warningblock", true);
            editor.commit();
       }catch (Exception ignore){}
    }

    public static boolean isWarningBlockDisplayed(Context context){
        boolean warningBlockDisplayed=false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            warningBlockDisplayed = prefs.getBoolean("warningblock",false);
        }catch (Exception ignore){}
        return warningBlockDisplayed;
    }

    /**
     * Both true and false are stored, so the showcase can be re-enabled.
     */
    public static void displayshowcase(Context context, boolean showcase){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("showcase", showcase);
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * The two fallbacks differ: a missing key gives true, but a failed read leaves the initial
     * false.
     */
    public static boolean isSHowcasedisplayed(Context context){
        boolean showcaseDisplayed=false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            showcaseDisplayed = prefs.getBoolean("showcase",true);
        }catch (Exception ignore){}
        return showcaseDisplayed;
    }

    /**
     * Thin wrapper over getFCMtoken. An empty result means no token is cached yet and an
     * asynchronous refresh has just been started, so a caller should try again later rather than
     * wait.
     */
    public static String getFCMToken(Context context){
        String token="";
        try {
            token=getFCMtoken(context);
            return token;
        } catch (Exception ignore){}
        return token;
    }

    /**
     * One-shot check: the first call returns false and stores true, and every later call returns
     * true. Example: first launch after install gives false, the next call gives true.
     */
    public static boolean isAppUpdatedToCustom(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isAppUpdatedToCustom = prefs.getBoolean("AppUpdatedToCustom",false);
        if(!isAppUpdatedToCustom){
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("AppUpdatedToCustom", true);
            editor.commit();
        }
        return isAppUpdatedToCustom;
    }

    /**
     * Allows at most three subscription rounds per install. The stored counter goes 0→1, 1→2 and
     * 2→3, returning true each time; from 3 on the method returns false and writes nothing.
     */
    public static boolean fcmSubscribeTopics(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int fcmSubscribeTopics = prefs.getInt("fcmSubscribeTopics",0);
        if(fcmSubscribeTopics<3){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("fcmSubscribeTopics",(fcmSubscribeTopics+1));
            editor.commit();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Defaults to false until acceptConsent has run; a failed read also gives false.
     */
    public static boolean isAcceptConsent(Context context){
        boolean value = false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            value = prefs.getBoolean("Consent", false);
        }catch (Exception ignore){}
        return value;
    }



    /**
     * Stores the ulogin flag. isUserLogged consults it only when Firebase has no current user.
     * There is no try block, so failures propagate.
     */
    public static void setLogin(Context context,Boolean login){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("ulogin", login);
        editor.commit();
    }



    /**
     * The same value is sent as the Custom Tabs EXTRA_REFERRER in openLinkChromeTabs and as the
     * Referer header from getExtraHeaders, so changing it affects both.
     */
    private static String getReferer() {
        return "https://m.appsite.example";
    }



    /**
     * Fires a request and closes the stream at once without reading the body, so only the request
     * itself matters. Bad URLs and network errors are swallowed. The call runs on the calling
     * thread.
     */
    public static void softLoadUrl(String urlString){
        try {
            URL u = new URL(urlString);
            new BufferedReader(new InputStreamReader(FirebasePerfUrlConnection.openStream(u))).close();
        } catch (Exception ignore){}
    }

    /**
     * A signed-in Firebase user always wins. Otherwise the stored ulogin flag is returned, with
     * defaultValue as its fallback; defaultValue must not be null because it is unboxed.
     */
    public static boolean isUserLogged(Context context, Boolean defaultValue){
        if(FirebaseAuth.getInstance().getCurrentUser()!=null){
            return true;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("ulogin", defaultValue);
    }

    /**
     * Sets a Firebase Analytics user property; any failure is ignored.
     */
    public static void firebaseUserProperty(Context context, String keyProperty, String valueProperty){
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.setUserProperty(keyProperty, valueProperty);
        } catch (Exception ignore){}
    }

    /**
     * Defaults to false until firstComment has run.
     */
    public static boolean isFirstComment(Context context){
        boolean firstComment= false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            firstComment = prefs.getBoolean("firstComment",false);
        }catch (Exception ignore){}
        return firstComment;
    }

    public static void firstComment(Context context){
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Uses apply rather than commit, so the disk write is asynchronous; the in-memory
            // value is visible to isFirstComment at once.
            prefs.edit().putBoolean("firstComment",true).apply();
        }catch (Exception ignore){}
    }

    /**
     * The context must be an Activity. Any other Context makes the cast throw, and the toast is
     * silently skipped. A finishing activity also shows nothing.
     */
    public static void showLongToast(String toastText, Context context){
        try {
            if(!((Activity) context).isFinishing()){
                Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
            }
        }catch (Exception ignore){}
    }

    /**
     * Short-duration twin of showLongToast, with the same Activity requirement.
     */
    public static void showToast(String toastText, Context context){
        try {
            if(!((Activity) context).isFinishing()){
                Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ignore){}
    }

    /**
     * hidecomment is toggled by this method and displayComment; isHideComment reads it with
     * default false.
     */
    public static void hidecomment(Context context){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("hidecomment", true);
            editor.commit();
        }catch (Exception ignore){}
    }

    public static void displayComment(Context context){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("hidecomment", false);
            editor.commit();
        }catch (Exception ignore){}
    }

    public static boolean isHideComment(Context context){
        boolean hideComment= false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            hideComment = prefs.getBoolean("hidecomment",false);
        }catch (Exception ignore){}
        return hideComment;
    }

    /**
     * The first call stores the current epoch second: with no stored value getLong returns now,
     * which equals now, so it is written. Later calls compare against that stamp. They return true
     * exactly once, when more than 864000 seconds (10 days) have passed and joinDone is not yet
     * set; joinDone then blocks further true results.
     */
    public static Boolean joinApp(Context context){
        Boolean need = false;
        try{
            Long now = System.currentTimeMillis()/1000;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Long join = sharedPreferences.getLong("join", now);
            if(join.equals(now)){
                editor.putLong("join", now);
                editor.commit();
            }
            Long diff = now - join;
            // Example: joined at second 1,000,000, checked at 1,900,000 gives diff 900,000, which
            // is over 864,000, so the first such call returns true and sets joinDone.
            if((diff > (60*60*24*10) )&& !sharedPreferences.getBoolean("joinDone", false)){
                editor.putBoolean("joinDone", true);
                editor.commit();
                need = true;
            }
        }catch (Exception ignore){}
        return need;
    }



    /**
     * Records the impression in InterstitialAdsEngine, then stores the current epoch second under
     * interstitial. canDisplayInterstitial compares against that stamp for its repeat delay. The
     * method is not guarded, so preference failures propagate.
     */
    public static void updateInterstitialTimeStamp(Context context){
        InterstitialAdsEngine.setLastInterstitalImpression(context);
        Long now = System.currentTimeMillis()/1000;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("interstitial", now);
        editor.commit();
    }

    /**
     * The package name drives nearly all per-app branching, through appVersion and the direct
     * switches in appBannedStringName and packagecode.
     */
    public static String appPackage(Context context){
        return context.getPackageName();
    }

    /**
     * Builds the store listing for the running package. The fixed fallback is used only if
     * building the first string throws.
     */
    public static String appUrl(Context context){
        try {
            return "https://play.google.com/store/apps/details?id="+appPackage(context);
        }catch (Exception ignore){}
        return "https://play.google.com/store/apps/details?id=ma.safe.bn";
    }

    /**
     * Maps each known package to a resource-style name. Any other package, or a failure, yields
     * null, so callers must handle null.
     */
    public static String appBannedStringName(Context context){
        try {
            switch (appPackage(context)){
                case "ma.safe.bn":
                    return "bn_app_package";
                case "ma.safe.bnau":
                    return "au_app_package";
                case "ma.safe.bnbefr":
                    return "befr_app_package";
                case "ma.safe.bnca":
                    return "ca_app_package";
                case "ma.safe.bneg":
                    return "eg_app_package";
                case "ma.safe.bnfr":
                    return "fr_app_package";
                case "ma.safe.bnkr":
                    return "kr_app_package";
                case "ma.safe.bnuk":
                    return "uk_app_package";
                case "ma.safe.bnus":
                    return "us_app_package";
                case "ma.safe.bnke":
                    return "ke_app_package";
                case "news.noox":
                    return "noox_app_package";
                case "ma.safe.bnnigeria":
                    return "ng_app_package";
                case "ma.safe.bnza":
                    return "za_app_package";
                case "ma.safe.bnma":
                    return "ma_app_package";
                case "ma.hmo.news":
                    return "hmonews_app_package";
                case "ma.safe.bnjp":
                    return "jp_app_package";
                case "ma.safe.bnde":
                    return "de_app_package";
                case "ma.safe.bnsa":
                    return "sa_app_package";
                case "ma.safe.bnes":
                    return "es_app_package";
                case "ma.safe.bnae":
                    return "ae_app_package";
                case "ma.safe.bnflash":
                    return "flash_app_package";
            }
        }catch (Exception ignore){}
        return null;
    }

    /**
     * premium true swaps in the premium package. The market scheme is tried first so the store app
     * opens. When no activity handles it, the resulting ActivityNotFoundException falls back to
     * the web listing. Other exceptions are not caught.
     */
    public static void OpenAppInStore(Context context, Boolean premium) {
        String appPackageName = Tools.appPackage(context);
        try {
            if (premium) {
                appPackageName = "ma.safe.bnpremium";
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+appPackageName)));
        }
    }

    /**
     * Same market-then-web fallback for a caller-supplied package name.
     */
    public static void OpenRedAppInStore(Context context, String PackageName) {
        String appPackageName = PackageName;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+appPackageName)));
        }
    }


    /**
     * Builds a topic name from a local id, for example 12 becomes t_12.
     */
    public static String topicName(int localId){
        return "t_"+localId;
    }

    /**
     * Returns true for every context.
     */
    public static boolean supportLocalNews(Context context){
        return true;
    }

    /**
     * Accepts seconds or milliseconds. Values below 1,000,000,000,000 are treated as seconds and
     * multiplied by 1000, so 1,700,000,000 becomes 1,700,000,000,000 ms, while a millisecond value
     * passes unchanged. Apps with code 21 or 31 get a 12-hour clock with AM/PM and all others a
     * 24-hour clock. Formatting uses the default locale and time zone.
     */
    public static String getDateByTime(Context context, Long temps){
        Long seconds = temps;
        if(temps<1000000000000L){
            seconds = temps*1000;
        }
        DateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
        if(appVersion(context) == 21 || appVersion(context) == 31){
            formatter = new SimpleDateFormat("EEE, d MMM yyyy, hh:mm a");
        }
        // DateFormat.format accepts a boxed Number and treats it as milliseconds since the epoch,
        // which is why the Long is passed as an Object.
        Object netDate = (seconds);
        return formatter.format(netDate);
    }

    /**
     * Returns null for a null array and otherwise one string per element. optString converts
     * non-string entries to their text form and gives an empty string where a value is missing.
     */
    public static String[] getStringArray(JSONArray array){
        String[] arr=null;
        if(array != null){
            int l = array.length();
            arr = new String[l];
            for (int i = 0; i < l; i++) {
                arr[i] = array.optString(i);
            }
        }
        return arr;
    }

    /**
     * Stores the breaking state and mirrors it onto the first notification setting: any positive
     * state deactivates it, and zero or negative activates it. If the settings list is empty,
     * get(0) throws and is swallowed after the state has already been committed.
     */
    public static void putBreakingState(Context context,int state){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("breakingState", state);
            editor.commit();
            if(state>0){
                Setting.getNotificationsSettings(context).get(0).updateActive(false,context);
            }else{
                Setting.getNotificationsSettings(context).get(0).updateActive(true,context);
            }
        }catch (Exception ignore){}
    }

    /**
     * Defaults to 0, which putBreakingState treats as the active case.
     */
    public static int getBreakingState(Context context){
        int state=0;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            state= prefs.getInt("breakingState",0);
        }catch (Exception ignore){}
        return state;
    }

    /**
     * Runs three independent steps: store the id, update the followed city through DAOG2 with flag
     * 1, and clear the cached dashboard weather. With a null city the first two fail, but the
     * weather cache is still cleared.
     */
    public static void setPrimaryCity(Context context,City primaryCity){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("primaryCity", primaryCity.getId());
            editor.commit();
        } catch(Exception e){
            e.printStackTrace();
        }
        try {
            DAOG2.updateFollowedCity(primaryCity, 1, context);
        }catch (Exception ignore){}
        try {
            News.clearWeatherDash(context);
        }catch (Exception ignore){}
    }

    /**
     * Removes only the stored id, so getPrimaryCity afterwards looks up id 0.
     */
    public static void removePrimaryCity(Context context){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("primaryCity");
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Resolves the stored id through DBS.getPrimaryLocal and returns that city's id, so the result
     * can differ from the raw stored value. A null lookup or any failure gives 0.
     */
    public static int getPrimaryCity(Context context){
        int cityId=0;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            City city = DBS.getPrimaryLocal(prefs.getInt("primaryCity",0), context);
            cityId = city.getId();
        }catch (Exception ignore){}
        return cityId;
    }

    /**
     * Stores the name and coordinates as strings; no id is written here.
     */
    public static void setHereCity(Context context,City city){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("here_cityName", city.getName());
            editor.putString("here_latitude", city.getLatitude());
            editor.putString("here_longitude", city.getLongitude());
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Clears the stored current-location city, so getHereCity afterwards returns a City with empty
     * fields.
     */
    public static  void removeherecity(Context context){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("here_cityId");
            editor.remove("here_cityName");
            editor.remove("here_latitude");
            editor.remove("here_longitude");
            editor.commit();
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * Returns null only if the preferences cannot be read. Missing values come back as empty
     * strings, so callers should test the name rather than the reference.
     */
    public static City getHereCity(Context context){
        City city = null;
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            city = new City();
            city.setName(sharedPreferences.getString("here_cityName", ""));
            city.setLatitude(sharedPreferences.getString("here_latitude", ""));
            city.setLongitude(sharedPreferences.getString("here_longitude",""));
        }catch (Exception ignore){
            return null;
        }
        return city;
    }

    /**
     * Stores the current epoch second, narrowed to int, together with the notified news id.
     * gettimelocalnotif and getNewsNotif read them back.
     */
    public static void setNewsNotif(Context context,int idnews){
        try{
            Date currentTime = Calendar.getInstance().getTime();
            Long local=currentTime.getTime()/1000;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("timelocalnotif", local.intValue());
            editor.putInt("idnewsnotif", idnews);
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Returns the second stored by startTimeForYou, or 0 if the timer never started.
     */
    public static int getTimeForYou(Context context) {
        int time= 0;
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            time = sharedPreferences.getInt("trackforyou", 0);

        }catch (Exception ignore){
        }
        return time;
    }

    /**
     * Stores the current epoch second under trackforyou, narrowed to int like the other int
     * timestamps here.
     */
    public static void startTimeForYou(Context context){
        try {
            Date currentTime = Calendar.getInstance().getTime();
            Long local = currentTime.getTime()/1000;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("trackforyou", local.intValue());
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Returns the second stored by startSmartRobot, or 0 if it never ran; isafterxminutes builds
     * on this.
     */
    public static int getTimeSmartRobot(Context context) {
        int time= 0;
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            time = sharedPreferences.getInt("smartRobot", 0);

        }catch (Exception ignore){
        }
        return time;
    }

    public static void startSmartRobot(Context context){
        try {
            Date currentTime = Calendar.getInstance().getTime();
            Long local = currentTime.getTime()/1000;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("smartRobot", local.intValue());
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * True when the stored smartRobot second plus the argument is at or before the current epoch
     * second. With no stored start the value is 0, so any ordinary argument gives true. Example:
     * started at 1000 with argument 300 gives false at 1250 and true at 1300.
     */
    public static boolean isafterxminutes(Context context,int minutes) {
        Date currentTime = Calendar.getInstance().getTime();
        int local = (int) (currentTime.getTime() / 1000);
        int called = getTimeSmartRobot(context);
        return (called + minutes) <= local;
    }

    /**
     * Stamp that trackOpenTheApp advances each time it counts a retention step; 0 when never
     * written.
     */
    public static Long getTrackFirstInstallApp(Context context) {
        Long time= Long.valueOf(0);
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            time = sharedPreferences.getLong("trackfirstinstallapp", 0);
        }catch (Exception ignore){
        }
        return time;
    }

    /**
     * Overwrites the stamp read by getTrackFirstInstallApp; trackOpenTheApp calls it with the
     * current second.
     */
    public static void setTrackFirstInstall(Context context,Long local){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("trackfirstinstallapp", local);
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Returns the id stored by setNewsNotif, or 0.
     */
    public static int getNewsNotif(Context context) {
        int id= 0;
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            id = sharedPreferences.getInt("idnewsnotif", 0);
        }catch (Exception ignore){}
        return id;
    }

    /**
     * Stores the click time in epoch seconds as an int; isafter24hclickupdate compares against it
     * through clickupdate.
     */
    public static void putclickupdate(Context context){
        try{
            Date currentTime = Calendar.getInstance().getTime();
            Long local=currentTime.getTime()/1000;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("clickupdate", local.intValue());
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * The printStackTrace here only logs; the link is simply not saved when the write fails.
     */
    public static void setPagelink(Context context,String link){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pagelink", link);
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empty string when nothing is stored or reading fails.
     */
    public static String getpageLink(Context context){
        String link="";
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            link = prefs.getString("pagelink","");
        }catch(Exception ignore){}
        return link;
    }

    /**
     * The four fields go under generic keys: name, shortname, flag and indicatif. Any other code
     * using those key names shares these values.
     */
    public static void setCountry(Context context,Country country){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("indicatif", country.getDialCode());
            editor.putString("name", country.getName());
            editor.putString("shortname", country.getShortName());
            editor.putString("flag", country.getFlagUrl());
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * When nothing was stored, still returns a Country with dial code 0 and empty strings; only a
     * read failure yields null.
     */
    public static Country getCountryCode(Context context){
        Country country = null;
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int indicatif = prefs.getInt("indicatif",0);
            String name = prefs.getString("name","");
            String shortname = prefs.getString("shortname","");
            String flag = prefs.getString("flag","");
            country = new Country();
            country.setDialCode(indicatif);
            country.setName(name);
            country.setShortName(shortname);
            country.setFlagUrl(flag);
        }catch (Exception ignore){
            return null;
        }
        return country;
    }

    /**
     * Parses dd/MM/yyyy; an unparsable string is logged and gives 0. The age is the year
     * difference, minus one if today's day-of-year is earlier than the birthday's. Example: born
     * 15/06/2000 and checked on 1 March 2024 gives 24 - 1 = 23.
     */
    public static int getAge(String birthday){
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = formatter.parse(birthday);
        } catch (ParseException | java.text.ParseException e) {
            e.printStackTrace();
        }
        if(date == null){
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        dob.setTime(date);
        int age = now.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)){
            age--;
        }
        return age;
    }

    /**
     * countryid 0 or missing means no country, and getUserCountry then returns null.
     */
    public static void setUserCountry(Context context,CountryModel country){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("countryid", country.getId());
            editor.putString("countryname", country.getTitle());
            editor.putInt("countryedition", country.getEdition());
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * The code is lowercased, so FR becomes fr; a null code throws.
     */
    public static String countryFlagLink(String code){
        return "https://cdn.content.example/falgs/"+code.toLowerCase()+".png";
    }

    /**
     * Returns null unless a positive countryid is stored, and the title may be null.
     * defaultEdition and defaultLocal rely on this for app codes below 10.
     */
    public static CountryModel getUserCountry(Context context){
        CountryModel countryModel=null;
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int countryId = prefs.getInt("countryid",0);
            if(countryId > 0){
                countryModel = new CountryModel();
                countryModel.setId(countryId);
                countryModel.setTitle(prefs.getString("countryname",null));
                countryModel.setEdition(prefs.getInt("countryedition",0));
            }
        }catch (Exception ignore){}
        return countryModel;
    }

    /**
     * Uses defaultLocal as the country id. True only when DBS lists more than one edition for it;
     * any failure gives false.
     */
    public static Boolean isCountryhasmanyEditions(Context context){
        int country_id = Tools.defaultLocal(context);
        try{
            if(DBS.getCountryEditions(country_id).size()>1){
                return true;
            }
        }catch(Exception ignore){}
        return false;
    }

    /**
     * Writes the city fields and then pushes preferences to the server through
     * DAOG2.updateUserServerPreferences. The server call is skipped if a preceding write throws.
     */
    public static void setUserLocalCity(Context context,City city){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("cityId", city.getId());
            editor.putString("cityName", city.getName());
            editor.putInt("cityCountry", city.getCountry());
            editor.commit();
            DAOG2.updateUserServerPreferences(context);
        }catch (Exception ignore){}
    }

    /**
     * Stores firstinstallapp, read by getFirstInstallApp and by the first-delay gate in
     * canDisplayInterstitial.
     */
    public static void setFirstInstall(Context context,Long time){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("firstinstallapp", time);
            editor.commit();
        }catch(Exception ignore){}
    }

    /**
     * Stores signupdisplayed, read by issignupdisplayd.
     */
    public static void setDisplaySignup(Context context,Boolean displayed){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("signupdisplayed", displayed);
            editor.commit();
        }catch(Exception ignore){}
    }

    /**
     * Returns null unless cityId is positive, and clearLocalCity writes 0 to force that. The
     * stored name fills both name and short name because only one name is saved.
     */
    public static City getUserLocalCity(Context context){
        City city=null;
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int cityId = prefs.getInt("cityId",0);
            if(cityId > 0){
                city = new City();
                city.setId(cityId);
                city.setName(prefs.getString("cityName",null));
                city.setShortname(prefs.getString("cityName",null));
                city.setCountry(prefs.getInt("cityCountry",0));
            }
        }catch (Exception ignore){}
        return city;
    }

    /**
     * A positive stored edition overrides every app-code mapping in defaultEdition.
     */
    public static void setEdition(Context context,int edition){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("edition", edition);
            editor.commit();
        }catch(Exception ignore){}
    }


    /**
     * Returns the same fixed address for every context.
     */
    public static String getUserEmail(Context context){
        return "user@user.com";
    }

    /**
     * Cache written by refreshFCMToken once a token arrives.
     */
    public static void setFCMtoken(Context context,String token){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("fcmtoken", token);
            editor.commit();
        }catch(Exception ignore){}
    }

    /**
     * Returns the cached token. When it is empty, a refresh is started and the empty string is
     * still returned, because the refresh completes later through setFCMtoken.
     */
    public static String getFCMtoken(Context context){
        String token="";
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            token = prefs.getString("fcmtoken","");
            if(token.isEmpty()){
                refreshFCMToken(context);
            }
        }catch(Exception ignore){}
        return token;
    }

    /**
     * Asynchronous. The listener caches the token only when the task succeeds and the token is
     * non-empty. Failures leave the cache unchanged, so the next getFCMtoken call starts another
     * refresh.
     */
    public static void refreshFCMToken(final Context context){
        try {
            FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    try {
                        if (task.isSuccessful()) {
                            String token = task.getResult();
                            if(!token.isEmpty()){
                                setFCMtoken(context, token);
                            }
                        }
                    } catch (Exception ignore){}
                }
            });
        }catch (Exception ignore){}
    }

    /**
     * Reads istalldate, the same key spelling putinstalldate writes; isafter24hours and
     * isafter3days measure from it.
     */
    public static int getinstalldate(Context context){
        int time = 0;
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            time = prefs.getInt("istalldate",0);
        }catch(Exception ignore){}
        return time;
    }

    /**
     * Stores the current epoch second under istalldate. Calling it again moves the reference point
     * for isafter24hours and isafter3days.
     */
    public static void putinstalldate(Context context){
        try{
            Date currentTime = Calendar.getInstance().getTime();
            Long local=currentTime.getTime()/1000;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("istalldate", local.intValue());
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * registerReceiver with a null receiver returns the sticky battery intent without registering
     * anything. The percentage is level divided by scale times 100, for example 45/100 gives 45.
     * If the intent is missing, both values are -1, which divides to 1.0 and so gives 100; any
     * exception also leaves 100.
     */
    public static int getBatteryPercentage(Context context) {
        int result = 100;
        try {
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = context.registerReceiver(null, iFilter);
            int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
            int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
            float batteryPct = level / (float) scale;
            result = (int) (batteryPct * 100);
        }catch (Exception ignore){}
        return result;
    }

    /**
     * Three independent triggers, checked in order: setting 19 alone, mobile data together with
     * setting 17, and battery below batteryMin together with setting 18. Every checkSetting call
     * passes false as its last argument.
     */
    public static boolean isModeLowUseActive(Context context){
        // is battery saving mode
        if(Setting.checkSetting(19, context,false)){
            return true;
        }
        // is on mobile data
        if(Connectivity.isConnectedMobile(context) && Setting.checkSetting(17, context, false)){
            return true;
        }
        // is battery below batteryMin
        if(getBatteryPercentage(context) < batteryMin && Setting.checkSetting(18, context, false)){
            return true;
        }
        return false;
    }

    /**
     * Returns true for every context.
     */
    public static boolean activateTracking(Context context){
        return true;
    }

    /**
     * Stores the random signup value returned by getRandomSignup, which falls back to an empty
     * string.
     */
    public static void setRandomSignup(Context context,String randomSignup){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("randomSignup", randomSignup);
            editor.commit();
        }catch(Exception ignore){}
    }

    public static String getRandomSignup(Context context){
        String randomSignup="";
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            randomSignup= prefs.getString("randomSignup","");
        }catch(Exception ignore){}
        return randomSignup;
    }

    /**
     * Stores minSleepingTime; getStartTime falls back to 7 when it is missing.
     */
    public static void setStartTime(Context context,int time){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("minSleepingTime", time);
            editor.commit();
        }catch(Exception ignore){}
    }

    /**
     * Stores maxSleepingTime; getendTime falls back to 23 when it is missing.
     */
    public static void setendTime(Context context,int time){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("maxSleepingTime", time);
            editor.commit();
        }catch(Exception ignore){}
    }

    /**
     * Stores skipedlogin, read by isskipedLogin with default false.
     */
    public static void setskipedLogin(Context context,Boolean skiped){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("skipedlogin", skiped);
            editor.commit();
        }catch(Exception ignore){}
    }

    public static boolean isskipedLogin(Context context){
        Boolean skiped = false;
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            skiped = prefs.getBoolean("skipedlogin", skiped);
        }catch(Exception ignore){}
        return skiped;
    }

    /**
     * 0 means no explicit edition was chosen, and defaultEdition then falls through to the
     * app-code rules.
     */
    public static int getEdition(Context context){
        int edition=0;
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            edition = prefs.getInt("edition",0);
        }catch(Exception ignore){}
        return edition;
    }

    /**
     * Returns 7 both when nothing is stored and when reading fails.
     */
    public static int getStartTime(Context context){
        int time=7;
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            time = prefs.getInt("minSleepingTime",7);
        }catch(Exception ignore){}
        return time;
    }

    /**
     * Returns 23 both when nothing is stored and when reading fails.
     */
    public static int getendTime(Context context){
        int time=23;
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            time = prefs.getInt("maxSleepingTime",23);
        }catch(Exception ignore){}
        return time;
    }

    /**
     * Returns 0 when never written. With 0, the first-delay gate in canDisplayInterstitial passes
     * as soon as the current second exceeds the delay.
     */
    public static Long getFirstInstallApp(Context context){
        Long time= Long.valueOf(0);
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            time = sharedPreferences.getLong("firstinstallapp", 0);
        }catch (Exception ignore){
        }
        return time;
    }

    /**
     * Reads goodafter24, written by setgoodAppafter24; 0 when unset.
     */
    public static Long getgoodAppafter24(Context context){
        Long time= Long.valueOf(0);
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            time = sharedPreferences.getLong("goodafter24", 0);
        }catch (Exception ignore){
        }
        return time;
    }

    public static void setgoodAppafter24(Context context,Long time){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("goodafter24", time);
            editor.commit();
        }catch(Exception ignore){}
    }

    /**
     * Reads timejoinedtheapp, written by joinedapp; 0 when unset.
     */
    public static Long getjoinedtime(Context context){
        Long time= Long.valueOf(0);
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            time = sharedPreferences.getLong("timejoinedtheapp", 0);
        }catch (Exception ignore){
        }
        return time;
    }

    public static void joinedapp(Context context,Long time){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("timejoinedtheapp", time);
            editor.commit();
        }catch(Exception ignore){}
    }

    /**
     * Friend-side twin of getjoinedtime, using its own key.
     */
    public static Long getjoinedtime_friend(Context context){
        Long time= Long.valueOf(0);
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            time = sharedPreferences.getLong("timejoinedtheapp_friend", 0);
        }catch (Exception ignore){
        }
        return time;
    }

    public static void joinedapp_friend(Context context,Long time){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("timejoinedtheapp_friend", time);
            editor.commit();
        }catch(Exception ignore){}
    }

    /**
     * Sets followactivity, read by isFollowActivityDisplayed.
     */
    public static void setdisplayfollowActivity(Context context){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("followactivity", true);
            editor.commit();
        }catch(Exception ignore){}
    }

    public static boolean isFollowActivityDisplayed(Context context){
        boolean seen=false;
        try{
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            seen = sharedPreferences.getBoolean("followactivity", false);
        }catch (Exception ignore){}
        return seen;
    }

    /**
     * Stamp that incrementTotalWorkerNotif uses as the start of its 24-hour window.
     */
    public static void setTimeWorkerNotif(Context context){
        try{
            Date currentTime = Calendar.getInstance().getTime();
            Long local=currentTime.getTime()/1000;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("timeworkernotif", local.intValue());
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Counts worker notifications within a rolling day. If the stamp from setTimeWorkerNotif is at
     * most 86400 seconds old and the counter is non-zero, the counter increments; otherwise it
     * restarts at 1. Example: stamp at 10:00 and total 2 gives 3 at 18:00, but 1 at 10:01 the next
     * day. The stamp is not moved here, so callers must call setTimeWorkerNotif to start a new
     * window.
     */
    public static void incrementTotalWorkerNotif(Context context){
        try{
            Date currentTime = Calendar.getInstance().getTime();
            Long local=currentTime.getTime()/1000;
            int lastTime = gettimeworkernotif(context);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            // With no stamp yet, lastTime is 0, so the delta is the whole epoch second count and
            // the counter restarts at 1.
            int delata = ((int) (local - lastTime));
            int current = prefs.getInt("totalworkernotif", 0);
            if((delata <= (60*60*24)) && current!= 0){
                current = (current+1);
            }else{
                current = 1;
            }
            editor.putInt("totalworkernotif",current);
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Returns the counter maintained by incrementTotalWorkerNotif, or 0.
     */
    public static int gettotalworkernotif(Context context){
        int total=0;
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            total = prefs.getInt("totalworkernotif",0);
        }catch(Exception ignore){}
        return total;
    }

    /**
     * Returns the second stored by setNewsNotif, or 0.
     */
    public static int gettimelocalnotif(Context context){
        int time=0;
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            time = prefs.getInt("timelocalnotif",0);
        }catch(Exception ignore){}
        return time;
    }

    /**
     * Returns the window start stored by setTimeWorkerNotif, or 0.
     */
    public static int gettimeworkernotif(Context context){
        int time=0;
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            time = prefs.getInt("timeworkernotif",0);
        }catch(Exception ignore){}
        return time;
    }

    /**
     * Stores the id, title, URL and comment count of the news shown in a web page, then syncs
     * preferences to the server. The server sync is skipped if a null news makes an earlier line
     * throw.
     */
    public static void setNewswebpage(Context context,News news){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("webnewsid", news.getId());
            editor.putString("webnewstitle", news.getTitle());
            editor.putString("urlwebpage", news.getUrl());
            editor.putInt("ttnewscomment", news.getTtcomments());
            editor.commit();
            DAOG2.updateUserServerPreferences(context);
        }catch(Exception ignore){}
    }

    /**
     * Returns a News whenever the preferences are readable, even if nothing was stored: id 0,
     * comment count 0, and null URL and title.
     */
    public static News getNewswebpage(Context context){
        News news=null;
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int ttnewscomment = prefs.getInt("ttnewscomment",0);
            String urlwebpage = prefs.getString("urlwebpage",null);
            int webnewsid = prefs.getInt("webnewsid",0);
            String webnewstitle = prefs.getString("webnewstitle",null);
            news = new News();
            news.setId(webnewsid);
            news.setTtcomments(ttnewscomment);
            news.setUrl(urlwebpage);
            news.setTitle(webnewstitle);
        }catch (Exception ignore){
            return null;
        }
        return news;
    }

    /**
     * Stores the pending deep link; removeDeepLink deletes it and getDeepLink returns an empty
     * string afterwards.
     */
    public static void setDeepLink(Context context,String deeplink){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("deeplink", deeplink);
            editor.commit();
        }catch(Exception ignore){}
    }

    /**
     * One-shot: true on the first call after install and false afterwards. apply makes the disk
     * write asynchronous, but the in-memory value changes at once.
     */
    public static Boolean firstInstallDeppLinkTracking(Context context){
        boolean isfirst = true;
        try{
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            isfirst = sharedPreferences.getBoolean("firstDeppLinkInstall", true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("firstDeppLinkInstall", false);
            editor.apply();
        }catch (Exception ignore){}
        return isfirst;
    }

    /**
     * Opposite polarity to firstInstallDeppLinkTracking: false on the first call and true
     * afterwards. It also returns true when reading fails, so a broken read never triggers
     * deferred handling.
     */
    public static boolean getDeepLinkDeferred(Context context){
        try{
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean deferredDeepLink = sharedPreferences.getBoolean("DeepLinkDeferred", false);
            if(!deferredDeepLink){
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("DeepLinkDeferred", true);
                editor.apply();
            }
            return deferredDeepLink;
        }catch (Exception ignore){}
        return true;
    }

    /**
     * Empty string when no deep link is pending.
     */
    public static String getDeepLink(Context context){
        String deeplink="";
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            deeplink= prefs.getString("deeplink","");
        }catch(Exception ignore){}
        return deeplink;
    }

    public static void removeDeepLink(Context context){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("deeplink");
            editor.commit();
        }catch(Exception ignore){}
    }

    /**
     * color is a color resource id, resolved through getResources().getColor.
     */
    public static void setSystemBarColor(Activity act, int color) {
        Window window = act.getWindow();
        // The draws-system-bar-backgrounds flag must be set, and translucent status cleared, for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(act.getResources().getColor(color));
    }

    /**
     * Video news open VideoActivity; everything else opens ReadNewsActivity.
     */
    public static Class classTogo(News news){
        Class activityClass = ReadNewsActivity.class;
        if(news.isVideo()){
            activityClass = VideoActivity.class;
        }
        return activityClass;
    }

    /**
     * Edition 3 uses sky.ttf and every other edition the SourceSansPro font. A missing asset
     * leaves Typeface.DEFAULT. The font is loaded from assets again on every call.
     */
    public static Typeface getFont(Context context){
        Typeface typeFace = Typeface.DEFAULT;
        try{
            if(Tools.defaultEdition(context) == 3){
                typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/sky.ttf");
            }else{
                typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro-SemiBold.ttf");
            }
        }catch (Exception ignore){}
        return typeFace;
    }

    /**
     * Editions 2 to 7 map to fr, ar, de, es, kr and jp; anything else, including 0, gives en.
     * setLangue uses a longer table that reaches edition 22, while this one stops at 7.
     */
    public static String getLangue(Context context){
        String langue = "en";
        try {
            int edition = defaultEdition(context);
            if (edition == 2) {
                langue = "fr";
            }
            if (edition == 3) {
                langue = "ar";
            }
            if (edition == 4) {
                langue = "de";
            }
            if (edition == 5) {
                langue = "es";
            }
            if (edition == 6) {
                langue = "kr";
            }
            if (edition == 7) {
                langue = "jp";
            }
        }catch (Exception ignore){}
        return langue;
    }

    /**
     * Only edition 2 gets French; every other edition, including 3, returns English.
     */
    public static Locale getLocalangue(Context context){
        int edition = defaultEdition(context);
        Locale langue = Locale.ENGLISH;
        if(edition==2 ){
            langue = Locale.FRENCH;
        }
        return langue;
    }

    /**
     * When notFilter is false, the news flag is returned as is. When true, it is returned only if
     * getAfraid_even_notif is set, and false otherwise. A null news also gives false.
     */
    public static boolean autoOpenBrowser(News news, boolean notFilter){
        try {
            if(!notFilter){
                return news.getAutoOpenBrowser();
            }else{
                if(news.getAfraid_even_notif()) {
                    return news.getAutoOpenBrowser();
                }
            }
        } catch (Exception ignore){}
        return false;
    }

    /**
     * Same rule as autoOpenBrowser for the hide-ads flag: with Notif true, the flag counts only
     * when getAfraid_even_notif is set.
     */
    public static boolean getBrowserHideAds(News news, Boolean Notif){
        try {
            if(!Notif){
                return news.getHideAds();
            }else{
                if(news.getAfraid_even_notif()) {
                    return news.getHideAds();
                }
            }
        } catch (Exception ignore){}
        return false;
    }

    /**
     * Edition 3 is laid out right-to-left, so its start side is right; leftOrRightInverse returns
     * the opposite side.
     */
    public static String leftOrRight(Context context){
        String lr = "left";
        try {
            if (defaultEdition(context) == 3) {
                lr = "right";
            }
        }catch (Exception ignore){}
        return lr;
    }

    public static String leftOrRightInverse(Context context){
        String lr = "right";
        try {
            if (defaultEdition(context) == 3) {
                lr = "left";
            }
        }catch (Exception ignore){}
        return lr;
    }

    /**
     * Loads the fade-in animation resource and starts it on the view; there is no try block, so a
     * null view throws.
     */
    public static void animation_fadein(Context context, View view){
        Animation animFadein = AnimationUtils.loadAnimation(context,
                R.anim.fadein);
        view.startAnimation(animFadein);
    }

    public static void animation_fadout(Context context, View view){
        Animation animFadeout = AnimationUtils.loadAnimation(context,
                    R.anim.fadeout);
        view.startAnimation(animFadeout);
    }

    /**
     * The bounce plays only when need is false, using a MyBounceInterpolator built with 0.2 and
     * 20.
     */
    public static void animationlike(Context context, View view, boolean need){
        if(!need) {
            Animation animationEffect = AnimationUtils.loadAnimation(context,
                    R.anim.bouncelike);
            MyBounceInterpolator bounceInterpolator = new MyBounceInterpolator(0.2, 20);
            animationEffect.setInterpolator(bounceInterpolator);
            view.startAnimation(animationEffect);
        }
    }

    public static String getDateMatch(Context context,News news){
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // matchTime is in seconds. Multiplying by 1000L keeps the product a long, so millisecond
        // values past the int range do not overflow.
        calendar.setTimeInMillis(news.getGame().getMatchTime()*1000L);
        String date = android.text.format.DateFormat.format("EEE, d MMM", calendar).toString();
        // When the match falls on today's date in the default time zone, the localized today
        // string replaces the weekday and date.
        if(android.text.format.DateUtils.isToday(news.getGame().getMatchTime()*1000L)) {
            date = context.getResources().getString(R.string.today);
        }
        return date;
    }

    /**
     * Formats the kick-off time in 24-hour form in the default time zone.
     */
    public static String getTimingMatch(News news){
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(news.getGame().getMatchTime()*1000L);
        return android.text.format.DateFormat.format("HH:mm", calendar).toString();
    }

    /**
     * Status 1 shows whole minutes since the half started, and status 3 adds 45. Example: a half
     * that started 600 seconds ago gives 10' for status 1 and 55' for status 3. Any other status
     * shows the server's status text.
     */
    public static String getGameStatus(News news,Context context){
       String status = "";
        long now=System.currentTimeMillis()/1000;
       if(news.getGame().getStatus()==1){
           status = Long.toString(Math.round((int)((now-news.getGame().getHalfStartTime())/60))) + "'";
       }else if(news.getGame().getStatus()==3){
            status = Long.toString(Math.round((int)((now-news.getGame().getHalfStartTime())/60 + 45))) + "'";
       }else{
           status =news.getGame().getStatusText();
       }
       return status;
    }

    public static String geticonEvent(EventGame event ){
        return event.getIconEvent() ;
    }

    /**
     * A value that already contains % is taken as the percentage directly. Otherwise the away
     * share of the sum is computed with integer division: home 6 and away 4 give 400/10 = 40. Both
     * zero keeps the default 1. A non-numeric value throws NumberFormatException to the caller.
     */
    public static int getAwayTeamStats(StatsGame stats){
        int result=1;
        if(stats.getAwyteam().contains("%")){
            result = Integer.parseInt(stats.getAwyteam().replace("%",""));
        }else {
            int hometeam = Integer.parseInt(stats.getHometeam().replace("%",""));
            int awayteam = Integer.parseInt(stats.getAwyteam().replace("%",""));
            if ((hometeam + awayteam) != 0) {
                result= ((awayteam * 100) / (hometeam + awayteam));
            }
        }
        return result;
    }

    /**
     * Mirror of getAwayTeamStats for the home side: home 6 and away 4 give 60.
     */
    public static int getHomeTeamStats(StatsGame stats){
        int result=1;
        if(stats.getHometeam().contains("%")){
            result = Integer.parseInt(stats.getHometeam().replace("%",""));
        }else {
            int hometeam = Integer.parseInt(stats.getHometeam().replace("%",""));
            int awayteam = Integer.parseInt(stats.getAwyteam().replace("%",""));
            if ((hometeam + awayteam) != 0) {
                result= ((hometeam * 100) / (hometeam + awayteam));
            }
        }
        return result;
    }

    public static String getTitlestats(StatsGame stats,Context context){
      return stats.getTextStats();
    }

    /**
     * Returns a value from 1 to max inclusive: nextInt(max) gives 0 to max-1, and 1 is added. A
     * max of 0 or less makes nextInt throw, and default_int is returned instead.
     */
    public static int randomNumber(int max, int default_int){
        int number = default_int;
        try {
            number = new Random().nextInt(max);
            number = number + 1;
        }catch (Exception ignore){}
        return number;
    }

    /**
     * Startup order is night mode, then language, then, on first install only, the install
     * referrer. Each step has its own try, so a failure in one does not stop the next.
     */
    public static void initApp(Context context){
        try {
            Setting.nightModeManager(context);
        }catch (Exception ignore){}
        try {
            setLangue(context);
        }catch (Exception ignore){}
        try {
            // isFirstInstall clears its flag during this call, before the referrer result is
            // known. A failed or unsupported referrer response is therefore not retried on later
            // launches.
            if(isFirstInstall(context,true)){
                InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
                referrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                try{
                                    // On OK, the referrer string and install-begin time go to
                                    // DAOG2.newAppInstall and are also saved locally through
                                    // saveInstallSource.
                                    ReferrerDetails response = referrerClient.getInstallReferrer();
                                    String referrerUrl = response.getInstallReferrer();
                                    final long referrerClickTime = response.getInstallBeginTimestampSeconds();
                                    DAOG2.newAppInstall(context,referrerUrl,referrerClickTime);
                                    saveInstallSource(context,referrerUrl);
                                }catch (Exception ignore){}
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                // API not available on the current Play Store app.
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                // Connection couldn't be established.
                                break;
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                    }
                });
            }
        }catch (Exception ignore){}
    }

    /**
     * Stores the referrer together with the current epoch second. It commits with no try block, so
     * failures propagate.
     */
    public static void saveInstallSource(Context context, String installSource){
        Long currentTime = Calendar.getInstance().getTime().getTime()/1000;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("install_source", installSource);
        editor.putLong("install_time", currentTime);
        editor.commit();
    }

    /**
     * Uses a User object only as a carrier; missing values give an empty string and 0.
     */
    public static User getInstallSource(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        User user = new User();
        user.setUserInstallSource(sharedPreferences.getString("install_source",""));
        user.setUserInstallTime(sharedPreferences.getLong("install_time", 0L));
        return user;
    }


    /**
     * Only app code 7 turns ads off; every other code, including unknown packages (0), shows them.
     */
    public static boolean showAds( Context context){
        boolean displayads = true;
        if(appVersion(context)==7){
            displayads = false;
        }
        return displayads;
    }

    /**
     * Stores firstLogin, read by isFirstLogin with default false.
     */
    public static void firstLogin(Context context,boolean log){
        try{
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("firstLogin", log);
            editor.commit();
        }catch (Exception ignore){}
    }

    public static boolean isFirstLogin(Context context){
        boolean firstLogin = false;
        try{
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            firstLogin =  sharedPreferences.getBoolean("firstLogin", false);
        }catch (Exception ignore){}
        return firstLogin;
    }

    /**
     * 0 means no bucket has been assigned. A bucket from 1 to default_number is then drawn, stored
     * and reported through trackAction as init_ plus the preference name. Later calls return the
     * stored bucket, so a user keeps the same variant. A default_number of 0 or less always yields
     * bucket 1.
     */
    public static int getABTest(Context context, String preferenceName,int default_number){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int savedValue = sharedPreferences.getInt(preferenceName, 0);
        if(savedValue==0){
            savedValue = Tools.randomNumber(default_number, 1);
            saveABTest(context, preferenceName, savedValue);
            Tools.trackAction("init_"+preferenceName,savedValue,0);
        }
        return savedValue;
    }

    /**
     * Overwrites an A/B bucket; writing 0 makes the next getABTest call draw a new one.
     */
    public static void saveABTest(Context context, String preferenceName,int value){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(preferenceName,value);
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Check if it is day
     */
    public static boolean isDay (){
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());

        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        // Hours 8 through 20 inclusive count as day, so 20:59 is day and 21:00 is night.
        if(hourOfDay<=20 && hourOfDay >=8){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Get defaultedition
     */
    public static int defaultEdition (Context context){
        // A positive stored edition always wins. Apps with code below 10 then take the edition of
        // the stored user country, or 0 when there is none. Other codes default to 1 and are
        // remapped by the lists below; for example code 151 with no stored edition gives 4.
        int edition = Tools.getEdition(context);
        if (edition > 0) {
            return edition;
        }
        // getUserCountry returns null when no country is stored; the resulting exception lands in
        // the catch, and the method returns 0.
        if(Tools.appVersion(context)<10){
            try {
                return Tools.getUserCountry(context).getEdition();
            }catch (Exception ignore){}
            return 0;
        }
        // Later checks overwrite earlier ones, but the code lists do not overlap, so each code
        // lands in exactly one edition.
        edition = 1;
        if(Tools.appVersion(context)==51 || Tools.appVersion(context)== 91 || Tools.appVersion(context)== 111){
            edition = 2;
        }
        if(Tools.appVersion(context)==61 || Tools.appVersion(context)== 71 || Tools.appVersion(context)== 81 || Tools.appVersion(context)== 101 || Tools.appVersion(context)== 1991){
            edition = 3;
        }
        if((Tools.appVersion(context)==151)){
            edition = 4;
        }
        if((Tools.appVersion(context)==161)){
            edition = 5;
        }
        if((Tools.appVersion(context)==171)){
            edition = 6;
        }
        if((Tools.appVersion(context)==181)){
            edition = 7;
        }
        return edition;
    }

    /**
     * Get defaultcity
     */
    public static int defaultLocal(Context context){
        // Apps with code below 10 use the stored user country id, or 0 if there is none. Every
        // other code uses a fixed local id, and unlisted codes give 0. Codes 51 and 111 share a
        // value, as do 81 and 1991.
        int local = 0;
        if(Tools.appVersion(context)<10){
            try {
                local = Tools.getUserCountry(context).getId();
            }catch (Exception ignore){}
        }else{
            if(Tools.appVersion(context)==21){
                local = 5;
            }
            if(Tools.appVersion(context)==31){
                local = 43;
            }
            if(Tools.appVersion(context)==41){
                local = 64;
            }
            if(Tools.appVersion(context)==51){
                local = 6;
            }
            if(Tools.appVersion(context)==61){
                local = 3;
            }
            if(Tools.appVersion(context)==71){
                local = 2;
            }
            if(Tools.appVersion(context)==81){
                local = 1;
            }
            if(Tools.appVersion(context)==91){
                local = 93;
            }
            if(Tools.appVersion(context)==101){
                local = 34;
            }
            if(Tools.appVersion(context)==111){
                local = 6;
            }
            if(Tools.appVersion(context)==11){
                local = 4;
            }
            if(Tools.appVersion(context)==1991){
                local = 1;
            }
            if(Tools.appVersion(context)==121){
                local = 26;
            }
            if(Tools.appVersion(context)==131){
                local = 61;
            }
            if((Tools.appVersion(context)==141)){
                local = 71;
            }
            if((Tools.appVersion(context)==151)){
                local = 10;
            }
            if((Tools.appVersion(context)==161)){
                local = 30;
            }
            if((Tools.appVersion(context)==171)){
                local = 112;
            }
            if((Tools.appVersion(context)==181)){
                local = 11;
            }
        }
        return local;
    }

    /**
     * Hides the thewall and notifs views of the activity when canreact is false. A non-Activity
     * context or a missing view is absorbed by the catch.
     */
    public static void hidebottombar(Context context){
        try{
            if(!canreact(context)){
                ((Activity)context).findViewById(R.id.thewall).setVisibility(View.GONE);
                ((Activity)context).findViewById(R.id.notifs).setVisibility(View.GONE);
            }
        }catch (Exception ignore){}
    }

    /**
     * Defaults to informed when nothing is stored, but to an empty string when reading fails.
     */
    public static String getNotificationFrequency(Context context){
        String frequency = "";
        try{
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            frequency = sharedPreferences.getString("notif_frequency", "informed");
        }catch(Exception ignore){}
        return frequency;
    }

    /**
     * Appends the user's public key to the fixed profile base.
     */
    public static String getuserProfileLink(User user){
       return "https://www.newsportal.example/user/" + user.getPublickey();
    }

    /**
     * Logs a named app event through the Facebook AppEventsLogger; there is no try block, so
     * failures propagate.
     */
    public static void trackFacebook(Context context, String event){
       AppEventsLogger logger  = AppEventsLogger.newLogger(context);
       logger.logEvent(event);
    }

    /**
     * Track firebase
     */
    public static void trackFirebase(final Context context, final String event, final String value){
        // Each event is logged on a new thread. The bundle's single parameter uses the event name
        // as its key and value as its value.
        try {
            new Thread() {
                @Override
                public void run() {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(event, value);
                        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
                    }catch (Exception ignore){}
                }
            }.start();
        }catch (Exception ignore){}
    }


    /**
     * Retention counter stored under open_app. The first open moves it from 0 to 1 and logs
     * open_app_retention with first_install. On later opens, it increments once more whenever more
     * than 86400 seconds have passed since the trackfirstinstallapp stamp and the count is between
     * 1 and 3; the stamp then moves to now. Counts of 2 and 3 log install_retention, so at most
     * three steps are counted.
     */
    public static void trackOpenTheApp(Context context){
        try {
            Long time = Calendar.getInstance().getTime().getTime()/1000;
            Long TrackFirstInstallApp = getTrackFirstInstallApp(context);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            int timesAppOpend = sharedPreferences.getInt("open_app", 0);
            if(timesAppOpend==0){
                timesAppOpend= timesAppOpend+1;
                trackFacebook(context, "open_app_retention");
                trackFirebase(context, "open_app_retention", "first_install");
            }
            // The stamp is moved only when a step is counted, so each step needs another full day
            // after the previous one.
            if((time-TrackFirstInstallApp)>(60*60*24) && (timesAppOpend>0) && (timesAppOpend<4)){
                setTrackFirstInstall(context,time);
               timesAppOpend= timesAppOpend+1;
            }
            editor.putInt("open_app",timesAppOpend);
            editor.commit();
            if((timesAppOpend > 1) && (timesAppOpend<4)){
                trackFacebook(context, "open_app_retention");
                trackFirebase(context, "open_app_retention", "install_retention");
            }
        }catch (Exception ignore){}
    }

    /**
     * Returns true for every context.
     */
    public static boolean canreact(Context context){
        return true;
    }


    /**
     * Reads a comma-separated list of package names from the remote value apps_dontshowComments.
     * If the running package is listed, comments are hidden. Empty entries are skipped, and any
     * failure defaults to showing comments.
     */
    public static boolean canShowComments(Context context){
        String package_name=appPackage(context);
        try {
            String disalow[] = FirebaseValues.getValue("apps_dontshowComments", context).split(",");
            int stop=disalow.length;
            for (int i=0;i<stop;i++)
                if(!disalow[i].isEmpty()){
                    if( disalow[i].equals(package_name)){
                        return false;
                    }
                }
            return true;
        }catch (Exception ignore){
            return true;
        }
    }


    /**
     * Same rule as canShowComments, driven by the apps_dontshowPosts value.
     */
    public static boolean canShowPosts(Context context){
        String package_name=appPackage(context);
        try {
            String disalow[] = FirebaseValues.getValue("apps_dontshowPosts", context).split(",");
            int stop=disalow.length;
            for (int i=0;i<stop;i++)
                if(!disalow[i].isEmpty()){
                    if( disalow[i].equals(package_name)){
                        return false;
                    }
                }
            return true;
        }catch (Exception ignore){
            return true;
        }

    }

    /**
     * Stricter than the other switches: an empty remote value or any failure hides the login, and
     * a listed package also hides it. Only a non-empty list that does not contain the package
     * shows it.
     */
    public static boolean canShowFbLogin(Context context){
        String package_name=appPackage(context);
        try {
            String s =FirebaseValues.getValue("apps_withoutFbLogin", context);
            String disalow[] = s.split(",");
            if(s.isEmpty()){
                return false;
            }
            int stop=disalow.length;
            for (int i=0;i<stop;i++)
                if(disalow[i].equals(package_name)){
                    return false;
                }
            return true;
        }catch (Exception ignore){
            return false;
        }
        }

    /**
     * Only app codes 121, 131 and 141 allow skipping login.
     */
    public static boolean canSkipLogin(Context context){
        return appVersion(context) == 121 || appVersion(context) == 131 || appVersion(context) == 141;
    }

    /**
     * The write happens on a new thread. openLink reads the value through getdefautBrowser, so a
     * link opened immediately afterwards may still see the old value.
     */
    public static void updateDefaultBrowser(final int browser,final  Context context) {
        new Thread(){
            @Override
            public void run() {
                try {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("defaultbrowser", browser);
                    editor.commit();
                }catch (Exception ignore){}
            }
        }.start();
    }

   public static String notifInterest(Context context){
       return "notif_with_interest";
   }

   public static String newForYou(Context context){
       return "new_for_you2";
   }

   public static String limitvisitednews(Context context){
       return "limit_visited_news";
   }

   public static String trackLimitKeywords(Context context){
       return "track_limit_keywords";
   }

    /**
     * With a positive edition, editions 2 to 22 map to language codes and anything else to en.
     * With edition 0, the language of the Facebook SDK application context's configuration is
     * used. The result goes to LangHelper.setLocale. Vector drawables from resources are enabled
     * afterwards either way.
     */
    public static void setLangue(Context context){
        try {
            String lang;
            if(Tools.defaultEdition(context)>0){
                lang = "en";
                try {
                    int edition = Tools.defaultEdition(context);
                    if (edition == 2) {
                        lang = "fr";
                    }
                    if (edition == 3) {
                        lang = "ar";
                    }
                    if (edition == 4) {
                        lang = "de";
                    }
                    if (edition == 5) {
                        lang = "es";
                    }
                    if (edition == 6) {
                        lang = "kr";
                    }
                    if (edition == 7) {
                        lang = "jp";
                    }
                    if (edition == 8) {
                        lang = "it";
                    }
                    if (edition == 9) {
                        lang = "pl";
                    }
                    if (edition == 10) {
                        lang = "pt";
                    }
                    if (edition == 11) {
                        lang = "ne";
                    }
                    if (edition == 12) {
                        lang = "in";
                    }
                    if (edition == 13) {
                        lang = "ur";
                    }
                    if (edition == 14) {
                        lang = "bd";
                    }
                    if (edition == 15) {
                        lang = "cn";
                    }
                    if (edition == 16) {
                        lang = "ru";
                    }
                    if (edition == 17) {
                        lang = "th";
                    }
                    if (edition == 18) {
                        lang = "tr";
                    }
                    if (edition == 19) {
                        lang = "uk";
                    }
                    if (edition == 20) {
                        lang = "ro";
                    }
                    if (edition == 21) {
                        lang = "se";
                    }
                    if (edition == 22) {
                        lang = "nl";
                    }
                }catch (Exception ignore){}
            }else{
                // This branch depends on the Facebook SDK having an application context; if it
                // throws, the outer catch skips setLocale entirely.
                lang = FacebookSdk.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
            }
            LangHelper.setLocale(context, lang);
        }catch (Exception ignore){}
        try {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }catch (Exception ignore){}
    }


    /**
     * One-shot: true on the first call after install and false afterwards. The argument is
     * returned only when the preferences cannot be read.
     */
    public static boolean isFirstInstall(Context context, boolean firstInstall){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            firstInstall = sharedPreferences.getBoolean("app_first_install", true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("app_first_install", false);
            editor.apply();
        }catch (Exception ignore){}
        return firstInstall;
    }


    /**
     * Keys for the notification permission state; this class only reads them.
     */
    private static final String KEY_NOTIFICATION_PERMISSION_GRANTED = "Notification_PermissionGranted";
    private static final String KEY_NOTIFICATION_LAST_PERMISSION_REQUEST_TIME = "Notification_LastPermissionRequestTime";

    public static boolean isNotificationPermissionGranted(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(KEY_NOTIFICATION_PERMISSION_GRANTED, false);
    }

    /**
     * Recent means the stored millisecond stamp is less than PERMISSION_REQUEST_INTERVAL old. With
     * no stamp, the default 0 makes the difference huge, so the result is false.
     */
    public static boolean isNotificationPermissionRequestedRecently(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long lastRequestTime = sharedPreferences.getLong(KEY_NOTIFICATION_LAST_PERMISSION_REQUEST_TIME, 0L);

        long currentTime = System.currentTimeMillis();

        return (currentTime - lastRequestTime) < PERMISSION_REQUEST_INTERVAL;
    }

    /**
     * Reads the stored location flag; this says nothing about the live permission, which the
     * two-argument overload checks.
     */
    public static boolean isPermissionGranted(Context context){
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean(KEY_PERMISSION_GRANTED, false);
    }

    /**
     * Same 15-day rule as isNotificationPermissionRequestedRecently, applied to the location
     * request stamp.
     */
    public static boolean isPermissionRequestedRecently(Context context){
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        long lastRequestTime = sharedPrefs.getLong(KEY_LAST_PERMISSION_REQUEST_TIME, 0L);

        long currentTime = System.currentTimeMillis();

        return (currentTime - lastRequestTime) < PERMISSION_REQUEST_INTERVAL;
    }

    /**
     * Live runtime check through ContextCompat, independent of any stored flag.
     */
    public static boolean isPermissionGranted(Context context, String permission){
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses the default IV and key from RSA_Encryption. The bytes from MCrypt are turned into a
     * String with the platform default charset, and any failure throws to the caller.
     */
    public static String encrypt(String value) throws Exception {
        MCrypt mcrypt = new MCrypt(RSA_Encryption.defaultIV,RSA_Encryption.defaultKey);
        return new String(mcrypt.encrypt(value)); // encrypt value
    }

    /**
     * Decrypt a encoded string
     */
    public static String decrypt(String code) throws Exception {
        // Decrypts with the default IV and key; the resulting bytes become a String in the
        // platform default charset.
        MCrypt mcrypt = new MCrypt(RSA_Encryption.defaultIV,RSA_Encryption.defaultKey);
        return new String(mcrypt.decrypt(code)); // decrypt code
    }

    /**
     * Encrypt a string
     */
    public static String encrypt(String value, String IV, String KEY) throws Exception {
        // Same as the one-argument encrypt but with a caller-supplied IV and key.
        MCrypt mcrypt = new MCrypt(IV,KEY);
        return new String(mcrypt.encrypt(value)); // encrypt value
    }

    /**
     * Decrypt a encoded string
     */
    public static String decrypt(String code, String IV, String KEY) throws Exception {
        // Same as the one-argument decrypt but with a caller-supplied IV and key.
        MCrypt mcrypt = new MCrypt(IV,KEY);
        return new String(mcrypt.decrypt(code)); // decrypt code
    }

    /**
     *Load a given URL
     */
    public static String loadUrl(String url, int timeout) throws IOException {
        // Synchronous GET on the calling thread. permitAll allows it on the main thread and stays
        // in effect for that thread afterwards.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        Response response = null;
        // The same timeout, in seconds, applies to connect, write and read. Deriving from okClient
        // keeps the shared connection pool.
        OkHttpClient client = okClient.newBuilder().connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        // Any HTTP status returns its body; only transport failures throw IOException.
        response = FirebasePerfOkHttpClient.execute(client.newCall(request));
        // string() reads the whole body and closes the response.
        return response.body().string();
    }


    public static String loadUrlWithPost(String url, RequestBody formBody, int timeout) throws IOException {
        // A null body falls back to a plain GET with the same timeout.
        if(formBody==null){
            return loadUrl(url,  timeout);
        }
        // Same synchronous pattern as loadUrl, but POSTs the given body.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        Response response = null;
        OkHttpClient client = okClient.newBuilder().connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        response = FirebasePerfOkHttpClient.execute(client.newCall(request));
        return response.body().string();
    }

    /**
     * Load and decrypt a encoded string from server
     */
    public static String loadDecryptedUrl(String url, int timeout) throws Exception {
        // Fetches and then decrypts with the default IV and key; network and decryption errors
        // both propagate.
        return decrypt(loadUrl(url, timeout),RSA_Encryption.defaultIV,RSA_Encryption.defaultKey);
    }

    /**
     * Load and decrypt a encoded string from server
     */
    public static String loadDecryptedUrlWithPost(String url, RequestBody formBody, int timeout) throws Exception {
        // POST variant of loadDecryptedUrl; a null body becomes a GET through loadUrlWithPost.
        return decrypt(loadUrlWithPost(url, formBody, timeout),RSA_Encryption.defaultIV,RSA_Encryption.defaultKey);
    }


    /**
     * Load and decrypt a encoded string from server
     */
    public static String loadDecryptedUrl(String url,int timeout, String IV, String KEY) throws Exception {
        // Same as loadDecryptedUrl with a caller-supplied IV and key.
        return decrypt(loadUrl(url, timeout),IV,KEY);
    }

    /**
     * Load and decrypt a encoded string from server
     */
    public static String loadDecryptedUrlWithPost(String url, RequestBody formBody, int timeout, String IV, String KEY) throws Exception {
        // POST variant with a caller-supplied IV and key.
        return decrypt(loadUrlWithPost(url,formBody,timeout),IV,KEY);
    }

    /**
     * Does not change StrictMode. On a thread whose policy forbids network access, the call fails
     * and null is returned, as with every other failure.
     */
    public static Bitmap GetImageBitmapFromUrl(String url)
    {
        try
        {
            URLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            conn.setDoInput(true);
            conn.connect();
            return BitmapFactory.decodeStream(conn.getInputStream());
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * An empty string returns false before the regex runs. Otherwise the whole URL must match a
     * Dailymotion video or hub path.
     */
    public static boolean isDailyUrl(String url){
        return !url.isEmpty() && url.matches("^.+dailymotion.com\\/(video|hub)\\/([^_]+)[^#]*(#video=([^_&]+))?");
    }

    /**
     * Matches youtube.com and youtu.be style addresses with an optional scheme and www prefix; an
     * empty string returns false.
     */
    public static boolean isYoutubeUrl(String url){
        return !url.isEmpty() && url.matches("^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+") && !url.isEmpty();
    }

    public static boolean isVideo(String url){
        // Every occurrence of m. is removed before the YouTube check, so mobile hosts match the
        // same pattern as desktop ones.
        if(isYoutubeUrl(url.replace("m.", ""))){
            return true;
        }
        if(isDailyUrl(url)){
            return true;
        }
        // Last resort: the file extension decides, so direct media files count as video too.
        if(getFileTypeFromURL(url).equals("video")) {
            return true;
        }
        return false;
    }

    /**
     * Takes the text after the last dot: clip.mp4 gives video, song.mp3 audio and a.png photo.
     * Uppercase extensions or a query suffix such as x.mp4?t=1 give an empty string.
     */
    private static String getFileTypeFromURL(String fileUrl) {
        String fileType = "";
        String[] parts = fileUrl.split("\\.");
        String extension = parts[parts.length - 1];
        if(extension.equals("mp4") || extension.equals("flv") || extension.equals("m4a") || extension.equals("3gp") || extension.equals("mkv") ){
            fileType = "video";
        }else if(extension.equals("mp3") || extension.equals("ogg") ){
            fileType = "audio";
        }else if(extension.equals("jpg") || extension.equals("png") || extension.equals("gif") ){
            fileType = "photo";
        }
        return fileType;
    }

    /**
     * Open path
     */
    public static void openLink(Context context, String path,int newWindow) {
        // The stored preference wins when it is larger than the requested mode, so stored 3 with
        // requested 1 gives 3. Mode 1 tries Custom Tabs, then the in-app WebPageLoader, then an
        // external browser. Mode 3 starts with the external browser, and every other value starts
        // with the in-app browser. Each failure falls to the next option, and a final failure is
        // ignored.
        int prefreed_browser = getdefautBrowser(context);
        if(prefreed_browser>newWindow){
            newWindow = prefreed_browser;
        }
        try {
            if (newWindow == 1) {
                try {
                    openLinkChromeTabs(context, path);
                } catch (Exception e1) {
                    try {
                        openLinkInAppBrowser(context, path);
                    }catch (Exception e2){
                        try {
                            openLinkExternalBrowser(context, path);
                        }catch (Exception e3){
                        }
                    }
                }
            }else if (newWindow == 3) {
                // Mode 3 order: external browser, then Custom Tabs, then the in-app browser.
                try {
                    openLinkExternalBrowser(context, path);
                } catch (Exception e1) {
                    try {
                        openLinkChromeTabs(context, path);
                    }catch (Exception e2){
                        try {
                            openLinkInAppBrowser(context, path);
                        }catch (Exception e3){
                        }
                    }
                }
            }else{
                // Default order for modes other than 1 and 3: in-app browser, then Custom Tabs,
                // then external browser.
                try {
                    openLinkInAppBrowser(context, path);
                } catch (Exception e1) {
                    try {
                        openLinkChromeTabs(context, path);
                    }catch (Exception e2){
                        try {
                            openLinkExternalBrowser(context, path);
                        }catch (Exception e3){
                        }
                    }
                }
            }
        }catch (Exception ignore){}
    }

    /**
     * Only mode 1 opens anything: Custom Tabs first, then the external browser on failure. Any
     * other mode does nothing.
     */
    public static void openLinkAds(Context context, String url,int newWindow) {
        try {
            if (newWindow == 1) {
                try {
                    openLinkChromeTabs(context, url);
                } catch (Exception e1) {
                    try {
                        openLinkExternalBrowser(context, url);
                    }catch (Exception e2){
                    }
                }
            }
        }catch (Exception ignore){}
    }

    /**
     * Open path in internal app browser
     */
    public static void openLinkInAppBrowser(Context context, String path){
        // WebPageLoader receives the address in the url extra. Exceptions propagate, which lets
        // openLink move on to its next option.
        Intent i = new Intent(context, WebPageLoader.class);
        i.putExtra("url", path);
        context.startActivity(i);
    }

    /**
     * Open path in ext app browser
     */
    public static void openLinkExternalBrowser(Context context, String path){
        // Throws ActivityNotFoundException when nothing handles the URI, and openLink treats that
        // as the cue to try the next option.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
    }

    /**
     * Open path in chrome tabs
     */
    public static void openLinkChromeTabs(Context context, String path){
        // Shows the page title in the toolbar and passes getReferer as EXTRA_REFERRER on the
        // launch intent.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        // build custom tabs intent
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse(getReferer()));
        // launch the url
        customTabsIntent.launchUrl(context, Uri.parse(path));
    }

    /**
     * Returns the shorter side, for example 600 for an 800x600 bitmap.
     */
    public static int getSquareCropDimensionForBitmap(Bitmap bitmap)         {
        //use the smallest dimension of the image to crop to
        return Math.min(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     *resize bitmap
     */
    public static Bitmap getResizedBitmapForNotification(Bitmap bitmap, int newHeight) {
        // Keeps the aspect ratio: 800x400 scaled to height 200 gives ratio 2.0 and width 400.
        // Filtering is off in the scale call.
        float aspectRatio = bitmap.getWidth() /
                (float) bitmap.getHeight();
        int width = Math.round(newHeight * aspectRatio);
        bitmap = Bitmap.createScaledBitmap(bitmap, width, newHeight, false);
        return bitmap;
    }

    /**
     * Formats the current time with the same 12- or 24-hour rule as getDateByTime.
     */
    public static String getCurrentTimeDate(Context context){
        DateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
        if(appVersion(context) == 21 || appVersion(context) == 31){
            formatter = new SimpleDateFormat("EEE, d MMM yyyy, hh:mm a");
        }
        Date date = Calendar.getInstance().getTime();
        return formatter.format(date);
    }

    /**
     * Central mapping from package name to app code; most per-app branching in this class switches
     * on the result. Unknown packages give 0, which falls into the below-10 branches of
     * defaultEdition and defaultLocal. Callers often invoke it several times in one expression,
     * and each call repeats the string switch.
     */
    public static int appVersion(Context context) {
        int version = 0;
        try{
            String packageName = appPackage(context);
            switch (packageName) {
                case "ma.safe.bnpremium":{
                    version = 7;
                    break;
                }
                case "ma.safe.bn":{
                    version = 9;
                    break;
                }
                case "news.noox":{
                    version = 8;
                    break;
                }
                case "ma.safe.bnuk":{
                    version = 11;
                    break;
                }
                case "ma.safe.bnus":{
                    version = 21;
                    break;
                }
                case "ma.safe.bnca":{
                    version = 31;
                    break;
                }
                case "ma.safe.bnau":{
                    version = 41;
                    break;
                }
                case "ma.safe.bnfr":{
                    version = 51;
                    break;
                }
                case "ma.safe.bnsa":{
                    version = 61;
                    break;
                }
                case "ma.safe.bneg":{
                    version = 71;
                    break;
                }
                case "ma.safe.bnma":{
                    version = 81;
                    break;
                }
                case "ma.safe.bnbefr":{
                    version = 91;
                    break;
                }
                case "ma.hmo.news":{
                    version = 1991;
                    break;
                }
                case "ma.safe.bnae":{
                    version = 101;
                    break;
                }
                case "ma.safe.bnflash":{
                    version = 111;
                    break;
                }
                case "ma.safe.bnnigeria":{
                    version = 121;
                    break;
                }
                case "ma.safe.bnza":{
                    version = 131;
                    break;
                }
                case "ma.safe.bnke":{
                    version = 141;
                    break;
                }
                case "ma.safe.bnde":{
                    version = 151;
                    break;
                }
                case "ma.safe.bnes":{
                    version = 161;
                    break;
                }
                case "ma.safe.bnkr":{
                    version = 171;
                    break;
                }
                case "ma.safe.bnjp":{
                    version = 181;
                    break;
                }
                // Unknown packages, including debug or renamed builds, land here.
                default: {
                    version = 0;
                    break;
                }
            }
        }catch (Exception ignore){}
        return version;
    }



    /**
     * Records the action locally through DBS.addTracking with the value, then remotely through
     * DAOG2.trackAction with the category. Each step is isolated, so a local failure still sends
     * the remote call.
     */
    public static void trackAction(String action,int category, int value){
        try{
            DBS.addTracking(value, action);
        }catch (Exception ignore){ignore.printStackTrace();}
        try {
            DAOG2.trackAction(action,category);
        }catch (Exception ignore){}
    }

    /**
     * Increments the posts ratio for the post id; failures, including a null post, are ignored.
     */
    public static void trackpostratio(UserContent post){
        try {
                DBS.incrementRatioPosts(Ratio.POSTS,post.getId(),true);
        }catch (Exception ignore){}
    }

    /**
     * Builds a new map on each call, so a caller may modify it freely.
     */
    public static Map<String, String> getExtraHeaders() {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", Tools.getReferer());
        return extraHeaders;
    }

    /**
     * Image to Base64 string
     */
    public static String imagetoString(Bitmap bitmap){
        // Compresses to JPEG at quality 100, so any transparency is lost.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imageByteArray = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT inserts line breaks into long output; decoders on the other side must
        // accept them.
        return Base64.encodeToString(imageByteArray, Base64.DEFAULT);
    }

    /**
     * Maps the app code to the WebPageLoader banner placement name; unlisted codes keep the
     * initial name.
     */
    public static String WebPageLoader_banner(Context context){
        String web_banner = "bnfr_WebPageLoader_banner";
        int version = Tools.appVersion(context);
        switch (version){
            //en UK
            case 11: {
                web_banner = "bnguk_WebPageLoader_banner";
                break;
            }
            //en
            case 9: {
                web_banner = "bnglobal_WebPageLoader_banner";
                break;
            }
            //fr
            case 51: {
                web_banner = "bnfr_WebPageLoader_banner";
                break;
            }
            //en us
            case 21: {
                web_banner = "bngus_WebPageLoader_banner";
                break;
            }
            //fr canda
            case 31: {
                web_banner = "bngca_WebPageLoader_banner";
                break;
            }
            //en au
            case 41: {
                web_banner = "bngau_WebPageLoader_banner";
                break;
            }
            //EG
            case 61:{
                web_banner = "bngeg_WebPageLoader_banner";
                break;
            }
            //KSA
            case 71:{
                web_banner = "bngsa_WebPageLoader_banner";
                break;
            }
            //Maroc
            case 81:{
                web_banner = "bngma_WebPageLoader_banner";
                break;
            }
            //BEL
            case 91:{
                web_banner = "bngbe_WebPageLoader_banner";
                break;
            }
            //AE
            case 101:{
                web_banner = "bngae_WebPageLoader_banner";
                break;
            }
            //Flash
            case 111:{
                web_banner = "bngflash_WebPageLoader_banner";
                break;
            }
            //NG
            case 121:{
                web_banner = "bnng_WebPageLoader_banner";
                break;
            }
            //Noox
            case 8:{
                web_banner = "noox_WebPageLoader_banner";
                break;
            }
            //ZA
            case 131:{
                web_banner = "bnza_WebPageLoader_banner";
                break;
            }
            //KE
            case 141:{
                web_banner = "bnke_WebPageLoader_banner";
                break;
            }
            //HMO
            case 1991:{
                web_banner = "hmonews_WebPageLoader_banner";
                break;
            }
            //DE
            case 151:{
                web_banner = "bnde_WebPageLoader_banner";
                break;
            }
            //ES
            case 161:{
                web_banner = "bnes_WebPageLoader_banner";
                break;
            }
            //KR
            case 171:{
                web_banner = "bnkr_WebPageLoader_banner";
                break;
            }
            //JP
            case 181:{
                web_banner = "bnjp_WebPageLoader_banner";
                break;
            }
        }
        return web_banner;
    }

    /**
     * Defaults to true until neverAskMobileDataUse has run.
     */
    public static boolean canAskMobileDataUse(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("canAskMobileDataUse", true);
    }

    public static void neverAskMobileDataUse(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("canAskMobileDataUse", false);
        editor.commit();
    }

    /**
     * Same background-thread write pattern as updateDefaultBrowser, so a read right after the call
     * may still return the previous size.
     */
    public static void updateTextsSize(final int fontSize, final Context context) {
        new Thread() {
            @Override
            public void run() {
                try {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("fontSize", fontSize);
                    editor.commit();
                }catch (Exception ignore){}
            }
        }
                .start();
    }

    /**
     * The fontSize argument serves as the fallback when nothing is stored or reading fails.
     */
    public static int getTextsSize(int fontSize, Context context) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            fontSize = prefs.getInt("fontSize", fontSize);
        }catch (Exception ignore){}
        return fontSize;
    }
    /**
     * Returns the same stored value as getTextsSize.
     */
    public static int getTextsSizeForChat(int fontSize, Context context) {
        return getTextsSize(fontSize,context);
    }

    /**
     * First groups the tracked news rows by topic id into a map, then copies each topic's rows
     * into ItemKeyword entries for every topic returned by DBS.getAllTopicsKeywords. A topic with
     * no tracked rows has no map entry, so tracks.size() throws and the inner catch skips that
     * topic. Output order follows getAllTopicsKeywords and then the order of each topic's rows.
     */
    public static ArrayList<ItemKeyword> ForYouKeywordEngine(){
        ArrayList<ItemKeyword> keywords = new ArrayList<>();
        try {
            Map<String, Object> tracksByTopic = new HashMap<>();
            // The topic id is used as a String key. Several tracks with the same topic rerun the
            // same query and overwrite the entry with the same list.
            for (TrackNewsUser track : DBS.getAllTrackNewsUser()) {
                tracksByTopic.put("" + track.getId_topic(), DBS.getAllTrackNewsUserByTopic(track.getId_topic()));
            }
            for (TrackNewsUser topic : DBS.getAllTopicsKeywords()) {
                try {
                    ArrayList tracks = (ArrayList) tracksByTopic.get("" + topic.getId_topic());
                    for (int i = 0; i < tracks.size(); i++) {
                        TrackNewsUser track = (TrackNewsUser) tracks.get(i);
                        ItemKeyword keyword = new ItemKeyword();
                        keyword.setIdTopic(track.getId_topic());
                        keyword.setKeyword(track.getNewsKeyword());
                        keyword.setScore(track.getScore());
                        keyword.setIdnews(track.getId_news());
                        keywords.add(keyword);
                    }
                }catch (Exception ignore){}
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return keywords;
    }

    /**
     * Returns 1 when setting 20 is on, and 0 otherwise.
     */
    public static int HDimageValue(Context context){
        if(Setting.checkSetting(20, context, false)){
            return 1;
        }
        return 0;
    }

    /**
     * Lines are joined without separators, so "a" and "b" on two lines become "ab". The stream is
     * closed only when reading finishes without an error.
     */
    public static String Stream2String(InputStream stream){
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String result = "";
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                result = result + line;
            }
            stream.close();
        }catch (Exception ignore){}
        return result;
    }

    /**
     * Returns the same placement name whatever the activity.
     */
    public static String ads_banner_bottom_news(Activity activity){
        return "bngfr_banner_bottom_news";
    }

    /**
     * Maps the app code to a native list-row placement; unlisted codes, including 51 and 1991, get
     * the default name.
     */
    public static String ads_native_list_row_post(Context context){
        switch (appVersion(context)){
            case 8: return "noox_native_list_row_post";
            case 9: return "bnglobal_native_list_row_post";
            case 11: return "bnguk_native_list_row_post";
            case 21: return "bngus_native_list_row_post";
            case 31: return "bngca_native_list_row_post";
            case 41: return "bngau_native_list_row_post";
            case 61: return "bngeg_native_list_row_post";
            case 71: return "bngsa_native_list_row_post";
            case 81: return "bngma_native_list_row_post";
            case 91: return "bngbe_native_list_row_post";
            case 101: return "bngae_native_list_row_post";
            case 111: return "bngflash_native_list_row_post";
            case 121: return "bnng_native_list_row_post";
            case 131: return "bnza_native_list_row_post";
            case 141: return "bnke_native_list_row_post";
            case 151: return "bnde_native_list_row_post";
            case 161: return "bnes_native_list_row_post";
            case 171: return "bnkr_native_list_row_post";
            case 181: return "bnjp_native_list_row_post";
            default: return "bnfr_native_list_row_post";
        }
    }

    /**
     * Same app-code mapping pattern for the news-feed native placement.
     */
    public static String ads_newsfeed_native_advanced(Context context){
        switch (appVersion(context)){
            case 8: return "noox_newsfeed_native_advanced";
            case 9: return "bnglobal_newsfeed_native_advanced";
            case 11: return "bnguk_newsfeed_native_advanced";
            case 21: return "bngus_newsfeed_native_advanced";
            case 31: return "bngca_newsfeed_native_advanced";
            case 41: return "bngau_newsfeed_native_advanced";
            case 61: return "bngeg_newsfeed_native_advanced";
            case 71: return "bngsa_newsfeed_native_advanced";
            case 81: return "bngma_newsfeed_native_advanced";
            case 91: return "bngbe_newsfeed_native_advanced";
            case 101: return "bngae_newsfeed_native_advanced";
            case 111: return "bngflash_newsfeed_native_advanced";
            case 121: return "bnng_newsfeed_native_advanced";
            case 131: return "bnza_newsfeed_native_advanced";
            case 141: return "bnke_newsfeed_native_advanced";
            case 151: return "bnde_newsfeed_native_advanced";
            case 161: return "bnes_newsfeed_native_advanced";
            case 171: return "bnkr_newsfeed_native_advanced";
            case 181: return "bnjp_newsfeed_native_advanced";
            default: return "bnfr_newsfeed_native_advanced";
        }
    }

    /**
     * Same mapping pattern for the first read-news placement.
     */
    public static String ads_readnews_v2_ad1(Context context){
        switch (appVersion(context)){
            case 8: return "noox_readnews_v2_ad1";
            case 9: return "bnglobal_readnews_v2_ad1";
            case 11: return "bnguk_readnews_v2_ad1";
            case 21: return "bngus_readnews_v2_ad1";
            case 31: return "bngca_readnews_v2_ad1";
            case 41: return "bngau_readnews_v2_ad1";
            case 61: return "bngeg_readnews_v2_ad1";
            case 71: return "bngsa_readnews_v2_ad1";
            case 81: return "bngma_readnews_v2_ad1";
            case 91: return "bngbe_readnews_v2_ad1";
            case 101: return "bngae_readnews_v2_ad1";
            case 111: return "bngflash_readnews_v2_ad1";
            case 121: return "bnng_readnews_v2_ad1";
            case 131: return "bnza_readnews_v2_ad1";
            case 141: return "bnke_readnews_v2_ad1";
            case 151: return "bnde_readnews_v2_ad1";
            case 161: return "bnes_readnews_v2_ad1";
            case 171: return "bnkr_readnews_v2_ad1";
            case 181: return "bnjp_readnews_v2_ad1";
            default: return "bnfr_readnews_v2_ad1";
        }
    }

    /**
     * Same mapping pattern for the second read-news placement.
     */
    public static String ads_readnews_v2_ad2(Context context){
        switch (appVersion(context)){
            case 8: return "noox_readnews_v2_ad2";
            case 9: return "bnglobal_readnews_v2_ad2";
            case 11: return "bnguk_readnews_v2_ad2";
            case 21: return "bngus_readnews_v2_ad2";
            case 31: return "bngca_readnews_v2_ad2";
            case 41: return "bngau_readnews_v2_ad2";
            case 61: return "bngeg_readnews_v2_ad2";
            case 71: return "bngsa_readnews_v2_ad2";
            case 81: return "bngma_readnews_v2_ad2";
            case 91: return "bngbe_readnews_v2_ad2";
            case 101: return "bngae_readnews_v2_ad2";
            case 111: return "bngflash_readnews_v2_ad2";
            case 121: return "bnng_readnews_v2_ad2";
            case 131: return "bnza_readnews_v2_ad2";
            case 141: return "bnke_readnews_v2_ad2";
            case 151: return "bnde_readnews_v2_ad2";
            case 161: return "bnes_readnews_v2_ad2";
            case 171: return "bnkr_readnews_v2_ad2";
            case 181: return "bnjp_readnews_v2_ad2";
            default: return "bnfr_readnews_v2_ad2";
        }
    }

    /**
     * Some returned names are spelled realted and others related. They are returned verbatim, so
     * any consumer must match each spelling exactly.
     */
    public static String ads_readnews_v2_related(Context context){
        switch (appVersion(context)){
            case 8: return "noox_readnews_v2_realted";
            case 9: return "bnglobal_readnews_v2_realted";
            case 11: return "bnguk_readnews_v2_related";
            case 21: return "bngus_readnews_v2_related";
            case 31: return "bngca_readnews_v2_realted";
            case 41: return "bngau_readnews_v2_realted";
            case 61: return "bngeg_readnews_v2_realted";
            case 71: return "bngsa_readnews_v2_realted";
            case 81: return "bngma_readnews_v2_realted";
            case 91: return "bngbe_readnews_v2_realted";
            case 101: return "bngae_readnews_v2_realted";
            case 111: return "bngflash_readnews_v2_realted";
            case 121: return "bnng_readnews_v2_related";
            case 131: return "bnza_readnews_v2_related";
            case 141: return "bnke_readnews_v2_realted";
            case 151: return "bnde_readnews_v2_related";
            case 161: return "bnes_readnews_v2_related";
            case 171: return "bnkr_readnews_v2_related";
            case 181: return "bnjp_readnews_v2_related";
            default: return "bnfr_readnews_v2_realted";
        }
    }

    /**
     * Same mapping pattern for the post-reading bottom placement.
     */
    public static String ads_readpost_bottomtext(Context context){
        switch (appVersion(context)){
            case 8: return "noox_readpost_bottomtext";
            case 9: return "bnglobal_readpost_bottomtext";
            case 11: return "bnguk_readpost_bottomtext";
            case 21: return "bngus_readpost_bottomtext";
            case 31: return "bngca_readpost_bottomtext";
            case 41: return "bngau_readpost_bottomtext";
            case 61: return "bngeg_readpost_bottomtext";
            case 71: return "bngsa_readpost_bottomtext";
            case 81: return "bngma_readpost_bottomtext";
            case 91: return "bngbe_readpost_bottomtext";
            case 101: return "bngae_readpost_bottomtext";
            case 111: return "bngflash_readpost_bottomtext";
            case 121: return "bnng_readpost_bottomtext";
            case 131: return "bnza_readpost_bottomtext";
            case 141: return "bnke_readpost_bottomtext";
            case 151: return "bnde_readpost_bottomtext";
            case 161: return "bnes_readpost_bottomtext";
            case 171: return "bnkr_readpost_bottomtext";
            case 181: return "bnjp_readpost_bottomtext";
            default: return "bnfr_readpost_bottomtext";
        }
    }

    /**
     * Same mapping pattern for the topics-list native placement.
     */
    public static String ads_topics_list_native_advanced(Context context){
        switch (appVersion(context)){
            case 8: return "noox_topics_list_native_advanced";
            case 9: return "bnglobal_topics_list_native_advanced";
            case 11: return "bnguk_topics_list_native_advanced";
            case 21: return "bngus_topics_list_native_advanced";
            case 31: return "bngca_topics_list_native_advanced";
            case 41: return "bngau_topics_list_native_advanced";
            case 61: return "bngeg_topics_list_native_advanced";
            case 71: return "bngsa_topics_list_native_advanced";
            case 81: return "bngma_topics_list_native_advanced";
            case 91: return "bngbe_topics_list_native_advanced";
            case 101: return "bngae_topics_list_native_advanced";
            case 111: return "bngflash_topics_list_native_advanced";
            case 121: return "bnng_topics_list_native_advanced";
            case 131: return "bnza_topics_list_native_advanced";
            case 141: return "bnke_topics_list_native_advanced";
            case 151: return "bnde_topics_list_native_advanced";
            case 161: return "bnes_topics_list_native_advanced";
            case 171: return "bnkr_topics_list_native_advanced";
            case 181: return "bnjp_topics_list_native_advanced";
            default: return "bnfr_topics_list_native_advanced";
        }
    }

    /**
     * Returns the same fixed install address for every context.
     */
    public static String appUrlinstall(Context context){
        return "https://appsite.example/install";
    }

    /**
     * Stores the current epoch second under lastAskDisplay; isOkForLastAskDisplay waits 3600
     * seconds after it.
     */
    public static void askDisplayed(Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("lastAskDisplay", System.currentTimeMillis()/1000);
        editor.commit();
    }

    /**
     * Maps the app code to the list-row banner name; unlike several sibling mappings, it has its
     * own entry for 1991.
     */
    public static String banner_news_list_row(Context context){
        switch (appVersion(context)){
            case 8: return "noox_list_row_banner";
            case 9: return "bnglobal_banner_news_row";
            case 11: return "bng_uk_list_row_banner";
            case 21: return "bng_us_list_row_banner";
            case 31: return "bng_ca_list_row_banner";
            case 41: return "bng_au_list_row_banner";
            case 61: return "bng_eg_list_row_banner";
            case 71: return "bng_sa_list_row_banner";
            case 81: return "bng_ma_list_row_banner";
            case 91: return "bng_befr_list_row_banner";
            case 101: return "bng_ae_list_row_banner";
            case 111: return "bng_flash_list_row_banner";
            case 121: return "bnng_list_row_banner";
            case 131: return "bnza_list_row_banner";
            case 141: return "bnke_list_row_banner";
            case 151: return "bnde_list_row_banner";
            case 161: return "bnes_list_row_banner";
            case 171: return "bnkr_list_row_banner";
            case 181: return "bnjp_list_row_banner";
            case 1991: return "hmonews_list_row_banner";
            default: return "bng_fr_list_row_banner";
        }
    }

    public static void blinkView(final View view, final Activity activity){
        try {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Waits 500 ms off the UI thread before posting the animation; an
                        // interrupt just shortens the wait.
                        Thread.sleep(500);
                    }catch (InterruptedException ignore){}
                    // The activity must still exist when the delay ends, because the animation is
                    // posted through its UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Fades the view from transparent to opaque over 500 ms after a 20
                                // ms offset. With a repeat count of 0, the animation plays once.
                                Animation blink = new AlphaAnimation(0.0f, 1.0f);
                                blink.setDuration(500);
                                blink.setStartOffset(20);
                                blink.setRepeatMode(Animation.REVERSE);
                                blink.setRepeatCount(0);
                                view.startAnimation(blink);
                            }catch (Exception ignore){}
                        }
                    });
                }
            }.start();
        }catch (Exception ignore){}
    }

    /**
     * One-shot per name: the key is bubble plus the name, so share gives bubbleshare. The first
     * call returns false and marks the key, and later calls return true.
     */
    public static boolean bubbleMessageDisplayed(Context context, String name){
        String key = "bubble" + name;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean displayed = prefs.getBoolean(key, false);
        if(!displayed){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, true);
            editor.commit();
        }
        return displayed;
    }

    /**
     * Defaults to true until neverAskBatteryUse has run.
     */
    public static boolean canAskBatteryUse(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("canAskBatteryUse", true);
    }

    /**
     * Defaults to true until neverAskDisallowSavingMode has run.
     */
    public static boolean canAskDisallowSavingMode(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("canAskDisallowSavingMode", true);
    }

    /**
     * Two gates, both in epoch seconds. The first delay is the remote interstitial_first value in
     * hours times 3600, counted from getFirstInstallApp; for example 24 gives 86400. The repeat
     * delay is interstitial_repeat hours times 3600 after the stamp from
     * updateInterstitialTimeStamp; for example 2 gives 7200. A missing or unparsable remote value
     * makes that delay 0.
     */
    public static boolean canDisplayInterstitial(Context context){
        Long now = System.currentTimeMillis()/1000;
        int firstDelay = 0;
        try {
            firstDelay = Integer.parseInt(FirebaseValues.getValue("interstitial_first", context)) * 60 * 60;
        }catch (Exception ignore){}
        // Example: install at 1,000,000 with a 24-hour first delay blocks every call until second
        // 1,086,400.
        if(getFirstInstallApp(context) + firstDelay > now){
            return false;
        }
        int repeatHours = 0;
        try {
            repeatHours = Integer.parseInt(FirebaseValues.getValue("interstitial_repeat", context));
        }catch (Exception ignore){}
        int repeatDelay = repeatHours * 60 * 60;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored impression, the stamp is 0, so only the first-delay gate can block.
        return prefs.getLong("interstitial", 0L) + repeatDelay <= now;
    }

    /**
     * Deletes the cache directory tree on a new thread. deleteQuietly also removes the directory
     * itself and never throws.
     */
    public static void clearCache(final Context context){
        try {
            new Thread() {
                @Override
                public void run() {
                    try {
                        FileUtils.deleteQuietly(context.getCacheDir());
                    }catch (Exception ignore){}
                }
            }.start();
        }catch (Exception ignore){}
    }

    /**
     * Writes 0 instead of removing the key; getUserLocalCity treats 0 as no city. The other city
     * fields stay stored.
     */
    public static void clearLocalCity(Context context){
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt("cityId", 0);
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Returns the second stored by putclickupdate, or 0.
     */
    public static int clickupdate(Context context){
        int time = 0;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            time = prefs.getInt("clickupdate", 0);
        }catch (Exception ignore){}
        return time;
    }

    /**
     * Hides the soft keyboard for the view's window; a null view or a missing service is
     * swallowed.
     */
    public static void closeKeyboard(Context context, View view){
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }catch (Exception ignore){}
    }

    /**
     * Always returns 5.
     */
    public static int dbVersion(){
        return 5;
    }

    /**
     * Each call starts its own thread, so every child is deleted on a separate thread. A directory
     * whose listFiles returns null throws inside that thread and is skipped.
     */
    public static void deleteDirectoryTreeOld(final File file){
        try {
            new Thread() {
                @Override
                public void run() {
                    try {
                        if (file.isDirectory()) {
                            for (File child : file.listFiles()) {
                                Tools.deleteDirectoryTreeOld(child);
                            }
                        }
                        file.delete();
                    }catch (Exception ignore){}
                }
            }.start();
        }catch (Exception ignore){}
    }

    /**
     * Marks the level under congratulation_ plus the level number; ispopCongratulationDsiplayed
     * reads the same key.
     */
    public static void displayPopCongratulation(Context context, int level){
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("congratulation_" + level, true);
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Returns 1 only for app code 111.
     */
    public static int flash(Context context){
        if(appVersion(context) == 111){
            return 1;
        }
        return 0;
    }

    /**
     * Returns an XML resource id per app code; unlisted codes get fr_banners.
     */
    public static int getAdmobFirebase(Context context){
        switch (appVersion(context)){
            case 8: return R.xml.noox_banners;
            case 9: return R.xml.bng_banners;
            case 11: return R.xml.uk_banners;
            case 21: return R.xml.us_banners;
            case 31: return R.xml.ca_banners;
            case 41: return R.xml.au_banners;
            case 61: return R.xml.eg_banners;
            case 71: return R.xml.sa_banners;
            case 81: return R.xml.ma_banners;
            case 91: return R.xml.befr_banners;
            case 101: return R.xml.ae_banners;
            case 111: return R.xml.flash_banners;
            case 121: return R.xml.ng_banners;
            case 131: return R.xml.za_banners;
            case 141: return R.xml.ke_banners;
            case 1991: return R.xml.hmonews_banners;
            default: return R.xml.fr_banners;
        }
    }

    public static String getDomainName(String url){
        try {
            String trimmed = url.trim();
            if(trimmed.contains("content.example")){
                return "Appsite.example";
            }
            String host = new URI(trimmed).getHost();
            return host.startsWith("www.") ? host.substring(4) : host;
        }catch (Exception ignore){
            return "";
        }
    }

    /**
     * Counts how many 320 dp columns fit the screen width. Example: 1080 px at density 2.625 is
     * about 411 dp, giving 1; 2560 px at density 2.0 is 1280 dp, giving 4. The result is at least
     * 1, and a non-Activity context also gives 1.
     */
    public static int getRowsCount(Context context){
        int rows = 1;
        try {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            float density = context.getResources().getDisplayMetrics().density;
            int count = (int) (metrics.widthPixels / density / 320.0f);
            if(count >= 1){
                rows = count;
            }
        }catch (Exception ignore){}
        return rows;
    }

    /**
     * Returns a fixed key name.
     */
    public static String getcheckupdatevalue(){
        return "checkforupdate";
    }

    /**
     * 0 when unset. openLink treats 1 and 3 as special modes and uses this value only when it
     * exceeds the requested mode.
     */
    public static int getdefautBrowser(Context context){
        int browser = 0;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            browser = prefs.getInt("defaultbrowser", 0);
        }catch (Exception ignore){}
        return browser;
    }

    /**
     * Returns a weather page address per app code. Codes 8 and 9 share one, 151 and 161 share one,
     * and 81 and 1991 return the same address.
     */
    public static String getlinkweather(Context context){
        switch (appVersion(context)){
            case 8:
            case 9:
                return "https://m.accuweather.com";
            case 11: return "https://m.accuweather.com/gb/gb/united-kingdom-weather";
            case 21: return "https://m.accuweather.com/en/us/america-weather";
            case 31: return "https://m.accuweather.com/ca/ca/canada-weather";
            case 41: return "https://m.accuweather.com/au/au/australia-weather";
            case 61: return "https://m.accuweather.com/ar/eg/egypt-weather";
            case 71: return "https://m.accuweather.com/ar/sa/saudi-arabia-weather";
            case 81: return "https://m.accuweather.com/ar/ma/morocco-weather";
            case 91: return "https://m.accuweather.com/fr/fr/belgique-mo/63775/weather-forecast/2088576";
            case 101: return "https://m.accuweather.com/ar/ae/united-arab-emirates-weather";
            case 121: return "https://m.accuweather.com/en/ng/nigeria-weather";
            case 131: return "https://m.accuweather.com/en/za/south-africa-weather";
            case 141: return "https://m.accuweather.com/en/ke/Kenya-weather";
            case 151:
            case 161:
                return "https://www.accuweather.com/en/de/germany-weather";
            case 171: return "https://www.accuweather.com/en/in/korea-weather";
            case 181: return "https://www.accuweather.com/en/jp/japan-weather";
            case 1991: return "https://m.accuweather.com/ar/ma/morocco-weather";
            default: return "https://m.accuweather.com/fr/fr/france-weather";
        }
    }

    /**
     * Returns the code stored by setmycountrycode, or an empty string.
     */
    public static String getmycountrycode(Context context){
        String code = "";
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            code = prefs.getString("countrycode", "");
        }catch (Exception ignore){}
        return code;
    }

    /**
     * Lowercases the advertiser, headline and body, each defaulting to empty when missing. Returns
     * true when any non-empty term from the comma-separated remote banned_ads value is contained
     * in any of them, ignoring case. For example, the term Casino matches a headline reading best
     * casino bonus. Failure to read the list gives false.
     */
    public static boolean hasBannedFbads(Context context, NativeAd ad){
        String body = "";
        String advertiser = "";
        try {
            advertiser = ad.getAdvertiserName().toLowerCase();
        }catch (Exception ignore){}
        String headline = "";
        try {
            headline = ad.getAdHeadline().toLowerCase();
        }catch (Exception ignore){}
        try {
            body = ad.getAdBodyText().toLowerCase();
        }catch (Exception ignore){}
        try {
            // Split keeps entries as written, so a list like a, b with a space keeps the leading
            // space in the second term.
            String banned[] = FirebaseValues.getValue("banned_ads", context).split(",");
            for (int i = 0; i < banned.length; i++) {
                try {
                    if (!banned[i].isEmpty() && (headline.contains(banned[i].toLowerCase()) || body.contains(banned[i].toLowerCase())
                            || advertiser.contains(banned[i].toLowerCase()))) {
                        return true;
                    }
                }catch (Exception ignore){}
            }
        }catch (Exception ignore){}
        return false;
    }

    /**
     * Same banned-term rule as hasBannedFbads, applied to Google native ads.
     */
    public static boolean hasBannedads(Context context, com.google.android.gms.ads.nativead.NativeAd ad){
        String body = "";
        String advertiser = "";
        try {
            advertiser = ad.getAdvertiser().toLowerCase();
        }catch (Exception ignore){}
        String headline = "";
        try {
            headline = ad.getHeadline().toLowerCase();
        }catch (Exception ignore){}
        try {
            body = ad.getBody().toLowerCase();
        }catch (Exception ignore){}
        try {
            String banned[] = FirebaseValues.getValue("banned_ads", context).split(",");
            for (int i = 0; i < banned.length; i++) {
                if (!banned[i].isEmpty() && (headline.contains(banned[i].toLowerCase()) || body.contains(banned[i].toLowerCase())
                        || advertiser.contains(banned[i].toLowerCase()))) {
                    return true;
                }
            }
        }catch (Exception ignore){}
        return false;
    }

    /**
     * Initializes Google Mobile Ads with an empty completion listener; errors are ignored.
     */
    public static void initMopub(Context context){
        try {
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                }
            });
        }catch (Exception ignore){}
    }

    /**
     * Maps the app code to an interstitial unit key name; codes 161 and 171 share one.
     */
    public static String interstitialError(Context context){
        switch (appVersion(context)){
            case 9: return "ADMOB_INTERSTITIAL_UNIT_9";
            case 11: return "ADMOB_INTERSTITIAL_UNIT_11";
            case 21: return "ADMOB_INTERSTITIAL_UNIT_21";
            case 31: return "ADMOB_INTERSTITIAL_UNIT_31";
            case 41: return "ADMOB_INTERSTITIAL_UNIT_41";
            case 51: return "ADMOB_INTERSTITIAL_UNIT_51";
            case 61: return "ADMOB_INTERSTITIAL_UNIT_61";
            case 71: return "ADMOB_INTERSTITIAL_UNIT_71";
            case 81: return "ADMOB_INTERSTITIAL_UNIT_81";
            case 91: return "ADMOB_INTERSTITIAL_UNIT_91";
            case 101: return "ADMOB_INTERSTITIAL_UNIT_101";
            case 111: return "ADMOB_INTERSTITIAL_UNIT_111";
            case 121: return "ADMOB_INTERSTITIAL_UNIT_121";
            case 131: return "ADMOB_INTERSTITIAL_UNIT_131";
            case 141: return "ADMOB_INTERSTITIAL_UNIT_141";
            case 151: return "ADMOB_INTERSTITIAL_UNIT_151";
            case 161:
            case 171:
                return "ADMOB_INTERSTITIAL_UNIT_161";
            case 181: return "ADMOB_INTERSTITIAL_UNIT_181";
            default: return "ADMOB_INTERSTITIAL_UNIT_DEFAULT";
        }
    }

    /**
     * Same mapping pattern for the interstitial capping key.
     */
    public static String interstitialProgCapping(Context context){
        switch (appVersion(context)){
            case 8: return "noox_interstitial_prog_capping";
            case 9: return "bnglobal_interstitial_prog_capping";
            case 11: return "bnguk_interstitial_prog_capping";
            case 21: return "bngus_interstitial_prog_capping";
            case 31: return "bngca_interstitial_prog_capping";
            case 41: return "bngau_interstitial_prog_capping";
            case 61: return "bngeg_interstitial_prog_capping";
            case 71: return "bngsa_interstitial_prog_capping";
            case 81: return "bngma_interstitial_prog_capping";
            case 91: return "bngbe_interstitial_prog_capping";
            case 101: return "bngae_interstitial_prog_capping";
            case 111: return "bngflash_interstitial_prog_capping";
            case 121: return "bnng_interstitial_prog_capping";
            case 131: return "bnza_interstitial_prog_capping";
            case 141: return "bnke_interstitial_prog_capping";
            case 151: return "bnde_interstitial_prog_capping";
            case 161: return "bnes_interstitial_prog_capping";
            case 171: return "bnkr_interstitial_prog_capping";
            case 181: return "bnjp_interstitial_prog_capping";
            case 1991: return "hmonews_interstitial_prog_capping";
            default: return "bngfr_interstitial_prog_capping";
        }
    }

    /**
     * Codes below 10 read interstitial_capping and all others uni_interstitial_capping.
     */
    private static String interstitial_capping_name(Context context){
        if(appVersion(context) < 10){
            return "interstitial_capping";
        }
        return "uni_interstitial_capping";
    }

    /**
     * Ad units with the fbads_ prefix are routed to Facebook; reelFacebookAdUnit strips that
     * prefix.
     */
    public static boolean isFbAds(String adUnit){
        return adUnit.startsWith("fbads_");
    }

    /**
     * Normalizes UK to GB first. Codes 7 and 9 allow a fixed multi-country list, single-country
     * apps allow their own code, and unlisted codes allow nothing. Examples: UK with code 11
     * becomes GB and gives true, while FR with code 11 gives false. A null countryCode throws.
     */
    public static boolean isGpsLocationAllowed(String countryCode, int version){
        String code = countryCode;
        if(countryCode.equals("UK")){
            code = "GB";
        }
        String[] allowed = new String[0];
        switch (version){
            case 7:
            case 9:
                allowed = new String[]{"FR", "US", "GB", "BE", "CA", "AU", "AE", "SA", "EG", "MA", "NG", "ZA", "KE", "IT",
                        "ES", "BR", "PL", "RO", "RU", "UA", "SE", "NL"};
                break;
            case 11:
                allowed = new String[]{"GB"};
                break;
            case 21:
                allowed = new String[]{"US"};
                break;
            case 31:
                allowed = new String[]{"CA"};
                break;
            case 41:
                allowed = new String[]{"AU"};
                break;
            case 51:
            case 111:
                allowed = new String[]{"FR"};
                break;
            case 61:
                allowed = new String[]{"SA"};
                break;
            case 71:
                allowed = new String[]{"EG"};
                break;
            case 81:
                allowed = new String[]{"MA"};
                break;
            case 91:
                allowed = new String[]{"BE"};
                break;
            case 101:
                allowed = new String[]{"AE"};
                break;
            case 121:
                allowed = new String[]{"NG"};
                break;
            case 131:
                allowed = new String[]{"ZA"};
                break;
            case 141:
                allowed = new String[]{"KE"};
                break;
            case 151:
                allowed = new String[]{"DE"};
                break;
            case 161:
                allowed = new String[]{"ES"};
                break;
            case 171:
                allowed = new String[]{"KR"};
                break;
            case 181:
                allowed = new String[]{"JP"};
                break;
            default:
                break;
        }
        return Arrays.asList(allowed).contains(code);
    }

    /**
     * Prefix test paired with reelMopubAdUnit.
     */
    public static boolean isMopub(String adUnit){
        return adUnit.startsWith("mopub_");
    }

    /**
     * The only instance method, so it needs a Tools object. Returns true only when there is an
     * active network that reports itself connected.
     */
    private boolean isNetworkAvailable(Context context){
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * When nothing has been asked yet, the default equals now, so the result is false. It becomes
     * true only once more than 3600 seconds have passed since askDisplayed.
     */
    public static boolean isOkForLastAskDisplay(Context context){
        try {
            Long now = System.currentTimeMillis()/1000;
            Long lastDisplay = PreferenceManager.getDefaultSharedPreferences(context).getLong("lastAskDisplay", now);
            if(now - lastDisplay > 3600){
                return true;
            }
        }catch (Exception ignore){}
        return false;
    }

    /**
     * Returns true if any Facebook native ad already in the list shares this ad's headline,
     * advertiser or body. Entries whose advert is not a NativeAd are ignored. Exceptions from
     * these comparisons are not caught here.
     */
    public static boolean isThesameFbads(Context context, NativeAd ad, ArrayList<News> list){
        String advertiser = "";
        try {
            advertiser = ad.getAdvertiserName();
        }catch (Exception ignore){}
        for (News news : list) {
            Object advert = news.getAdvert();
            if (advert instanceof NativeAd) {
                String otherAdvertiser = "ad";
                try {
                    otherAdvertiser = ((NativeAd) advert).getAdvertiserName();
                }catch (Exception ignore){}
                NativeAd other = (NativeAd) advert;
                if (other.getAdHeadline().toLowerCase().equals(ad.getAdHeadline().toLowerCase())
                        || otherAdvertiser.toLowerCase().equals(advertiser)
                        || other.getAdBodyText().toLowerCase().equals(ad.getAdBodyText())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same duplicate test for Google native ads; here any failure is caught and gives false.
     */
    public static boolean isThesameads(Context context, com.google.android.gms.ads.nativead.NativeAd ad,
            ArrayList<News> list){
        String advertiser = "";
        try {
            advertiser = ad.getAdvertiser();
        }catch (Exception ignore){}
        try {
            for (News news : list) {
                Object advert = news.getAdvert();
                if (advert instanceof com.google.android.gms.ads.nativead.NativeAd) {
                    com.google.android.gms.ads.nativead.NativeAd other = (com.google.android.gms.ads.nativead.NativeAd) advert;
                    String otherAdvertiser = "ad";
                    try {
                        otherAdvertiser = other.getAdvertiser();
                    }catch (Exception ignore){}
                    if (other.getHeadline().toLowerCase().equals(ad.getHeadline().toLowerCase())
                            || otherAdvertiser.toLowerCase().equals(advertiser)
                            || other.getBody().toLowerCase().equals(ad.getBody())) {
                        return true;
                    }
                }
            }
        }catch (Exception ignore){}
        return false;
    }

    /**
     * Accepts names made only of characters outside the excluded set: digits, underscore, plus and
     * the listed punctuation and symbols. Letters and spaces pass, so john doe is valid and john1
     * is not. An empty string is also valid, because the class may repeat zero times.
     */
    public static boolean isValidUsername(String username){
        return Pattern.compile("^[^<>{}\"/|;:.,~!?@#$%^=&*\\]\\\\()\\[\u00bf\u00a7\u00ab\u00bb\u03c9\u2299\u00a4\u00b0\u2103\u2109\u20ac\u00a5\u00a3\u00a2\u00a1\u00ae\u00a90-9_+]*$",
                Pattern.CASE_INSENSITIVE).matcher(username).matches();
    }

    /**
     * True once 86400 seconds have passed since clickupdate; with no stamp stored, it is
     * immediately true.
     */
    public static boolean isafter24hclickupdate(Context context){
        int now = (int) (Calendar.getInstance().getTime().getTime() / 1000);
        return clickupdate(context) + 86400 <= now;
    }

    /**
     * True once 43200 seconds (12 hours) have passed since istalldate; with no stored date, it is
     * immediately true.
     */
    public static boolean isafter24hours(Context context){
        int now = (int) (Calendar.getInstance().getTime().getTime() / 1000);
        return getinstalldate(context) + 43200 <= now;
    }

    /**
     * True once 259200 seconds (3 days) have passed since istalldate.
     */
    public static boolean isafter3days(Context context){
        int now = (int) (Calendar.getInstance().getTime().getTime() / 1000);
        return getinstalldate(context) + 259200 <= now;
    }

    /**
     * Reads fcmworker, written by setdeletefcm; default false.
     */
    public static boolean isfcmdeleted(Context context){
        boolean deleted = false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            deleted = prefs.getBoolean("fcmworker", false);
        }catch (Exception ignore){}
        return deleted;
    }

    /**
     * Only app code 141 restricts login to email.
     */
    public static boolean isloginwithemailonly(Context context){
        return appVersion(context) == 141;
    }

    /**
     * Reads the per-level flag written by displayPopCongratulation.
     */
    public static boolean ispopCongratulationDsiplayed(Context context, int level){
        boolean displayed = false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            displayed = prefs.getBoolean("congratulation_" + level, false);
        }catch (Exception ignore){}
        return displayed;
    }

    /**
     * Reads the flag written by setDisplaySignup.
     */
    public static boolean issignupdisplayd(Context context){
        boolean displayed = false;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            displayed = prefs.getBoolean("signupdisplayed", false);
        }catch (Exception ignore){}
        return displayed;
    }

    /**
     * A type of backup gets a backup placement for the listed codes. Other codes, and every other
     * type, fall through to the regular row placement.
     */
    public static String listRowAdvancedNative(Context context, String type){
        int version = appVersion(context);
        if(type.equals("backup")){
            switch (version){
                case 9: return "bnglobal_newslist_backup";
                case 11: return "bnuk_newslist_backup";
                case 21: return "bnus_newslist_backup";
                case 31: return "bnca_newslist_backup";
                case 41: return "bnau_newslist_backup";
                case 51: return "bnfr_newslist_backup";
                case 91: return "bngbefr_newslist_backup";
                case 111: return "bnflash_newslist_backup";
                case 121: return "bnng_newslist_backup";
                case 131: return "bnza_newslist_backup";
                case 141: return "bnke_newslist_backup";
                case 151: return "bnde_newslist_backup";
                case 161: return "bnes_newslist_backup";
                case 171: return "bnkr_newslist_backup";
                case 181: return "bnjp_newslist_backup";
                default: break;
            }
        }
        // Regular row placement; unlisted codes, including 51, get the default name.
        switch (version){
            case 8: return "noox_native_advanced_list_row";
            case 9: return "bnglobal_advanced_list_row";
            case 11: return "bnguk_native_advanced_list_row";
            case 21: return "bngus_native_advanced_list_row";
            case 31: return "bngca_native_advanced_list_row";
            case 41: return "bngau_native_advanced_list_row";
            case 61: return "bngeg_native_advanced_list_row";
            case 71: return "bngsa_native_advanced_list_row";
            case 81: return "bngma_native_advanced_list_row";
            case 91: return "bngbefr_native_advanced_list_row";
            case 101: return "bngae_native_advanced_list_row";
            case 111: return "bnflash_native_advanced_list_row";
            case 121: return "bnng_native_advanced_list_row";
            case 131: return "bnza_native_advanced_list_row";
            case 141: return "bnke_native_advanced_list_row";
            case 151: return "bnde_native_advanced_list_row";
            case 161: return "bnes_native_advanced_list_row";
            case 171: return "bnkr_native_advanced_list_row";
            case 181: return "bnjp_native_advanced_list_row";
            case 1991: return "hmonews_native_advanced_list_row";
            default: return "bngfr_native_advanced_list_row";
        }
    }

    /**
     * Order: the local loggedin flag and weather cache, then the stored user through
     * User.removeUser, then Firebase sign-out, then Facebook logout. Finally it opens
     * DashboardActivity, adding isSpammer with value yes when flagged. Only the two sign-outs are
     * individually guarded here.
     */
    public static void logoutUser(Context context, boolean isSpammer){
        loggedout(context);
        User.removeUser(context);
        try {
            FirebaseAuth.getInstance().signOut();
        }catch (Exception ignore){}
        try {
            LoginManager.getInstance().logOut();
        }catch (Exception ignore){}
        Intent intent = new Intent(context, DashboardActivity.class);
        if(isSpammer){
            intent.putExtra("isSpammer", "yes");
        }
        context.startActivity(intent);
    }

    /**
     * Maps the app code to a native unit key name; code 41 has no entry of its own and gets the
     * default.
     */
    public static String nativeAdUnitError(Context context){
        switch (appVersion(context)){
            case 8: return "ADMOB_NATIVE_UNIT_8";
            case 9: return "ADMOB_NATIVE_UNIT_9";
            case 11: return "ADMOB_NATIVE_UNIT_11";
            case 21: return "ADMOB_NATIVE_UNIT_21";
            case 31: return "ADMOB_NATIVE_UNIT_31";
            case 51: return "ADMOB_NATIVE_UNIT_51";
            case 61: return "ADMOB_NATIVE_UNIT_61";
            case 71: return "ADMOB_NATIVE_UNIT_71";
            case 81: return "ADMOB_NATIVE_UNIT_81";
            case 91: return "ADMOB_NATIVE_UNIT_91";
            case 101: return "ADMOB_NATIVE_UNIT_101";
            case 111: return "ADMOB_NATIVE_UNIT_111";
            case 121: return "ADMOB_NATIVE_UNIT_121";
            case 131: return "ADMOB_NATIVE_UNIT_131";
            case 141: return "ADMOB_NATIVE_UNIT_141";
            case 151: return "ADMOB_NATIVE_UNIT_151";
            case 161: return "ADMOB_NATIVE_UNIT_161";
            case 171: return "ADMOB_NATIVE_UNIT_171";
            case 181: return "ADMOB_NATIVE_UNIT_181";
            default: return "ADMOB_NATIVE_UNIT_DEFAULT";
        }
    }

    /**
     * Same mapping pattern for the native-as-interstitial placement.
     */
    public static String nativeInterstitial(Context context, String placement){
        switch (appVersion(context)){
            case 8: return "noox_native_as_interstitial";
            case 9: return "bnglobal_native_as_interstitial";
            case 11: return "bnguk_native_as_interstitial";
            case 21: return "bngus_native_as_interstitial";
            case 31: return "bngca_native_as_interstitial";
            case 41: return "bngau_native_as_interstitial";
            case 61: return "bngeg_native_as_interstitial";
            case 71: return "bngsa_native_as_interstitial";
            case 81: return "bngma_native_as_interstitial";
            case 91: return "bngbefr_native_as_interstitial";
            case 101: return "bngae_native_as_interstitial";
            case 111: return "bnflash_native_as_interstitial";
            case 121: return "bnng_native_as_interstitial";
            case 131: return "bnza_native_as_interstitial";
            case 141: return "bnke_native_as_interstitial";
            case 151: return "bnde_native_as_interstitial";
            case 161: return "bnes_native_as_interstitial";
            case 171: return "bnkr_native_as_interstitial";
            case 181: return "bnjp_native_as_interstitial";
            case 1991: return "hmonews_native_as_interstitial";
            default: return "bngfr_native_as_interstitial";
        }
    }

    /**
     * No intent flags are added; the bundle's contents are copied into the intent before the
     * start.
     */
    public static void navigateWithDataNoFlag(Activity activity, Class<?> target, Bundle bundle){
        Intent intent = new Intent(activity, target);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Permanently disables the battery prompt; there is no method here that sets it back to true.
     */
    public static void neverAskBatteryUse(Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("canAskBatteryUse", false);
        editor.commit();
    }

    /**
     * Permanently disables the saving-mode prompt in the same way.
     */
    public static void neverAskDisallowSavingMode(Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("canAskDisallowSavingMode", false);
        editor.commit();
    }

    /**
     * Returns a short code per package; unknown packages and failures give bn.
     */
    public static String packagecode(Context context){
        try {
            switch (appPackage(context)){
                case "ma.safe.bnuk": return "uk";
                case "ma.safe.bnus": return "us";
                case "ma.safe.bnca": return "ca";
                case "ma.safe.bnau": return "au";
                case "ma.safe.bnfr": return "fr";
                case "ma.safe.bnsa": return "sa";
                case "ma.safe.bneg": return "eg";
                case "ma.safe.bnma": return "ma";
                case "ma.safe.bnbefr": return "be";
                case "ma.hmo.news": return "hm";
                case "ma.safe.bnae": return "ae";
                case "ma.safe.bnflash": return "fl";
                case "ma.safe.bnnigeria": return "ng";
                case "ma.safe.bnza": return "za";
                case "ma.safe.bnke": return "ke";
                case "news.noox": return "noox";
                case "ma.safe.bnde": return "de";
                case "ma.safe.bnes": return "es";
                case "ma.safe.bnkr": return "kr";
                case "ma.safe.bnjp": return "jp";
                default: break;
            }
        }catch (Exception ignore){}
        return "bn";
    }

    /**
     * MediaPlayer.create returns null when the resource cannot be prepared, and the resulting
     * exception is swallowed.
     */
    public static void playSound(Context context, int soundRes){
        try {
            MediaPlayer.create(context, soundRes).start();
        }catch (Exception ignore){}
    }

    /**
     * Picks a suffix by powers of a thousand. 1530 has log10 of about 3.18, so exponent 3 and base
     * 1 give 1.5k; 2,400,000 gives base 2 and 2.4M. Values below 1000 use grouping, so 999 stays
     * 999.
     */
    public static String prettyCount(Number number){
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        double value = numValue;
        // Zero gives log10 of negative infinity, which casts to a very negative int, so it falls
        // through to the grouped format as 0.
        int exponent = (int) Math.floor(Math.log10(value));
        int base = exponent / 3;
        if(exponent >= 3 && base < suffix.length){
            return new DecimalFormat("#0.0").format(value / Math.pow(10.0, base * 3)) + suffix[base];
        }
        return new DecimalFormat("#,##0").format(numValue);
    }

    /**
     * Loads through Glide with rounded corners; radius is in pixels.
     */
    public static void raduisImage(Context context, String url, ImageView imageView, int radius){
        try {
            Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(imageView);
        }catch (Exception ignore){}
    }

    /**
     * Codes below 10 use the bnglobal key, and all others the uni key.
     */
    public static String read_news_show_only_bottom_name(Context context){
        if(appVersion(context) < 10){
            return "bnglobal_read_news_show_only_bottom";
        }
        return "uni_read_news_show_only_bottom";
    }

    /**
     * Removes every occurrence of fbads_, so fbads_123 becomes 123.
     */
    public static String reelFacebookAdUnit(String adUnit){
        return adUnit.replace("fbads_", "");
    }

    /**
     * Removes every occurrence of mopub_ from the unit name.
     */
    public static String reelMopubAdUnit(String adUnit){
        return adUnit.replace("mopub_", "");
    }

    /**
     * Only app codes 7, 9, 11, 51, 91 and 111 require GDPR handling.
     */
    public static boolean requireGDPR(Context context){
        int version = appVersion(context);
        return version == 7 || version == 9 || version == 11 || version == 51 || version == 91
                || version == 111;
    }

    /**
     * Reads the first width and height attributes and scales the height to keep the ratio.
     * Example: 560x315 resized to width 400 gives 400*315 = 126000, divided by 560 = 225. If
     * either attribute is missing or not an integer, the text is returned unchanged.
     */
    public static String resizeIframeText(String iframe, int newWidth){
        try {
            int width = Integer.parseInt(iframe.split("width=\"")[1].split("\"")[0]);
            int height = Integer.parseInt(iframe.split("height=\"")[1].split("\"")[0]);
            // The division is integer division, so Math.round receives an already truncated value.
            int newHeight = Math.round(newWidth * height / width);
            // Replaces the height and width attributes and any &width= query value with the new
            // numbers.
            iframe = iframe.replace("height=\"" + height, "height=\"" + newHeight).replace("width=\"" + width, "width=\"" + newWidth)
                    .replace("&width=" + width, "&width=" + newWidth);
        }catch (Exception ignore){}
        return iframe;
    }

    /**
     * Loads through Glide with a circular crop.
     */
    public static void roundImage(Context context, String url, ImageView imageView){
        try {
            Glide.with(context).load(url).apply(new RequestOptions().circleCrop()).into(imageView);
        }catch (Exception ignore){}
    }

    /**
     * Sends a multipart form with a single data field. The caller receives the open Response and
     * must close it. The request uses okClient directly with its default timeouts and does not
     * change StrictMode.
     */
    public static Response sendDataToUrl(String url, String data) throws IOException {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("data", data).build();
        Request request = new Request.Builder().url(url).post(body).build();
        return FirebasePerfOkHttpClient.execute(okClient.newCall(request));
    }

    public static void setAppBadge(int count, Context context){
    }

    /**
     * Only positive ids are used. On a new thread, the city is fetched through DAOG2.getCity with
     * source deepLink and added as followed, unless it is already followed. A null fetch result
     * does nothing.
     */
    public static void setLocalCityFromDeep(final int cityId, final Context context){
        if(cityId > 0){
            try {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            if (!City.isLocalCityFollowed(context, cityId)) {
                                City city = DAOG2.getCity(cityId, context, "deepLink");
                                if (city != null) {
                                    City.addlocalcity(context, city);
                                }
                            }
                        }catch (Exception ignore){}
                    }
                }.start();
            }catch (Exception ignore){}
        }
    }

    /**
     * Builds the reaction strip for a news item. Counts above zero become entries, which are
     * sorted by count descending, trimmed to three and reversed so the largest is added last.
     * Example: like 10, haha 3, sad 7 and angry 1 keep 10, 7 and 3, and are added as haha, sad,
     * like.
     */
    public static void setNewsEmojies(Context context, LinearLayout layout, News news){
        try {
            HashMap<String, Drawable> emojis = new HashMap<>();
            emojis.put("1", context.getResources().getDrawable(R.drawable.small_emoji_white_like));
            emojis.put("2", context.getResources().getDrawable(R.drawable.small_emoji_haha));
            emojis.put("3", context.getResources().getDrawable(R.drawable.small_emoji_waw));
            emojis.put("4", context.getResources().getDrawable(R.drawable.small_emoji_crying));
            emojis.put("5", context.getResources().getDrawable(R.drawable.small_emoji_angry));
            ArrayList<countReactions> reactions = new ArrayList<>();
            if(news.getLikes() > 0){
                reactions.add(new countReactions(1, news.getLikes()));
            }
            if(news.getHahas() > 0){
                reactions.add(new countReactions(2, news.getHahas()));
            }
            if(news.getWows() > 0){
                reactions.add(new countReactions(3, news.getWows()));
            }
            if(news.getSads() > 0){
                reactions.add(new countReactions(4, news.getSads()));
            }
            if(news.getAngries() > 0){
                reactions.add(new countReactions(5, news.getAngries()));
            }
            Collections.sort(reactions, new Comparator<countReactions>() {
                @Override
                public int compare(countReactions first, countReactions second) {
                    try {
                        return second.count - first.count;
                    }catch (Exception e){
                        return 0;
                    }
                }
            });
            // A size above 2 means at least 3. subList(3, 3) is empty, so only lists of 4 or 5
            // actually lose entries.
            if(reactions.size() > 2){
                reactions.subList(3, reactions.size()).clear();
            }
            // Reversed so the most frequent reaction is added last and drawn on top of the
            // overlapping icons.
            Collections.reverse(reactions);
            layout.removeAllViews();
            boolean first = true;
            for (countReactions reaction : reactions) {
                try {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageDrawable(emojis.get(String.valueOf(reaction.id)));
                    // The like icon gets a circle background and 4 px padding, unlike the other
                    // reactions.
                    if(reaction.id == 1){
                        imageView.setBackground(context.getResources().getDrawable(R.drawable.circle_like));
                        imageView.setPadding(4, 4, 4, 4);
                    }
                    int margin;
                    // The first icon gets margin 0 and each later one -4, so each icon overlaps
                    // the previous one.
                    if(first){
                        first = false;
                        margin = 0;
                    }else{
                        margin = -4;
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Edition 3 puts the negative margin on the right, for right-to-left layout.
                    if(defaultEdition(context) == 3){
                        params.setMargins(0, 0, margin, 0);
                    }else{
                        params.setMargins(margin, 0, 0, 0);
                    }
                    imageView.setLayoutParams(params);
                    layout.addView(imageView);
                }catch (Exception ignore){}
            }
        }catch (Exception ignore){}
    }

    /**
     * Same strip as setNewsEmojies, built from the feed's counters instead of a News item.
     */
    public static void setNewsFeedEmojies(Context context, LinearLayout layout, NewsFeed feed){
        try {
            HashMap<String, Drawable> emojis = new HashMap<>();
            emojis.put("1", context.getResources().getDrawable(R.drawable.small_emoji_white_like));
            emojis.put("2", context.getResources().getDrawable(R.drawable.small_emoji_haha));
            emojis.put("3", context.getResources().getDrawable(R.drawable.small_emoji_waw));
            emojis.put("4", context.getResources().getDrawable(R.drawable.small_emoji_crying));
            emojis.put("5", context.getResources().getDrawable(R.drawable.small_emoji_angry));
            ArrayList<countReactions> reactions = new ArrayList<>();
            if(feed.getClikes() > 0){
                reactions.add(new countReactions(1, feed.getClikes()));
            }
            if(feed.getChaha() > 0){
                reactions.add(new countReactions(2, feed.getChaha()));
            }
            if(feed.getCwow() > 0){
                reactions.add(new countReactions(3, feed.getCwow()));
            }
            if(feed.getCsad() > 0){
                reactions.add(new countReactions(4, feed.getCsad()));
            }
            if(feed.getCangry() > 0){
                reactions.add(new countReactions(5, feed.getCangry()));
            }
            Collections.sort(reactions, new Comparator<countReactions>() {
                @Override
                public int compare(countReactions first, countReactions second) {
                    return second.count - first.count;
                }
            });
            // Same trimming rule: only lists of 4 or 5 reactions are cut down to 3.
            if(reactions.size() > 2){
                reactions.subList(3, reactions.size()).clear();
            }
            Collections.reverse(reactions);
            layout.removeAllViews();
            boolean first = true;
            for (countReactions reaction : reactions) {
                try {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageDrawable(emojis.get(String.valueOf(reaction.id)));
                    if(reaction.id == 1){
                        imageView.setBackground(context.getResources().getDrawable(R.drawable.circle_like));
                        imageView.setPadding(4, 4, 4, 4);
                    }
                    int margin;
                    if(first){
                        first = false;
                        margin = 0;
                    }else{
                        margin = -4;
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if(defaultEdition(context) == 3){
                        params.setMargins(0, 0, margin, 0);
                    }else{
                        params.setMargins(margin, 0, 0, 0);
                    }
                    imageView.setLayoutParams(params);
                    layout.addView(imageView);
                }catch (Exception ignore){}
            }
        }catch (Exception ignore){}
    }

    /**
     * Stores fcmworker, read by isfcmdeleted.
     */
    public static void setdeletefcm(Context context, Boolean deleted){
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("fcmworker", deleted);
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Stores countrycode, read by getmycountrycode.
     */
    public static void setmycountrycode(Context context, String code){
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString("countrycode", code);
            editor.commit();
        }catch (Exception ignore){}
    }

    /**
     * Chooses a download-page base from the defaultLocal id and appends the suffix. Unlisted ids,
     * including 0, use the default base.
     */
    public static String shareappurl(Context context, String suffix){
        String base;
        switch (defaultLocal(context)){
            case 10: base = "https://www.newsportal.example/Download/de/DE/share_with_friends_"; break;
            case 11: base = "https://www.newsportal.example/Download/jp/JP/share_with_friends_"; break;
            case 18: base = "https://www.newsportal.example/Download/in/IN/share_with_friends_"; break;
            case 30: base = "https://www.newsportal.example/Download/es/ES/share_with_friends_"; break;
            case 34: base = "https://www.newsportal.example/Download/ar/AE/share_with_friends_"; break;
            case 43: base = "https://www.newsportal.example/Download/en/CA/share_with_friends_"; break;
            case 58: base = "https://www.newsportal.example/Download/id/ID/share_with_friends_"; break;
            case 61: base = "https://www.newsportal.example/Download/en/ZA/share_with_friends_"; break;
            case 64: base = "https://www.newsportal.example/Download/en/AU/share_with_friends_"; break;
            case 71: base = "https://www.newsportal.example/Download/en/KE/share_with_friends_"; break;
            case 93: base = "https://www.newsportal.example/Download/fr/BE/share_with_friends_"; break;
            case 112: base = "https://www.newsportal.example/Download/kr/KR/share_with_friends_"; break;
            case 25: base = "https://www.newsportal.example/Download/pt/BR/share_with_friends_"; break;
            case 26: base = "https://www.newsportal.example/Download/en/NG/share_with_friends_"; break;
            case 46: base = "https://www.newsportal.example/Download/pl/PL/share_with_friends_"; break;
            case 47: base = "https://www.newsportal.example/Download/it/IT/share_with_friends_"; break;
            case 1: base = "https://www.newsportal.example/Download/ar/MA/share_with_friends_"; break;
            case 2: base = "https://www.newsportal.example/Download/ar/EG/share_with_friends_"; break;
            case 3: base = "https://www.newsportal.example/Download/ar/SA/share_with_friends_"; break;
            case 4: base = "https://www.newsportal.example/Download/en/UK/share_with_friends_"; break;
            case 6: base = "https://www.newsportal.example/Download/fr/FR/share_with_friends_"; break;
            default: base = "https://www.newsportal.example/Download/en/US/share_with_friends_"; break;
        }
        return base + suffix;
    }

    /**
     * Maps the app code to an app id name; codes above 121, and unlisted ones, get the default.
     */
    public static String startapp_appid(Context context){
        switch (appVersion(context)){
            case 8: return "STARTAPP_APP_ID_8";
            case 9: return "STARTAPP_APP_ID_9";
            case 11: return "STARTAPP_APP_ID_11";
            case 21: return "STARTAPP_APP_ID_21";
            case 31: return "STARTAPP_APP_ID_31";
            case 41: return "STARTAPP_APP_ID_41";
            case 61: return "STARTAPP_APP_ID_61";
            case 71: return "STARTAPP_APP_ID_71";
            case 81: return "STARTAPP_APP_ID_81";
            case 91: return "STARTAPP_APP_ID_91";
            case 101: return "STARTAPP_APP_ID_101";
            case 111: return "STARTAPP_APP_ID_111";
            case 121: return "STARTAPP_APP_ID_121";
            default: return "STARTAPP_APP_ID_DEFAULT";
        }
    }

    /**
     * Same Activity requirement as showToast, with a duration chosen by the caller.
     */
    public static void toast(Context context, String text, int duration){
        try {
            if(!((Activity) context).isFinishing()){
                Toast.makeText(context, text, duration).show();
            }
        }catch (Exception ignore){}
    }

    /**
     * One-shot for any caller-chosen key: false on the first call, which marks the key, and true
     * afterwards.
     */
    public static boolean toolpitdisplayed(Context context, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean displayed = prefs.getBoolean(key, false);
        if(!displayed){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, true);
            editor.commit();
        }
        return displayed;
    }

    /**
     * Reads the topic stored by updateNotifConfirm, or 0.
     */
    public static int topicNotifsConfirmed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("confirmedTopic", 0);
    }

    /**
     * Updates the local interest ratios for a clicked news item. It records the city with the
     * current defaultLocal and defaultEdition, the topic, each non-empty keyword, then the
     * breaking (state 2), video and latest ratios. Each update is isolated. The keyword split is
     * not inside a try, so a null keyword string throws out of the method after the city and topic
     * updates.
     */
    public static void trackclicknews(Context context, News news){
        try {
            DBS.incrementCityRatio(news.getLocal().getId(), news.getId(), defaultLocal(context),
                    defaultEdition(context), true);
        }catch (Exception ignore){}
        try {
            DBS.incrementTopicRatio(news.getTopic().getId(), news.getId(), true);
        }catch (Exception ignore){}
        // Keywords are comma-separated, and empty pieces such as those from a trailing comma are
        // skipped.
        for (String keyword : news.getKeywords().split(",")) {
            if(!keyword.isEmpty()){
                try {
                    DBS.incrementKeywordRatio(keyword, news, true);
                }catch (Exception ignore){}
            }
        }
        // Only breaking state 2 counts toward the breaking ratio.
        if(news.getBreakingState() == 2){
            try {
                DBS.incrementRatio(Ratio.BREAKING, news.getId(), true);
            }catch (Exception ignore){}
        }
        if(news.isVideo()){
            try {
                DBS.incrementRatio(Ratio.VIDEOS, news.getId(), true);
            }catch (Exception ignore){}
        }
        // Counts toward latest only when the time since the news timestamp, as computed by
        // DateUtils, is at most MAX_LATEST.
        if(DateUtils.getTimePassedMillis(DateUtils.fromString(news.getTemps())) <= MAX_LATEST){
            try {
                DBS.incrementRatio(Ratio.LATEST, news.getId());
            }catch (Exception ignore){}
        }
    }

    /**
     * Stores confirmedTopic, read by topicNotifsConfirmed.
     */
    public static void updateNotifConfirm(Context context, int topic){
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt("confirmedTopic", topic);
            editor.commit();
        }catch (Exception ignore){}
    }

}
