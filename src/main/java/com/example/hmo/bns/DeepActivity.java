/*
 * Routes an incoming deep link to the matching screen. onCreate uses a link passed from the splash
 * screen under "splashDeepLink" if there is one. Otherwise it resolves a Firebase Dynamic Link or
 * the intent's data URI, and hands the result to deepLiningWork. That method saves the last path
 * segment as the install source, then picks a target by the number of '/'-separated parts. News,
 * user, post, city and room links go through gotoActivity, city-news links through
 * NewsCityDeepLink, and other shapes to the dashboard. Profile, city and room targets first load
 * data in AsyncTasks and start their screen from onPostExecute.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.rooms.PleaseSignupActivity;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.UserRoomRole;
import com.example.hmo.bns.rooms.presentation.chat.admin.RoomChatActivity;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.example.hmo.bns.rooms.presentation.groups.ManageGroupsActivity;
import com.example.hmo.bns.tools.Tools;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class DeepActivity extends MyAppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Guards deepLiningWork so that only the first call routes the link; any later call opens
     * SplashActivity.
     */
    boolean deepLinkHandled = false;
    User currentUser = new User();
    User profileUser = new User();
    /**
     * Written by CityDeepLink and NewsCityDeepLink on their background threads, then read in their
     * onPostExecute.
     */
    City localCity = new City();

    private String newsorpost = "";
    String installSource = "";
    /**
     * Non-null when the splash screen passed the link. Target screens then also get the extra
     * "deferredDeepLink".
     */
    String splashDeepLink;

    /**
     * Parsed from the link path by deepLiningWork and read by the goto methods.
     */
    String linkType = "";
    String linkId = "";
    int cityId = 0;
    /**
     * Intent extra key under which the room id reaches the room screens.
     */
    private static final String KEY_ROOM_ID = "Room ID";

    public Activity getActivity() {
        return DeepActivity.this;
    }


    /**
     * If a Google API client connection fails, the user is sent to the splash screen.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        getActivity().startActivity(new Intent(getActivity(), SplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep);

        Tools.getDeepLinkDeferred(this);

        try {
            splashDeepLink = getIntent().getStringExtra("splashDeepLink");
        } catch (Exception e) {
            splashDeepLink = null;
        }

        // Sets up the Facebook SDK and logs a DEEPLINK event. Any failure is ignored so that
        // routing still goes ahead.
        try {
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(getApplication());
            AppEventsLogger.newLogger(this).logEvent("DEEPLINK");
        } catch (Exception e) {
        }

        try {
            Tools.trackFirebase(getActivity(), "DeepActivity", "Ok");
        } catch (Exception e) {
        }

        // A link handed over by the splash screen is routed directly, without asking Firebase.
        if (splashDeepLink != null) {
            deepLiningWork(splashDeepLink, "splash");
        } else {
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(getActivity().getIntent())
                    .addOnSuccessListener(getActivity(), new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                            // Get deep link from result (may be null if no link is found)
                            String deepLink = null;
                            // A Dynamic Link takes precedence over plain intent data. With
                            // neither, deepLink stays null and deepLiningWork opens
                            // SplashActivity.
                            if (pendingDynamicLinkData != null) {
                                deepLink = pendingDynamicLinkData.getLink().toString();
                            } else if (getIntent().getDataString() != null) {
                                deepLink = getIntent().getDataString();
                            }

                            // The second argument is only a label sent with the CALL_DEEP_LINK
                            // tracking event.
                            deepLiningWork(deepLink, "Facebook");

                        }
                    }).addOnFailureListener(getActivity(), new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // If link resolution fails, the user is sent to SplashActivity.
                    getActivity().startActivity(new Intent(getActivity(), SplashActivity.class));
                }
            });
        }

    }

    private void deepLiningWork(String ds, String by) {
        Activity mact = getActivity();
        if (!deepLinkHandled) {
            deepLinkHandled = true;
            if (ds != null) {
                Tools.trackFirebase(getApplicationContext(), "CALL_DEEP_LINK", by);

                String[] parts = ds.split("/");
                try {
                    // The catch covers a link made only of slashes, whose split result is empty,
                    // so parts[-1] would throw.
                    installSource = parts[parts.length - 1];
                } catch (Exception e) {
                }
                // An empty last segment, as from an empty link, is not saved.
                if (!installSource.isEmpty()) {
                    Tools.saveInstallSource(getActivity(), installSource);
                }


                if (parts.length == 4) {
                    gotoDashboard();
                }
                // link of the form .../type/id/...
                else if (parts.length == 6) {
                    linkType = parts[parts.length - 3];
                    linkId = parts[parts.length - 2];
                    gotoActivity();
                } else if (parts.length == 8) {
                    linkType = parts[parts.length - 5];
                    linkId = parts[parts.length - 4];
                    try {
                        cityId = Integer.parseInt(parts[parts.length - 2]);
                        gotoCityNewsActivity();
                    } catch (NumberFormatException e) {
                        // A city segment that is not a number opens the dashboard.
                        gotoDashboard();
                    }
                } else {
                    gotoDashboard();
                }


            } else {
                // A null link still gets a screen: SplashActivity.
                mact.startActivity(new Intent(getActivity(), SplashActivity.class));
            }
        } else {
            mact.startActivity(new Intent(getActivity(), SplashActivity.class));
        }
    }

    /**
     * Maps the type segment to a target. Matching is case-sensitive, so "News" or any unknown type
     * opens the dashboard.
     */
    private void gotoActivity() {

        switch (linkType) {
            case "news": {
                gotoReadNews();
            }
            break;

            case "user": {
                gotoProfile();
            }
            break;

            case "post": {
                gotoReadPost();
            }
            break;

            case "city": {
                gotoCity();
            }
            break;
            case "room": {
                gotoRoom();
            }
            break;


            default:
                gotoDashboard();
                break;
        }

    }

    /**
     * The id segment is used as the user's public key without parsing, so any string is accepted
     * and looked up by UserDeepLink.
     */
    private void gotoProfile() {
        User user = new User();
        user.setPublickey(linkId);
        UserDeepLink userDeepLink = new UserDeepLink(user);
        userDeepLink.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Passes a News that carries only its id. A non-numeric id throws NumberFormatException and
     * opens the dashboard.
     */
    private void gotoReadNews() {

        try {
            News news = new News();
            news.setId(Integer.parseInt(linkId));
            Intent i = new Intent(getApplicationContext(), ReadNewsActivity.class);
            i.putExtra("news", news);
            i.putExtra("deep", "ok");
            if (splashDeepLink != null) {
                i.putExtra("deferredDeepLink", "ok");
            }
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            gotoDashboard();
        }
    }

    /**
     * Works like gotoReadNews but for a user post, passed as a UserContent under "post".
     */
    private void gotoReadPost() {
        try {
            UserContent post = new UserContent();
            post.setId(Integer.parseInt(linkId));

            Intent i = new Intent(getApplicationContext(), ReadPostActivity.class);
            i.putExtra("post", post);
            i.putExtra("deep", "ok");
            if (splashDeepLink != null) {
                i.putExtra("deferredDeepLink", "ok");
            }

            getActivity().startActivity(i);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            gotoDashboard();
        }

    }


    /**
     * Parses the id, then lets CityDeepLink fetch the full city before opening it. A non-numeric
     * id opens the dashboard.
     */
    private void gotoCity() {
        try {
            City city = new City();
            city.setId(Integer.parseInt(linkId));
            CityDeepLink cityTask = new CityDeepLink(city);
            cityTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            gotoDashboard();
        }
    }

    /**
     * Builds a news item whose local city carries only the parsed city id. NewsCityDeepLink then
     * fetches the city and opens the article. A non-numeric news id opens the dashboard.
     */
    private void gotoCityNewsActivity() {

        try {
            News news = new News();
            City city = new City();
            news.setId(Integer.parseInt(linkId));
            city.setId(cityId);
            news.setLocal(city);

            NewsCityDeepLink newsCityDeepLink = new NewsCityDeepLink(news);
            newsCityDeepLink.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            gotoDashboard();
        }


    }

    /**
     * Shared fallback target for unknown, malformed or failed links.
     */
    private void gotoDashboard() {

        Intent i = new Intent(getApplicationContext(), DashboardActivity.class);
        i.putExtra("deep", "ok");
        getActivity().startActivity(i);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    private void gotoRoom() {
        // A non-numeric room id falls back to the dashboard, like the other targets.
        try {
            int id = Integer.parseInt(linkId);
            new RoomDeepLink(id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (NumberFormatException e) {
            gotoDashboard();
        }
    }

    /**
     * Looks up the user by public key in the background and opens ProfileActivity with the result.
     * If the lookup throws, deepuser stays null and the profile screen still starts, with a null
     * user extra.
     */
    private class UserDeepLink extends AsyncTask<String, Integer, String> {
        private User deepuser;
        User userTarget;

        public UserDeepLink(User userTarget) {
            this.userTarget = userTarget;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                deepuser = DAOG2.getUserByid(userTarget);
            } catch (Exception e) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
            intent.putExtra("user", deepuser);
            intent.putExtra("deep", "ok");
            if (splashDeepLink != null) {
                intent.putExtra("deferredDeepLink", "ok");
            }
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Fetches the full city for gotoCity on a background thread, then opens CityActivity from the
     * main thread.
     */
    private class CityDeepLink extends AsyncTask<String, Integer, String> {
        City cityTarget;
        boolean lookupFailed = false;

        public CityDeepLink(City city) {
            cityTarget = city;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // If the lookup fails, nothing is stored or followed and the dashboard opens.
                localCity = DAOG2.getCityById(cityTarget);
            } catch (Exception e) {
                lookupFailed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            if (lookupFailed) {
                gotoDashboard();
                return;
            }
            // Stores the fetched city locally and follows it before the city screen opens; a
            // failure to follow is ignored.
            DBS.insertLocalCity(localCity, getActivity());
            try {
                DAOG2.followCity(localCity, getActivity());
            } catch (Exception e) {
            }
            try {
                Intent i = new Intent(getActivity(), CityActivity.class);
                i.putExtra("city", localCity);
                i.putExtra("deep", "ok");
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (Exception e) {
                gotoDashboard();
            }
        }
    }

    /**
     * Asks RoomClient for the current user's role in the room. It then starts a task stack with
     * DashboardActivity below the room screen and finishes this activity, so back from the room
     * returns to the dashboard.
     */
    private class RoomDeepLink extends AsyncTask<Void, Void, UserRoomRole> {
        private final int roomId;

        public RoomDeepLink(int roomId) {
            this.roomId = roomId;
        }

        @Override
        protected UserRoomRole doInBackground(Void... params) {
            return RoomClient.getUserRoomRole(getActivity(), roomId);
        }

        @Override
        protected void onPostExecute(UserRoomRole userRole) {
            super.onPostExecute(userRole);

            Intent intent;
            Intent parent;
            TaskStackBuilder stackBuilder;
            // Admins get the admin chat and members the member chat. Users with no role get the
            // groups screen if logged in, or the sign-up prompt otherwise. Any other role returns
            // without opening anything.
            switch (userRole) {
                case ADMIN:
                    parent = new Intent(getActivity(), DashboardActivity.class);
                    stackBuilder = TaskStackBuilder.create(getActivity());
                    // addParentStack adds any parent activities declared for DashboardActivity in
                    // the manifest, placed before the dashboard itself.
                    stackBuilder.addParentStack(DashboardActivity.class);
                    stackBuilder.addNextIntent(parent);
                    intent = new Intent(getActivity(), RoomChatActivity.class);
                    break;
                case MEMBER:
                    parent = new Intent(getActivity(), DashboardActivity.class);
                    stackBuilder = TaskStackBuilder.create(getActivity());
                    stackBuilder.addParentStack(DashboardActivity.class);
                    stackBuilder.addNextIntent(parent);
                    intent = new Intent(getActivity(), RoomChatMemberActivity.class);
                    break;
                case NON:
                    parent = new Intent(getActivity(), DashboardActivity.class);
                    stackBuilder = TaskStackBuilder.create(getActivity());
                    stackBuilder.addParentStack(DashboardActivity.class);
                    stackBuilder.addNextIntent(parent);
                    if (User.isLogged(getActivity())) {
                        intent = new Intent(getActivity(), ManageGroupsActivity.class);
                    } else {
                        intent = new Intent(getActivity(), PleaseSignupActivity.class);
                    }
                    break;
                default:
                    return;
            }
            // Every branch that reaches here shares these extras: a room-share flag and the id
            // under KEY_ROOM_ID.
            intent.putExtra("com.example.hmo.KEY_ISROOMSHARE", true);
            intent.putExtra(KEY_ROOM_ID, roomId);
            stackBuilder.addNextIntent(intent);
            stackBuilder.startActivities();
            finish();
        }
    }

    /**
     * Fetches the city of the news item in the background, then opens ReadNewsActivity with both
     * the news and the city.
     */
    private class NewsCityDeepLink extends AsyncTask<String, Integer, String> {
        News newsTarget;
        boolean lookupFailed = false;

        public NewsCityDeepLink(News news) {
            newsTarget = news;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                localCity = DAOG2.getCityById(newsTarget.getLocal());
            } catch (Exception e) {
                lookupFailed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            // A failed city lookup stores and follows nothing, but the article still opens.
            if (!lookupFailed) {
                DBS.insertLocalCity(localCity, getActivity());
                try {
                    DAOG2.followCity(localCity, getActivity());
                } catch (Exception e) {
                }
            }
            try {
                Intent i = new Intent(getApplicationContext(), ReadNewsActivity.class);
                i.putExtra("news", newsTarget);
                // After a failed lookup this passes whatever localCity held before, which by
                // default is the empty City created with the activity.
                i.putExtra("city", localCity);
                i.putExtra("deep", "ok");
                if (splashDeepLink != null) {
                    i.putExtra("deferredDeepLink", "ok");
                }
                // If the activity fails to start, the error is ignored and this activity stays on
                // screen.
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (Exception e) {
            }

        }
    }

}
