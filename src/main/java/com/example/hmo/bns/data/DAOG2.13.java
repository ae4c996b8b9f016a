package com.example.hmo.bns.data;

import android.content.Context;

import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.NewsFeed;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.RSA_Encryption;
import com.example.hmo.bns.tools.Tools;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

public class DAOG2 {

    /**
     * Base for every request below. Each call appends a versioned path such as "v01/" or "v08/"
     * plus a script name, so changing this moves all of them at once.
     */
    public static String endpoint= "https://read.newsapp.example/data/gen03/";


    // Encrypts the params with a fresh random IV and key, sends both RSA-encrypted
    // alongside the data as a multipart form, and optionally decrypts the response.
    public static String loadServerData(
            String url,
            JSONObject params,
            Boolean isSSL,
            int readTimeOut) throws Exception {

        // A new IV and key are generated on each call, so two requests never share them. The plain
        // values stay local because the response is decrypted with them.
        String ivS=RSA_Encryption.random();
        String aes=RSA_Encryption.random();
        // Only the RSA-encrypted forms of the IV and key leave the device, in the "iv" and "key"
        // parts.
        String iv=RSA_Encryption.encrypt(ivS);
        String keyS=RSA_Encryption.encrypt(aes);

        // A null params object is sent as an empty JSON object, so callers may pass null.
        if(params==null)
            params=new JSONObject();

        String aesData= "";

        // If encryption fails, the request is still sent with an empty "data" part instead of
        // aborting.
        try {
            aesData = Tools.encrypt(params.toString(), ivS, aes);
        }
        catch (Exception e){}

        MultipartBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("data", aesData)
                .addFormDataPart("iv", iv)
                .addFormDataPart("key", keyS)
                .build();

        // isSSL is auto-unboxed here, so passing a null Boolean throws a NullPointerException.
        // With true, the reply is decrypted using the same IV and key sent above.
        if(isSSL)
            return Tools.loadDecryptedUrlWithPost(url,formBody,readTimeOut,ivS,aes);
        else
            return Tools.loadUrlWithPost(url,formBody,readTimeOut);

    }

    /**
     * Reports an install in the background with the referrer and install time. Any failure,
     * including the network call, is swallowed.
     */
    public static void newAppInstall(Context context, String referrerUrl, long appInstallTime){
        new Thread(){
            @Override
            public void run() {
                try {
                    String appP=Tools.appPackage(context);
                    String url = endpoint+"v01/new_install.php";

                    JSONObject data= new JSONObject();

                    try {
                        data.put("referrerUrl", referrerUrl);
                        data.put("appInstallTime", appInstallTime);
                        data.put("appPackage", appP);
                    } catch (JSONException e) {

                    }

                    // The result is ignored, so a failed report is never retried.
                    loadServerData(url,data, FALSE,10);

                }
                catch (Exception e){


                }
            }
        }.start();
    }

    /**
     * Runs the network call on the caller's thread, so it must not be called from the Android main
     * thread. Throws IndexOutOfBoundsException when no local city is followed, because only the
     * first followed city is sent.
     */
    public static void newCityFollow(Context context) throws Exception {

        ArrayList<City> cities = City.getfollowedLocalCities(context,0);

        int city=cities.get(0).getId();

        String url = endpoint + "v01/newCityFollow.php";

        JSONObject data = new JSONObject();

        try {
            data.put("city", city);
            data.put("fcm", Tools.getFCMToken(context));
        } catch (JSONException e) {
        }

        loadServerData( url, data, FALSE,10);


    }

    /**
     * Sends a user message with the email, the followed cities and the FCM token on a background
     * thread. The token falls back to "" if it cannot be read, and the message is still sent.
     */
    public static void notdeserve(final String msg, final String email, final Context context){
        new Thread(){
            @Override
            public void run() {
                try {
                    String who="";
                    try {
                        who=Tools.getFCMToken(context);
                    } catch (Exception e){}
                    try {
                        ArrayList<City> cities = new ArrayList<>();
                        cities=City.getfollowedLocalCities(context,3);
                        String cities_str= City.LocalCitiesListToString(cities);
                        String url = endpoint+"v01/notdeserve.php";

                        JSONObject data= new JSONObject();

                        try {
                            data.put("email", email);
                            data.put("msg", msg);
                            data.put("cities", cities_str);
                            data.put("who", who);
                        } catch (JSONException e) {

                        }

                        loadServerData(url,data, FALSE,10);

                    }
                    catch (Exception e){

                    }
                }
                catch (Exception e){

                }

            }
        }.start();



    }

    /**
     * Blocks on the network. Returns 0 when there is no user, when the request fails, or when the
     * reply is not a plain integer. A real count of 0 therefore cannot be told apart from an
     * error.
     */
    public static int numberOfNotifications(Context context){

        User user = User.getUser(context,TRUE);

        if(user!=null){

            String url = endpoint+"v01/checkNotifsNumber.php";
            JSONObject data= new JSONObject();

            try {
                // The "email" field carries the user's private key, not an address.
                data.put("email", user.getPrivatekey());
            } catch (JSONException e) {

            }
            try {

                String response = loadServerData( url,data, FALSE,10);

                // The whole body must be a bare integer such as "3". Whitespace or JSON makes
                // parseInt throw, and the method then returns 0.
                return Integer.parseInt(response);

            } catch (Exception e) {
                return 0;
            }
        }
        else
            return 0;

    }

    /**
     * The analytics event is logged on the caller's thread before the request starts, so it is
     * counted even if the send fails.
     */
    public static void partageNews(final int id_news, final Context context) {

        try {
            Tools.trackFirebase(context,"share_news","1");
        }catch (Exception e){}

        new Thread(){
            @Override
            public void run() {
                String email= "";
                try {
                    // Without a user, the share is still sent with an empty "email".
                    email=User.getUser(context,TRUE).getPrivatekey();
                }catch (Exception e){}
                try {
                    String url = endpoint + "v01/partagenews.php";
                    JSONObject data= new JSONObject();
                    try {
                        data.put("email", email);
                        data.put("news", id_news);
                    } catch (JSONException e) {
                    }

                    loadServerData( url,data, FALSE,10);

                }
                catch (Exception e){

                }
            }
        }.start();
    }

    /**
     * Unlike partageNews, a missing user makes getPrivatekey throw. The outer catch then skips the
     * request entirely.
     */
    public static void partagePost(final int id_post, final Context context) {

        new Thread(){
            @Override
            public void run() {
                try {
                    Tools.trackFirebase(context,"SharePost","1");
                }catch (Exception e){}
                try {

                    User user=User.getUser(context,TRUE);
                    String url = endpoint + "v01/partagepost.php";
                    JSONObject data= new JSONObject();
                    try {
                        data.put("email", user.getPrivatekey());
                        data.put("post", id_post);
                    } catch (JSONException e) {
                    }

                    loadServerData( url,data, FALSE,10);

                }
                catch (Exception e){

                }
            }
        }.start();
    }


    public static void proposesource(final Context context, final String email, final String site, final int langue) {
        new Thread(){
            @Override
            public void run() {

                String url = endpoint+"v01/proposesource.php";
                JSONObject data= new JSONObject();

                try {
                    data.put("email", email);
                    data.put("msg", site);
                    data.put("local", langue);
                    data.put("who", Tools.getFCMToken(context));
                } catch (JSONException e) {

                }

                try {
                    loadServerData( url,data, FALSE,10);
                }catch (Exception e){

                }
            }
        }.start();
    }

    /**
     * Without a user, the rating is still sent with an empty "token".
     */
    public static void rateManagers(final Context context, final Ticket ticket, final int rating, final String comment) {

        new Thread(){
            @Override
            public void run() {
                try {
                    String privatekey="";
                    try{

                        User user=User.getUser(context,TRUE);
                        privatekey=user.getPrivatekey();
                    } catch (Exception e){}
                    String url = endpoint+"v08/rateManager.php";
                    JSONObject data= new JSONObject();

                    try {
                        data.put("ticket", ticket.getId());
                        data.put("rate", rating);
                        data.put("texte", comment);
                        data.put("token", privatekey);
                    } catch (JSONException e) {

                    }

                    loadServerData( url,data, FALSE,10);

                }
                catch (Exception e){


                }
            }
        }.start();

    }

    public static void rateTicket(final Ticket ticket,final int rating){
        new Thread(){
            @Override
            public void run() {
                try {

                    String url = endpoint+"v01/rateTicket.php";
                    JSONObject data= new JSONObject();

                    try {
                        data.put("ticket", ticket.getId());
                        data.put("rate", rating);
                    } catch (JSONException e) {

                    }

                    loadServerData( url,data, FALSE,10);

                }
                catch (Exception e){


                }
            }
        }.start();

    }


    /**
     * The local reaction is stored before the request is made. A failed send leaves the local
     * state changed while the server keeps the old value.
     */
    public static void reactNews(final Context context, final int reaction, final int oldReaction, final News news) {

        new Thread(){
            @Override
            public void run() {
                try {
                    DBS.getInstance(context);
                    DBS.likeNews(news.getId(),reaction);

                    String url = endpoint+"v01/reactionNews.php";
                    JSONObject data= new JSONObject();

                    try {
                        data.put("reaction", reaction);

                        data.put("news", news.getId());
                        // oldreaction is sent with the new reaction, so the server can adjust
                        // counts rather than only add to them.
                        data.put("oldreaction", oldReaction);
                    } catch (JSONException e) {

                    }

                    // The result of this call is not used. Any exception it throws is swallowed
                    // and does not stop the request.
                    try{
                        Tools.encrypt(data.toString());
                    }
                    catch (Exception e){}

                    loadServerData( url,data, FALSE,10);

                }
                catch (Exception e){
                }
            }
        }.start();
    }

    /**
     * As with reactNews, the local table is updated first, whatever the outcome of the send.
     */
    public static void reactNewsFeed(final Context context, final int reaction, final int oldReaction, final NewsFeed news) {

        new Thread(){
            @Override
            public void run() {
                try {
                    DBS localDatabase= DBS.getInstance(context);
                    localDatabase.likeNewsFeed(news.getId(),reaction);


                    String url = endpoint+"v01/reactionNewsFeed.php";
                    JSONObject data= new JSONObject();

                    try {

                        data.put("reaction", reaction);

                        data.put("news", news.getId());
                        data.put("oldreaction", oldReaction);
                    } catch (JSONException e) {

                    }

                    loadServerData( url,data, FALSE,10);

                }
                catch (Exception e){
                }
            }
        }.start();
    }

    /**
     * Any user lookup failure leaves the reporter's key empty, and the report is still sent. A
     * null ad makes getAdvertiser throw inside the JSON block, which catches only JSONException.
     * The thread then ends and nothing is sent.
     */
    public static void reportAds(final Context context, final String content, final NativeAd ads, String reason) {
        new Thread(){
            @Override
            public void run() {
                String email="";
                try {
                    email=User.getUser(context,FALSE).getPrivatekey();
                }catch (Exception e){}

                String url = endpoint+"v01/report_ads.php";
                JSONObject data= new JSONObject();

                try {
                    data.put("user", email);
                    data.put("reason", content);
                    data.put("advertiser", ads.getAdvertiser());
                    // Headline and body are joined with no separator, for example "Sale" + "Today"
                    // becomes "SaleToday".
                    data.put("adcopy", ads.getHeadline() + ads.getBody());
                    data.put("attachment", reason);
                    data.put("langue", Tools.defaultEdition(context));
                    data.put("country", Tools.defaultLocal(context));
                } catch (JSONException e) {

                }

                try {
                    loadServerData( url,data, FALSE,10);
                }
                catch (Exception e){

                }
            }
        }.start();
    }

    /**
     * A null news object stops the thread before the request, for the same reason as in reportAds.
     */
    public static void reportNews(final Context context, final String content, final News news) {
        new Thread(){
            @Override
            public void run() {
                String email="";
                try {
                    email=User.getUser(context,FALSE).getPrivatekey();
                }catch (Exception e){}

                String url = endpoint+"v04/report_news.php";
                JSONObject data= new JSONObject();

                try {
                    data.put("user", email);
                    data.put("reason", content);
                    data.put("news", news.getId());
                    data.put("langue", Tools.defaultEdition(context));
                    data.put("country", Tools.defaultLocal(context));
                } catch (JSONException e) {

                }

                try {
                    loadServerData( url,data, FALSE,10);
                }
                catch (Exception e){

                }
            }
        }.start();
    }

    /**
     * The id sent is that of the news item's content, not of the news item itself.
     */
    public static void reportPost(final Context context, final String content, final News news) {
        new Thread(){
            @Override
            public void run() {
                String email="";
                try {
                    email=User.getUser(context,FALSE).getPrivatekey();
                }catch (Exception e){}

                String url = endpoint+"v01/reportPost.php";
                JSONObject data= new JSONObject();

                try {
                    data.put("post", news.getContent().getId());
                    data.put("user", email);
                    data.put("reason", content);
                    data.put("langue", Tools.defaultEdition(context));
                    data.put("country", Tools.defaultLocal(context));
                } catch (JSONException e) {

                }

                try {
                    loadServerData( url,data, FALSE,10);
                }
                catch (Exception e){

                }
            }
        }.start();
    }

    /**
     * The reported user is identified by id, and the reporter by private key.
     */
    public static void reportUser(final Context context, final String content, final User ur) {
        new Thread(){
            @Override
            public void run() {
                String email="";
                try {
                    email=User.getUser(context,FALSE).getPrivatekey();
                }catch (Exception e){}

                String url = endpoint+"v01/report_user.php";
                JSONObject data= new JSONObject();

                try {
                    data.put("user", email);
                    data.put("reason", content);
                    data.put("usertoreport", ur.getId());
                    data.put("langue", Tools.defaultEdition(context));
                    data.put("country", Tools.defaultLocal(context));
                } catch (JSONException e) {

                }

                try {
                    loadServerData( url,data, FALSE,10);
                }
                catch (Exception e){

                }
            }
        }.start();
    }

    /**
     * The stored user's key is used for "token". The user parameter is not read.
     */
    public static void saveAdvertiserId(final String id_, final User user,final Context context) {
        new Thread(){
            @Override
            public void run() {

                String privatekey="";
                try{

                    User user=User.getUser(context,TRUE);
                    privatekey=user.getPrivatekey();
                } catch (Exception e){}

                try {

                    String url = endpoint + "v07/saveAdvertiserId.php";
                    JSONObject data= new JSONObject();

                    try {
                        data.put("token", privatekey);
                        data.put("advertiserid", id_);

                    } catch (JSONException e) {
                    }

                    loadServerData( url,data, FALSE,10);

                }
                catch (Exception e){
                }
            }
        }.start();
    }

    /**
     * Coordinates, name and state are sent together with the current edition and country settings.
     */
    public static void saveHereCity(final City city,final Context context) {
        new Thread(){
            @Override
            public void run() {
                try {
                    String url = endpoint + "v08/saveHereCity.php";
                    JSONObject data= new JSONObject();

                    try {
                        data.put("latitude", city.getLatitude());
                        data.put("longitude", city.getLongitude());
                        data.put("city", city.getName());
                        data.put("state", city.getState());
                        data.put("langue", Tools.defaultEdition(context));
                        data.put("country", Tools.defaultLocal(context));
                    } catch (JSONException e) {
                    }

                    loadServerData( url,data, FALSE,10);

                }
                catch (Exception e){
                }
            }
        }.start();
    }

    public static void saveSourceData(final int source_id, final String color) {
        new Thread(){
            @Override
            public void run() {
                try {
                    String url = endpoint + "v08/saveSourceData.php";
                    JSONObject data= new JSONObject();

                    try {
                        data.put("source", source_id);
                        data.put("bgcolor", color);
                    } catch (JSONException e) {
                    }

                    loadServerData( url,data, FALSE,10);

                }
                catch (Exception e){
                }
            }
        }.start();
    }

    /**
     * Sent with isSSL true, so the reply is decrypted, though it is then discarded. The public key
     * is used here, not the private key.
     */
    public static void saveSourceInstall(final Context context, final String appRef, final int isSignup){
        new Thread(){
            @Override
            public void run() {
                try {
                    String token="";
                    try {
                        User user=User.getUser(context,TRUE);
                        token=user.getPublickey();
                    } catch (Exception e){}
                    String url = endpoint + "v08/save_source_install.php";
                    JSONObject data= new JSONObject();

                    try {
                        data.put("source", appRef);
                        data.put("token", token);
                        data.put("is_signup", isSignup);
                        data.put("app", Tools.appPackage(context));
                    } catch (JSONException e) {
                    }

                    loadServerData( url,data, TRUE,10);

                }
                catch (Exception e){}
            }
        }.start();

    }

    /**
     * Sends every stored setting as {"id":…, "value":true|false}, where value comes from isActive
     * for this context.
     */
    public static void saveUserData(final Context context) {
        new Thread(){
            @Override
            public void run() {
                try {

                    String url = endpoint + "v01/saveuserdata.php";


                    ArrayList<Setting> settings = new ArrayList<>();
                    settings.addAll(DBS.getallSettingsdb());

                    JSONArray settingArray = new JSONArray();
                    for (Setting setting: settings){
                        JSONObject object = new JSONObject();
                        object.put("id",setting.getId());
                        if(setting.isActive(context)){
                            object.put("value",true);
                        }
                        else{
                            object.put("value",false);
                        }

                        settingArray.put(object);
                    }


                    JSONObject data= new JSONObject();

                    try {
                        // With no user, getPrivatekey throws NullPointerException, which this
                        // catch does not handle. The outer catch then drops the whole upload.
                        data.put("token", User.getUser(context,TRUE).getPrivatekey());
                        // The settings array is sent as a JSON string inside the object, not as a
                        // nested array.
                        data.put("datauser", settingArray.toString());

                    } catch (JSONException e) {
                    }

                    loadServerData( url,data, FALSE,10);

                }
                catch (Exception e){
                }
            }
        }.start();
    }

    /**
     * Uploads the given HTML with its page URL. The local is named urlapi so it does not clash
     * with the url parameter.
     */
    public static void savedatahtml(final String url, final String html) {
        new Thread(){
            @Override
            public void run() {

                try {
                    String urlapi = endpoint + "v08/savedatahtml.php";
                    JSONObject data= new JSONObject();

                    try {
                        data.put("html", html);
                        data.put("url", url);
                    } catch (JSONException e) {
                    }

                    loadServerData( urlapi,data, FALSE,10);

                }
                catch (Exception e){
                }


            }
        }.start();
    }

    /**
     * Blocks on the network and never throws. Returns an empty list on any failure. If parsing
     * stops midway, the cities built so far are returned.
     */
    public static ArrayList<City> searchCity(String name, Context context){
        ArrayList<City> cities= new ArrayList<>();
        try{

            int langue=Tools.defaultEdition(context);
            int local=Tools.defaultLocal(context);
            // Spaces are percent-encoded before the name goes into the JSON body, so "New York" is
            // sent as "New%20York".
            name=name.replace(" ","%20");

            String url = endpoint+"v01/suggestionsvilles.php";
            JSONObject data= new JSONObject();

            try {

                data.put("name", name);
                data.put("country", local);
                data.put("edition", langue);

            } catch (JSONException e) {

            }

            // Decrypted reply, expected as {"results":[…]}. A missing key throws and yields the
            // empty or partial list.
            String response= loadServerData(url, data, TRUE,10);
            JSONObject mainobj = new JSONObject(response);

            JSONArray sources = mainobj.getJSONArray("results");

            for (int i = 0; i < sources.length(); i++) {
                JSONObject obj = sources.getJSONObject(i);

                City  city=new City();
                city.setId(obj.getInt("idcity"));
                city.setName(obj.getString("namecitywithstate"));
                city.setShortname(obj.getString("shortnamecity"));
                city.setCountry(obj.getInt("countrycity"));
                // Followers are filled from the same "countrycity" field as the country.
                city.setFollowers(obj.getInt("countrycity"));
                cities.add(city);
            }

        }catch (Exception e){}

        return cities;
    }

    public static void sendOpinion(final int type,final Context context) {
        new Thread(){
            @Override
            public void run() {
                try {
                    String url = endpoint + "v08/sendOpinion.php";
                    JSONObject data= new JSONObject();

                    try {
                        data.put("type", type);
                        data.put("langue", Tools.defaultEdition(context));
                        data.put("country", Tools.defaultLocal(context));
                    } catch (JSONException e) {
                    }

                    loadServerData( url,data, FALSE,10);

                }
                catch (Exception e){
                }
            }
        }.start();
    }

    /**
     * Blocks on the network and lets exceptions reach the caller. It uses a 20-second read timeout
     * instead of the usual 10.
     */
    public static String sendVerificationEmailCode(Context context, String email) throws Exception {

        String url = endpoint+"v09/email_verification_send_code.php";
        JSONObject data = new JSONObject();

        try {
            data.put("langue", Tools.defaultEdition(context));
            data.put("country", Tools.defaultLocal(context));
            data.put("email", email);
        } catch (JSONException e) {

        }

        String response= loadServerData(url, data, FALSE,20);

        return response;
    }

    /**
     * A missing current user throws before the request, so nothing is sent. The target is
     * identified by its public key.
     */
    public static void sendnotification(final Context context, final User user) {
        new Thread(){
            @Override
            public void run() {
                try {

                    String email=User.getUser(context,FALSE).getPrivatekey();

                    String url = endpoint+"v01/sendnotification.php";
                    JSONObject data= new JSONObject();

                    try {
                        data.put("email", email);
                        data.put("token", user.getPublickey());
                        data.put("edition", Tools.defaultEdition(context));
                    } catch (JSONException e) {

                    }
                    loadServerData( url,data, FALSE,10);

                }
                catch (Exception e){
                }
            }
        }.start();
    }

    /**
     * Blocks on the network. Returns 0 on any failure or on a non-integer reply, so the caller
     * cannot tell an error from a 0 result.
     */
    public static int sendrequestfriendship(Context context, User user,int type){
        try{

            String email=User.getUser(context,FALSE).getPrivatekey();

            String url = endpoint+"v01/sendrequestfriendship.php";
            JSONObject data= new JSONObject();

            try {
                data.put("email", email);
                data.put("token", user.getPublickey());
                data.put("type", type);
            } catch (JSONException e) {

            }

            String response = loadServerData( url,data, FALSE,10);
            return Integer.parseInt(response);
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * Blocks on the network. Returns "" on any failure, including a missing user.
     */
    public static String sendrequestprofileid(Context context,String fullname, String url_fsc,String phone, String country_code,int gender){
        String res="";
        try{

            String url = endpoint+"v04/sendrequestprofileid.php";
            JSONObject data= new JSONObject();

            try {
                data.put("fullname", fullname);
                data.put("email", User.getUser(context,TRUE).getPrivatekey());
                data.put("langue", Tools.defaultEdition(context));
                data.put("country", Tools.defaultLocal(context));
                data.put("url_image", url_fsc);
                data.put("phone", phone);
                data.put("country", country_code);
                data.put("gender", gender);
            } catch (JSONException e) {

            }
            res = loadServerData( url,data, FALSE,10);
        }
        catch (Exception e){
        }

        return res;
    }

    public static void trackAction(String action_name,int value) {

        new Thread(){
            @Override
            public void run() {
                try {


                    String url = endpoint+"v04/trackAction.php";
                    JSONObject data= new JSONObject();

                    try {
                        data.put("name", action_name);
                        data.put("value", value);
                    } catch (JSONException e) {

                    }

                    loadServerData( url,data, FALSE,10);

                }
                catch (Exception e){
                }
            }
        }.start();

    }

    /**
     * With no user, the click is still sent with an empty token.
     */
    public static void trackClickContinueReading(Context context, News news) {

        new Thread(){
            @Override
            public void run() {
                String token="";
                try {
                    User user=User.getUser(context,TRUE);
                    token=user.getPrivatekey();
                } catch (Exception e){}

                try {

                    String url = endpoint+"v04/trackcontinueReading.php";
                    JSONObject data= new JSONObject();

                    try {
                        data.put("langue", Tools.defaultEdition(context));
                        data.put("country", Tools.defaultLocal(context));
                        data.put("token", token);
                        data.put("news", news.getId());
                    } catch (JSONException e) {

                    }

                    loadServerData( url,data, FALSE,10);

                }
                catch (Exception e){

                }
            }
        }.start();
    }

    /**
     * The email is kept in a field of the thread object. It stays "" when the user lookup fails,
     * and the request is still sent.
     */
    public static void trackEngagement(final Context context, final User user, final int level) {
        new Thread(){
            public String email="";
            @Override
            public void run() {
                try {
                    email=User.getUser(context,TRUE).getPrivatekey();
                }catch (Exception e){}

                try {
                    String url = endpoint+"v01/trackengagement.php";
                    JSONObject data= new JSONObject();
                    try {
                        data.put("email", email);
                        data.put("token", user.getPublickey());
                        data.put("score", level);
                    } catch (JSONException e) {
                    }

                    loadServerData( url,data, FALSE,10);

                }
                catch (Exception e){}
            }
        }.start();
    }

    /**
     * Sent with isSSL true, but the decrypted reply is ignored.
     */
    public static void trackInstall(Context context, String source, String variant){
        new Thread(){
            @Override
            public void run() {
                try {
                    String url = endpoint + "v01/track_install.php";

                    JSONObject data= new JSONObject();

                    try {
                        data.put("source", source);
                        data.put("variant", variant);
                        data.put("first_install", Tools.firstInstallDeppLinkTracking(context));
                        data.put("app", Tools.appPackage(context));
                    } catch (JSONException e) {

                    }

                    loadServerData(url,data, true,10);

                }
                catch (Exception e){


                }
            }
        }.start();
    }

    /**
     * lastReaction goes out under the key "value", not "oldreaction" as in the reaction calls
     * above.
     */
    public static void trackReaction(final int id, final int type, final int reaction, final int lastReaction) {
        new Thread(){
            @Override
            public void run() {
                try {
                    String url = endpoint+"v01/updateTrackReactions.php";
                    JSONObject data= new JSONObject();
                    try {
                        data.put("id", id);
                        data.put("type", type);
                        data.put("reaction", reaction);
                        data.put("value", lastReaction);
                    } catch (JSONException e) {
                    }

                    loadServerData( url,data, FALSE,10);

                }
                catch (Exception e){
                }
            }
        }.start();
    }


}
