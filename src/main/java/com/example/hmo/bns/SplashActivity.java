/*
 * Launch screen that records first-run timestamps and counters, subscribes to a default FCM topic,
 * and then chooses where the app goes. A deep link in the intent opens DeepActivity; with no deep
 * link and no deferred link handled before, it fetches deferred app link data and falls back to
 * continueSplashWork on failure; otherwise continueSplashWork runs at once. continueSplashWork
 * sends the user to the consent screen, or through loadEditionTask, or straight to goToDashboard,
 * which picks the dashboard, country selection or edition selection. When no user country is
 * stored, two independent background tasks fetch the country editions and country code whatever
 * the route.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.NotificationsManager;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.tools.Tools;
import com.facebook.applinks.AppLinkData;
import com.google.firebase.messaging.FirebaseMessaging;

public class SplashActivity extends MyAppCompatActivity {
    /**
     * Static, so it outlives this activity within the process; loadEditionTask subscribes to FCM
     * topics only while it is false.
     */
    private static boolean fcmDone;
    /**
     * Set in onCreate and read by goToDashboard and loadEditionTask, both of which run after it is
     * assigned.
     */
    private static int appVersion;
    private static final String TAG = "#####";

    public Context getActivity() {
        return this;
    }

    /**
     * Null when the intent has no "deepLink" extra, which sends onCreate to the deferred-link or
     * normal path.
     */
    private String deepLinkFromSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        appVersion = Tools.appVersion(getActivity());
        Tools.initMopub(this);

        /**
         * handle deeplinks from splash
         */
        try {
            deepLinkFromSplash = getIntent().getStringExtra("deepLink");
        } catch (Exception e) {
            deepLinkFromSplash = null;
        }

        if (Setting.checkSetting(77, getActivity(), true)) {
            Tools.clearCache(getActivity());
        }


        /** Subscribe default firebase topic for fcm notifs */
        try {
            // The topic name joins the default edition and local, e.g. edition 3 and local en give
            // "topic_3_en".
            FirebaseMessaging.getInstance().subscribeToTopic("topic_" + Tools.defaultEdition(getActivity()) + "_" + Tools.defaultLocal(getActivity()));
        } catch (Exception e) {
        }

        Tools.trackFirebase(getActivity(), "Open the app", "splash");

        final Boolean acceptConsent = Tools.isAcceptConsent(this);
        acceptConsent.booleanValue();

        final Boolean isDeferedLink = Tools.getDeepLinkDeferred(this);

        try {
            // Deferred app links are fetched only when none was handled before and no deep link
            // came in the intent; otherwise the intent deep link opens or the splash continues at once.
            if (!isDeferedLink && deepLinkFromSplash == null) {
                // If there is no deferred link, appLinkData is null and the NullPointerException
                // routes to continueSplashWork. When a link is found, DeepActivity is started
                // without finishing this splash.
                AppLinkData.fetchDeferredAppLinkData(this,
                        new AppLinkData.CompletionHandler() {
                            @Override
                            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                                try {
                                    String deferedDeepLink = appLinkData.getTargetUri().toString();

                                    Intent intent = new Intent(getActivity(), DeepActivity.class);
                                    intent.putExtra("splashDeepLink", deferedDeepLink);
                                    startActivity(intent);

                                } catch (Exception e) {
                                    continueSplashWork(acceptConsent);
                                }
                            }
                        }
                );
            } else if (deepLinkFromSplash != null) {
                goToDeepActivity(deepLinkFromSplash);
            } else {
                continueSplashWork(acceptConsent);
            }
        } catch (Exception e) {
            continueSplashWork(acceptConsent);
        }


        /**
         * First Install App
         */
        try {
            // Stored in seconds and written only while the stored first-install value is 0, so
            // later launches keep the first timestamp.
            if (Tools.getFirstInstallApp(getActivity()) == 0) {
                Long tsLong = System.currentTimeMillis() / 1000;
                Tools.setFirstInstall(getActivity(), tsLong);
                Tools.setTrackFirstInstall(getActivity(), tsLong);
            }
        } catch (Exception ignored) {
        }


        /**
         * Check number of open the App
         */
        try {
            Tools.trackOpenTheApp(getActivity());
        } catch (Exception ignored) {
        }

        try {
            /* joinedtime */
            if (Tools.getjoinedtime(getActivity()) == 0) {
                Long tsLong = System.currentTimeMillis() / 1000;
                // The stored value is one day (86400 s) after now, e.g. now 1000 stores 87400; the
                // friend variant below stores three days later (259200 s added).
                Tools.joinedapp(getActivity(), tsLong + 86400);
            }
        } catch (Exception e) {
        }
        try {
            /* joinedtime */
            if (Tools.getjoinedtime_friend(getActivity()) == 0) {
                Long tsLong = System.currentTimeMillis() / 1000;
                Tools.joinedapp_friend(getActivity(), tsLong + 3 * 86400);
            }
        } catch (Exception e) {
        }

        /** LOAD COUNTRY CODE AND MY COUNTRY EDITIONS */
        if (Tools.getUserCountry(getActivity()) == null) {
            try {
                new downloadcountryeditionTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
            }
            //get code country
            try {
                new loadcodecountryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception ignored) {
            }
        }


    }

    /**
     * Without consent the user goes to the consent screen. With consent and no followed topics,
     * loadEditionTask runs and then opens the dashboard. Otherwise topics are subscribed and
     * BlockMe users downloaded before the dashboard opens directly. A null acceptConsent fails on
     * unboxing, and that or any other exception falls back to goToDashboard.
     */
    private void continueSplashWork(Boolean acceptConsent) {
        try {
            //check if not accept consent, open consent activity
            if (!acceptConsent) {
                goToConsent();
            } else {
                //check if open app first or not
                if (DBS.getInstance(getActivity()).followedTopics().size() == 0) {
                    new loadEditionTask(getActivity(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    fcmDone = true;
                    Topic.subscribeFCMTopics(getApplicationContext());
                    //load BlockMe users
                    DAOG2.downloadBlockMeUsers(getActivity());

                    goToDashboard(getActivity());
                }
            }

            //update notification info
            if (acceptConsent)
                NotificationsManager.updateFirebaseForNotification(getActivity());
        } catch (Exception e) {
            goToDashboard(getActivity());
        }
    }

    /**
     * GO TO BN NOTIF FREQUENCY
     */
    private void goToBnNotifFreq() {
        Intent intent = new Intent(getActivity(), NotifBnFrequency.class);
        startActivity(intent);
        finish();
    }


    /**
     * In the background it subscribes to FCM topics unless fcmDone is set and pushes server
     * preferences while topicNotifsConfirmed is 0. It also records appVersion as the app_local
     * user property. Errors there are ignored, so onPostExecute still opens the dashboard when
     * openDashboard is true.
     */
    public class loadEditionTask extends AsyncTask<String, Integer, String> {
        Boolean openDashboard;
        Context context;

        public loadEditionTask(Context context, Boolean openDashboardIn) {
            openDashboard = openDashboardIn;
            this.context = context;
        }

        protected String doInBackground(String... urls) {
            try {
                if (!fcmDone) {
                    fcmDone = true;
                    Topic.subscribeFCMTopics(context);
                }


                if (Tools.topicNotifsConfirmed(context) == 0)
                    DAOG2.updateUserServerPreferences(context);

                Tools.firebaseUserProperty(context, "app_local", String.valueOf(appVersion));
            } catch (Exception ignored) {
            }

            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (openDashboard) {
                goToDashboard(context);
            }
        }
    }

    /**
     * Below appVersion 10, the dashboard opens only if a country is stored and the default edition
     * is nonzero; otherwise country selection opens. From 10 up, edition selection opens when the
     * country has several editions not yet confirmed, and the flag is set first so later launches
     * reach the dashboard. Each selection path records its tracking action only once, keyed 2 or
     * 4. context is cast to Activity to finish it; on failure gotoMyDashboard opens the dashboard
     * without finishing the splash.
     */
    private void goToDashboard(Context context) {
        try {
            Intent intent;
            if (appVersion < 10) {
                if (Tools.getUserCountry(context) != null && Tools.defaultEdition(getActivity()) != 0) {
                    intent = new Intent(context, DashboardActivity.class);
                } else {
                    if (!DBS.isTrackingDone(2))
                        Tools.trackAction(Tools.getRandomSignup(getActivity()) + "_open_Countries_Activity", 1, 2);
                    intent = new Intent(context, SelectCountryActivity.class);
                }
            } else {
                if (Tools.isCountryhasmanyEditions(context) && !Tools.isokedition(context)) {
                    if (!DBS.isTrackingDone(4))
                        Tools.trackAction(Tools.getRandomSignup(getActivity()) + "_open_manyEdition_Activity", 1, 4);

                    Tools.setOKedition(context, true);
                    intent = new Intent(context, SelectEditionActivity.class);
                } else {
                    intent = new Intent(context, DashboardActivity.class);
                }
            }
            context.startActivity(intent);
            ((Activity) context).finish();
        } catch (Exception e) {
            gotoMyDashboard();
        }
    }

    private void gotoMyDashboard() {
        Intent intent = new Intent(getActivity(), DashboardActivity.class);
        startActivity(intent);
    }

    private void goToConsent() {
        Intent intent = new Intent(getActivity(), WelcomePageActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * GO TO DEEP ACTIVITY WITH THE GIVEN LINK
     * @param url
     */
    private void goToDeepActivity(String url) {
        Intent intent = new Intent(getActivity(), DeepActivity.class);
        intent.putExtra("splashDeepLink", url);
        startActivity(intent);
        finish();
    }


    /**
     * Static, so it holds only the Context it is given rather than the enclosing activity.
     */
    public static class downloadcountryeditionTask extends AsyncTask<String, Integer, String> {
        Context context;
        int editionCount = 0;

        public downloadcountryeditionTask(Context context) {
            this.context = context;
        }

        protected String doInBackground(String... urls) {
            try {
                // The server's count comes back as a string; a parse failure leaves editionCount
                // at 0, so nothing is downloaded.
                editionCount = Integer.parseInt(DAOG2.checkcountryeditions(context));
            } catch (Exception ignored) {
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Editions are downloaded only when the country has more than one.
                if (editionCount > 1) {
                    DAOG2.downloadCountryEditions(context);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public class loadcodecountryTask extends AsyncTask<String, Integer, String> {
        /**
         * If the lookup fails this initial value is what gets stored by setmycountrycode.
         */
        String countrycodein = "";

        protected String doInBackground(String... urls) {
            try {
                countrycodein = DAOG2.getMycodeCountry();
            } catch (Exception ignored) {
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Tools.setmycountrycode(getActivity(), countrycodein);
            } catch (Exception ignored) {
            }
        }
    }


}
