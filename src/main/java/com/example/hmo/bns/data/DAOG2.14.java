package com.example.hmo.bns.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.InAppAds;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Notification;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.TimeZone;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static helpers that send user, news, city, team, ticket and comment updates to the server on
// background threads, plus the image and video upload helpers.
public class DAOG2 {

    public static String endpoint = "https://read.newsfeed.example/data/gen03/";
    private static boolean updatingUserPreferences = false;


    /**
     * Fire-and-forget: this runs on a new thread, and every failure is swallowed. The caller never
     * learns whether the click was recorded.
     */
    public static void trackadsClick(InAppAds item, Context context)  {
        Thread thread = new Thread() {
            @Override
            public void run() {

                try {
                    // The key is fetched and then discarded. Only "id" goes into the request.
                    User.getUser(context, true).getPrivatekey();
                }catch (Exception e){
                }

                try {

                    String url = endpoint + "v04/trackclickads.php";
                    JSONObject param = new JSONObject();
                    try {
                        param.put("id", item.getIdads());
                    } catch (JSONException e) {

                    }
                    loadServerData(url,param,false, 10);

                }catch (Exception e){

                }

            }
        };
        thread.start();
    }


    public static void trackadsImpression(InAppAds item, Context context)  {
        Thread thread = new Thread() {
            @Override
            public void run() {

                try {
                    // The result is discarded here too. The impression request carries only the ad
                    // id.
                    User.getUser(context, true).getPrivatekey();
                }catch (Exception e){
                }

                try {

                    String url = endpoint + "v04/trackclickadsImpression.php";
                    JSONObject param = new JSONObject();
                    try {
                        param.put("id", item.getIdads());
                    } catch (JSONException e) {

                    }
                    loadServerData(url,param,false, 10);

                }catch (Exception e){

                }

            }
        };
        thread.start();
    }

    public static void trackuserNews(News item, Context context)  {
        Thread thread = new Thread() {
            @Override
            public void run() {

                // Starts as an empty string, so the request is still sent when there is no user or
                // the lookup fails, just with an empty token.
                String token = "";
                try {
                    token = User.getUser(context, true).getPrivatekey();
                }catch (Exception e){
                }

                try {

                    String url = endpoint + "v03/trackusernews.php";
                    JSONObject param = new JSONObject();
                    try {
                        param.put("id", item.getId());
                        param.put("token", token);
                    } catch (JSONException e) {

                    }
                    loadServerData(url,param,false, 10);

                }catch (Exception e){

                }

            }
        };
        thread.start();
    }


    public static void unfollowCity(City item, Context context)  {

        Thread thread = new Thread() {
            @Override
            public void run() {

                String token = "";
                try{
                    token = User.getUser(context, true).getPrivatekey();
                }catch (Exception e){
                }

                try{

                    String url  = endpoint + "v01/unfollowCity.php";
                    JSONObject param = new JSONObject();
                    try {
                        param.put("token",token);
                        param.put("city", item.getId());
                    } catch (JSONException e) {
                    }

                    loadServerData(url,param,false, 10);

                }catch (Exception e){

                }

            }
        };
        thread.start();
    }



    public static void unfollowTeam(Team item, Context context)  {

        Thread thread = new Thread() {
            @Override
            public void run() {

                String token = "";
                try{
                    token = User.getUser(context, true).getPrivatekey();
                }catch (Exception e){
                }

                try{

                    String url  = endpoint + "v01/unfollowTeam.php";
                    JSONObject param = new JSONObject();
                    try {
                        param.put("token",token);
                        param.put("team", item.getTeamId());
                        param.put("country", Tools.defaultLocal(context));
                    } catch (JSONException e) {
                    }

                    loadServerData(url,param,false, 10);

                }catch (Exception e){

                }

            }
        };
        thread.start();
    }


    /**
     * The "email" field carries the private key, not an address. If the user lookup throws,
     * nothing is sent and the stack trace is printed.
     */
    public static void unlikeNews(int id, int news, Context context)  {

        Thread thread = new Thread() {
            @Override
            public void run() {

                try{

                    User user = User.getUser(context, true);

                    String url  = endpoint + "v01/unlikeNews.php";
                    JSONObject param = new JSONObject();
                    try {
                        param.put("like",id);
                        param.put("news", news);
                        // The key name "email" is kept as is, because the server script reads this
                        // name.
                        param.put("email", user.getPrivatekey());

                    } catch (JSONException e) {
                    }

                    loadServerData(url,param,false, 10);

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }


    public static void updateAllnotifications(Context context){

        Thread thread = new Thread() {
            @Override
            public void run() {

                try{

                    String url  = endpoint + "v01/updateAllNotifications.php";
                    JSONObject param = new JSONObject();
                    try {
                        param.put("token", User.getUser(context, true).getPrivatekey() );
                    } catch (JSONException e) {
                    }

                    loadServerData(url,param,false, 10);

                }catch (Exception e){

                }

            }
        };
        thread.start();
    }


    public static void updateBannedSources(Context context) {

        Thread thread = new Thread() {
            @Override
            public void run() {

                // Unlike most methods here, no user token is sent. The request is keyed by the FCM
                // token only, and uses a 12 second timeout.
                String fcm = Tools.getFCMToken(context);
                String banned = Source.bannedSourcesString(context);

                String url  = endpoint + "v01/updateBannedSources.php";
                JSONObject param = new JSONObject();
                try {
                    param.put("fcm",fcm);
                    param.put("banned", banned);
                } catch (JSONException e) {
                }
                try {
                    DAOG2.loadServerData(url,param,false, 12);
                }catch (Exception e){

                }

            }
        };
        thread.start();

    }


    public static void updateFollowedCity(City item, int type, Context context)  {

        Thread thread = new Thread() {
            @Override
            public void run() {

                String token = "";
                try{
                    token = User.getUser(context, true).getPrivatekey();
                }catch (Exception e){
                }

                try{

                    String url  = endpoint + "v01/updatefollowedcity.php";
                    JSONObject param = new JSONObject();
                    try {
                        param.put("token",token);
                        param.put("city", item.getId());
                        param.put("type",type);
                    } catch (JSONException e) {
                    }

                    loadServerData(url,param,false, 10);

                }catch (Exception e){

                }

            }
        };
        thread.start();
    }


    public static void updateLastConnect(Context context)  {
        Thread thread = new Thread() {
            @Override
            public void run() {

                try{

                    User user = User.getUser(context, true);
                    // Skips the request entirely for users with an empty email. A null email
                    // throws, and that exception is swallowed.
                    if (!user.getEmail().isEmpty()){

                        String url  = endpoint + "v01/lastConnect.php";
                        JSONObject param = new JSONObject();
                        try {
                            param.put("email",user.getPrivatekey());
                        } catch (JSONException e) {
                        }

                        loadServerData(url,param,false, 10);
                    }

                }catch (Exception e){

                }

            }
        };
        thread.start();
    }


    /**
     * Needs no Context or user token: only the ticket id and the two flags are posted.
     */
    public static void updateTicket(Ticket item, int state, int delete)  {
        Thread thread = new Thread() {
            @Override
            public void run() {

                try{

                    String url  = endpoint + "v01/updateTicket.php";
                    JSONObject param = new JSONObject();
                    try {
                        param.put("ticket",item.getId());
                        param.put("state", state);
                        param.put("delete", delete);
                    } catch (JSONException e) {
                    }

                    loadServerData(url,param,false, 10);

                }catch (Exception e){

                }

            }
        };
        thread.start();
    }


    public static void updateUserInfos(Context context,
                                       String phone,
                                       String name,
                                       int gender,
                                       String bio,
                                       String userEmail,
                                       String city,
                                       String country,
                                       String birthday,
                                       String relationship,
                                       String education,
                                       String hobbies,
                                       String work,
                                       String primarycolor,
                                       String secondarycolor){

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {

                    // Uses getUser with false, unlike most methods here, which pass true.
                    String email = User.getUser(context, false).getPrivatekey();

                    String url = endpoint + "v07/updateUserInfos.php";
                    JSONObject param = new JSONObject();
                    try {

                        param.put("token", email);
                        param.put("phone", phone);
                        param.put("name", name);
                        param.put("bio", bio);
                        param.put("useremail", userEmail);
                        param.put("city", city);
                        param.put("country", country);
                        param.put("birthday", birthday);
                        param.put("relationship", relationship);
                        param.put("education", education);
                        param.put("hobbies", hobbies);
                        param.put("work", work);
                        param.put("primarycolor", primarycolor);
                        param.put("secondarycolor", secondarycolor);

                        // Gender is sent as a string such as "1", not as a JSON number.
                        param.put("gender", String.valueOf(gender));

                    } catch (JSONException e) {
                    }

                    DAOG2.loadServerData(url, param, false, 10);
                }catch (Exception e){
                }
            }
        };
        thread.start();
    }


    public static void updateUserPhoto(Context context, String imageProfil) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {

                    String email = User.getUser(context, false).getPrivatekey();

                    String url = endpoint + "v01/updatePhotoUser.php";
                    JSONObject param = new JSONObject();
                    try {

                        param.put("email", email);
                        param.put("image", imageProfil);

                    } catch (JSONException e) {
                    }

                    DAOG2.loadServerData(url, param, false, 10);
                }catch (Exception e){
                }
            }
        };
        thread.start();

    }


    public static void updateUserServerPreferences(Context context){
        try{

            Thread thread = new Thread() {
                @Override
                public void run() {

                    // check for an FCM token, at most 20 times
                    int find=0;
                    int tries=0;
                    // Busy loop with no sleep: it stops at the first non-null FCM token or after
                    // 20 calls, whichever comes first. If all 20 calls return null or throw, the
                    // code still continues and sends a null "fcm" value.
                    while (find==0 && tries<20){
                        tries++;
                        try {
                            if (Tools.getFCMToken(context) !=null)
                                find=1;
                        }catch (Exception e){
                        }
                    }

                    int confirm=0;
                    try{
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                        // Defaults to 0 when the key is absent or reading fails, and 0 is the only
                        // value that lets the update run. Once "confirmedTopic" is stored as
                        // nonzero, this method never sends again.
                        confirm = sharedPref.getInt("confirmedTopic",0);
                    }catch (Exception e){
                    }

                    // The flag is a plain static boolean, read and then set without
                    // synchronization. It only narrows overlapping runs; two threads can still
                    // both pass this check before either sets it.
                    if (updatingUserPreferences==false && confirm==0){

                        // Set before any work, so a later call that arrives during this run skips
                        // instead of sending a second preferences request.
                        updatingUserPreferences=true;

                        try{

                            int edition = Tools.defaultEdition(context);
                            String topics = Topic.followedTopicsString(context);
                            String banned = Source.bannedSourcesString(context);

                            String tz="";
                            try {
                                // Sent as a zone ID string, for example "Europe/Paris". It stays
                                // empty if the lookup throws.
                                tz = TimeZone.getDefault().getID();
                            }catch (Exception e){
                            }

                            int localid=0;
                            try{
                                // Only the first followed local city is sent. With no followed
                                // city, the get(0) call throws, the exception is caught, and
                                // "local" stays 0.
                                ArrayList<City> follow = City.getfollowedLocalCities(context,0);
                                localid = follow.get(0).getId();
                            }catch (Exception e){
                            }

                            // Assumes the list holds at least three entries, with indices 0, 1 and
                            // 2 mapped to trends, alertes and others. If the list is shorter, the
                            // exception skips the whole request, but the flag is still reset.
                            ArrayList<Setting> items = Setting.getNotificationsSettings(context);
                            int trends = 0;
                            if (items.get(0).isActive(context)){
                                trends=1;
                            }

                            int alertes = 0;
                            if (items.get(1).isActive(context)){
                                alertes=1;
                            }

                            int others = 0;
                            if (items.get(2).isActive(context)){
                                others=1;
                            }

                            // Setting 6 overrides the three per-channel switches. When it is on,
                            // all three are sent as 0 whatever their own states are.
                            if (Setting.checkSetting(6,context,false) == true){
                                trends=0;
                                alertes=0;
                                others=0;
                            }

                            String url  = endpoint + "v01/updateUserPreferences.php";
                            JSONObject param = new JSONObject();
                            try {
                                param.put("edition",edition);
                                param.put("topics",topics);
                                param.put("banned",banned);
                                // At this point confirm is always 0, because the branch only runs
                                // when it is 0.
                                param.put("confirmedTopic",confirm);
                                param.put("local",localid);
                                param.put("timezone",tz);
                                param.put("appversion",Tools.appVersion(context));
                                param.put("trends",trends);
                                param.put("alertes",alertes);
                                param.put("others",others);
                                param.put("fcm",Tools.getFCMToken(context));
                            } catch (JSONException e) {
                            }

                            loadServerData(url,param,false, 10);

                        }catch (Exception e){
                        }

                        // Reached even when the inner block throws, because that exception is
                        // caught just above. The flag therefore cannot stay stuck at true after a
                        // failed send.
                        updatingUserPreferences=false;
                    }

                }
            };
            thread.start();

        }catch (Exception e){
        }
    }


    public static void updatecomment(int id, Context context, String reason){


        Thread thread = new Thread() {
            @Override
            public void run() {

                String url  = endpoint + "v01/updateComment.php";

                // An empty user still produces a request. "langue" carries the edition value and
                // "country" carries the local value.
                String user = "";
                try {
                    user = User.getUser(context,true).getPrivatekey();
                }catch (Exception e){
                }

                JSONObject param = new JSONObject();
                try {
                    param.put("id", id);
                    param.put("reason", reason);
                    param.put("user", user);
                    param.put("langue", Tools.defaultEdition(context));
                    param.put("country", Tools.defaultLocal(context));
                } catch (JSONException e) {
                }

                try {
                    DAOG2.loadServerData(url,param,false, 10);
                }catch (Exception e){
                }

            }
        };
        thread.start();

    }


    public static void updatenotification(Notification notification, Context context){


        Thread thread = new Thread() {
            @Override
            public void run() {
                try {

                    String url = endpoint + "v01/updatenotification.php";
                    JSONObject param = new JSONObject();
                    try {

                        param.put("notification", notification.getId());
                        param.put("token", User.getUser(context,true).getPrivatekey());

                    } catch (JSONException e) {
                    }

                    DAOG2.loadServerData(url, param, false, 10);
                }catch (Exception e){
                }
            }
        };
        thread.start();

    }


    public static void updatepostcomment(int id, Context context, String reason){

        Thread thread = new Thread() {
            @Override
            public void run() {
                String url  = endpoint + "v01/updatePostComment.php";

                String user = "";
                try {
                    user = User.getUser(context,true).getPrivatekey();
                }catch (Exception e){
                }

                JSONObject param = new JSONObject();
                try {
                    param.put("id", id);
                    param.put("reason", reason);
                    param.put("user", user);
                    param.put("langue", Tools.defaultEdition(context));
                    param.put("country", Tools.defaultLocal(context));
                } catch (JSONException e) {
                }

                try {
                    DAOG2.loadServerData(url,param,false, 10);
                }catch (Exception e){
                }
            }
        };
        thread.start();

    }


    public static void updaterequestfriendship(Context context, User user, int state){

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {

                    String email = User.getUser(context,false).getPrivatekey();

                    String url = endpoint + "v01/updaterequestfriendship.php";
                    JSONObject param = new JSONObject();
                    try {

                        param.put("email",email);
                        // The other user is identified by the public key, while the current user
                        // is identified by the private key.
                        param.put("token",user.getPublickey());
                        param.put("state",state);

                    } catch (JSONException e) {
                    }

                    DAOG2.loadServerData(url, param, false, 10);
                }catch (Exception e){
                }
            }
        };
        thread.start();

    }


    public static void updateseenAllnotifications(Context context){

        Thread thread = new Thread() {
            @Override
            public void run() {

                try{

                    String url  = endpoint + "v01/updateseenAllNotifications.php";
                    JSONObject param = new JSONObject();
                    try {
                        param.put("token", User.getUser(context, true).getPrivatekey() );
                    } catch (JSONException e) {
                    }

                    // This call gets a 20 second timeout, while the similar calls use 10.
                    loadServerData(url,param,false, 20);

                }catch (Exception e){

                }

            }
        };
        thread.start();
    }



    /**
     * Reads settings back from the server and writes each one locally. Only the exact string
     * "true" makes a setting active; any other value clears it.
     */
    public static void updateuserdata(User user, Context context){
        Thread thread = new Thread() {
            @Override
            public void run() {
                try{

                    String url = endpoint + "v01/getuserDataSettings.php";
                    JSONObject param = new JSONObject();
                    try {
                        param.put("token", user.getPrivatekey() );
                    } catch (JSONException e) {

                    }
                    String popularJson = loadServerData(url,param,false, 10);
                    // A malformed or null response throws here, and the exception is swallowed.
                    // Settings already applied before the failure are not rolled back.
                    JSONArray jsonArray = new JSONArray(popularJson);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        Setting item = new Setting();
                        item.setId(object.getInt("id"));
                        if (object.getString("value").equals("true"))
                            item.setActive(true);
                        else item.setActive(false);
                        // Each entry is written as soon as it is parsed, so a failure partway
                        // through leaves the earlier entries updated.
                        item.updateActive(item.getActive(), context);

                    }
                }catch (Exception e){

                }
            }
        };
        thread.start();
    }


    /**
     * Runs synchronously on the caller's thread, so callers must avoid the main thread. It returns
     * 0 when the request fails or the reply is not an integer.
     */
    public static int updateusernamename(String id , String name, Context context){

        String url  = DAOG2.endpoint + "v01/updateusername.php";
        JSONObject param = new JSONObject();
        try {
            param.put("id", id );
            param.put("name", name );
        } catch (JSONException e) {
        }

        try {
            // For example, a reply of "1" returns 1. A reply of "ok", or a null reply, returns 0.
            return Integer.parseInt(loadServerData(url, param, false, 10));
        }catch (Exception e){
            return 0;
        }
    }


    /**
     * Synchronous: it blocks the caller for up to the 20 second timeout and returns null if the
     * upload throws. The image is posted as a plain form field, not as a file part.
     */
    public static String uploadimage(String choose){

        String result =null;

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", choose)
                .build();

        try {
            result = Tools.loadUrlWithPost("https://cdn1.newsfeed.example/uploadimagepost.php", requestBody, 20);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;

    }



    public static String uploadimageComment(String choose){
        String result =null;

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", choose)
                .build();

        try {
            result = Tools.loadUrlWithPost("https://cdn1.newsfeed.example/uploadcomments.php", requestBody, 20);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }


    public static String uploadimageUser(String choose){

        String result =null;

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", choose)
                .build();

        try {
            result = Tools.loadUrlWithPost("https://cdn1.newsfeed.example/uploadimageuser.php", requestBody, 20);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }


    public static String uploadimageticket(String choose, String email){

        String result =null;

        // The email goes as a second form field beside the image.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", choose)
                .addFormDataPart("email", email)
                .build();

        try {
            result = Tools.loadUrlWithPost("https://cdn1.newsfeed.example/uploadimageticket.php", requestBody, 20);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }


    public static String uploadprofileid(String choose, String email){

        String result =null;

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", choose)
                .addFormDataPart("email", email)
                .build();

        try {
            result = Tools.loadUrlWithPost("https://cdn1.newsfeed.example/uploadprofileid.php", requestBody, 20);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }


    public static String uploadscreenshot(String choose){

        String result =null;

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", choose)
                .build();

        try {
            result = Tools.loadUrlWithPost("https://cdn1.newsfeed.example/uploadscreenshot.php", requestBody, 20);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Same pattern as the image uploads, but the form field is named "video".
     */
    public static String uploadvideo(String choose){
        String result =null;

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("video", choose)
                .build();

        try {
            result = Tools.loadUrlWithPost("https://cdn1.newsfeed.example/uploadvideo.php", requestBody, 20);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }


    public static void userReadNews(Context context, News news){
        Thread thread = new Thread() {
            @Override
            public void run() {

                String email = "";
                try{
                    email = User.getUser(context, true).getPrivatekey();
                }catch (Exception e){
                }

                try{

                    String url  = endpoint + "v08/userReadNews.php";
                    JSONObject param = new JSONObject();
                    try {

                        param.put("news", news.getId());
                        // If the news item has no source or topic, this throws inside the inner
                        // try. The exception escapes that inner catch, which only handles
                        // JSONException, so the request is not sent.
                        param.put("source", news.getSource().getId());
                        param.put("topic", news.getTopic().getId());
                        param.put("email", email);

                    } catch (JSONException e) {
                    }

                    loadServerData(url,param,false, 10);

                }catch (Exception e){

                }

            }
        };
        thread.start();
    }
}
