package com.example.hmo.bns.data;
import android.content.Context;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Emojy;
import com.example.hmo.bns.models.LinkMetaData;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.models.Weather;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAOG2 {

    /**
     * Every call appends a versioned path to this base, so changing it moves all requests at once.
     */
    public static String endpoint = "https://news-backend.example/data/gen03/";
    /**
     * return user profile
     */
    public static User getUserProfile(String userpk) throws Exception {
        String url = endpoint + "v01/getUserInfo.php";

        JSONObject jsonObject = new JSONObject();
        try {
            // A put with a String key and String value does not throw here, so the empty catch
            // only satisfies the checked exception.
            jsonObject.put("token", userpk);
        } catch (JSONException e) {
        }

        String json = loadServerData(url, jsonObject, true,10);

        // Every getString below throws if its key is missing, so one absent field fails the whole
        // call with an exception to the caller.
        JSONObject jObjeRoot = new JSONObject(json);

        User currentUser = new User();
        currentUser.setName(jObjeRoot.getString("userpf_name"));
        currentUser.setPhone(jObjeRoot.getString("userpf_phone"));
        currentUser.setPhoto(jObjeRoot.getString("userpf_photo"));
        currentUser.setBio(jObjeRoot.getString("userpf_bio"));
        currentUser.setEduvation(jObjeRoot.getString("userpf_education"));
        currentUser.setHobbies(jObjeRoot.getString("userpf_hobbies"));
        currentUser.setWork(jObjeRoot.getString("userpf_work"));
        currentUser.setUseremail(jObjeRoot.getString("userpf_email"));
        currentUser.setRelationship(jObjeRoot.getString("userpf_relationship"));
        currentUser.setCity(jObjeRoot.getString("userpf_city"));
        currentUser.setUcountry(jObjeRoot.getString("userpf_country"));
        currentUser.setBithday(jObjeRoot.getString("userpf_birth_date"));
        currentUser.setPrimarycolor(jObjeRoot.getString("primarycolor"));
        currentUser.setSecondarycolor(jObjeRoot.getString("secondarycolor"));
        try {
            // Gender arrives as a string; only "1" sets woman to true, and a missing or
            // non-numeric value leaves the default without failing the whole profile.
            currentUser.setWoman(Integer.parseInt(jObjeRoot.getString("userpf_gender")) == 1);
        } catch (Exception e) {
        }

        return currentUser;

    }

    /**
     * get user profile info by id
     */
    public static User getUserProfileID(String userid) throws Exception {
        String url = endpoint + "v04/getUserProfileID.php";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", userid);
        } catch (JSONException e) {
        }

        // The id is sent under "token", the same field name getUserProfile uses for its key.
        String json = loadServerData(url, jsonObject, true,10);

        JSONObject jObjeRoot = new JSONObject(json);

        User currentUser = new User();
        // This endpoint uses "_piv" keys and returns fewer fields than getUserProfile; each
        // missing key throws to the caller.
        currentUser.setName(jObjeRoot.getString("name_piv"));
        currentUser.setPhone(jObjeRoot.getString("phone_piv"));
        currentUser.setPhoto(jObjeRoot.getString("photo_piv"));
        currentUser.setUcountry(jObjeRoot.getString("country_piv"));

        try {
            currentUser.setWoman(Integer.parseInt(jObjeRoot.getString("gender_piv")) == 1);
        } catch (Exception e) {
        }

        return currentUser;
    }


    /**
     * liked posts
     */
    public static ArrayList<User> getUserlikedPost(UserContent post, int loadedusers) {


        ArrayList<User> currentPageLikedPosts = new ArrayList<User>();

        try {
            String url = endpoint + "v01/userslikedpost.php";

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("post", post.getId());
                jsonObject.put("limit", loadedusers);
            } catch (JSONException e) {
            }

            String json = loadServerData(url, jsonObject, true,10);

            // A reply starting with "null" means no likers and gives an empty list; any other
            // failure below is swallowed and gives null, so callers must tell the two apart.
            if (json.startsWith("null")) {
                return currentPageLikedPosts;
            }
            JSONArray jArrayRoot = new JSONArray(json);

            for (int i = 0; i < jArrayRoot.length(); i++) {
                JSONObject jObjeRoot = jArrayRoot.getJSONObject(i);

                User user = new User();
                user.setId(jObjeRoot.getString("uid"));
                user.setName(jObjeRoot.getString("username"));
                user.setEmail(jObjeRoot.getString("uemail"));
                user.setPhoto(jObjeRoot.getString("userphoto"));
                user.setPublickey(jObjeRoot.getString("u_public_key"));
                user.setTotalfollowers(jObjeRoot.getInt("totalfollowers"));
                user.setLastconnect(jObjeRoot.getInt("lastconnect"));

                // Any positive limit marks every returned user with type 1; a limit of 0 leaves
                // type unset.
                if (loadedusers > 0) {
                    user.setType(1);
                }

                try {
                    user.setWoman(Integer.parseInt(jObjeRoot.getString("uwoman")) == 1);
                } catch (Exception e) {
                }

                currentPageLikedPosts.add(user);
            }

            return currentPageLikedPosts;
        } catch (Exception e) {
        }

        // Reached only when an exception was swallowed above; a "null" reply returns the empty
        // list earlier.
        return null;
    }

    /**
     * get user followers   if type == 2 get following
     */
    public static ArrayList<User> getUsersFollowingFoloowers(Context context, User user, int type) {
        ArrayList<User> currentPageFollowers = new ArrayList<>();

        try {
            String url = endpoint + "v01/getUsersFollowingFollowers.php";

            JSONObject jsonObject = new JSONObject();
            try {
                // The public key is sent under the field name "email"; type 2 asks for following,
                // other values for followers.
                jsonObject.put("email", user.getPublickey());
                jsonObject.put("type", type);
            } catch (JSONException e) {
            }

            String json = loadServerData(url, jsonObject, true,10);

            if (json.startsWith("null")) {
                return currentPageFollowers;
            }

            JSONArray jArrayRoot = new JSONArray(json);
            for (int i = 0; i < jArrayRoot.length(); i++) {

                JSONObject jObjeRoot = jArrayRoot.getJSONObject(i);

                User u = new User();
                u.setId(jObjeRoot.getString("uid"));
                u.setName(jObjeRoot.getString("username"));
                u.setEmail(jObjeRoot.getString("uemail"));
                u.setPhoto(jObjeRoot.getString("userphoto"));
                u.setTotalfollowers(jObjeRoot.getInt("totalfollowers"));
                u.setPublickey(jObjeRoot.getString("u_public_key"));

                currentPageFollowers.add(u);
            }
            return currentPageFollowers;

        } catch (Exception e) {
            // Failures are logged and give null, while a "null" reply gives an empty list.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * get users likes comment
     */
    public static ArrayList<User> getUsersLikeComment(Context context, Comment comment, int type, ArrayList<User> pagelikes) {
        ArrayList<User> currentPageLikes = new ArrayList<User>();

        try {
            String url = endpoint + "v06/getUsersLikeComment.php";
            // Ids of likes already shown are sent so the server can return only the next page.
            String likesloaded = User.itemsListToString(pagelikes);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("comment", comment.getId());
                jsonObject.put("type", type);
                jsonObject.put("loadedlikes", likesloaded);
                jsonObject.put("langue", Tools.defaultEdition(context));
                jsonObject.put("country", Tools.defaultLocal(context));
            } catch (JSONException e) {
            }

            String json = loadServerData(url, jsonObject, true,10);

            if (json.startsWith("null")) {
                return currentPageLikes;
            }

            JSONArray jArrayRoot = new JSONArray(json);

            for (int i = 0; i < jArrayRoot.length(); i++) {
                JSONObject jObjeRoot = jArrayRoot.getJSONObject(i);

                User user = new User();
                user.setId(jObjeRoot.getString("uid"));
                user.setName(jObjeRoot.getString("username"));
                user.setEmail(jObjeRoot.getString("uemail"));
                user.setPhoto(jObjeRoot.getString("userphoto"));
                user.setTemps(jObjeRoot.getString("tempslike"));
                user.setPublickey(jObjeRoot.getString("u_public_key"));
                user.setItemlike(jObjeRoot.getInt("id_likecomment"));

                currentPageLikes.add(user);
            }
            return currentPageLikes;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * get users likes comment in profile
     *
     */
    public static ArrayList<User> getUsersLikePostComment(Context context, PostComment postComment, int type, ArrayList<User> pagelikes)
    {
        ArrayList<User> currentPageLikes = new ArrayList<User>();

        try {
            String url = endpoint + "v04/getUsersLikePostComment.php";

            // The same paging by already loaded ids as for news comments, without language or
            // country.
            String likesloaded = User.itemsListToString(pagelikes);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("comment", postComment.getId());
                jsonObject.put("type", type);
                jsonObject.put("loadedlikes", likesloaded);
            } catch (JSONException e) {
            }

            String json=loadServerData(url, jsonObject, true,10);

            if (json.startsWith("null")) {
                return currentPageLikes;
            }

            JSONArray jArrayRoot = new JSONArray(json);

            for (int i = 0; i < jArrayRoot.length(); i++) {
                JSONObject jObjeRoot = jArrayRoot.getJSONObject(i);

                User user = new User();
                user.setId(jObjeRoot.getString("uid"));
                user.setName(jObjeRoot.getString("username"));
                user.setEmail(jObjeRoot.getString("uemail"));
                user.setPhoto(jObjeRoot.getString("userphoto"));
                user.setTemps(jObjeRoot.getString("tempslike"));
                user.setPublickey(jObjeRoot.getString("u_public_key"));
                user.setItemlike(jObjeRoot.getInt("id_likepostcomments"));

                currentPageLikes.add(user);
            }
            return currentPageLikes;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * get followers and following users
     */
    public static List<User> getUsersToFollowersandfollowing(int type, User user, Context context) throws Exception {

        // Falls back to an empty key when no stored user can be read, so the request is still sent
        // under "email" rather than aborting.
        String secretkey = "";
        try {
            secretkey = User.getUser(context, true).getPrivatekey();
        } catch (Exception e) {
        }

        List<User> userList = new ArrayList<>();

        String url = endpoint + "v06/getfollowersandfollowing.php";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("email", secretkey);
            jsonObject.put("topics",Topic.followedTopicsString(context));
        } catch (JSONException e) {
        }

        // Kept apart from the fields above so a null user only drops "user" from the request
        // instead of losing the other fields.
        try {
            jsonObject.put("user", user.getId());
        } catch (Exception e) {
        }
        String json = loadServerData(url, jsonObject, true,10);

        // There is no "null" check here, so an empty "null" reply makes this throw to the caller
        // instead of giving an empty list.
        JSONArray jArrayRoot = new JSONArray(json);

        //fetch all users
        for (int i = 0; i < jArrayRoot.length(); i++) {
            JSONObject jObjeRoot = jArrayRoot.getJSONObject(i);

            User u = new User();
            u.setId(jObjeRoot.getString("uid"));
            u.setName(jObjeRoot.getString("username"));
            u.setPhoto(jObjeRoot.getString("userphoto"));
            u.setTotalfollowers(jObjeRoot.getInt("totalfollowers"));
            u.setTotalposts(jObjeRoot.getInt("totalposts"));
            u.setTotalfollowing(jObjeRoot.getInt("totalfollowing"));
            u.setEmail(jObjeRoot.getString("uemail"));
            u.setPublickey(jObjeRoot.getString("u_public_key"));
            // Trust level is optional per row; a row without it is still added.
            try {
                u.setTrustLevel(jObjeRoot.getInt("trusteduser"));
            } catch (Exception e) {
            }

            try {
                u.setWoman(Integer.parseInt(jObjeRoot.getString("uwoman")) == 1);
            } catch (Exception e) {
            }

            userList.add(u);
        }
        return userList;
    }

    /**
     * get weather of city
     */
    public static ArrayList<News> getWeatherCity(Context context, City city, Boolean first) throws Exception {

        ArrayList<News> newsList = new ArrayList<>();
        String url = endpoint + "v01/getWeatherCity.php";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("langue", Tools.defaultEdition(context));
            jsonObject.put("country", Tools.defaultLocal(context));
            jsonObject.put("local_cities", city.getId());
            jsonObject.put("first", first);
        } catch (JSONException e) {
        }

        String json;
        json = loadServerData(url, jsonObject, true,10);
        // An empty "null" reply gives an empty list; a reply without a usable "weather" or
        // "daily_weather" also gives an empty or partial list, since the parse loop below swallows
        // its errors.
        if (json.startsWith("null")) {
            return newsList;
        }
        JSONObject jObjeRoot = new JSONObject(json);
        new Weather();
        try {

            // Both "weather" and "daily_weather" are read as strings and parsed again, so the
            // server sends them as nested JSON text, not nested objects.
            JSONObject weatherobject = new JSONObject(jObjeRoot.getString("weather"));
            JSONArray jArray = new JSONArray(weatherobject.getString("daily_weather"));
            // If one day fails to parse, the days before it are kept and the rest are dropped.
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);
                Weather weather = new Weather();
                weather.setTime(obj.getString("time"));
                weather.setSummary(obj.getString("summary"));
                weather.setIcon(obj.getString("icon"));
                weather.setTemperatureMax(obj.getString("temperatureMax"));
                weather.setTemperatureMin(obj.getString("temperatureMin"));

                // Each day is wrapped in its own City and a News row with view type 21, so the
                // feed adapter can show it among news items.
                City weatherCity = new City();
                weatherCity.setWeather(weather);

                News wd = new News();
                wd.setViewType(21);
                wd.setLocal(weatherCity);
                newsList.add(wd);
            }
        } catch (Exception e) {
        }

        return newsList;
    }

    /**
     * Returns an empty list for a "null" reply and null on any failure; type, groupe and search
     * are passed through unchanged to the server.
     */
    public static ArrayList<Emojy> getemojiandstickers(int type, int groupe, String search) {
        ArrayList<Emojy> emojylist = new ArrayList<Emojy>();

        try {
            String url = endpoint + "v01/getemojiandstickers.php";

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
                jsonObject.put("groupe", groupe);
                jsonObject.put("search", search);
            } catch (JSONException e) {
            }

            String json;
            json = loadServerData(url, jsonObject, true,10);

            // A "null" reply gives an empty list; a parse or network failure gives null.
            if (json.startsWith("null")) {
                return emojylist;
            }

            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);
                Emojy emojy = new Emojy();
                emojy.setId(obj.getInt("id"));
                emojy.setUrlemoji(obj.getString("url_emoji"));
                emojy.setType(obj.getInt("type_emoji"));
                emojy.setGroupe(obj.getInt("groupe"));

                emojylist.add(emojy);
            }
            return emojylist;
        } catch (Exception e) {
        }
        return null;
    }

    public static LinkMetaData getlinkmetadata(String link, Context context) throws Exception {
        String url = endpoint + "v01/getLinkMetaData.php";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("link", link);
        } catch (JSONException e) {
        }

        // The only call here that passes false as the third argument to loadServerData; a reply
        // that is not a JSON object with title, image and description throws to the caller.
        String json = loadServerData(url, jsonObject, false,10);
        JSONObject jObjeRoot = new JSONObject(json);

        LinkMetaData linkm = new LinkMetaData();
        linkm.setTitle(jObjeRoot.getString("title"));
        linkm.setImage(jObjeRoot.getString("image"));
        linkm.setDescription(jObjeRoot.getString("description"));

        return linkm;
    }

    /**
     * get news of certain user (profile)
     *
     * @param content news to check if loaded
     **/
    public static ArrayList<News> getnewslistprofile(Context context, ArrayList<News> content, String user) throws Exception {

        ArrayList<News> newsList = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();

        //news to show from server
        ArrayList<Source> unfollowed_sources = Source.getFollowedSources(context, false, 3);
        ArrayList<Topic> unfollowed_topics = Topic.getFollowedTopics(context, false, 3);
        ArrayList<City> cities = City.getfollowedLocalCities(context, 3);

        String loadedNewsids = News.newsListToString(content);
        String unsources = Source.SourceListToString(unfollowed_sources);
        String untopics = Topic.TopicListToString(unfollowed_topics);
        String localcities = City.LocalCitiesListToString(cities);

        String url = endpoint + "v01/profile_news_list.php";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("langue", Tools.defaultEdition(context));
            jsonObject.put("country", Tools.defaultLocal(context));
            jsonObject.put("unfollowed_sources", unsources);
            jsonObject.put("unfollowed_topics", untopics);
            jsonObject.put("local_cities", localcities);
            jsonObject.put("user", user);
            jsonObject.put("loaded_news", loadedNewsids);
            jsonObject.put("imghd", Tools.HDimageValue(context));
        } catch (JSONException e) {
        }

        String json
                = loadServerData(url, jsonObject, true,10);

        if (json.startsWith("null")) {
            return newsList;
        }

        JSONArray jArrayRoot = new JSONArray(json);

        //fetch all news
        newsList.addAll(implementNewsList(context, jArrayRoot, false, false,false));

        return newsList;

    }

    /**
     * get news list searched
     */
    public static ArrayList<News> getnewslistsearch(Context context, ArrayList<News> content, String searchstring) throws Exception {

        ArrayList<News> newsList = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();

        //news to show from server
        ArrayList<Source> unfollowed_sources = Source.getFollowedSources(context, false, 3);
        ArrayList<Topic> unfollowed_topics = Topic.getFollowedTopics(context, false, 3);
        ArrayList<City> cities = City.getfollowedLocalCities(context, 3);

        String loadedNewsids = News.newsListToString(content);
        String unsources = Source.SourceListToString(unfollowed_sources);
        String untopics = Topic.TopicListToString(unfollowed_topics);
        String localcities = City.LocalCitiesListToString(cities);

        String url = endpoint + "v01/search_news_list.php";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("langue", Tools.defaultEdition(context));
            jsonObject.put("country", Tools.defaultLocal(context));
            jsonObject.put("unfollowed_sources", unsources);
            jsonObject.put("unfollowed_topics", untopics);
            jsonObject.put("local_cities", localcities);
            jsonObject.put("search", searchstring);
            jsonObject.put("imghd", Tools.HDimageValue(context));
            jsonObject.put("loaded_news", loadedNewsids);
        } catch (JSONException e) {
        }

        String json = loadServerData(url, jsonObject, true,10);

        if (json.startsWith("null")) {
            return newsList;
        }

        JSONArray jArrayRoot = new JSONArray(json);

        //fetch all news
        newsList.addAll(implementNewsList(context, jArrayRoot, true, false,false));

        return newsList;
    }

    /**
     * get source news
     */
    public static ArrayList<News> getnewslistsource(Context context, ArrayList<News> content, String user, int ctopic) throws Exception {

        ArrayList<News> newsList = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();

        //news to show from server
        ArrayList<Source> unfollowed_sources = Source.getFollowedSources(context, false, 3);
        ArrayList<Topic> unfollowed_topics = Topic.getFollowedTopics(context, false, 3);
        ArrayList<City> cities = City.getfollowedLocalCities(context, 3);

        String loadedNewsids = News.newsListToString(content);
        String unsources = Source.SourceListToString(unfollowed_sources);
        String untopics = Topic.TopicListToString(unfollowed_topics);
        String localcities = City.LocalCitiesListToString(cities);

        String url = endpoint + "v01/source_news_list.php";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("langue", Tools.defaultEdition(context));
            jsonObject.put("country", Tools.defaultLocal(context));
            jsonObject.put("unfollowed_sources", unsources);
            jsonObject.put("unfollowed_topics", untopics);
            jsonObject.put("local_cities", localcities);
            // The user argument is sent under "search" and ctopic under "source".
            jsonObject.put("search", user);
            jsonObject.put("source", ctopic);
            jsonObject.put("imghd", Tools.HDimageValue(context));
            jsonObject.put("loaded_news", loadedNewsids);
        } catch (JSONException e) {
        }

        String json = loadServerData(url, jsonObject, true,10);

        if (json.startsWith("null")) {
            return newsList;
        }

        JSONArray jArrayRoot = new JSONArray(json);

        //fetch all news
        newsList.addAll(implementNewsList(context, jArrayRoot, true, false,false));

        return newsList;
    }

    /**
     * get source news !
     */
    public static ArrayList<News> getnewslistsourceProfile(Context context, ArrayList<News> content, String user, int ctopic, int channel_id) throws Exception {

        ArrayList<News> newsList = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();

        //news to show from server
        ArrayList<Source> unfollowed_sources = Source.getFollowedSources(context, false, 3);
        ArrayList<Topic> unfollowed_topics = Topic.getFollowedTopics(context, false, 3);
        ArrayList<City> cities = City.getfollowedLocalCities(context, 3);

        String loadedNewsids = News.newsListToString(content);
        String unsources = Source.SourceListToString(unfollowed_sources);
        String untopics = Topic.TopicListToString(unfollowed_topics);
        String localcities = City.LocalCitiesListToString(cities);

        // Same request as the source list with an extra "type" carrying channel_id, sent to the
        // v08 endpoint.
        String url = endpoint + "v08/source_news_list.php";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("langue", Tools.defaultEdition(context));
            jsonObject.put("country", Tools.defaultLocal(context));
            jsonObject.put("unfollowed_sources", unsources);
            jsonObject.put("unfollowed_topics", untopics);
            jsonObject.put("local_cities", localcities);
            jsonObject.put("search", user);
            jsonObject.put("source", ctopic);
            jsonObject.put("type", channel_id);
            jsonObject.put("imghd", Tools.HDimageValue(context));
            jsonObject.put("loaded_news", loadedNewsids);
        } catch (JSONException e) {
        }

        String json = loadServerData(url, jsonObject, true,10);

        if (json.startsWith("null")) {
            return newsList;
        }

        JSONArray jArrayRoot = new JSONArray(json);

        //fetch all news
        newsList.addAll(implementNewsList(context, jArrayRoot, true, false,false));

        return newsList;
    }

    /**
     * get topic news
     */
    public static ArrayList<News> getnewslisttopic(Context context, ArrayList<News> content, String local, int ctopic, Boolean before) throws Exception {

        ArrayList<News> newsList = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();

        // Followed teams are sent with the topic request so the server can take them into account
        // along with matches.
        ArrayList<Team> followedteams = DBS.getAllFollowedTeam(0);

        //news to show from server
        ArrayList<Source> unfollowed_sources = Source.getFollowedSources(context, false, 3);
        ArrayList<Topic> unfollowed_topics = Topic.getFollowedTopics(context, false, 3);
        ArrayList<City> cities = City.getfollowedLocalCities(context, 3);

        String loadedNewsids = News.newsListToString(content);
        String unsources = Source.SourceListToString(unfollowed_sources);
        String untopics = Topic.TopicListToString(unfollowed_topics);
        String localcities = City.LocalCitiesListToString(cities);
        String followedtms = Team.followedTeamsToString(followedteams);

        String url = endpoint + "v01/topic_news_list.php";

        // Read once to build the request flag as 1 or 0; the same setting is checked again when
        // the reply is parsed, so a change between the two reads could send one value and parse
        // the other way.
        int showGames = Setting.checkSetting(88, context, false) ? 1 : 0;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("langue", Tools.defaultEdition(context));
            jsonObject.put("country", Tools.defaultLocal(context));
            jsonObject.put("unfollowed_sources", unsources);
            jsonObject.put("unfollowed_topics", untopics);
            jsonObject.put("local_cities", localcities);
            jsonObject.put("followed_teams", followedtms);
            jsonObject.put("search", local);
            jsonObject.put("topic", ctopic);
            jsonObject.put("loaded_news", loadedNewsids);
            jsonObject.put("imghd", Tools.HDimageValue(context));
            jsonObject.put("showmatchs", showGames);
        } catch (JSONException e) {
        }

        String json = loadServerData(url, jsonObject, true,10);

        if (json.startsWith("null")) {
            return newsList;
        }

        // Unlike the other feed calls, this endpoint answers with an object holding "game" and
        // "news_list" rather than a bare array.
        JSONObject jObjeRoot = new JSONObject(json);

        try {
            if (Setting.checkSetting(88, context, false)) {
                // Matches are parsed only when the same setting that set "showmatchs" in the
                // request is on, so the "game" array is read only when it was asked for; a missing
                // or malformed "game" is skipped and the news below is still returned.
                JSONArray jmatchArray = new JSONArray(jObjeRoot.getString("game"));
                newsList.addAll(implementMatchList(jmatchArray));
            }
        } catch (Exception e) {
        }

        try {
            // Runs in its own try so a bad "news_list" leaves any match rows already added; the
            // result then holds matches first, followed by news.
            JSONArray jArray2 = new JSONArray(jObjeRoot.getString("news_list"));
            //fetch all news
            newsList.addAll(implementNewsList(context, jArray2, true, false,false));
        } catch (Exception e) {
        }

        return newsList;
    }

}
