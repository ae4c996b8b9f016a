/*
 * Runs the main news feed screen: a horizontal tab strip, a RecyclerView feed that mixes blocks
 * and ads into the news rows, a navigation drawer, and start-up prompts for permissions, app
 * updates, store review and ad consent. refreshAll is the hub. It cancels running tasks, clears
 * per-load state and starts loadSections and loadingNewsTask. The UI-thread half of
 * loadingNewsTask rebuilds newsList through generateWeatherBlock, putNewsListWithAds and
 * addTopicsAsStory, then starts loadadsTask to place in-app ads. Scrolling near the end calls
 * doLoadMore, which runs loadingMoreNewsTask for the next page, and taskCurrentlyLoading keeps
 * page loads from overlapping. currentTab, isTopic and tabobject decide what every task loads, so
 * tabClick sets them before refreshing, and each task edits newsList and then notifies mAdapter.
 */
package com.example.hmo.bns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.adapters.TabsAdapter;
import com.example.hmo.bns.bnsingup.SignUpActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.InAppAds;
import com.example.hmo.bns.models.Link;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Ratio;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.TabsNavigation;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.Weather;
import com.example.hmo.bns.pops.AppReview;
import com.example.hmo.bns.pops.Pop_NotificationRequest;
import com.example.hmo.bns.pops.pop_account_suspended;
import com.example.hmo.bns.pops.pop_menu;
import com.example.hmo.bns.pops.pop_update_app;
import com.example.hmo.bns.pops.proposeSource;
import com.example.hmo.bns.pops.smartAppReviewSteps;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.EndlessLMRecyclerViewScrollListener;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.NotificationWorker;
import com.example.hmo.bns.tools.PreCachingLayoutManager;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.adsManager;
import com.example.hmo.bns.tools.myStaggeredGridLayoutManager;
import com.facebook.login.LoginManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class DashboardActivity extends BottomBarAppCompatActivity {
    public static final int SWIPE_THRESHOLD = 100;
    public static final int SWIPE_VELOCITY_THRESHOLD = 100;
    /**
     * Server-given in-app ads, keyed by the newsList index each belongs at. loadadsTask fills it.
     * putNewsListWithAds reads it while appending, so an ad whose index was not yet reached is
     * added once the list grows to exactly that size.
     */
    private HashMap<Integer, InAppAds> mapAds = new HashMap<>();
    /**
     * Ads fetched by loadadsTask. Its onPreExecute clears this list, so each run starts from an
     * empty one.
     */
    private ArrayList<InAppAds> listads = new ArrayList<>();
    pop_menu menuPopup;
    /**
     * Rows shown by mAdapter, in display order: news items plus weather, video, sections, match,
     * web view and ad rows. Inserts go by index, so the index checks in the put and add methods
     * depend on what was inserted before them.
     */
    public ArrayList<News> newsList = new ArrayList<>();
    /**
     * Match rows built by loadMatchs, with one native ad row placed before the third match.
     */
    ArrayList<News> matchNewsWithAds = new ArrayList<News>();
    adsManager adsManager = new adsManager();

    /**
     * Raw items the server returned for the current tab across all pages of one refresh. It is
     * passed back to DAOG2.getNewsList, and both cleanData and the start of each full load clear
     * it.
     */
    ArrayList<News> loadedNews = new ArrayList<>();
    /**
     * Cached rows read by loadCacheData when the network load fails.
     */
    ArrayList<News> cachedNews = new ArrayList<>();

    /**
     * Key of the tab being shown. Value 1 is the home feed, which alone gets the weather, video,
     * sections, invite and match blocks. The scroll listener pairs 3 with Ratio.CITIES and 5 with
     * Ratio.LATEST. refreshAll sets a negative value when the screen was opened from gotoTab.
     */
    private int currentTab = 1;
    /**
     * True from a task's onPreExecute until its onPostExecute ends. doLoadMore starts nothing
     * while it is set, and refreshAll resets it after cancelling tasks.
     */
    private Boolean taskCurrentlyLoading = Boolean.FALSE;
    private TextView newsdashtext;
    private NavigationView nv;
    private DrawerLayout navDrawer;
    private ActionBarDrawerToggle toogle;
    private GestureDetector gestureDetector;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;
    private NewsAdapter mAdapter;

    private PreCachingLayoutManager layoutManager;
    private myStaggeredGridLayoutManager mLayoutManager;

    /**
     * Epoch seconds of the last back press that showed the press-again toast; onBackPressed
     * measures the next press against it.
     */
    private Long closes = 0L;
    private ImageButton ic_close_left_menu;

    private ImageButton btnnews;
    private ImageButton btnlocal;

    private TextView textbtnlocal;
    private ImageView menusearch;
    private String search = "";

    private Button signinbtn;


    private View error_block;
    private TextView error_description_text;
    private TextView error_first_text;
    private AppCompatImageView ic_error;
    private Button tryagain_btn;
    private int type = 0;
    User user = new User();
    private ImageView iconapp;
    private ImageView iconapp_old;
    private ProgressBar loading;
    private City mcity = new City();
    private ArrayList<City> localDataset = new ArrayList<>();
    /**
     * Epoch seconds stamped by initDashCall at each full load. It then drops by one for each extra
     * page, so every cached page gets its own key.
     */
    private int dashCall = 0;

    /**
     * Column count from Tools.getRowsCount. Above 1 the feed uses the staggered mLayoutManager,
     * otherwise the linear layoutManager. Only the chosen one is created; the other stays null.
     */
    private int span = 1;
    private View menuzone;

    private ImageView userPhoto;

    private ImageView nav_userphoto;
    private TextView username;
    private TextView email;

    private View blockuser;
    private View mainview;
    private TextView header_title;
    private ArrayList<Topic> listSections = new ArrayList<>();
    private int versionCode = 0;
    public static final String MESSAGE_STATUS = "message_status";
    private ArrayList<TabsNavigation> tabslist = new ArrayList<>();
    private ArrayList<TabsNavigation> tmptabslist = new ArrayList<>();
    private ArrayList<TabsNavigation> dbtabslist = new ArrayList<>();
    private ArrayList<TabsNavigation> topicslist = new ArrayList<>();
    private RecyclerView tabsRecyclerView;
    private TabsNavigation tabobject;
    /**
     * True when the active tab was tapped as a topic. It suppresses home-feed blocks such as
     * weather and is passed to DAOG2.getNewsList.
     */
    private boolean isTopic = false;
    private View weather_widget;
    private TextView weather_temperature;
    private ImageView weather_icon;
    private TextView weather_city;
    private TextView weather_summary;
    private Weather weatherdash = new Weather();
    private Button btn_propose_source;
    private TabsAdapter tAdapter;
    private LinearLayout webloader;
    private TextView karma;
    private TextView followers;
    private Source source;


    private boolean isspammer = false;
    /**
     * Suspended-account dialog. onCreate dismisses it first and shows it again only when the
     * intent's isSpammer extra is yes.
     */
    private pop_account_suspended dialogspammerAccount = new pop_account_suspended();
    /**
     * Set by onCreate when the intent's tab extra is ok, as gotoTab sends it. refreshAll then
     * activates the tab whose id is tabid once and clears this flag.
     */
    private boolean fromMoreVideo = false;
    /**
     * Guards the trailing view type 66 entry, so onLoadStarted adds it to videosBlock only once
     * per activity.
     */
    private boolean morevideoadded = false;
    /**
     * Set when putInviteFriendBlock appends its block. Once it is true, putNewsListWithAds stops
     * calling Tools.getClickInviteFriend.
     */
    private boolean invitefriendblock = false;
    private boolean isAdsvisible = false;

    /**
     * Native ad unit id, read from remote config in onCreate and passed to every
     * adsManager.getNextAds call.
     */
    private String adunitnative = "";
    /**
     * Set when the full load's network fetch throws. It picks the connection-error text and makes
     * the tab 3 retry button reload instead of opening city selection.
     * loadingNewsTask.onPreExecute resets it.
     */
    private Boolean error = false;
    private ReviewManager manager;
    private ReviewInfo reviewInfo;
    private SharedPreferences preferences;
    /**
     * Launch counter kept in preferences under onemin. onCreate and onBackPressed move it toward
     * 10 and stop writing at 10.
     */
    private int onemin;
    private int screenWidth;
    /**
     * Epoch seconds taken once in onCreate and compared with the joined times that gate the review
     * prompt and the invite-friend check.
     */
    private Long now;

    /**
     * Handles to the running tasks, kept so refreshAll can cancel them before starting new ones.
     */
    private loadSections sectionsTask;
    private loadingMoreNewsTask taskLoadingMoreNews;
    private loadingNewsTask taskLoadingNews;
    private loadadsTask loadadstask;

    /**
     * Request code for the immediate in-app update flow. onActivityResult shows a cancel toast
     * when this code returns anything but RESULT_OK.
     */
    private int RC_APP_UPDATE = 999;
    /**
     * Set by onLoadFinished when any server custom tab is live; every custom tab in the strip is
     * then marked live.
     */
    private boolean islivetab = false;
    private Link link = new Link();

    // scroll tracking: first and last visible positions of the previous scroll event, and items seen so far
    int firstVisibleItem = -1;
    int lastVisibleItem = -1;
    int viewedItemCount = 0;
    /**
     * Makes the ratio update in the first scroll listener happen once. Nothing in this class sets
     * it back to false.
     */
    private boolean isLatestTabChanged = false;
    /**
     * Page number sent to DAOG2.getNewsList. refreshAll resets it to 1, and doLoadMore raises it
     * before each extra page.
     */
    private int fetch = 1;
    /**
     * Becomes 1 when a batch held no item with a positive content id, and is then sent with the
     * following requests. refreshAll resets it to 0.
     */
    private int fetch_posts = 0;
    /**
     * Tab id from the launching intent; refreshAll uses it only when fromMoreVideo is set.
     */
    private int tabid = 0;
    private boolean backpressed = false;

    private LinearLayout userinfos;
    private RelativeLayout blocknavheader;
    private WebView browser;

    /**
     * Consent state from the User Messaging Platform, created in onCreate; loadForm reads its
     * status.
     */
    private ConsentInformation consentInformation;


    private ConsentForm consentForm;


    /**
     * Play in-app update client. It is created only in onCreate when allow_inapp_update is yes,
     * and onResume reuses it under the same check.
     */
    private AppUpdateManager mAppUpdateManager;

    public static final String tagworker = "my_worker";

    /**
     * Loads the consent form once onCreate's consent info update reports that a form is available.
     * The form is kept in consentForm and shown only while the status is REQUIRED. Load failures
     * are ignored.
     */
    public void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        DashboardActivity.this.consentForm = consentForm;
                        if(consentInformation.getConsentStatus()== ConsentInformation.ConsentStatus.REQUIRED){
                            consentForm.show(
                                    DashboardActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            // The status read on dismissal is not used, so
                                            // dismissal changes nothing here.
                                            consentInformation.getConsentStatus();
                                        }
                                    });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {

                    }
                }
        );
    }
    /**
     * Posts the scroll to the current thread's looper, so it runs after the pending adapter change
     * has been laid out. Errors from creating the Handler or from scrolling are swallowed.
     */
    private void scrollToTOP(){
        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mRecyclerView.smoothScrollToPosition(0);
                    }catch (Exception e){

                    }
                }
            });
        }catch (Exception e){

        }


    }



    /**
     * Scrolls the tab strip, not the feed, so the tapped tab's ordertab position comes into view.
     */
    private void scrolltoposition(int index) {
        tabsRecyclerView.scrollToPosition(index);
    }



    /**
     * Shows the AppReview dialog unless the activity is finishing; any error is swallowed.
     */
    private void whatdoyouthinkpop() {
        try {
            DialogFragment dialog = new AppReview();
            if (!isFinishing()) {
                dialog.show(getFragmentManager(), "");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs the Play in-app review. It requests a ReviewInfo, launches the flow with it, and opens
     * the store listing if the launch fails. When the flow completes, the joined time moves 10
     * days ahead. onCreate calls this only when now is past that time, so the prompt then waits
     * before asking again. A failed request shows a short toast.
     */
    public void Review() {

        try {
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(@NonNull Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        reviewInfo = task.getResult();
                        Task<Void> flow = manager.launchReviewFlow(getThisActivity(), reviewInfo);
                        flow.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                try {
                                    Tools.OpenAppInStore(getActivity(), false);
                                } catch (Exception e1) {

                                }
                            }
                        });
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // A fresh timestamp, separate from the now field. 10 * 24 * 60 *
                                // 60 is 864000 seconds, so a completion at second 1000 stores
                                // 865000.
                                Long now = System.currentTimeMillis() / 1000;
                                Tools.joinedapp(getActivity(), now + 10 * 24 * 60 * 60);

                            }
                        });
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Toast.makeText(getActivity(), "In-App Request Failed", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Writes synchronously with commit and mirrors the value in onemin, so later checks in the
     * same session see it.
     */
    private void updateOneMin(int index) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("onemin", index);
        editor.commit();
        onemin = index;
    }


    /**
     * Appends the invite block at the end of the home feed and records that it was added.
     */
    private void putInviteFriendBlock() {
        if (currentTab == 1) {
            try {
                newsList.add(News.getInviteFriendBlock());
                invitefriendblock = true;
            } catch (Exception e) {

            }
        }
    }

    /**
     * Enqueues NotificationWorker every 30 minutes under a unique name. KEEP leaves an already
     * scheduled run untouched, and any failure is swallowed.
     */
    public static void scheduleWork(String tag){
        try {
            PeriodicWorkRequest repeatingRequest =
                    new PeriodicWorkRequest.Builder(NotificationWorker.class, 30, TimeUnit.MINUTES)
                            .build();

            WorkManager workManager = WorkManager.getInstance();
            workManager.enqueueUniquePeriodicWork(
                    tag, // Unique work name
                    ExistingPeriodicWorkPolicy.KEEP, // Keep existing work if it's already scheduled
                    repeatingRequest);
        }catch (Exception e){

        }
    }

    /**
     * Copies matchs into matchNewsWithAds, placing a native ad row of view type 102 before the
     * third match. For matches A, B, C, D the result is A, B, ad, C, D; fewer than three matches
     * get no ad. It is called from loadMatchs.doInBackground.
     */
    private void putMatchWithAds(ArrayList<News> matchs) {
        int i = 0;
        for (News match : matchs) {
            if (i == 2) {
                News news = new News();
                news.setViewType(102);
                news.setAdvert(adsManager.getNextAds("", adunitnative, news, getActivity(), mAdapter));
                matchNewsWithAds.add(news);
            }
            try {
                matchNewsWithAds.add(match);
                i++;
            } catch (Exception e) {

            }

        }

    }

    /**
     * Inserts the match block at index 9 of the home feed unless that row already has view type
     * 2025. It needs at least ten rows and a non-empty match list in dashboardValues. On a shorter
     * list get(9) throws, the catch absorbs it and nothing is added.
     */
    private void putMatchdash() {
        if (currentTab == 1) {
            try {
                boolean visible = true;
                if (newsList.get(9).getViewType() == 2025) {
                    visible = false;
                }
                if (visible) {
                    News news = (News) dashboardValues.get("matchs");
                    if (newsList.size() > 9 && news.getMatchs().size() > 0 && visible) {
                        newsList.add(9, News.getBlockMatchs(news));
                    }
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * On the home feed only, when row 0 is not view type 2020 and a user exists, it calls
     * Tools.isWarningBlockDisplayed. newsList itself is not changed here.
     */
    private void putWarningBlock() {
        if (currentTab == 1) {
            boolean visible = true;
            try {
                if (newsList.get(0).getViewType() == 2020) {
                    visible = false;
                }
            } catch (Exception e) {

            }
            try {
                if (visible && user != null) {
                    Tools.isWarningBlockDisplayed(getActivity());
                }

            } catch (Exception e) {

            }
        }

    }

    /**
     * Opens MessagesACtivity.
     */
    private void gotoSigninActivity() {
        startActivity(new Intent(getActivity(), MessagesACtivity.class));
    }

    /**
     * onActivityResult matches request code 1991 and reloads the feed when the result code is also
     * 1991.
     */
    private void gotoSelectLocal() {
        startActivityForResult(new Intent(getActivity(), Favorite_locale.class), 1991);

    }


    /**
     * Prepends a weather block built from News.getWeather on the home feed outside topic tabs. It
     * skips this when any of the first two rows of newsList or loadedNews already has view type
     * 2022 or 2030. Each check has its own try, so a list shorter than two rows skips only that
     * check. Example: an empty newsList with loadedNews[1] of type 2030 gives no block.
     */
    private void generateWeatherBlock() {
        boolean showWeather = true;
        try {
            if (newsList.get(0).getViewType() == 2022 || newsList.get(0).getViewType() == 2030) {
                showWeather = false;
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();

            } catch (Exception e1) {

            }
        }
        try {

            if (newsList.get(1).getViewType() == 2022 || newsList.get(1).getViewType() == 2030) {
                showWeather = false;
            }
        } catch (Exception e) {
        }

        try {

            if (loadedNews.get(0).getViewType() == 2022 || loadedNews.get(0).getViewType() == 2030) {
                showWeather = false;
            }
        } catch (Exception e) {
        }
        try {

            if (loadedNews.get(1).getViewType() == 2022 || loadedNews.get(1).getViewType() == 2030) {
                showWeather = false;
            }
        } catch (Exception e) {
        }
        try {


            if (!isTopic) {
                if (currentTab == 1) {
                    if (showWeather) {
                        newsList.add(0, News.getBlockWeather(News.getWeather(getActivity())));
                    }
                }
            }
        } catch (Exception e) {


        }
    }


    private void showNotificationRequest() {
        DialogFragment dialog = new Pop_NotificationRequest();
        if (!isFinishing()) {
            dialog.show(getFragmentManager(), "");
        }
    }

    private void gotoSearchACtivity() {
        startActivity(new Intent(getActivity(), MultiSearchACtivity.class));
        ((Activity) DashboardActivity.this).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
    }

    /**
     * Puts the tab's web view block at the top. When tabobject is null the error is absorbed and
     * nothing is added.
     */
    private void putWebViewBlock() {
        try {
            newsList.add(0, News.getWebViewBlock(tabobject));
        } catch (Exception e) {

        }
    }

    /**
     * Appends newsList2 to newsList, adding native ad rows on a fixed rhythm and in-app ad rows at
     * the indexes in mapAds. pos starts at the current row count and rises with each native ad or
     * item appended. adsLoaded is true only on the full load, and it alone enables the
     * breaking-item tweak and the web view block. Items with a positive content id are counted,
     * and a batch with none sets fetch_posts.
     */
    private void putNewsListWithAds(ArrayList<News> newsList2, boolean adsLoaded) {
        int pos = newsList.size();
        // First native ad slot is index 2 on the home feed and 1 on other tabs. It goes back to 2
        // whenever the first incoming item carries a weather on its local.
        int distrusbutionads = 2;
        if (currentTab == 1) {
            distrusbutionads = 2;
        } else {
            distrusbutionads = 1;
        }

        try {
            if (newsList2.get(0).getLocal().getWeather() != null) {
                distrusbutionads = 2;
            }
        } catch (Exception e) {

        }
        // On a full home load, a breaking item in the first news slot gets view type 1. That slot
        // is the second item when the first carries weather, else the first item. If reading the
        // weather throws, only the first item is checked.
        if (currentTab == 1 && adsLoaded) {
            try {
                if (newsList2.get(0).getLocal().getWeather() != null) {
                    if (newsList2.get(1).isBreaking()) {
                        newsList2.get(1).setViewType(1);
                    }

                } else {
                    if (newsList2.get(0).isBreaking()) {
                        newsList2.get(0).setViewType(1);
                    }

                }
            } catch (Exception e) {
                try {
                    if (newsList2.get(0).isBreaking()) {
                        newsList2.get(0).setViewType(1);
                    }

                } catch (Exception e2) {

                }

            }
            // The overridden setLoading may prepend the weather block from dashboardValues.
            // Passing false skips its adapter refresh, which the caller performs.
            setLoading(false);
        }


        int countposts = 0;

        // Repeat interval for native ads, from the ads_loop remote value. It stays 7 when the
        // value is missing or not a number.
        int CHOICE = 7;
        try {
            CHOICE = Integer.parseInt(FirebaseValues.getValue("ads_loop", getActivity()));
        } catch (Exception e) {

        }

        try {
            for (News news : newsList2) {
                try {
                    if (news.getContent().getId() > 0) {
                        countposts++;
                    }
                } catch (Exception e) {

                }

                if (news.isNews()) {
                    // Native ad rows are view type 102 on tabs 3 and 5 and 101 elsewhere.
                    int type = 101;
                    try {
                        if (currentTab == 3 || currentTab == 5) {
                            type = 102;
                        }


                        // Ad rule traced for the home feed from an empty list with CHOICE 7: news
                        // at 0 and 1, ad at 2, news at 3 to 6, ad at 7, and the next ad at 14.
                        // Apart from the first slot, no index of 3 or below gets an ad.
                        if (pos == distrusbutionads || (pos > 3 && pos % CHOICE == 0)) {

                            // The URL of the row just before the ad goes to the ads manager; it
                            // stays empty when there is no such row.
                            String lasturl = "";
                            try {
                                lasturl = newsList.get(pos - 1).getUrl();
                            } catch (Exception e) {
                            }

                            News newsobject = new News();
                            newsobject.setViewType(type);
                            newsobject.setAdvert(adsManager.getNextAds(lasturl, adunitnative, newsobject, getActivity(), mAdapter));
                            newsList.add(newsobject);
                            pos++;
                        }
                        newsList.add(news);
                        pos++;
                    } catch (Exception e) {

                    }

                    // Once more than seven rows are placed and the video block was not yet added
                    // in this load, onLoadStarted may append it.
                    if (pos > 7) {
                        if (!DashboardActivity.this.dataLoaded) {
                            onLoadStarted();
                        }
                    }
                    // Past five rows, with no invite block yet and the invite wait over, it asks
                    // Tools.getClickInviteFriend.
                    if (pos > 5 && !invitefriendblock) {
                        if (now > Tools.getjoinedtime_friend(getActivity())) {
                            Tools.getClickInviteFriend(getActivity());

                        }
                    }
                }
                // Runs for every incoming item, news or not. If an in-app ad is keyed to the
                // current row count, it becomes the last row with view type 88: with 5 rows and an
                // ad keyed 5, the ad lands at index 5.
                try {
                    int max = newsList.size();

                    InAppAds inapps = mapAds.get(max);
                    if (inapps != null) {
                        News newsobject = new News();
                        newsobject.setInappads(inapps);
                        newsobject.setViewType(88);
                        newsList.add(max, newsobject);
                    }

                } catch (Exception e) {

                }

            }
        } catch (Exception e) {

        }


        try {
            // When tabobject is null the catch absorbs the error, so home loads before any tab tap
            // get no web view block.
            if (!tabobject.getLinkweb().isEmpty() && adsLoaded) {
                putWebViewBlock();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {

            setLoading(false);
        } catch (Exception e) {

        }

        // A batch with no positive content id raises fetch_posts to 1 for the next requests.
        if (countposts == 0) {
            try {
                fetch_posts = 1;
            } catch (Exception e) {

            }
        }


    }


    /**
     * Counts only rows whose isNews is true, ignoring blocks and ad rows. The empty-state and
     * cache-fallback decisions use this count.
     */
    private int sizeOfNewsList() {
        int count = 0;
        for (News news : newsList) {
            if (news.isNews()) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * Shows the error panel. On tab 3 the retry button depends on error: after an empty but
     * successful load it reads select your city and the propose-source button appears, otherwise
     * it reads try again. tryagain_btn's click handler uses the same test to pick its action.
     */
    private void displayError(String first, String details, int errorIc) {
        error_block.setVisibility(View.VISIBLE);
        try {
            error_description_text.setText(details);
            error_first_text.setText(first);
        } catch (Exception e) {

        }

        try {
            ic_error.setImageResource(errorIc);
        } catch (Exception e) {

        }

        try {
            if (currentTab == 3) {
                if (error) {
                    tryagain_btn.setText(getResources().getString(R.string.tryagain));
                    btn_propose_source.setVisibility(View.GONE);
                } else {
                    tryagain_btn.setText(getResources().getString(R.string.selectyourcity));
                    btn_propose_source.setVisibility(View.VISIBLE);
                }
            } else {
                tryagain_btn.setText(getResources().getString(R.string.tryagain));
            }
        } catch (Exception e) {

        }

    }

    /**
     * Clears local login state first, then signs out of Firebase and Facebook. Each sign-out has
     * its own try, so one failing does not skip the other.
     */
    private void logout() {
        Tools.loggedout(getActivity());
        User.removeUser(getActivity());
        try {
            FirebaseAuth.getInstance().signOut();
        } catch (Exception e) {

        }
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {

        }
    }

    /**
     * Seconds since the epoch, narrowed to int; the new value keys this full load's cache.
     */
    private void initDashCall() {
        try {
            dashCall = (int) (System.currentTimeMillis() / 1000);
        } catch (Exception e) {

        }
    }

    /**
     * Starts the next page only when no load is running. fetch rises first, so the task requests
     * the new page.
     */
    private void doLoadMore() {
        if (!taskCurrentlyLoading) {
            fetch = fetch + 1;
            taskLoadingMoreNews = new loadingMoreNewsTask();
            taskLoadingMoreNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Reads cached rows for the given tab key through News.getCacheNewsGo.
     */
    private ArrayList<News> getCacheData(int ordertab) {
        return News.getCacheNewsGo(getActivity(), ordertab, 50, 0);
    }

    /**
     * Falls back to cached rows when the feed has fewer than two news rows and the tab is not a
     * custom tab. The full load's doInBackground calls it after a failed fetch, and
     * loadingNewsTask.onPostExecute then reuses those rows.
     */
    private void loadCacheData() {

        boolean iscustomtab = false;
        try {
            iscustomtab = tabobject.isIscustomTab();
        } catch (Exception e) {

        }
        try {
            if (sizeOfNewsList() < 2 && !iscustomtab) {
                cachedNews = getCacheData(currentTab);
                newsList.addAll(cachedNews);
                scrollToTOP();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Resets per-load state before a refresh: the ad map, loaded items, in-app ad rows and the
     * adapter's banners. Other rows of newsList stay until loadingNewsTask clears them.
     */
    private void cleanData() {
        mapAds.clear();
        loadedNews.clear();
        cleaninappAds();
        try {
            mAdapter.banners.clear();
        } catch (Exception e) {

        }
    }

    /**
     * Removes every view type 88 row through the iterator, which avoids the
     * ConcurrentModificationException a for-each removal would throw.
     */
    private void cleaninappAds() {
        try {
            Iterator<News> iterator = newsList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getViewType() == 88) {
                    iterator.remove();
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Fills karma and followers from the values map and stores karma through Tools. A missing key
     * makes the unboxing cast throw, and the catch then skips the remaining updates.
     */
    @Override
    protected void putUserInfos(HashMap<String, Object> values) {
        try {
            karma.setText("" + ((int) values.get("karma")));
            followers.setText("" + ((int) values.get("followers")));
            Tools.setKarma(getActivity(), (Integer) values.get("karma"));
        } catch (Exception e) {

        }
    }

    /**
     * Appends the video block to the home feed when dashboardVideos has entries. It sets
     * dataLoaded, so putNewsListWithAds does not call this again during the same load. It adds the
     * view type 66 entry only once, and adds the block only when setting 666 is on.
     */
    @Override
    protected void onLoadStarted() {
        super.onLoadStarted();
        if (currentTab == 1) {
            try {
                if (dashboardVideos.size() > 0) {
                    dataLoaded = true;
                    videosBlock.setVideos(dashboardVideos);
                    videosBlock.setViewType(2027);
                    if (!morevideoadded) {
                        News moreVideos = new News();
                        moreVideos.setViewType(66);
                        videosBlock.getVideos().add(moreVideos);
                        morevideoadded = true;
                    }
                    if (Setting.checkSetting(666, getActivity(), false)) {
                        newsList.add(News.getBlockVideos(videosBlock));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After the base class runs, and only on the home feed outside topics, it prepends the weather
     * block from dashboardValues. That needs existing rows, no type 2022 or 2030 in the first two
     * rows, and setting 888 on; a set primary city with no weather also blocks it. It then stores
     * that weather, even null, on row 0's local, and refreshes the adapter when notify is true.
     */
    @Override
    protected void setLoading(boolean notify) {
        super.setLoading(notify);
        if (currentTab == 1 && !isTopic) {
            boolean visible = true;
            try {
                if (newsList.get(0).getViewType() == 2022 || newsList.get(0).getViewType() == 2030) {
                    visible = false;
                }
            } catch (Exception e) {

            }
            try {
                if (newsList.get(1).getViewType() == 2022 || newsList.get(1).getViewType() == 2030) {
                    visible = false;
                }
            } catch (Exception e) {

            }
            Weather weather = null;
            try {
                weather = (Weather) dashboardValues.get("weather");
                if (Tools.getPrimaryCity(getActivity()) > 0 && weather == null) {
                    visible = false;
                }
                if (newsList.size() > 0 && visible) {
                    if (Setting.checkSetting(888, getActivity(), false)) {
                        newsList.add(0, News.getBlockWeather(weather));
                    }
                }

            } catch (Exception e) {

            }

            try {
                newsList.get(0).getLocal().setWeather(weather);

            } catch (Exception e) {

            }
            if (notify) {
                try {

                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }

        }
    }


    /**
     * Inserts the sections block at index 5 of the home feed when listSections has entries and
     * index 5 is not already view type 2021. With fewer than five rows add(5) throws and is
     * caught, so no block appears.
     */
    private void addTopicsAsStory() {
        try {
            boolean visible = true;
            try {
                if (listSections.size() == 0) {
                    visible = false;
                }
                if (currentTab != 1) {
                    visible = false;
                }
            } catch (Exception e) {
                visible = true;
            }

            try {
                if (newsList.get(5).getViewType() == 2021) {
                    visible = false;
                }
            } catch (Exception e) {

            }

            try {
                if (currentTab == 1) {
                    if (visible) {
                        newsList.add(5, News.getSectionsBlock());
                    }
                }

            } catch (Exception e) {

            }
        } catch (Exception e) {

        }

    }

    /**
     * Shows the review-steps dialog and records through Tools that it was shown.
     */
    private void lunchSupportus() {
        try {
            DialogFragment dialog = new smartAppReviewSteps();
            if (!isFinishing()) {
                dialog.show(getFragmentManager(), "");
            }
            Tools.askDisplayed(getActivity());
        } catch (Exception e) {

        }
    }

    /**
     * Opens SignUpActivity.
     */
    public void goToSigning() {
        Intent signin = new Intent(getActivity(), SignUpActivity.class);
        startActivity(signin);
    }



    /**
     * Enqueues one NotificationWorker run at once. The View parameter fits an XML onClick handler.
     */
    public void startWorker(View view)
    {
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(NotificationWorker.class).build();
        WorkManager.getInstance().enqueue(workRequest);
    }


    /**
     * Sets up the screen in order: tracking and first-run steps, permission and edition prompts,
     * the update check, intent extras, tabs, ads and the notification worker. Then come views, the
     * feed's layout manager and adapter, and listeners, and last the update, review and consent
     * prompts. refreshAll runs only after mAdapter and the layout manager exist, since the tasks
     * use both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_dashboard_go);
        Intent intent = getIntent();

        // Taken once; the Review gate and putNewsListWithAds compare joined times with it.
        now = System.currentTimeMillis() / 1000;

        try {
            // Seeds share items when that table is empty.
            if (DBS.getShareOrdered().size() == 0) {

                DBS.insertShareItems();
            }
        } catch (Exception e) {

        }


        // Sends the open event until tracking id 19 is marked done.
        if (!DBS.isTrackingDone(19)) {
            Tools.trackAction(Tools.getRandomSignup(getActivity()) + "_open_DashboardACtivity", 1, 19);
        }


        try {
            Tools.removeDeepLink(getActivity());
        } catch (Exception e) {
        }

        try {
            // On first login only, clears the flag and reports the install source.
            if (Tools.isFirstLogin(getActivity())) {
                Tools.firstLogin(getActivity(), false);
                DAOG2.saveSourceInstall(getActivity(), Tools.getInstallSource(getActivity()).getUserInstallSource(), 1);
            }
        } catch (Exception e) {

        }

        try {
            if (currentTab == 1) {
                Tools.startTimeForYou(getActivity());
            }
        } catch (Exception e) {
        }

        // Opens the location prompt screen when fine location is not granted and was not asked
        // recently.
        if (!Tools.isPermissionGranted(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) && !Tools.isPermissionRequestedRecently(getActivity())) {
            Intent subIntent = new Intent(getActivity(), LocationCalltoActionActivity.class);
            startActivity(subIntent);
            ((Activity) DashboardActivity.this).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);

        }
        // The notification permission is named by its string, and the request dialog appears when
        // it is not granted and was not asked recently.
        if (!Tools.isPermissionGranted(getActivity(), "android.permission.POST_NOTIFICATIONS") && !Tools.isNotificationPermissionRequestedRecently(getActivity())) {
            showNotificationRequest();

        }

        try {
            // An edition of 0 opens SplashActivity on top of this screen.
            if (Tools.defaultEdition(getActivity()) == 0) {
                Intent splash = new Intent(getActivity(), SplashActivity.class);
                startActivity(splash);
                ((Activity) DashboardActivity.this).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
            }
        } catch (Exception e) {

        }

        try {
            Tools.removeherecity(getActivity());
        } catch (Exception e) {

        }

        try {
            // An immediate update is offered only when remote config allows it and Play reports an
            // update of that type.
            if (FirebaseValues.getValue("allow_inapp_update", getActivity()).equals("yes")) {
                mAppUpdateManager = AppUpdateManagerFactory.create(this);
                mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                    @Override
                    public void onSuccess(AppUpdateInfo result) {

                        if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            try {
                                mAppUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, DashboardActivity.this, RC_APP_UPDATE);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        } catch (Exception e) {

        }
        // Stays 0 and is passed to NewsAdapter.
        int lastTabReaded = 0;
        try {
            tabid = intent.getIntExtra("tabid", 0);
        } catch (Exception e) {

        }

        try {
            // gotoTab sends tab=ok with tabid. Without the extra, equals on null throws and
            // fromMoreVideo stays false.
            if (intent.getStringExtra("tab").equals("ok")) {
                fromMoreVideo = true;
            }
        } catch (Exception e) {

        }


        try {
            // Closes any suspended-account dialog still showing; it reopens below only for a
            // spammer intent.
            dialogspammerAccount.dismiss();
        } catch (Exception e) {

        }

        try {
            // A spammer intent logs the user out before the suspended-account dialog shows.
            if (intent.getStringExtra("isSpammer").equals("yes")) {
                logout();
                if (!isFinishing()) {
                    dialogspammerAccount.show(getFragmentManager(), "");

                }
            }
        } catch (Exception e) {

        }


        manager = ReviewManagerFactory.create(getActivity());
        tabsRecyclerView = (RecyclerView) findViewById(R.id.tabslist);
        try {
            // Stored tab rows, used by loadingTabsTask to restore the saved order of non-custom
            // tabs.
            dbtabslist.addAll(DBS.getalltabs());
        } catch (Exception e) {

        }
        try {
            // Base tabs shown at once in the strip. loadingTabsTask and onLoadFinished later edit
            // this same list before notifying tAdapter.
            tmptabslist.addAll(TabsNavigation.getTabs(getActivity()));
        } catch (Exception e) {

        }

        try {
            final LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            tabsRecyclerView.setLayoutManager(llm);
            tAdapter = new TabsAdapter(tmptabslist, getActivity());
            tabsRecyclerView.setAdapter(tAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Loads custom and topic tabs off the UI thread and merges them into the strip.
        loadingTabsTask loadingtabstask = new loadingTabsTask();
        loadingtabstask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The ad unit id comes from remote config with a fallback from Tools. The first native ad
        // is preloaded while mAdapter is still null.
        adunitnative = FirebaseValues.getValue(Tools.listRowAdvancedNative(getActivity(), ""), getActivity(), Tools.nativeAdUnitError(getActivity()));
        adsManager.loadTheNextAds("", adunitnative, null, getActivity(), mAdapter);

        // Compared below with the remote version value to decide on the update popup.
        versionCode = 110114;

        String workTag = "my_worker";

        // The periodic worker is scheduled, and the notification counter reset, only when no live
        // work has this unique name. This stops every launch from re-queuing it.
        try {
            if (!isWorkScheduled(workTag)) {
                Tools.setNewsNotif(getActivity(), 0);
                scheduleWork(workTag);
            }

        } catch (Exception e) {

        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Launch counter. A stored 3 becomes 4 and is saved, and a stored 7 jumps to 10. A stored
        // 9 becomes 10 in memory but is not saved, since 10 is not below 10. A stored 10 becomes
        // 11 in memory only.
        onemin = preferences.getInt("onemin", 0);
        if (onemin == 7) {
            updateOneMin(10);
        } else {
            onemin++;
            if (onemin < 10) {
                updateOneMin(onemin);
            }
        }
        Tools.hidebottombar(getActivity());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        blocknavheader = (RelativeLayout) findViewById(R.id.blocknavheader);
        mRecyclerView = (RecyclerView) findViewById(R.id.newsListRecyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        menusearch = (ImageView) findViewById(R.id.menusearch);


        btnnews = (ImageButton) findViewById(R.id.btnNews);
        newsdashtext = (TextView) findViewById(R.id.textbtnnews);
        btnlocal = (ImageButton) findViewById(R.id.btntopic);
        textbtnlocal = (TextView) findViewById(R.id.textbtntopic);


        error_block = findViewById(R.id.error_block);
        error_description_text = (TextView) findViewById(R.id.error_description_text);
        error_first_text = (TextView) findViewById(R.id.error_first_text);
        ic_error = (AppCompatImageView) findViewById(R.id.ic_error);
        tryagain_btn = (Button) findViewById(R.id.tryagain_btn);
        menuzone = findViewById(R.id.menu);
        userPhoto = (ImageView) findViewById(R.id.userPhoto);
        nav_userphoto = (ImageView) findViewById(R.id.nav_userphoto);
        username = (TextView) findViewById(R.id.username);
        email = (TextView) findViewById(R.id.email);
        blockuser = findViewById(R.id.blockuser);
        signinbtn = (Button) findViewById(R.id.signinbtn);
        mainview = findViewById(R.id.mainview);
        iconapp = (ImageView) findViewById(R.id.iconapp);
        loading = (ProgressBar) findViewById(R.id.loading);
        header_title = (TextView) findViewById(R.id.header_title);
        weather_widget = findViewById(R.id.weather_widget);
        weather_temperature = (TextView) findViewById(R.id.weather_temperature);
        weather_icon = (ImageView) findViewById(R.id.weather_icon);
        weather_city = (TextView) findViewById(R.id.weather_city);
        weather_summary = (TextView) findViewById(R.id.weather_summary);
        btn_propose_source = (Button) findViewById(R.id.btn_propose_source);
        webloader = (LinearLayout) findViewById(R.id.webloader);
        karma = (TextView) findViewById(R.id.karma);
        followers = (TextView) findViewById(R.id.followers);
        userinfos = (LinearLayout) findViewById(R.id.userinfos);
        iconapp_old = (ImageView) findViewById(R.id.iconapp_old);
        blocl_image = findViewById(R.id.blocl_image);
        ic_close_left_menu = (ImageButton) findViewById(R.id.ic_close_left_menu);

        try {
            // API levels 23 to 25 show blocl_image; other versions show iconapp_old.
            int versionNumber = Build.VERSION.SDK_INT;
            if (versionNumber > 22 && versionNumber < 26) {
                blocl_image.setVisibility(View.VISIBLE);
                iconapp_old.setVisibility(View.GONE);

            } else {
                blocl_image.setVisibility(View.GONE);
                iconapp_old.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {

        }

        try {
            // If getUser returns null, putPhoto throws on the null user and the catch skips the
            // rest. user then stays null for the sign-in check below.
            user = User.getUser(getActivity(), false);
            user.putPhoto(getActivity(), userPhoto, true);
            user.putPhoto(getActivity(), nav_userphoto, true);
            blockuser.setVisibility(View.VISIBLE);
            username.setText(user.getName());
            email.setText(user.getEmail());
        } catch (Exception e) {

        }

        try {
            // karmaCount and followersCount come from the base class.
            karma.setText(String.format("%d", Integer.valueOf(karmaCount)));
            followers.setText(String.format("%d", Integer.valueOf(followersCount)));
        } catch (Exception e) {

        }

        try {
            // Without a user, the sign-in button shows and the profile fields are hidden.
            if (user == null) {
                signinbtn.setVisibility(View.VISIBLE);
                userinfos.setVisibility(View.GONE);
                username.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        try {

            tryagain_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_city, 0);

        } catch (Exception e) {

        }
        try {
            btnnews.setColorFilter(ContextCompat.getColor(getActivity(), R.color.coloractivetab), PorterDuff.Mode.SRC_IN);

        } catch (Exception e) {

        }
        try {
            newsdashtext.setTextColor(getResources().getColor(R.color.coloractivetab));

        } catch (Exception e) {

        }

        try {
            newsdashtext.setTypeface(newsdashtext.getTypeface(), Typeface.BOLD);
        } catch (Exception e) {

        }

        // Extra layout space of one screen height lets the linear manager lay out rows ahead of
        // the visible area.
        span = Tools.getRowsCount(getActivity());
        if (span > 1) {
            mLayoutManager = new myStaggeredGridLayoutManager(span, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
        } else {
            layoutManager = new PreCachingLayoutManager(getActivity());

            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setExtraLayoutSpace(Resources.getSystem().getDisplayMetrics().heightPixels);
            mRecyclerView.setLayoutManager(layoutManager);
        }

        // NewsAdapter gets newsList and listSections. Tasks change these lists and then call
        // notify on mAdapter.
        mAdapter = new NewsAdapter(getActivity(), newsList, false, lastTabReaded, 0, listSections);
        mRecyclerView.setAdapter(mAdapter);
        try {
            // Counts how many rows the user has seen. Once six are seen while scrolling down, it
            // calls DBS.incrementRatio with -1 for the Ratio matching the tab. Example: a first
            // call with rows 0 to 3 visible adds 4. A downward scroll that moves the last visible
            // row from 3 to 5 then adds 2, reaching 6.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);
                    try {
                        int firstVisibleItemPosition = 0;
                        int lastVisibleItemPosition = 0;
                        if (span <= 1) {
                            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        } else {
                            try {
                                // In grid mode only the first span's positions are used.
                                int[] firstVisibleItemPositions = mLayoutManager.findFirstVisibleItemPositions(null);
                                if (firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
                                    firstVisibleItemPosition = firstVisibleItemPositions[0];
                                }
                                int[] lastVisibleItemPositions = mLayoutManager.findLastVisibleItemPositions(firstVisibleItemPositions);
                                if (lastVisibleItemPositions != null && lastVisibleItemPositions.length > 0) {
                                    lastVisibleItemPosition = lastVisibleItemPositions[0];
                                }

                            } catch (Exception e) {

                            }
                        }

                        try {

                            if (firstVisibleItem == -1) {
                                // This means that this is the first time the method is called
                                viewedItemCount += lastVisibleItemPosition - firstVisibleItemPosition + 1;
                            } else {
                                // Find out whether the user scrolled up or down
                                if (dy > 0) {
                                    // The user scrolled down
                                    viewedItemCount += Math.abs(lastVisibleItemPosition - lastVisibleItem);
                                } else {
                                    // The user scrolled up
                                    viewedItemCount += Math.abs(firstVisibleItemPosition - firstVisibleItem);
                                }
                            }
                        } catch (Exception e) {
                        }
                        lastVisibleItem = lastVisibleItemPosition;
                        firstVisibleItem = firstVisibleItemPosition;

                        if (!isLatestTabChanged) {
                            // Check whether the user viewed enough items
                            if (viewedItemCount >= 6) {
                                // Tab 5 updates LATEST. A topic tab other than 3 updates TOPICS
                                // and its own topic ratio, and tab 3 updates CITIES. Other tabs
                                // change no ratio but still set isLatestTabChanged.
                                Ratio key = null;
                                if (dy > 0) {
                                    if (currentTab == 5) {
                                        key = Ratio.LATEST;
                                        DBS.incrementRatio(key, -1, false);
                                    } else if (currentTab != 3 && isTopic) {
                                        key = Ratio.TOPICS;
                                        DBS.incrementRatio(key, -1, false);
                                        try {
                                            DBS.incrementTopicRatio(currentTab, -1, false);
                                        } catch (Exception e2) {

                                        }
                                    } else if (currentTab == 3) {
                                        key = Ratio.CITIES;
                                        DBS.incrementRatio(key, -1, false);
                                    }
                                    isLatestTabChanged = true;
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }

        // this will stop recycler view from blinking when notifyItemChanged is called
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Removing the animator entirely also drops insert and remove animations.
        mRecyclerView.setItemAnimator(null);


        // Hides the navigation header when Tools.canreact is false.
        if (!Tools.canreact(getActivity())) {
            blocknavheader.setVisibility(View.GONE);
        }
        // First load; the adapter and layout manager are both ready by now.
        refreshAll();

        try {
            // Reports each in-app ad once. When the scroll state changes and the last visible row
            // is view type 88, the impression is sent and the ad is marked seen. The position
            // comes from the linear layoutManager.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    try {
                        int last_visible_ad_pos = layoutManager.findLastVisibleItemPosition();
                        InAppAds ads = newsList.get(last_visible_ad_pos).getInappads();
                        if (newsList.get(last_visible_ad_pos).getViewType() == 88) {
                            if (!ads.isSeen()) {
                                DAOG2.trackadsImpression(ads, getActivity());
                                ads.setSeen(true);
                            }
                        }
                    } catch (Exception e) {
                    }


                }
            });
        } catch (Exception e) {

        }


        navDrawer = (DrawerLayout) findViewById(R.id.navDrawer);
        toogle = new ActionBarDrawerToggle(this, navDrawer, R.string.Open_app, R.string.close);


        // Subscribes once to the FCM topic built from edition and local, and stores the flag so
        // later launches skip it.
        if (!Tools.isTopicGoFirebaseFollowed(getActivity())) {
            try {
                FirebaseMessaging.getInstance().subscribeToTopic("topic_" + Tools.defaultEdition(getActivity()) + "_" + Tools.defaultLocal(getActivity()));
                Tools.startfollowtopicgofirebase(getActivity(), true);
            } catch (Exception e) {

            }
        }


        btn_propose_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new proposeSource();
                if (!isFinishing()) {
                    newFragment.show(getFragmentManager(), "");
                }
            }
        });

        navDrawer.addDrawerListener(toogle);
        toogle.syncState();
        // Pull-to-refresh reloads the current tab from scratch.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshAll();
                    }
                }
        );

        try {
            menusearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoSearchACtivity();
                }
            });
        } catch (Exception e) {

        }


        tryagain_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same test as displayError: on tab 3 after an empty but successful load it opens
                // city selection, otherwise it reloads.
                if (currentTab == 3 && !error) {
                    gotoSelectLocal();
                } else {
                    refreshAll();
                }

            }
        });


        nv = (NavigationView) findViewById(R.id.nv);


        // Widens the drawer to the full screen width.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) nv.getLayoutParams();
            params.width = dm.widthPixels;
            nv.setLayoutParams(params);
        } catch (Exception e) {

        }
        // Returns true for every menu selection without acting on it.
        nv.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                item.getItemId();

                return true;
            }

        });


        // Opens the drawer from the start edge when it is closed.
        userPhoto.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                try {

                    if (!navDrawer.isDrawerOpen(GravityCompat.START)) {
                        navDrawer.openDrawer(GravityCompat.START);

                    } else {
                        navDrawer.closeDrawer(GravityCompat.END);
                    }
                } catch (Exception e) {

                }

            }

        });


        ic_close_left_menu.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                try {
                    navDrawer.closeDrawer(GravityCompat.START);
                } catch (Exception e) {

                }
            }
        });


        signinbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSigning();
            }
        });

        // When a pending local city exists, a plain thread fetches it by id, adds it as a local
        // city and clears the pending one. onCreate therefore does not wait on the network.
        try {
            if (Tools.getUserLocalCity(getActivity()) != null) {
                Thread fill = new Thread() {
                    public void run() {
                        mcity = DAOG2.getCitybyId(Tools.getUserLocalCity(getActivity()).getId());
                        City.addlocalcity(getActivity(), mcity);
                        Tools.clearLocalCity(getActivity());

                    }
                };
                fill.start();
            }

        } catch (Exception e) {

        }


        // The menu popup gets the unread-message, notification and friend counts that the base
        // class holds.
        menuzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                menuPopup = new pop_menu();
                menuPopup.unredMessagesCount = unredMessagesCount;
                menuPopup.notificationsCount = notificationsCount;
                menuPopup.countfriends = friendsCount;
                if (!isFinishing()) {
                    menuPopup.show(getFragmentManager(), "");
                }
            }
        });

        Tools.firstInstallDeppLinkTracking(getActivity());

        int lastvs = 0;
        try {
            lastvs = Integer.parseInt(FirebaseValues.getValue(Tools.getcheckupdatevalue(), getActivity()));
        } catch (Exception e) {

        }

        // Shows the update popup when the installed code is at or below the remote value, the
        // value is set, and 24 hours have passed since the last update click. Example: a remote
        // value of 110114 shows it, while 110113 or 0 does not.
        if (versionCode <= lastvs && lastvs > 0 && Tools.isafter24hclickupdate(getActivity())) {
            DialogFragment newFragment = new pop_update_app();
            if (!isFinishing()) {
                newFragment.show(getFragmentManager(), "");
            }
        }

        try {
            // Asks for a review only once now has passed the stored joined time.
            if (now > Tools.getjoinedtime(getActivity())) {
                Review();
            }
        } catch (Exception e) {

        }

        // Requests the consent status with the under-age tag off, then loads the form through
        // loadForm only when one is available. Failures are ignored.
        try {
            // Initializing the ConsentInformation instance.
            ConsentRequestParameters request = new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
            consentInformation = UserMessagingPlatform.getConsentInformation(this);
            consentInformation.requestConsentInfoUpdate(
                    this,
                    request,
                    new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {

                            if (consentInformation.isConsentFormAvailable()) {
                                loadForm();
                            }
                        }
                    },
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(FormError formError) {

                        }
                    });
        } catch (Exception e) {

        }

    }

    /**
     * Reloads the feed after city selection when both codes are 1991. It shows a toast when the
     * immediate update returns without RESULT_OK, then hands the result to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (requestCode == 1991 && resultCode == 1991) {
            try {
                refreshAll();
            } catch (Exception e) {

            }

        }


        if (requestCode == RC_APP_UPDATE) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(getActivity(), getResources().getString(R.string.cancel), Toast.LENGTH_SHORT).show();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle consume the home button.
        if (toogle.onOptionsItemSelected(item)) {
            return true;

        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * First closes the drawer if it is open. On launches where onemin is 6 to 9, the press only
     * saves 10. Otherwise, with the drawer closed, a press shows the press-again toast and stores
     * the time, and a second press within 5 seconds goes to the home screen. Example: presses at
     * seconds 1000 and 1003 leave, while at 1000 and 1007 the second shows the toast again.
     */
    @Override
    public void onBackPressed() {
        try {
            if (navDrawer.isDrawerOpen(GravityCompat.START)) {
                navDrawer.closeDrawer(GravityCompat.START);
            }
        } catch (Exception e) {

        }


        if (onemin > 5 && onemin < 10) {
            updateOneMin(10);
        } else {
            if (navDrawer.isDrawerOpen(GravityCompat.START)) {
                navDrawer.closeDrawer(GravityCompat.START);
            } else {
                Long tsLong = 0L;
                try {
                    tsLong = System.currentTimeMillis() / 1000;

                } catch (Exception e) {

                }


                try {
                    if (tsLong - closes > 5) {
                        if (!isFinishing()) {
                            Tools.toast(DashboardActivity.this, getString(R.string.clickagain), Toast.LENGTH_SHORT);
                        }
                        closes = tsLong;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Starting the home screen sends the app to the background rather than
                        // finishing this activity.
                        startActivity(intent);
                    }

                } catch (Exception e) {

                }
            }
        }


    }

    public int getCurrentTab() {
        return currentTab;
    }


    /**
     * Called when a tab is tapped. It scrolls the strip to the tab and stores isTopic, tabobject
     * and currentTab. It then clears the feed at once so old rows vanish, marks only this tab
     * active, empties webloader and reloads. The fields must be set before refreshAll, since the
     * tasks read them.
     */
    public void tabClick(int currenttab, TabsAdapter tabsAdapter, TabsNavigation tbobject, ArrayList<TabsNavigation> tabs, boolean istopic) {
        scrolltoposition(tbobject.getOrdertab());
        if (istopic) {
            isTopic = true;

        } else {
            isTopic = false;

        }
        tabobject = tbobject;
        currentTab = currenttab;
        try {
            newsList.clear();
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
        try {

            for (TabsNavigation tb : tabs) {
                tb.setIsactive(false);
            }
        } catch (Exception e) {

        }
        try {
            tbobject.setIsactive(true);
            tabsAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
        try {
            webloader.removeAllViews();

        } catch (Exception e) {

        }
        refreshAll();
    }

    /**
     * Reloads the current tab from page 1. Earlier tasks are cancelled first, and a cancelled
     * AsyncTask skips onPostExecute, so their results are not merged into the new load. dataLoaded
     * is reset before the weather block and the new load start.
     */
    public void refreshAll() {


        fetch = 1;
        fetch_posts = 0;
        try {
            mSwipeRefreshLayout.setRefreshing(true);
        } catch (Exception e) {

        }
        try {
            // On the first call sectionsTask is null; the catch absorbs the error and a new task
            // starts below.
            sectionsTask.cancel(true);
            sectionsTask = null;
        } catch (Exception e) {

        }
        try {
            sectionsTask = new loadSections();
            sectionsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {

        }


        try {
            taskLoadingNews.cancel(true);
            taskLoadingNews = null;
        } catch (Exception e) {

        }
        try {
            taskLoadingMoreNews.cancel(true);
            taskLoadingMoreNews = null;
        } catch (Exception e) {

        }

        // Cancelled tasks skip the onPostExecute that would clear this flag, so it is reset here.
        taskCurrentlyLoading = false;


        cleanData();
        if (fromMoreVideo) {

            try {
                // Marks only the tab whose id is tabid active and sets currentTab to its negation,
                // so tabid 12 gives currentTab -12. fromMoreVideo is then cleared, so later
                // refreshes keep the user's tab.
                for (TabsNavigation tb : tmptabslist) {
                    tb.setIsactive(false);
                }
                for (TabsNavigation tb : tmptabslist) {
                    if (tb.getId() == tabid) {
                        tb.setIsactive(true);
                        currentTab = tabid * -1;

                    }
                }
            } catch (Exception e) {

            }
            try {
                tAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }

            fromMoreVideo = false;

        }
        // Lets onLoadStarted add the video block again during this load.
        dataLoaded = false;
        generateWeatherBlock();
        try {

            taskLoadingNews = new loadingNewsTask();
            taskLoadingNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {

        }
    }

    private View blocl_image;


    /**
     * Refreshes notification counts for the menu, hides the keyboard and resumes an immediate
     * update that is already in progress.
     */
    @Override
    protected void onResume() {

        super.onResume();
        try {
            ((BottomBarAppCompatActivity) getActivity()).executenotiftask(menuPopup);
        } catch (Exception e) {

        }


        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {

        }
        try {
            if (FirebaseValues.getValue("allow_inapp_update", getActivity()).equals("yes")) {
                mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                    @Override
                    public void onSuccess(AppUpdateInfo result) {

                        if (result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                            // If an in-app update is already running, resume the update.

                            try {
                                mAppUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, DashboardActivity.this, RC_APP_UPDATE);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens a new DashboardActivity. Its onCreate reads tab=ok and tabid, so its first refresh
     * shows that tab.
     */
    public void gotoTab(int tabid) {
        try {
            Intent tagN = new Intent(getActivity(), DashboardActivity.class);
            tagN.putExtra("tab", "ok");
            tagN.putExtra("tabid", tabid);
            startActivity(tagN);
            getThisActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        } catch (Exception e) {

        }
    }


    /**
     * Returns this activity as the Context that many helpers take.
     */
    public Context getActivity() {
        return this;
    }


    /**
     * Handles the base class's finished load by rewriting the stored custom tabs from the tabs
     * entry in dashboardValues. When the store held none at the start, each tab is inserted into
     * the strip at its ordertab unless the tab there has type 3. Order 0 goes to index 1, so index
     * 0 keeps its tab, and order 4 goes to index 4. If any tab is live, all custom tabs become
     * live, and the strip refreshes only when something changed.
     */
    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        boolean morevideo = false;
        int sizeAll = 0;
        try {
            sizeAll = DBS.getAllCustomTabs(getActivity()).size();
        } catch (Exception e) {

        }

        try {
            TabsNavigation tabsContainor = (TabsNavigation) dashboardValues.get("tabs");
            ArrayList<TabsNavigation> customtabs = tabsContainor.getTabs();
            try {
                // The stored custom tabs are replaced by the server's list on every load.
                DBS.clearCustomTabs(getActivity());
            } catch (Exception e) {

            }

            for (TabsNavigation tab : customtabs) {

                if (tab.isIslive()) {
                    islivetab = true;
                }

                if (sizeAll == 0 && tmptabslist.get(tab.getOrdertab()).getType() != 3) {
                    if (tab.getOrdertab() == 0) {
                        tmptabslist.add(1, tab);
                    } else {
                        tmptabslist.add(tab.getOrdertab(), tab);
                    }

                    morevideo = true;

                }
                try {
                    DBS.addnewCustomTab(tab);
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
        }

        try {
            ArrayList<TabsNavigation> newtabs = new ArrayList<>();
            for (TabsNavigation tb : tmptabslist) {
                if (tb.isIscustomTab() && islivetab) {
                    tb.setIslive(true);
                    morevideo = true;
                }
                newtabs.add(tb);
            }
            tmptabslist.clear();
            tmptabslist.addAll(newtabs);
        } catch (Exception e) {

        }
        if (morevideo) {
            try {
                tAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Loads scored topics off the UI thread. onPreExecute clears listSections first, so the list
     * holds only this run's topics. After loading, unless the remote newForYou flag is yes, a type
     * 5 placeholder topic is appended and the adapter refreshes.
     */
    private class loadSections extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listSections.clear();
            addTopicsAsStory();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                listSections.addAll(Topic.getAllTopicsWithScore(getActivity(), 0, 1, 0, Tools.defaultEdition(getActivity()), Tools.defaultLocal(getActivity())));
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!FirebaseValues.getValue(Tools.newForYou(getActivity()), getActivity()).equals("yes")) {
                if (listSections.size() > 0) {
                    try {
                        Topic placeholder = new Topic();
                        placeholder.setType(5);
                        listSections.add(placeholder);
                    } catch (Exception e) {

                    }

                    mAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Loads the next page. It fetches on a worker thread, and onPostExecute runs
     * putNewsListWithAds on the UI thread before notifying the adapter. taskCurrentlyLoading blocks
     * overlapping page loads.
     */
    private class loadingMoreNewsTask extends AsyncTask<String, Integer, String> {

        private int sizeBefore = 0;
        private ArrayList<News> nlist;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskCurrentlyLoading = true;
        }

        /**
         * Fetches page fetch for the current tab, appends it to loadedNews and caches it under
         * dashCall minus one per page. A load stamped 5000 caches its second and third pages under
         * 4999 and 4998. On an error nlist stays null, so onPostExecute adds nothing.
         */
        @Override
        protected String doInBackground(String... strings) {
            try {
                sizeBefore = newsList.size();
                nlist = DAOG2.getNewsList(getActivity(), currentTab, loadedNews, isTopic, tabobject, fetch, fetch_posts);
                loadedNews.addAll(nlist);
                dashCall--;
                News.saveNewsListToCacheGO(getActivity(), nlist, currentTab, dashCall);
            } catch (Exception e) {

            }
            return null;
        }

        /**
         * adsLoaded is false here, so extra pages skip the breaking tweak and the web view block.
         * The match block is tried again, since the list may now reach ten rows.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (nlist != null) {
                    putNewsListWithAds(nlist, false);
                }
            } catch (Exception e) {

            }
            putMatchdash();

            try {
                mAdapter.notifyDataSetChanged();

            } catch (Exception e) {

            }


            // Cleared only after the rows are in place and the adapter is notified.
            taskCurrentlyLoading = false;
        }
    }

    /**
     * Full load of the current tab. onPreExecute prepares the UI, doInBackground fetches and
     * caches page one, and onPostExecute rebuilds newsList and shows the error panel when it stays
     * empty.
     */
    private class loadingNewsTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner, clears the error state, blocks load-more and stamps dashCall as
            // this load's cache key.
            loading.setVisibility(View.VISIBLE);
            error = false;
            taskCurrentlyLoading = true;
            initDashCall();
            error_block.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

        }


        @Override
        protected String doInBackground(String... strings) {
            try {
                // mapAds is cleared here, so the rows placed in onPostExecute get no in-app ads;
                // loadadsTask inserts those afterwards.
                mapAds.clear();
                loadedNews.clear();
                loadedNews.addAll(DAOG2.getNewsList(getActivity(), currentTab, loadedNews, isTopic, tabobject, fetch, fetch_posts));
            } catch (Exception e) {

                // A failed fetch sets error and falls back to cached rows in newsList.
                error = true;
                loadCacheData();
            }

            try {
                // Caches what was loaded, which is empty after a failed fetch.
                News.saveNewsListToCacheGO(getActivity(), loadedNews, currentTab, dashCall);
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loading.setVisibility(View.GONE);

            try {
                // Started before the rebuild below. Its onPostExecute runs later on the UI thread,
                // after this method returns, so its ads go into the rebuilt list.
                loadadstask = new loadadsTask();
                loadadstask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {

            }

            try {
                tabobject.isIscustomTab();
            } catch (Exception e) {

            }
            // With nothing loaded on any tab but 3, the current rows, such as cached ones, become
            // the source for the rebuild.
            if (loadedNews.size() <= 0 && currentTab != 3) {
                loadedNews.addAll(newsList);
            }

            // Rebuild order: clear, weather block, items with ads, then the sections block at
            // index 5.
            newsList.clear();
            generateWeatherBlock();

            try {
                putNewsListWithAds(loadedNews, true);
            } catch (Exception e) {

            }

            addTopicsAsStory();


            newPostButtonInsert();
            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }


            mSwipeRefreshLayout.setRefreshing(false);
            taskCurrentlyLoading = false;
            scrollToTOP();
            String link = "";
            try {
                link = tabobject.getLinkweb();
            } catch (Exception e) {

            }
            // Empty state when the tab has no web link and fewer than two news rows. The list is
            // hidden and one of four texts shows, chosen by tab 3 or not and by error or not.
            if (link.isEmpty() && sizeOfNewsList() < 2) {
                String first = "";
                String message = "";
                mRecyclerView.setVisibility(View.GONE);
                if (currentTab == 3) {
                    if (!error) {
                        first = getResources().getString(R.string.no_news);
                        message = getResources().getString(R.string.error_no_news_local);
                        displayError(first, message, R.drawable.icon_no_news);
                    } else {
                        first = getResources().getString(R.string.coudnotloadnews);
                        message = getResources().getString(R.string.error_no_connexion);
                        displayError(first, message, R.drawable.icon_bad_request);
                    }
                } else {
                    if (!error) {
                        first = getResources().getString(R.string.no_news);
                        message = getResources().getString(R.string.error_no_news);
                        displayError(first, message, R.drawable.icon_no_news);
                    } else {
                        first = getResources().getString(R.string.coudnotloadnews);
                        message = getResources().getString(R.string.error_no_connexion);
                        displayError(first, message, R.drawable.icon_bad_request);
                    }
                }
            }

            // Endless scrolling: within 7 rows of the end the listener calls doLoadMore, which
            // ignores calls while a load runs. Each full load adds another listener.
            if (span > 1) {
                mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager, 7) {

                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                        doLoadMore();
                    }
                });
            } else {
                mRecyclerView.addOnScrollListener(new EndlessLMRecyclerViewScrollListener(layoutManager, 7, 1) {

                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                        doLoadMore();
                    }
                });
            }
            try {
                // Downloads sections when the stored topic query returns none.
                if (Topic.getAllTopicsWithScore(getActivity(), 10, 1, 0, Tools.defaultEdition(getActivity()), Tools.defaultLocal(getActivity())).size() == 0) {
                    DAOG2.downloadSections(getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (isTopic && currentTab == 6) {
                Setting.checkSetting(88, getActivity(), false);
            }
            try {
                // Tab 3 outside topics gets a view type 2028 row at the top.
                if (currentTab == 3 && !isTopic) {
                    News newsobject = new News();
                    newsobject.setViewType(2028);
                    newsList.add(0, newsobject);
                }
            } catch (Exception e) {

            }


        }
    }

    private void newPostButtonInsert() {
    }


    /**
     * Builds the final tab strip. In the background it reads stored custom tabs and topic tabs. On
     * the UI thread it drops hidden tabs from tmptabslist, appends the fetched ones and restores
     * the saved order for non-custom tabs. It then sorts, appends a type 1 entry at the end and
     * refreshes the strip.
     */
    private class loadingTabsTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... strings) {
            try {
                tabslist.addAll(DBS.getAllCustomTabs(getActivity()));
            } catch (Exception e) {

            }
            try {
                tabslist.addAll(DBS.getalltabsTopic());
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            try {
                // i advances only when the tab stays, because remove shifts the next tab into slot
                // i.
                for (int i = 0; i < tmptabslist.size(); ) {
                    TabsNavigation tab = tmptabslist.get(i);
                    if (DBS.istabhide(tab)) {
                        tmptabslist.remove(tab);
                    } else {
                        i++;
                    }
                }
            } catch (Exception e) {

            }

            try {
                for (TabsNavigation tabNav : tabslist) {
                    // Custom tabs are kept even when marked hidden; other hidden tabs are skipped.
                    if(DBS.istabhide(tabNav) && !tabNav.isIscustomTab()){
                        continue;
                    }
                    tmptabslist.add(tabNav);
                }

            } catch (Exception e) {

            }


            // Non-custom tabs take the ordertab stored for the same id in dbtabslist.
            for (int i = 0; i < tmptabslist.size(); i++) {
                for (int j = 0; j < dbtabslist.size(); j++) {
                    if (dbtabslist.get(j).getId() == tmptabslist.get(i).getId()
                            && !tmptabslist.get(i).isIscustomTab()) {
                        tmptabslist.get(i).setOrdertab(dbtabslist.get(j).getOrdertab());
                    }
                }
            }

            // Ascending by ordertab. Collections.sort is stable, so tabs with equal order keep
            // their current relative order.
            Collections.sort(tmptabslist, new Comparator<TabsNavigation>() {
                @Override
                public int compare(TabsNavigation lhs, TabsNavigation rhs) {
                    try {
                        return lhs.getOrdertab() - rhs.getOrdertab();
                    } catch (Exception e) {

                    }

                    return 0;
                }
            });


            try {
                // Appended after sorting, so it stays last.
                TabsNavigation tbnav = new TabsNavigation();
                tbnav.setType(1);
                tmptabslist.add(tbnav);
            } catch (Exception e) {

            }


            try {
                tAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }


        }

    }

    /**
     * Loads dashboard matches in the background, adds a native ad through putMatchWithAds, and
     * puts the whole set at the top of newsList before refreshing the adapter. matchNewsWithAds is
     * cleared first, so rows from an earlier run are not repeated.
     */
    private class loadMatchs extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            matchNewsWithAds.clear();


        }


        @Override
        protected String doInBackground(String... strings) {

            ArrayList<News> matchs = new ArrayList<>();
            try {
                matchs = DAOG2.getMatchsDash(getThisActivity());

            } catch (Exception e) {

            }

            putMatchWithAds(matchs);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (matchNewsWithAds.size() > 0) {
                    newsList.addAll(0, matchNewsWithAds);
                }
            } catch (Exception e) {

            }


            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }

        }
    }


    /**
     * Fetches in-app ads in the background, then keys each by its position in mapAds. It inserts
     * an ad at that index when the row there is not already view type 88. Example: an ad at
     * position 4 in a ten-row list becomes row 4, and the old row 4 moves to 5. Positions past the
     * list end stay in mapAds, and putNewsListWithAds appends them when the list reaches that
     * size.
     */
    private class loadadsTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            try {
                listads.clear();
            } catch (Exception e) {

            }
        }


        @Override
        protected String doInBackground(String... strings) {
            try {
                listads.addAll(DAOG2.getAds(getActivity()));
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                for (InAppAds ads : listads) {

                    mapAds.put(ads.getPositionsds(), ads);


                    try {

                        News newsobject = new News();
                        newsobject.setInappads(ads);
                        newsobject.setViewType(88);

                        if (newsList.size() >= ads.getPositionsds()) {

                            if (newsList.get(ads.getPositionsds()).getViewType() != 88) {
                                newsList.add(ads.getPositionsds(), newsobject);
                                mAdapter.notifyItemInserted(ads.getPositionsds());
                            }

                        }


                    } catch (Exception e) {
                    }
                }

            } catch (Exception e) {

            }
        }

    }

    /**
     * Reports whether the unique work of this name is RUNNING or ENQUEUED. This blocks on the future, so
     * it waits on the calling thread. Only the last WorkInfo in the list decides the result,
     * because each pass overwrites running. An empty list or an ExecutionException or
     * InterruptedException returns false.
     */
    private boolean isWorkScheduled(String tag) {
        try {
            WorkManager instance = WorkManager.getInstance();
            ListenableFuture<List<WorkInfo>> statuses = instance.getWorkInfosForUniqueWork(tag);
            boolean running = false;
            List<WorkInfo> workInfoList = statuses.get();
            for (WorkInfo workInfo : workInfoList) {
                WorkInfo.State state = workInfo.getState();
                // The non-short-circuit | evaluates both comparisons; the result equals that of
                // ||.
                running = (state == WorkInfo.State.RUNNING) | (state == WorkInfo.State.ENQUEUED);
            }
            return running;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

}
