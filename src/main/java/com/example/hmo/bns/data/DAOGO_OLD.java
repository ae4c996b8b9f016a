/*
 * Static helpers that talk to the app's backend over HTTP and turn its JSON replies into model
 * objects. Query methods build a GET query string from user settings, followed items and
 * already-loaded ids. They fetch it on the calling thread through Tools.loadDecryptedUrl or
 * Tools.loadUrl and parse the reply; feed queries hand their arrays to the shared parsers
 * implementNewsList or implementNewsListComments. Write actions instead start a new Thread per
 * call, send one request and discard both the result and any error. A reply beginning with null is
 * treated as an empty result, and the three static endpoint prefixes are the only state the
 * methods share.
 */
package com.example.hmo.bns.data;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Conversation;
import com.example.hmo.bns.models.LinkMetaData;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Notification;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.SearchItem;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.models.Weather;
import com.example.hmo.bns.tools.Tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and no instance state exists, so callers use the class directly and never
 * need an instance.
 */
public class DAOGO_OLD {
    /**
     * Base prefixes to which each request appends a versioned script path and query.
     * write_endpoint serves actions and a few reads such as likers and messages; read_endpoint
     * serves most queries. They are public, static and not final, so reassigning one changes every
     * request built afterwards.
     */
    public static String write_endpoint = "https://write.newsapp.example/data/go/", read_endpoint = "https://read.newsapp.example/data/go/", bng_endpoint = "https://bng.newsapp.example/data/go/";

    /**
     * Asks the backend to delete the post wrapped in the given News, identified by its content id
     * and the author's email. Runs on a new thread and returns at once; any failure, including a
     * News without content or user, is dropped inside run.
     */
    public static void deletePost(News post) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Tools.loadUrl(write_endpoint + "v01/deletePost.php?post=" + post.getContent().getId() + "&user=" + Uri.encode(post.getContent().getUser().getEmail()), 10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Gathers counters and weather for a dashboard in one request. Returns a map with keys
     * notifications, messages and friends (Integer) and weather (Weather), or an empty map when
     * there is neither a user nor a followed local city. Fields are parsed leniently, but a failed
     * request or a reply that is not a JSON object throws to the caller.
     */
    public static HashMap<String, Object> dashboardData(Activity context) throws Exception {
        City local = null;
        int local_id = 0;
        // Takes the first followed local city; any exception, such as an empty list, leaves local
        // null and local_id 0 so the city part is left out.
        try {
            local = City.getfollowedLocalCities(context, 1).get(0);
            local_id = local.getId();
        } catch (Exception e) {
        }
        User user = User.getUser(context, true);
        HashMap<String, Object> results = new HashMap<>();
        // Example: no user and no city give user null and local_id 0, so no request is made and
        // the empty map is returned.
        if (user != null || local_id > 0) {
            String email = "";
            // When only a city is known, user is null, getEmail throws and email stays empty, so
            // the query carries an empty email parameter.
            try {
                email = user.getEmail();
            } catch (Exception e) {
            }
            // The reply passes through Tools.loadDecryptedUrl; a failed load or non-object JSON
            // throws out of the method, unlike the per-field fallbacks below.
            String response = Tools.loadDecryptedUrl(read_endpoint + "v01/dash_data.php?email=" + Uri.encode(email) + "&local=" + local_id, 10);
            JSONObject ob = new JSONObject(response);
            // Each counter falls back to 0 when its key is missing or not numeric, so all three
            // counts are always in the map once the request succeeded.
            int notifications = 0;
            try {
                notifications = ob.getInt("notifications");
            } catch (Exception e) {
            }
            results.put("notifications", notifications);
            int messages = 0;
            try {
                messages = ob.getInt("messages");
            } catch (Exception e) {
            }
            results.put("messages", messages);
            int friends = 0;
            try {
                friends = ob.getInt("friends");
            } catch (Exception e) {
            }
            results.put("friends", friends);

            // The Weather is always put in the map, even when the weather object is missing, in
            // which case it stays as constructed. If local is null (a user but no followed city),
            // setName throws inside this try, leaving summary, icon and temperature filled but no
            // city attached.
            Weather weather = new Weather();
            try {
                JSONObject w = ob.getJSONObject("weather");
                weather.setSummary(w.getString("summary"));
                weather.setIcon(w.getString("icon"));
                weather.setTemperature(w.getString("temperature"));
                // The server's city and state names are written onto the City instance returned by
                // getfollowedLocalCities, changing that object in place.
                local.setName(w.getString("cityname"));
                local.setState(w.getString("statename"));
                weather.setCity(local);
            } catch (Exception e) {
            }
            results.put("weather", weather);
        }
        return results;
    }


    /**
     * Fetches one city by id and builds a City from the reply; name and short name are both filled
     * from namecity. Any failure, network or missing key, is printed and becomes a null return, so
     * callers must check for null.
     */
    public static City getCitybyId(int city_id) {
        try {
            String response = Tools.loadDecryptedUrl(read_endpoint + "v01/getCityByid.php?idcity=" + city_id, 12);
            JSONObject ob = new JSONObject(response);
            City p = new City();
            p.setId(ob.getInt("idcity"));
            p.setName(ob.getString("namecity"));
            p.setShortname(ob.getString("namecity"));
            p.setCountry(ob.getInt("countrycity"));
            p.setFollowers(ob.getInt("followerscity"));
            p.setState(ob.getString("state"));
            return p;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the feed for one local city: an optional current-weather header, one item per daily
     * forecast, then news items. local must not be null, since its id is read before any request,
     * and the passed City is updated in place with names and current weather. Network and
     * top-level JSON errors propagate to the caller.
     */
    public static ArrayList<News> getCityNewsList(Context context, ArrayList<News> loadedNews, City local, Boolean first) throws Exception {

        ArrayList<Source> followedSources = new ArrayList<>();
        ArrayList<Topic> followedTopics = new ArrayList<>();
        ArrayList<News> news_list = new ArrayList<>();
        followedSources = Source.getFollowedSources(context, false, 3);
        followedTopics = Topic.getFollowedTopics(context, false, 3);
        // Both already-shown news ids and post ids are sent, each built from the same loadedNews
        // list by News.newsListToString and UserContent.postsListToString.
        String loaded = News.newsListToString(loadedNews);
        String loaded_posts = UserContent.postsListToString(loadedNews);
        String sources_string = Source.SourceListToString(followedSources);
        String topic_string = Topic.TopicListToString(followedTopics);
        // The followed sources and topics are sent under the names unfollowed_sources and
        // unfollowed_topics; first is sent as its text form, true or false.
        String url_data = "?langue=" + Tools.defaultEdition(context) + "&country=" + Tools.defaultLocal(context)
                + "&unfollowed_sources=" + sources_string + "&unfollowed_topics=" + topic_string
                + "&local_cities=" + local.getId() + "&imghd=" + Tools.HDimageValue(context)
                + "&loaded_news=" + loaded+"&loaded_posts="+loaded_posts+"&first="+first;
        String response = Tools.loadDecryptedUrl(read_endpoint + "v01/getCityNews.php" + url_data, 12);

        // A reply starting with null means nothing to show, so the empty list returns before any
        // JSON parsing.
        if (response.startsWith("null"))
            return news_list;

        JSONObject info_obj = new JSONObject(response);
        Weather weather = null;
        try {
            // The weather entry is itself a JSON string and is parsed a second time. If any
            // weather key is missing the rest of this block is skipped, items already added stay,
            // and the news section below still runs.
            JSONObject w = new JSONObject(info_obj.getString("weather"));
            weather = new Weather();
            weather.setSummary(w.getString("summary"));
            weather.setLongSummary(w.getString("longsummary"));
            weather.setIcon(w.getString("icon"));
            weather.setTemperature(w.getString("temperature"));
            weather.setTemperatureLike(w.getString("temperaturelike"));
            local.setName(w.getString("cityname"));
            local.setState(w.getString("statename"));
            weather.setCity(local);
            local.setWeather(weather);
            // Header item with view type 13; its City now holds the current Weather.
            News n = new News();
            n.setLocal(local);
            n.setViewType(13);
            news_list.add(n);
            JSONArray arr = new JSONArray(w.getString("daily_weather"));
            // Each daily forecast becomes its own item of view type 14 wrapping a fresh City that
            // holds only that day's Weather. Reassigning local here leaves the header untouched,
            // since it already holds the original City. Example: three daily entries and five news
            // give 1 + 3 + 5 = 9 items, in that order.
            for (int j = 0; j < arr.length(); j++) {
                JSONObject obj = arr.getJSONObject(j);
                weather = new Weather();
                weather.setTime(obj.getString("time"));
                weather.setSummary(obj.getString("summary"));
                weather.setIcon(obj.getString("icon"));
                weather.setTemperatureMax(obj.getString("temperatureMax"));
                weather.setTemperatureMin(obj.getString("temperatureMin"));
                local = new City();
                local.setWeather(weather);
                News n1 = new News();
                n1.setViewType(14);
                n1.setLocal(local);
                news_list.add(n1);
            }

        } catch (Exception e) {

        }


        // News are parsed with all_comments false, but every item's view type is then forced to 4,
        // replacing whatever implementNewsList chose. One malformed entry makes implementNewsList
        // throw before returning, so the whole news section is dropped while the weather items
        // remain.
        try {
            JSONArray arr = new JSONArray(info_obj.getString("news_list"));

            for (News n : implementNewsList(arr, false)) {
                n.setViewType(4);
                news_list.add(n);
            }
        } catch (Exception e) {

        }

        return news_list;
    }


    /**
     * Searches items of several kinds for the text, sending Tools.defaultLocal as edition, the
     * followed topics and the app version. Returns an empty list for a null reply and null on any
     * failure, so callers must tell the two apart.
     */
    public static ArrayList<SearchItem> getMultiSearchList(Context context, String search) {
        ArrayList<SearchItem> res = new ArrayList<>();
        int country = Tools.defaultLocal(context);
        try {
            String topics = Topic.followedTopicsString(context);
            String url_data = "?edition=" + country+ "&search=" + Uri.encode(search)+ "&followedtopics=" + topics+ "&appversion=" + Tools.appVersion(context);
            String response = Tools.loadDecryptedUrl(read_endpoint + "v01/getMultiSearch_list.php" + url_data, 20);
            if (response.startsWith("null"))
                return res;

            JSONArray arr = new JSONArray(response);
            // Every field is required; one malformed entry jumps to the catch and the whole result
            // becomes null, not a partial list.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject ob = arr.getJSONObject(i);
                SearchItem s = new SearchItem();
                s.setId(ob.getInt("id"));

                s.setType(ob.getInt("itemtype"));
                s.setTitle(ob.getString("itemname"));
                s.setIcon(ob.getString("itemphoto"));
                s.setFollowers(ob.getInt("followers"));
                res.add(s);
            }

        } catch (Exception e) {
            return null;
        }
        return res;
    }

    /**
     * Loads the signed-in user's own posts, sending the ids of posts already loaded. loaded
     * becomes a comma-separated list with a trailing comma, so posts 12 and 15 give 12,15, and a
     * null list or an entry without content stops the loop, keeping only the ids gathered so far.
     */
    public static ArrayList<News> getMyPosts(Context context, ArrayList<News> loaded) throws Exception {
        ArrayList<News> news_list = new ArrayList<>();
        User user = User.getUser(context, false);

        String loaded_=  "";
        try {
            for (News n : loaded) {
                loaded_ +=n.getContent().getId()+",";
            }
        }catch (Exception e){}

        // user is used without a check, so if no user comes back getEmail throws and the exception
        // reaches the caller; network and JSON errors propagate the same way.
        String response = Tools.loadDecryptedUrl(read_endpoint + "v01/myposts.php?user=" + Uri.encode(user.getEmail()) + "&loaded="+loaded_, 12);

        JSONArray arr = null;
        if (response.startsWith("null"))
            return news_list;

        arr = new JSONArray(response);


            // Parsed with all_comments true, so regular news entries get view type 4 while post
            // entries keep 11 or 16.
            news_list.addAll(implementNewsList(arr, true));

        return news_list;
    }


    /**
     * Loads news the user commented on, each carrying its comment list, and sends followed
     * sources, topics and local cities plus already-loaded ids. followed_sources, followed_topics
     * and intersting_topics are always sent empty. The user from User.getUser is used without a
     * check, and all errors propagate.
     */
    public static ArrayList<News> getNewsmycomments(Context context, ArrayList<News> loadedNews) throws Exception {

        ArrayList<Source> followedSources = new ArrayList<>();
        ArrayList<Topic> followedTopics = new ArrayList<>();
        ArrayList<City> followedLocalCities = new ArrayList<>();
        ArrayList<News> news_list = new ArrayList<>();

        followedSources = Source.getFollowedSources(context, false, 3);
        followedTopics = Topic.getFollowedTopics(context, false, 3);
        followedLocalCities = City.getfollowedLocalCities(context, 3);
        String loaded = News.newsListToString(loadedNews);
        String sources_string = Source.SourceListToString(followedSources);
        String topic_string = Topic.TopicListToString(followedTopics);
        String local_string = City.LocalCitiesListToString(followedLocalCities);


        User user = User.getUser(context, true);
        String url_data = "?langue=" + Tools.defaultEdition(context) + "&country=" + Tools.defaultLocal(context)
                + "&followed_sources=" + "&followed_topics=" + "&unfollowed_sources=" + sources_string + "&unfollowed_topics=" + topic_string
                + "&intersting_topics=" + "&local_cities=" + local_string
                + "&user=" + Uri.encode(user.getEmail()) + "&imghd=" + Tools.HDimageValue(context)
                + "&loaded_news=" + loaded;
        String response = Tools.loadDecryptedUrl(read_endpoint + "v01/mycomments_news_list.php" + url_data, 12);

        JSONArray arr = null;
        if (response.startsWith("null"))
            return news_list;

        arr = new JSONArray(response);


            // implementNewsListComments is given type 0 and all_comments true, so every item gets
            // view type 4 and holds its filtered comments.
            news_list.addAll(implementNewsListComments(arr, 0, true));

        return news_list;
    }


    /**
     * Returns the raw reply text of the profile check for this email, unparsed; any failure yields
     * null.
     */
    public static String checkCompletePrpfile(String email) {
        String url = read_endpoint + "v04/check_complte_profile.php?email=" + Uri.encode(email);
        String res = null;
        try {
            res =   Tools.loadUrl(url, 20);
        } catch (Exception e) {
        }
        return res;
    }


    /**
     * Fetches one user post with its author and returns it as UserContent, sending the value from
     * Tools.getFCMToken as who. Every key read here is required; a missing one or a failed request
     * throws to the caller.
     */
    public static UserContent getPostDetails(int id, Context context) throws Exception {

        String response = Tools.loadDecryptedUrl(read_endpoint + "v03/getPostDetails.php?id=" + id + "&who=" + Tools.getFCMToken(context), 5);
        JSONObject ob = new JSONObject(response);
        UserContent c = new UserContent();
        c.setId(ob.getInt("id_ush"));
        c.setLinkTitle(ob.getString("link_title_ush"));
        c.setLinkPhoto(ob.getString("link_photo_ush"));
        c.setLinkUrl(ob.getString("link_url_ush"));
        c.setText(ob.getString("post_ush"));
        c.setTime(ob.getString("timing__ush"));
        c.setLikes(ob.getInt("likes_ush"));
        c.setTotalComments(ob.getInt("comments_ush"));
        User u = new User();
        u.setId(ob.getString("uid"));
        u.setPhoto(ob.getString("userphoto"));
        u.setName(ob.getString("username"));
        u.setId(ob.getString("uid"));
        u.setEmail(ob.getString("uemail"));
        u.setTotallike(ob.getInt("totallikes"));
        u.setTotaldislike(ob.getInt("totaldislikes"));
        u.setTotalcomment(ob.getInt("totalcomment"));
        c.setUser(u);
        return c;
    }

    /**
     * Lists users who liked a post comment; the limit argument is sent under the query name type.
     * Returns an empty list when the reply starts with null and null on any failure.
     */
    public static ArrayList<User> getUsersLikePostComment(Context context, PostComment comment, int limit) {
        ArrayList<User> results = new ArrayList<>();

        try {
            String url_data = "?comment=" + comment.getId() + "&type=" + limit ;

            String response = Tools.loadDecryptedUrl(read_endpoint + "v03/getUsersLikePostComment.php" + url_data, 20);
            if (response.startsWith("null"))
                return results;

            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                User user = new User();
                user.setId(object.getString("uid"));
                user.setName(object.getString("username"));
                user.setEmail(object.getString("uemail"));
                user.setPhoto(object.getString("userphoto"));
                // tempslike is stored as the user's temps, the only per-like detail kept.
                user.setTemps(object.getString("tempslike"));



                results.add(user);
            }


            return results;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists users who liked a post, read from the write endpoint. Empty list for a null reply;
     * null after any failure, including one bad entry, since the catch discards the partial list.
     */
    public static ArrayList<User> getUserlikedPost(UserContent post, int limit) {
        ArrayList<User> results = new ArrayList<>();
        try {
            String url_data = "?post=" + post.getId() + "&limit=" + limit ;

            String response = Tools.loadDecryptedUrl(write_endpoint + "v05/userslikedpost.php" + url_data, 20);
            if (response.startsWith("null"))
                return results;
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                User user = new User();
                user.setId(object.getString("uid"));
                user.setName(object.getString("username"));
                user.setEmail(object.getString("uemail"));
                user.setPhoto(object.getString("userphoto"));
                user.setTotalfollowers(object.getInt("totalfollowers"));
                user.setLastconnect(object.getInt("lastconnect"));

                // Any positive limit marks every returned user with type 1; a limit of 0 leaves
                // the type as constructed.
                if (limit > 0)
                    user.setType(1);
                try {
                    // uwoman arrives as a string: 1 means true, any other number false, and a
                    // missing or non-numeric value leaves the default.
                    user.setWoman(Integer.parseInt(object.getString("uwoman")) == 1);
                } catch (Exception ex) {
                }


                results.add(user);

            }


            return results;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads a post's comments, sending the notification and deep-link flags, the HD-image value
     * and the Tools.getFCMToken value. The given post id is copied into each comment's news id.
     * Unlike the user lists, a failure returns the comments collected before it rather than null.
     */
    public static ArrayList<PostComment> getPostComments(int news, Context context, boolean fromNotification, boolean fromDeepLink) {
        ArrayList<PostComment> results = new ArrayList<>();
        try {
            String response = Tools.loadDecryptedUrl(read_endpoint + "v01/getPostComments.php?id=" + news + "&fromNotification=" + fromNotification + "&fromDeepLink=" + fromDeepLink + "&imghd=" + Tools.HDimageValue(context) + "&who=" + Tools.getFCMToken(context), 20);
            if (response.startsWith("null"))
                return results;

                JSONArray arr = new JSONArray(response);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject ob = arr.getJSONObject(i);
                    PostComment c = new PostComment();
                    // Counters come as strings and go through Integer.parseInt; a missing or
                    // non-numeric one throws out of the loop, ending parsing at this comment while
                    // keeping earlier ones.
                    c.setId(Integer.parseInt(ob.getString("idcomment")));
                    c.setNewsId(news);
                    c.setLikecomment(Integer.parseInt(ob.getString("likescomment")));
                    c.setDislikecomment(Integer.parseInt(ob.getString("dislikescomment")));
                    c.setComment(ob.getString("textcomment"));
                    c.setAgo(ob.getString("tempscomment"));
                    c.setBann(Integer.parseInt(ob.getString("ban")));
                    c.setSubcomment(Integer.parseInt(ob.getString("subcomment")));
                    // Any hidecomment value above 0 hides the comment, so 2 counts as hidden just
                    // like 1.
                    c.setHideComment(Integer.parseInt(ob.getString("hidecomment")) > 0);
                    c.setAudioLink("");
                    User user = new User();
                    // Author fields are filled in order; the first missing key stops the rest, but
                    // the comment is still kept with a partly filled User.
                    try {

                        user.setId(ob.getString("uid"));
                        user.setPhoto(ob.getString("userphoto"));
                        user.setName(ob.getString("username"));
                        user.setId(ob.getString("uid"));
                        user.setEmail(ob.getString("uemail"));
                        user.setTotallike(ob.getInt("totallikes"));
                        user.setTotaldislike(ob.getInt("totaldislikes"));
                        user.setTotalcomment(ob.getInt("totalcomment"));
                        // Karma falls back to 0, and trust level and gender are optional, so none
                        // of them ends the author block.
                        try {
                            user.setKarma(ob.getInt("user_karma"));
                        } catch (Exception e) {
                            user.setKarma(0);
                        }
                        user.setLastconnect(ob.getInt("lastconnect"));
                        try {
                            user.setTrustLevel(ob.getInt("trusteduser"));
                        } catch (Exception r) {
                        }
                        try {
                            user.setWoman(Integer.parseInt(ob.getString("uwoman")) == 1);
                        } catch (Exception et) {
                        }
                        user.setTotalcomment(ob.getInt("totalcomment"));
                        user.setTotallike(ob.getInt("totallikes"));
                        user.setCountry(ob.getString("ucountry"));
                    } catch (Exception e) {
                    }
                    c.setUser(user);
                    try {
                        // A comment is kept only if its text is non-empty and DBS.isUserBlocked
                        // and DBS.isBlockedme are both false for its author; a null text throws at
                        // isEmpty and the catch skips it. Example: an empty text from any author
                        // is dropped.
                        if (!c.getComment().isEmpty() && c.getComment() != null && !DBS.isUserBlocked(user) && !DBS.isBlockedme(user))
                            results.add(c);
                    } catch (Exception e2) {
                    }


                }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * Reports a share of the news item for the signed-in user on a new thread; nothing is
     * returned, and errors, including a missing user, are swallowed.
     */
    public static void partageNews(int news, Context context) {
        new Thread() {
            @Override
            public void run() {
                try {
                    User user = User.getUser(context, true);
                    Tools.loadUrl(write_endpoint + "v04/partagenews.php?news=" + news + "&email=" + Uri.encode(user.getEmail()), 10);
                } catch (Exception e) {
                }
            }
        }.start();

    }

    /**
     * Creates a post with the given text for the post's author, in the default edition and local
     * country. Returns the server's reply text, or the literal Error after any exception, so
     * callers compare against that string instead of catching.
     */
    public static String addNewPost(Context context, UserContent post) {
        try {
            return Tools.loadUrl(write_endpoint + "v01/newPost.php?langue=" + Tools.defaultEdition(context)+"&country="+Tools.defaultLocal(context)+"&text=" + Uri.encode(post.getText())+"&user="+Uri.encode(post.getUser().getEmail()), 10);
        } catch (Exception e) {
            return "Error";
        }
    }

    /**
     * Reports a post on a new thread; if no user can be read, the report is still sent with an
     * empty user parameter.
     */
    public static void reportPost(Context context, News news) {
        new Thread() {
            @Override
            public void run() {
                String user_str = "";
                try {
                    User user = User.getUser(context, false);
                    user_str = user.getEmail();

                } catch (Exception e) {
                }
                try {
                    Tools.loadUrl(write_endpoint + "v01/reportPost.php?post=" + news.getContent().getId() + "&user=" + Uri.encode(user_str), 10);
                } catch (Exception e) {
                }
            }
        }.start();

    }




    /**
     * Posts a multipart form to the upload service with the path string and the email as plain
     * text fields; this code attaches no file bytes. Returns the reply text, or null after a
     * failure, which is printed.
     */
    public static String uploadimage(String imagePath, String userEmail) {
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", imagePath)
                .addFormDataPart("email", userEmail)

                .build();

        String res = null;
        try {
            res = Tools.loadUrlWithPost("https://cdn1.newsapp.example/uploadimage.php", formBody, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * Records an install with the referrer, the install time in seconds and the package name, on a
     * new thread, ignoring failures.
     */
    public static void newAppInstall(Context context, String referrerUrl, long installInSeconds) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String packageName = Tools.appPackage(context);
                    Tools.loadUrl(write_endpoint + "v01/new_install.php?referrerUrl=" + Uri.encode(referrerUrl) + "&appInstallTime=" + installInSeconds + "&appPackage=" + Uri.encode(packageName), 10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Marks a news item as read by the signed-in user on a new thread; when User.getUser returns
     * null, no request is sent.
     */
    public static void userReadNews(Context context, News news) {
        new Thread() {
            @Override
            public void run() {
                try {
                    User user = User.getUser(context, true);
                    if (user != null)
                        Tools.loadUrl(write_endpoint + "v04/userReadNews.php?&news=" + news.getId() + "&email=" + Uri.encode(user.getEmail()), 10);
                } catch (Exception e) {
                }
            }
        }.start();
    }


    /**
     * Lists users related to me, with type passed through unchanged. Empty list for a null reply,
     * null after any failure.
     */
    public static ArrayList<User> getUsersFollowingFoloowers(Context context, User me, int type) {
        ArrayList<User> results = new ArrayList<>();
        try {
            String url_data = "?email=" + Uri.encode(me.getEmail()) + "&type=" + type;
            String response = Tools.loadDecryptedUrl(read_endpoint + "v04/getUsersFollowingFollowers.php" + url_data, 20);
            if (response.startsWith("null"))
                return results;

            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                User user = new User();
                user.setId(object.getString("uid"));
                user.setName(object.getString("username"));
                user.setEmail(object.getString("uemail"));
                user.setPhoto(object.getString("userphoto"));
                user.setTotalfollowers(object.getInt("totalfollowers"));


                results.add(user);
            }


            return results;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the notification record linking the signed-in user and user2 and returns it with its
     * sender. seenNotif counts as seen only when it equals 1. Every key except uwoman is required;
     * a missing key, missing user or failed request throws to the caller.
     */
    public static Notification getNotificationProfile(Context context, User user2) throws Exception {

        User user = User.getUser(context, true);
        String url_data = "?email=" + Uri.encode(user.getEmail()) + "&user=" + Uri.encode(user2.getEmail());
        String response = Tools.loadDecryptedUrl(read_endpoint + "v04/getNotificationProfile.php" + url_data, 12);
        JSONObject obj = new JSONObject(response);
        Notification n = new Notification();

        n.setId(obj.getInt("idNotif"));
            n.setType(obj.getInt("typeNotif"));
        n.setText(obj.getString("notifText"));
            n.setTime(obj.getString("tempsNotif"));
            n.setSeen(obj.getInt("seenNotif") == 1);
        User u = new User();

            u.setId(obj.getString("senderNotif"));
            u.setEmail(obj.getString("uemail"));
            u.setName(obj.getString("username"));
            u.setPhoto(obj.getString("userphoto"));
            try {
                u.setWoman(Integer.parseInt(obj.getString("uwoman")) == 1);
            } catch (Exception e) {
            }
            n.setUser(u);


        return n;
    }

    /**
     * Sends all profile fields in one multipart POST on a new thread. The email argument goes out
     * as useremail while the signed-in user's address fills email, and gender is sent as decimal
     * text. Failures are printed and otherwise ignored, so callers get no confirmation.
     */
    public static void updateUserInfos(Context context, String phone, String name, int gender, String bio, String email, String userCity, String userCountry, String birthday, String relationship, String education, String hobbies, String work) {
        new Thread() {
            @Override
            public void run() {
                try {
                    User user = User.getUser(context, false);

                    String url_data = "v04/updateUserInfos.php";
                    MultipartBody formBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("email", user.getEmail())
                            .addFormDataPart("phone", phone)
                            .addFormDataPart("name", name)
                            .addFormDataPart("bio", bio)
                            .addFormDataPart("useremail", email)

                            .addFormDataPart("city", userCity)
                            .addFormDataPart("country", userCountry)


                            .addFormDataPart("birthday", birthday)
                            .addFormDataPart("relationship", relationship)


                            .addFormDataPart("education", education)
                            .addFormDataPart("hobbies", hobbies)
                            .addFormDataPart("work", work)
                            .addFormDataPart("gender", String.valueOf(gender))


                            .build();
                    Tools.loadUrlWithPost(write_endpoint + url_data, formBody, 20);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Sends a friendship request of the given type from the signed-in user to other, identified by
     * id, on a new thread, ignoring errors.
     */
    public static void sendrequestfriendship(Context context, User other, int type) {
        new Thread() {
            @Override
            public void run() {
                try {
                    User user = User.getUser(context, false);
                    String url_data = "v04/sendrequestfriendship.php?email=" + Uri.encode(user.getEmail()) + "&user=" + other.getId() + "&type=" + type;
                    Tools.loadUrl(write_endpoint + url_data, 10);

                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Sends the given state for the friendship between the signed-in user and other, on a new
     * thread, ignoring errors.
     */
    public static void updaterequestfriendship(Context context, User other, int state) {
        new Thread() {
            @Override
            public void run() {
                try {
                    User user = User.getUser(context, false);
                    String url_data = "v04/updaterequestfriendship.php?email=" + Uri.encode(user.getEmail()) + "&user=" + other.getId() + "&state=" + state;
                    Tools.loadUrl(write_endpoint + url_data, 10);

                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Loads a user's friend list, sending all as limit. Returns an empty list for a null reply and
     * null after any failure.
     */
    public static ArrayList<User> getFriendsList(User user, int all, int type) {
        ArrayList<User> results = new ArrayList<>();

        try {
            String url_data = "v04/FriendsList.php?email=" + Uri.encode(user.getEmail()) + "&limit=" + all + "&type=" + type;
            String response = Tools.loadDecryptedUrl(read_endpoint + url_data, 20);
            if (response.startsWith("null"))
                return results;

            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject ob = array.getJSONObject(i);
                User u = new User();
                u.setId(ob.getString("uid"));
                u.setName(ob.getString("username"));
                u.setEmail(ob.getString("uemail"));
                u.setPhoto(ob.getString("userphoto"));
                u.setTotalfollowers(ob.getInt("totalfollowers"));
                u.setLastconnect(ob.getInt("lastconnect"));
                // The type on each user depends on both arguments: all above 0 sets 1, then type 2
                // overrides it. Example: all 5 and type 2 give 2; all 0 and type 1 leave the
                // default.
                if (all > 0)
                    u.setType(1);
                if (type == 2)
                    u.setType(2);
                try {
                    u.setWoman(Integer.parseInt(ob.getString("uwoman")) == 1);
                } catch (Exception ex) {
                }
                results.add(u);

            }


            return results;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;


    }


    /**
     * Searches news for the text, sending followed sources, topics and local cities and
     * already-loaded ids; followed_sources, followed_topics and intersting_topics are always
     * empty. Regular news come back with view type 4, and errors propagate.
     */
    public static ArrayList<News> getnewslistsearch(Context context, ArrayList<News> loadedNews, String search) throws Exception {
        ArrayList<News> news_list = new ArrayList<>();

        ArrayList<Source> followedSources = new ArrayList<>();
        ArrayList<Topic> followedTopics = new ArrayList<>();

        ArrayList<City> followedLocalCities = new ArrayList<>();

        followedSources = Source.getFollowedSources(context, false, 3);
        followedTopics = Topic.getFollowedTopics(context, false, 3);

        followedLocalCities = City.getfollowedLocalCities(context, 3);

        String loaded = News.newsListToString(loadedNews);
        String sources_string = Source.SourceListToString(followedSources);
        String topic_string = Topic.TopicListToString(followedTopics);

        String local_string = City.LocalCitiesListToString(followedLocalCities);


        String url_data = "?langue=" + Tools.defaultEdition(context) + "&country=" + Tools.defaultLocal(context)
                + "&followed_sources=" + "&followed_topics=" + "&unfollowed_sources=" + sources_string + "&unfollowed_topics=" + topic_string
                + "&intersting_topics=" + "&local_cities=" + local_string
                + "&search=" + Uri.encode(search) + "&imghd=" + Tools.HDimageValue(context)
                + "&loaded_news=" + loaded;
        String response = Tools.loadDecryptedUrl(read_endpoint + "v01/search_news_list.php" + url_data, 12);

        if (response.startsWith("null"))
            return news_list;


            news_list.addAll(implementNewsList(new JSONArray(response), true));

        return news_list;
    }



    /**
     * Same request shape as getnewslistsearch plus a topic id, sent to the topic list script, with
     * the same view type 4 for regular news.
     */
    public static ArrayList<News> getnewslisttopic(Context context, ArrayList<News> loadedNews, String search, int topic) throws Exception {
        ArrayList<News> news_list = new ArrayList<>();

        ArrayList<Source> followedSources = new ArrayList<>();
        ArrayList<Topic> followedTopics = new ArrayList<>();

        ArrayList<City> followedLocalCities = new ArrayList<>();

        followedSources = Source.getFollowedSources(context, false, 3);
        followedTopics = Topic.getFollowedTopics(context, false, 3);

        followedLocalCities = City.getfollowedLocalCities(context, 3);

        String loaded = News.newsListToString(loadedNews);
        String sources_string = Source.SourceListToString(followedSources);
        String topic_string = Topic.TopicListToString(followedTopics);

        String local_string = City.LocalCitiesListToString(followedLocalCities);


        String url_data = "?langue=" + Tools.defaultEdition(context) + "&country=" + Tools.defaultLocal(context)
                + "&followed_sources=" + "&followed_topics=" + "&unfollowed_sources=" + sources_string + "&unfollowed_topics=" + topic_string
                + "&intersting_topics=" + "&local_cities=" + local_string
                + "&search=" + Uri.encode(search) + "&topic=" + topic + "&imghd=" + Tools.HDimageValue(context)
                + "&loaded_news=" + loaded;


        String response = Tools.loadDecryptedUrl(read_endpoint + "v01/topic_news_list.php" + url_data, 12);

        if (response.startsWith("null"))
            return news_list;


            news_list.addAll(implementNewsList(new JSONArray(response), true));

        return news_list;
    }




    /**
     * Same as getnewslisttopic, with a source id sent in place of the topic id.
     */
    public static ArrayList<News> getnewslistsource(Context context, ArrayList<News> loadedNews, String search, int source) throws Exception {
        ArrayList<News> news_list = new ArrayList<>();

        ArrayList<Source> followedSources = new ArrayList<>();
        ArrayList<Topic> followedTopics = new ArrayList<>();

        ArrayList<City> followedLocalCities = new ArrayList<>();

        followedSources = Source.getFollowedSources(context, false, 3);
        followedTopics = Topic.getFollowedTopics(context, false, 3);

        followedLocalCities = City.getfollowedLocalCities(context, 3);

        String loaded = News.newsListToString(loadedNews);
        String sources_string = Source.SourceListToString(followedSources);
        String topic_string = Topic.TopicListToString(followedTopics);

        String local_string = City.LocalCitiesListToString(followedLocalCities);


        String url_data = "?langue=" + Tools.defaultEdition(context) + "&country=" + Tools.defaultLocal(context)
                + "&followed_sources=" + "&followed_topics=" + "&unfollowed_sources=" + sources_string + "&unfollowed_topics=" + topic_string
                + "&intersting_topics=" + "&local_cities=" + local_string
                + "&search=" + Uri.encode(search) + "&source=" + source + "&imghd=" + Tools.HDimageValue(context)
                + "&loaded_news=" + loaded;


        String response = Tools.loadDecryptedUrl(read_endpoint + "v01/source_news_list.php" + url_data, 12);

        if (response.startsWith("null"))
            return news_list;


            news_list.addAll(implementNewsList(new JSONArray(response), true));

        return news_list;
    }

    
    /**
     * Asks the backend for a link's title, image and description. Uses Tools.loadUrl rather than
     * the decrypting loader, so the reply is parsed directly as JSON; any missing key throws.
     */
    public static LinkMetaData getlinkmetadata(String link , Context context) throws IOException, JSONException {
        String url_data = "?link=" + Uri.encode(link);

        String response = Tools.loadUrl(read_endpoint + "v04/getLinkMetaData.php" + url_data, 5);



        JSONObject ob = new JSONObject(response);
        LinkMetaData linkdata = new LinkMetaData();
        linkdata.setTitle(ob.getString("title"));
        linkdata.setImage(ob.getString("image"));
        linkdata.setDescription(ob.getString("description"));

        return linkdata;
    }

    /**
     * Loads a profile feed for the given user email. Unlike the search, topic and source feeds it
     * passes all_comments false, so each regular news item takes its view type from the server's
     * view_type value.
     */
    public static ArrayList<News> getnewslistprofile(Context context, ArrayList<News> loadedNews, String user) throws Exception {
        ArrayList<News> news_list = new ArrayList<>();

        ArrayList<Source> followedSources = new ArrayList<>();
        ArrayList<Topic> followedTopics = new ArrayList<>();

        ArrayList<City> followedLocalCities = new ArrayList<>();

        followedSources = Source.getFollowedSources(context, false, 3);
        followedTopics = Topic.getFollowedTopics(context, false, 3);

        followedLocalCities = City.getfollowedLocalCities(context, 3);

        String loaded = News.newsListToString(loadedNews);
        String sources_string = Source.SourceListToString(followedSources);
        String topic_string = Topic.TopicListToString(followedTopics);

        String local_string = City.LocalCitiesListToString(followedLocalCities);


        String url_data = "?langue=" + Tools.defaultEdition(context) + "&country=" + Tools.defaultLocal(context)
                + "&followed_sources=" + "&followed_topics=" + "&unfollowed_sources=" + sources_string + "&unfollowed_topics=" + topic_string
                + "&intersting_topics=" + "&local_cities=" + local_string
                + "&user=" + Uri.encode(user) + "&imghd=" + Tools.HDimageValue(context)
                + "&loaded_news=" + loaded;

        String response = Tools.loadDecryptedUrl(read_endpoint + "v04/profile_news_list.php" + url_data, 12);

        if (response.startsWith("null"))
            return news_list;


            news_list.addAll(implementNewsList(new JSONArray(response), false));

        return news_list;
    }

    /**
     * Fetches the full profile of user, sending the viewer's email as me, or an empty string when
     * no signed-in user can be read. Friendship and sender values from the reply are stored on the
     * result. Most keys are required; any missing one throws.
     */
    public static User getUserData(String user, Context context) throws Exception {


        String me = "";
        try {
            me = User.getUser(context, true).getEmail();
        } catch (Exception e) {

        }

        String responce = Tools.loadDecryptedUrl(read_endpoint + "v05/UserData.php?email=" + Uri.encode(user) + "&me=" + me, 12);
        JSONObject ob = new JSONObject(responce);
        User u = new User();
        u.setId(ob.getString("uid"));
        u.setTotalfollowers(ob.getInt("totalfollowers"));
        u.setTotalfollowing(ob.getInt("totalfollowing"));
        u.setKarma(ob.getInt("user_karma"));
        u.setTotalcomments(ob.getInt("totalcomments"));
        u.setName(ob.getString("username"));
        u.setEmail(ob.getString("uemail"));
        u.setPhoto(ob.getString("userphoto"));
        u.setFriendship(ob.getInt("friends"));
        u.setUsersender(ob.getInt("isusersender"));
        u.setBithday(ob.getString("userpf_birth_date"));
        u.setCity(ob.getString("userpf_city"));
        u.setCountry(ob.getString("userpf_country"));
        u.setRelationship(ob.getString("userpf_relationship"));

        u.setWork(ob.getString("userpf_work"));
        u.setEduvation(ob.getString("userpf_education"));
        u.setHobbies(ob.getString("userpf_hobbies"));
        u.setBio(ob.getString("userpf_bio"));
        u.setGenderProfile(ob.getString("userpf_gender"));

        try {
            u.setTrustLevel(ob.getInt("trusteduser"));
        } catch (Exception e) {

        }
        u.setLastconnect(ob.getInt("lastconnect"));
        try {
            u.setWoman(Integer.parseInt(ob.getString("uwoman")) == 1);
        } catch (Exception ex) {
        }

        return u;
    }




    /**
     * Fetches basic data for a user by id: name, email, photo, last connection, plus optional
     * trust level and gender. Errors propagate.
     */
    public static User getUserByid(User user) throws Exception {


        String responce = Tools.loadDecryptedUrl(read_endpoint + "v01/getUserById.php?user=" + user.getId(), 12);
        JSONObject ob = new JSONObject(responce);
        User u = new User();
        u.setId(ob.getString("uid"));
        u.setName(ob.getString("username"));
        u.setEmail(ob.getString("uemail"));
        u.setPhoto(ob.getString("userphoto"));
        try {
            u.setTrustLevel(ob.getInt("trusteduser"));
        } catch (Exception e) {

        }
        u.setLastconnect(ob.getInt("lastconnect"));

        try {
            u.setWoman(Integer.parseInt(ob.getString("uwoman")) == 1);
        } catch (Exception ex) {
        }

        return u;
    }
    /**
     * Reads the same fields as getUserByid, looked up by email through the login script.
     */
    public static User getUserLoging(User user) throws Exception {


        String responce = Tools.loadDecryptedUrl(read_endpoint + "v05/getUserLogin.php?email=" + Uri.encode(user.getEmail()), 12);
        JSONObject ob = new JSONObject(responce);
        User u = new User();
        u.setId(ob.getString("uid"));
        u.setName(ob.getString("username"));
        u.setEmail(ob.getString("uemail"));
        u.setPhoto(ob.getString("userphoto"));
        try {
            u.setTrustLevel(ob.getInt("trusteduser"));
        } catch (Exception e) {

        }
        u.setLastconnect(ob.getInt("lastconnect"));

        try {
            u.setWoman(Integer.parseInt(ob.getString("uwoman")) == 1);
        } catch (Exception ex) {
        }

        return u;
    }


    /**
     * Reads the editable profile fields for an email. Gender is taken from userpf_gender, where 1
     * means woman; the user id is left unset.
     */
    public static User getUserProfile(String user) throws Exception {


        String responce = Tools.loadDecryptedUrl(read_endpoint + "v04/getUserInfo.php?email=" + Uri.encode(user), 12);
        JSONObject ob = new JSONObject(responce);
        User u = new User();

        u.setName(ob.getString("userpf_name"));

      u.setPhone(ob.getString("userpf_phone"));
      u.setPhoto(ob.getString("userpf_photo"));
      u.setBio(ob.getString("userpf_bio"));

      u.setEduvation(ob.getString("userpf_education"));
      u.setHobbies(ob.getString("userpf_hobbies"));
      u.setWork(ob.getString("userpf_work"));

      u.setUseremail(ob.getString("userpf_email"));
      u.setRelationship(ob.getString("userpf_relationship"));
      u.setCity(ob.getString("userpf_city"));
      u.setUcountry(ob.getString("userpf_country"));

      u.setBithday(ob.getString("userpf_birth_date"));

        try {
            u.setWoman(Integer.parseInt(ob.getString("userpf_gender")) == 1);
        } catch (Exception ex) {
        }

        return u;
    }

    /**
     * Loads messages with other, sending lastNumber as last and read as the typing flag. Never
     * throws: on failure it returns the Conversation with whatever was parsed before the error,
     * possibly nothing.
     */
    public static Conversation getMessages(User other, int lastNumber, Boolean read, Context context) {
        Conversation c = new Conversation();


        ArrayList<Messaging> results = new ArrayList<>();
        String user_str = "";
        try {
            User user = User.getUser(context, true);
            user_str = user.getEmail();
        } catch (Exception e) {
        }
        try {
            // If no user was found, user_str stays empty and the request still goes out with an
            // empty email.
            String url_data = "?email=" + Uri.encode(user_str) + "&he=" + other.getId() + "&last=" + lastNumber + "&typing=" + read;

            String responee = Tools.loadDecryptedUrl(write_endpoint + "v01/getMessages.php" + url_data, 12);
            JSONObject obj = new JSONObject(responee);
            // typing arrives as a string, and any value above 0 means true. It is set before
            // messages are parsed, so it survives a later parse error.
            c.setTyping(Integer.parseInt(obj.getString("typing")) > 0);
            JSONArray array = new JSONArray(obj.getString("messaging"));
            // Each message carries both parties: u for the other user and me for the current one,
            // built from idme, email and photome. uwoman is required here, unlike in the other
            // parsers, so a message without it ends parsing.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Messaging messaging = new Messaging();
                messaging.setIdmessage(object.getInt("id"));
                messaging.setMessage(object.getString("message"));
                messaging.setAgo(object.getString("ago"));
                messaging.setIsme(object.getInt("isme") == 1);
                User u = new User();
                User me = new User();
                u.setPhoto(object.getString("photo"));
                u.setId(object.getString("idhe"));
                u.setEmail(object.getString("heemail"));
                u.setName(object.getString("username"));

                try {
                    u.setTrustLevel(object.getInt("trusteduser"));
                } catch (Exception ex) {

                }

                u.setWoman(object.getInt("uwoman") == 1);

                me.setId(object.getString("idme"));
                me.setEmail(object.getString("email"));
                me.setPhoto(object.getString("photome"));

                messaging.setUser(u);
                messaging.setMe(me);
                results.add(messaging);

            }


        } catch (Exception e) {
        }
        // results is merged after the try, so messages parsed before an exception are still
        // returned.
        c.getMessages().addAll(results);

        return c;

    }


    /**
     * Asks the backend to send a notification from the signed-in user to user in the default
     * edition, on a new thread, ignoring errors.
     */
    public static void sendnotification(Context context, User user) {
        new Thread() {
            @Override
            public void run() {

                try {

                    User me = User.getUser(context, false);

                    String url_data = "v04/sendnotification.php?email=" + Uri.encode(me.getEmail()) + "&user=" + user.getId() + "&edition=" + Tools.defaultEdition(context);


                    Tools.loadUrl(write_endpoint + url_data, 10);
                } catch (Exception e) {
                }

            }
        }.start();

    }

    /**
     * Sends a like value for a post on a new thread; when no user can be read the request still
     * goes out with an empty email.
     */
    public static void likePost(Context context, UserContent post, int like) {
        new Thread() {
            @Override
            public void run() {

                try {

                    String user_str = "";
                    try {
                        User user = User.getUser(context, true);
                        user_str = user.getEmail();
                    } catch (Exception e) {
                    }
                    String url_data = "?post=" + post.getId()+"&value=" + like+"&email="+ Uri.encode(user_str);
                    Tools.loadUrl(write_endpoint + "v03/likePost.php" + url_data, 10);

                } catch (Exception e) {
                }

            }
        }.start();

    }
    /**
     * Reports the campaign, its variant, the package and the first-install value from Tools. Uses
     * the decrypting loader but discards its reply, and ignores errors.
     */
    public static void trackInstall(Context context, String campaign, String campaign_variant) {
        new Thread() {
            @Override
            public void run() {

                try {

                    String url_data = "?source=" + campaign+"&variant=" + campaign_variant+"&app="+ Tools.appPackage(context)+"&first_install="+ Tools.firstInstallDeppLinkTracking(context);
                    Tools.loadDecryptedUrl(write_endpoint + "v01/track_install.php" + url_data, 10);

                } catch (Exception e) {
                }

            }
        }.start();

    }




    /**
     * Sends the like value for a news item as the signed-in user on a new thread; a missing user
     * makes getEmail throw and nothing is sent.
     */
    public static void likeNews(int like, int news, Context context) {
        new Thread() {
            @Override
            public void run() {

                try {
                    User user = User.getUser(context, true);
                    String url_data = "?like=" + like + "&news=" + news + "&email=" + Uri.encode(user.getEmail());
                    Tools.loadUrl(write_endpoint + "v04/likeNews.php" + url_data, 20);

                } catch (Exception e) {
                }

            }
        }.start();

    }

    /**
     * Suggests cities matching likeName in the default country and edition. Never throws and never
     * returns null: on failure it returns the cities parsed so far, or an empty list.
     */
    public static ArrayList<City> searchCity(String likeName, Context context) {
        ArrayList<City> results = new ArrayList<>();
        String response = null;
        try {

            String country = Tools.defaultLocal(context) + "";
            String edition = Tools.defaultEdition(context) + "";
            // Only spaces are escaped, each as %20; other characters enter the query unchanged. A
            // null likeName throws here and yields an empty list.
            likeName = likeName.replace(" ", "%20");

            response = Tools.loadDecryptedUrl(read_endpoint + "v04/suggestionsvilles.php?name=" + likeName + "&country=" + country + "&edition=" + edition, 15);
            JSONObject obj = new JSONObject(response);
            JSONArray results_array = obj.getJSONArray("results");
            for (int i = 0; i < results_array.length(); i++) {
                JSONObject object = results_array.getJSONObject(i);
                City city = new City();
                city.setId(object.getInt("idcity"));
                city.setName(object.getString("namecitywithstate"));
                city.setShortname(object.getString("shortnamecity"));
                city.setCountry(object.getInt("countrycity"));
                // Both country and followers are read from the countrycity value.
                city.setFollowers(object.getInt("countrycity"));
                results.add(city);
            }


        } catch (Exception e) {
        }


        return results;
    }





    /**
     * Sends the encoded photo for the signed-in user in the query string of the request, appended
     * as given without Uri.encode; runs on a new thread and ignores errors.
     */
    public static void updateUserPhoto(Context context, String encoded) {
        new Thread() {
            @Override
            public void run() {

                try {
                    User user = User.getUser(context, false);

                    String url_data = "v04/updatePhotoUser.php?email=" + Uri.encode(user.getEmail()) + "&image=" + encoded ;
                    Tools.loadUrl(write_endpoint + url_data, 10);


                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Turns one feed array into News items, picking the shape from the what value: 1, 2 and 3
     * select the post, suggestion and card branches, and anything else is read as an article.
     * Optional fields sit in their own try blocks; a missing required field throws JSONException,
     * which aborts the whole array. all_comments affects only articles.
     */
    private static ArrayList<News> implementNewsList(JSONArray list, Boolean all_comments) throws JSONException {
        ArrayList<News> news_list = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject object = list.getJSONObject(i);
            News n = new News();

            int what = 0;
            try {
                // what is read as a string and parsed; a missing or non-numeric value leaves 0,
                // which falls to the article branch.
                what = Integer.parseInt(object.getString("what"));
            } catch (Exception e) {
            }
            if (what == 1) {// user post

                User u = new User();
                u.setId(object.getString("uid"));
                u.setKarma(object.getInt("user_karma"));
                u.setTotalfollowers(object.getInt("totalfollowers"));
                u.setTotalfollowing(object.getInt("totalfollowing"));
                u.setTotalcomments(object.getInt("totalcomment"));
                u.setName(object.getString("username"));
                u.setEmail(object.getString("uemail"));
                u.setPhoto(object.getString("userphoto"));
                try {
                    u.setTrustLevel(object.getInt("trusteduser"));
                } catch (Exception e) {

                }
                u.setLastconnect(object.getInt("lastconnect"));

                try {
                    u.setWoman(Integer.parseInt(object.getString("uwoman")) == 1);
                } catch (Exception ex) {
                }

                // Location takes namecity, falling back to localcitystring_ush when that is empty
                // or the text null; if both reads fail the name stays empty.
                String city_name = "";
                try {
                    city_name = object.getString("namecity");
                    if (city_name.isEmpty() || city_name.equals("null"))
                        city_name = object.getString("localcitystring_ush");

                } catch (Exception r) {

                }
                City city = new City();
                city.setName(city_name);
                UserContent c = new UserContent();
                c.setUser(u);
                c.setLocation(city);

                c.setId(object.getInt("id_ush"));
                c.setLinkTitle(object.getString("link_title_ush"));
                c.setLinkPhoto(object.getString("link_photo_ush"));
                c.setLinkUrl(object.getString("link_url_ush"));
                c.setText(object.getString("post_ush"));
                c.setTime(object.getString("timing__ush"));
                c.setLikes(object.getInt("likes_ush"));
                c.setTotalComments(object.getInt("comments_ush"));
                // Posts default to view type 11; if the shared-content block parses up to
                // typeContent and it equals 5, the type becomes 16. A missing key in that block
                // keeps 11 and skips the news id and time.
                int view_type = 11;


                try {
                    User u_news = new User();
                    u_news.setName(object.getString("userContent"));
                    u_news.setPhoto(object.getString("photoUserContent"));
                    try {
                        u_news.setWoman(Integer.parseInt(object.getString("contentuwoman")) == 1);
                    } catch (Exception et) {
                    }
                    c.setUserContentProfile(u_news);
                    c.setTypeContent(object.getInt("typeContent"));
                    if (object.getInt("typeContent") == 5)
                        view_type = 16;


                    // Shared-content posts also take the shared news id and time; without them the
                    // News id stays unset.
                    n.setId(object.getInt("idnews"));
                    n.setTempContent(object.getString("tempsContent"));
                } catch (Exception e) {
                }
                n.setContent(c);
                n.setViewType(view_type);

            } else if (what == 2) // list of suggested users
            {
                // list holds a JSON string that is parsed again; every suggested user gets type 1,
                // and the item becomes view type 15 with the list attached.
                JSONArray array_sugguestion = new JSONArray(object.getString("list"));
                ArrayList<User> sugguestion_list = new ArrayList<>();
                for (int j = 0; j < array_sugguestion.length(); j++) {
                    JSONObject obj = array_sugguestion.getJSONObject(j);
                    User v = new User();
                    v.setId(obj.getString("uid"));
                    v.setEmail(obj.getString("uemail"));
                    v.setName(obj.getString("username"));
                    v.setPhoto(obj.getString("userphoto"));
                    v.setLastconnect(obj.getInt("lastconnect"));
                    v.setTotalfollowers(obj.getInt("totalfollowers"));
                    v.setType(1);
                    try {
                        v.setWoman(Integer.parseInt(obj.getString("uwoman")) == 1);
                    } catch (Exception g) {
                    }
                    sugguestion_list.add(v);
                }
                n.setViewType(15);
                n.setAttached(sugguestion_list);

            } else if (what == 3)// single user card
            {
                User u = new User();
                u.setId(object.getString("uid"));

                u.setName(object.getString("username"));
                u.setEmail(object.getString("uemail"));
                u.setPhoto(object.getString("userphoto"));
                u.setLastconnect(object.getInt("lastconnect"));
                try {
                    u.setWoman(Integer.parseInt(object.getString("uwoman")) == 1);
                } catch (Exception r) {
                }
                // The card's view type comes from typeContent: 6 gives 18, 7 gives 17, and any
                // other value or a failed block leaves it unset.
                try {
                    User u_news = new User();
                    u_news.setName(object.getString("userContent"));
                    u_news.setPhoto(object.getString("photoUserContent"));
                    try {
                        u_news.setWoman(Integer.parseInt(object.getString("contentuwoman")) == 1);
                    } catch (Exception et) {
                    }
                    u.setUser(u_news);
                    u.setTypeContent(object.getInt("typeContent"));
                    n.setId(object.getInt("idnews"));
                    n.setTempContent(object.getString("tempsContent"));
                    if (object.getInt("typeContent") == 6)
                        n.setViewType(18);
                    else if (object.getInt("typeContent") == 7)
                        n.setViewType(17);


                } catch (Exception e) {
                }

                try {
                    u.setFriendship(object.getInt("friendship"));
                } catch (Exception e) {

                }
                // The User itself is attached as the payload; friendship above is optional.
                n.setAttached(u);
            } else// regular news item
            {
                // The article fields from idnews through breakingstate are required, and
                // isbreaking counts as true only for 1.
                n.setId(Integer.parseInt(object.getString("idnews")));
                n.setTitle(object.getString("titlenews"));
                n.setText(object.getString("textnews"));
                n.setImage(object.getString("imagenews"));
                n.setTemps(object.getString("tempsnews"));
                try {
                    n.setTypeLocality(object.getInt("locality"));
                } catch (Exception e) {
                }
                n.setUrl(object.getString("urlnews"));
                // Each counter defaults to 0 when missing.
                try {
                    n.setLikes(object.getInt("clikes"));
                } catch (Exception e) {
                    n.setLikes(0);
                }
                try {
                    n.setDislikes(object.getInt("cdislikes"));
                } catch (Exception e) {
                    n.setDislikes(0);
                }
                try {
                    n.setTtcomments(object.getInt("ttcomments"));
                } catch (Exception e) {
                    n.setTtcomments(0);
                }
                try {
                    n.setTtpartages(object.getInt("ttpartages"));
                } catch (Exception e) {
                    n.setTtpartages(0);
                }

                n.setBreaking(Integer.parseInt(object.getString("isbreaking")) == 1);
                n.setBreakingState(Integer.parseInt(object.getString("breakingstate")));

                Source source = new Source();

                try {
                    source.setId(Integer.parseInt(object.getString("idsource")));
                    source.setName(object.getString("namesource"));
                    source.setUrl(object.getString("urlsource"));
                    source.setIsverified(Integer.parseInt(object.getString("isverified")));
                } catch (Exception o) {
                }

                // These four display flags are read together, so one missing key leaves the later
                // ones at their defaults; each boolean is true only for 1.
                try {
                    n.setHideAds(Integer.parseInt(object.getString("hide_ads")) == 1);
                    n.setAutoOpenBrowser(Integer.parseInt(object.getString("auto_open_browser")) == 1);
                    n.setAfraid_even_notif(Integer.parseInt(object.getString("afraid_even_notif")) == 1);
                    n.setExternal_browser_level(Integer.parseInt(object.getString("external_browser_level")));
                } catch (Exception e) {
                }


                // Topic fields are optional as a group; a missing one leaves the Topic partly
                // filled but still attached.
                Topic topic = new Topic();
                try {
                    topic.setId(object.getInt("idtopic"));
                    topic.setTitle(object.getString("nomtopic"));
                    topic.setPhoto(object.getString("phototopic"));
                    topic.setInterest(Integer.parseInt(object.getString("isinterest")) == 1);
                } catch (Exception o) {
                }

                // Any missing city field sets local to null instead of keeping a partly filled
                // City, unlike Source and Topic.
                City local = new City();
                try {
                    local.setId(object.getInt("idcity"));
                    local.setName((object.getString("namecity")));
                    local.setRegion(object.getString("region"));
                    local.setCountry(object.getInt("countrycity"));
                    local.setState(object.getString("state"));
                } catch (Exception o) {
                    local = null;
                }


                // all_comments true forces view type 4; otherwise the server's view_type is used,
                // and a missing one leaves the default.
                if (all_comments)
                    n.setViewType(4);
                else {
                    try {
                        n.setViewType(Integer.parseInt(object.getString("view_type")));
                    } catch (Exception e) {
                    }
                }
                // Optional sharing user and content type; setUser runs before gender is read, so a
                // missing contentuwoman still leaves the user attached.
                try {
                    User u = new User();
                    u.setName(object.getString("userContent"));
                    u.setPhoto(object.getString("photoUserContent"));
                    n.setUser(u);
                    try {
                        u.setWoman(Integer.parseInt(object.getString("contentuwoman")) == 1);
                    } catch (Exception et) {
                    }
                    n.setTempContent(object.getString("tempsContent"));
                    n.setTypeContent(object.getInt("typeContent"));
                } catch (Exception e) {
                }
                n.setSource(source);
                n.setTopic(topic);
                n.setLocal(local);
            }
            news_list.add(n);
        }
        return news_list;
    }

    /**
     * Parses arrays in which every entry is an article with embedded comments; there is no what
     * dispatch. Article fields follow the article branch of implementNewsList, and the comments
     * become Comment objects added to n.getComments().
     */
    private static ArrayList<News> implementNewsListComments(JSONArray list, int type, Boolean all_comments) throws JSONException {
        ArrayList<News> news_list = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject object = list.getJSONObject(i);
            News n = new News();
            // These article fields are required; a missing one throws JSONException out of the
            // method and loses the whole array.
            n.setId(Integer.parseInt(object.getString("idnews")));
            n.setTitle(object.getString("titlenews"));
            n.setText(object.getString("textnews"));
            n.setImage(object.getString("imagenews"));
            n.setTemps(object.getString("tempsnews"));
            try {
                n.setTypeLocality(object.getInt("locality"));
            } catch (Exception e) {
            }
            n.setUrl(object.getString("urlnews"));
            try {
                n.setLikes(object.getInt("clikes"));
            } catch (Exception e) {
                n.setLikes(0);
            }
            try {
                n.setDislikes(object.getInt("cdislikes"));
            } catch (Exception e) {
                n.setDislikes(0);
            }
            try {
                n.setTtcomments(object.getInt("ttcomments"));
            } catch (Exception e) {
                n.setTtcomments(0);
            }
            try {
                n.setTtpartages(object.getInt("ttpartages"));
            } catch (Exception e) {
                n.setTtpartages(0);
            }
            n.setBreaking(Integer.parseInt(object.getString("isbreaking")) == 1);
            n.setBreakingState(Integer.parseInt(object.getString("breakingstate")));

            Source source = new Source();

            try {
                source.setId(Integer.parseInt(object.getString("idsource")));
                source.setName(object.getString("namesource"));
                source.setUrl(object.getString("urlsource"));
                source.setIsverified(Integer.parseInt(object.getString("isverified")));
            } catch (Exception o) {
            }


            Topic topic = new Topic();
            try {
                topic.setId(object.getInt("idtopic"));
                topic.setTitle(object.getString("nomtopic"));
                topic.setPhoto(object.getString("phototopic"));
                topic.setInterest(Integer.parseInt(object.getString("isinterest")) == 1);
            } catch (Exception o) {
            }

            City local = new City();
            try {
                local.setId(object.getInt("idcity"));
                local.setName((object.getString("namecity")));
                local.setRegion(object.getString("region"));
                local.setCountry(object.getInt("countrycity"));
                local.setState(object.getString("state"));
            } catch (Exception o) {
                local = null;
            }


            if (all_comments)
                n.setViewType(4);
            else {
                try {
                    n.setViewType(Integer.parseInt(object.getString("view_type")));
                } catch (Exception e) {
                }
            }


            try {
                // comments is a JSON string parsed again. A failure here is printed and stops
                // adding comments, but the article is still added with those collected so far.
                JSONArray array_comemnts = new JSONArray(object.getString("comments"));
                for (int j = 0; j < array_comemnts.length(); j++) {
                    JSONObject ob = array_comemnts.getJSONObject(j);
                    // newsId is reparsed from the parent entry for every comment; it already
                    // parsed at the top of the loop, so it gives the same value.
                    int newsId = Integer.parseInt(object.getString("idnews"));
                    Comment c = new Comment();
                    c.setId(Integer.parseInt(ob.getString("idcomment")));
                    c.setNewsId(newsId);
                    c.setLikecomment(Integer.parseInt(ob.getString("likescomment")));
                    c.setDislikecomment(Integer.parseInt(ob.getString("dislikescomment")));
                    c.setComment(ob.getString("textcomment"));
                    c.setAgo(ob.getString("tempscomment"));
                    c.setBann(Integer.parseInt(ob.getString("ban")));
                    c.setSubcomment(Integer.parseInt(ob.getString("subcomment")));
                    // Same hiding rule as in getPostComments: any value above 0 hides.
                    c.setHideComment(Integer.parseInt(ob.getString("hidecomment")) > 0);
                    c.setAudioLink("");
                    User user = new User();
                    // Author fields stop at the first missing key; the comment keeps the partly
                    // filled User.
                    try {

                        user.setId(ob.getString("uid"));
                        user.setPhoto(ob.getString("userphoto"));
                        user.setName(ob.getString("username"));
                        user.setId(ob.getString("uid"));
                        user.setEmail(ob.getString("uemail"));

                        user.setLastconnect(ob.getInt("lastconnect"));
                        try {
                            user.setTrustLevel(ob.getInt("trusteduser"));
                        } catch (Exception r) {
                        }
                        try {
                            user.setWoman(Integer.parseInt(ob.getString("uwoman")) == 1);
                        } catch (Exception et) {
                        }
                        user.setTotalcomment(ob.getInt("totalcomment"));
                        user.setTotallike(ob.getInt("totallikes"));
                        user.setCountry(ob.getString("ucountry"));
                    } catch (Exception e) {
                    }
                    c.setUser(user);
                    try {
                        // A comment passes if it has text or an audio link and DBS.isUserBlocked
                        // and DBS.isBlockedme are both false for its author. The audio link is set
                        // to empty just above, so only comments with text pass here.
                        if ((!c.getComment().isEmpty() && c.getComment() != null || !c.getAudioLink().isEmpty() && c.getAudioLink() != null) && !DBS.isUserBlocked(user) && !DBS.isBlockedme(user))
                            n.getComments().add(c);
                    } catch (Exception e2) {
                    }


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Source and Topic are attached even when partly filled, while local may be null.
            n.setSource(source);
            n.setTopic(topic);
            n.setLocal(local);
            news_list.add(n);
        }
        return news_list;
    }
}
