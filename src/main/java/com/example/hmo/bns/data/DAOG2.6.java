package com.example.hmo.bns.data;
import android.content.Context;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.SearchItem;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search, source and post requests against the server scripts under endpoint; every call blocks on
 * loadServerData, so none may run on the main thread.
 */
public class DAOG2 {

    // Base address of the server scripts
    public static String endpoint = "https://read.newsapp.example/data/gen03/";

    public static ArrayList<SearchItem> getMultiSearchList(Context context, String word, ArrayList<SearchItem> items) {
        ArrayList<SearchItem> var = new ArrayList<>();
        ArrayList<SearchItem> linves = items;
        // Already shown items are sent so the server can leave them out of the next page.
        String listloadeditems = SearchItem.itemsearchToString(linves);
        // "edition" carries defaultLocal and "langue" carries defaultEdition; the server reads
        // these keys by name.
        int edition = Tools.defaultLocal(context);
        try {
            String followedtopics = Topic.followedTopicsString(context);
            String urlGetNewsLink = endpoint+"v06/getMultiSearch_list.php";
            JSONObject params = new JSONObject();
            try {
                params.put("loaded_items", listloadeditems);
                params.put("edition", edition);
                params.put("langue", Tools.defaultEdition(context));
                params.put("search", word);
                params.put("followedtopics", followedtopics);
                params.put("appversion", Tools.appVersion(context));
            }catch (JSONException e){}
            String serverdata = loadServerData(urlGetNewsLink, params, Boolean.TRUE,10);
            // A body starting with "null" means no results and gives an empty list, while a parse
            // or network failure below gives null, so callers must handle both.
            if(serverdata.startsWith("null"))return var;
            JSONArray Jarray = new JSONArray(serverdata);
            for (int i = 0; i < Jarray.length(); i++) {
                JSONObject object = Jarray.getJSONObject(i);
                SearchItem searchitem = new SearchItem();
                try {
                    searchitem.setId(object.getInt("id"));
                } catch (Exception e) {}
                // Type and name are required; a missing one throws to the outer catch and the
                // whole search returns null, not a partial list.
                searchitem.setType(object.getInt("itemtype"));
                searchitem.setTitle(object.getString("itemname"));

                try {
                    searchitem.setIcon(object.getString("itemphoto"));
                } catch (Exception e) {}
                try {
                    searchitem.setFollowers(object.getInt("followers"));
                } catch (Exception e) {}
                // An item may carry news, user or city data; missing parts are skipped
                try {
                    // Any news field that is missing or not numeric drops the whole news part, but
                    // the counters below default to 0 instead.
                    News mnews = new News();
                    mnews.setId(Integer.parseInt(object.getString("id")));
                    mnews.setTitle(object.getString("itemname"));
                    mnews.setImage(object.getString("itemphoto"));
                    mnews.setTemps(object.getString("tempsnews"));
                    mnews.setUrl(object.getString("urlnews"));
                    mnews.setBreaking(Integer.parseInt(object.getString("isbreaking")) == 1);
                    mnews.setBreakingState(Integer.parseInt(object.getString("breakingstate")));
                    mnews.setVideo(Integer.parseInt(object.getString("isvideo")) == 1);
                    try {
                        mnews.setLikes(object.getInt("clikes"));
                    }catch (Exception e){mnews.setLikes(0);}
                    try {
                        mnews.setDislikes(object.getInt("cdislikes"));
                    }catch (Exception e){mnews.setDislikes(0);}
                    try {
                        mnews.setTtcomments(object.getInt("ttcomments"));
                    }catch (Exception e){mnews.setTtcomments(0);}
                    try {
                        mnews.setTtpartages(object.getInt("ttpartages"));
                    }catch (Exception e){mnews.setTtpartages(0);}
                    // A topic is attached only when id, photo and name are all present.
                    try {
                        Topic mTopic = new Topic();
                        mTopic.setId(object.getInt("idtopic"));
                        mTopic.setPhoto(object.getString("phototopic"));
                        mTopic.setTitle(object.getString("nomtopic"));
                        mnews.setTopic(mTopic);
                    }catch (Exception e){}
                    searchitem.setNews(mnews);
                }catch (Exception e){}
                try {
                    // Email and public key are required for the user part; trust level and gender
                    // are optional.
                    User muser = new User();
                    muser.setId(String.valueOf(object.getInt("id")));
                    muser.setName(object.getString("itemname"));
                    muser.setPhoto(object.getString("itemphoto"));
                    muser.setEmail(object.getString("uemail"));
                    muser.setPublickey(object.getString("u_public_key"));
                    try {
                        muser.setTrustLevel(object.getInt("trusteduser"));
                    }catch (Exception e){}
                    try {
                        muser.setWoman(Integer.parseInt(object.getString("uwoman")) == 1);
                    }catch (Exception e){}
                    searchitem.setUser(muser);
                }catch (Exception e){}
                // The city part needs a numeric country; items without one keep only the generic
                // fields.
                try {
                    City mcity = new City();
                    mcity.setId(object.getInt("id"));
                    mcity.setShortname(object.getString("itemname"));
                    mcity.setCountry(object.getInt("country"));
                    searchitem.setCity(mcity);
                }catch (Exception e){}
                var.add(searchitem);
            }
        }catch (Exception error){
            return null;
        }
        return var;
    }

    public static ArrayList<SearchItem> getMultiSearchListLocations(Context context, String word, ArrayList<SearchItem> items) {
        ArrayList<SearchItem> var = new ArrayList<>();
        ArrayList<SearchItem> linves = items;
        String listloadeditems = SearchItem.itemsearchToString(linves);
        int edition = Tools.defaultLocal(context);
        try {
            String followedtopics = Topic.followedTopicsString(context);
            String urlGetNewsLink = endpoint+"v06/getMultiSearch_list_locations.php";
            JSONObject params = new JSONObject();
            try {
                params.put("loaded_items", listloadeditems);
                params.put("edition", edition);
                params.put("langue", Tools.defaultEdition(context));
                params.put("search", word);
                params.put("followedtopics", followedtopics);
                params.put("appversion", Tools.appVersion(context));
            }catch (JSONException e){}
            String serverdata = loadServerData(urlGetNewsLink, params, Boolean.TRUE,10);
            if(serverdata.startsWith("null"))return var;
            JSONObject insideobject = new JSONObject(serverdata);
            JSONObject header = insideobject.getJSONObject("header");
            JSONArray Jarray = new JSONArray(insideobject.getString("list"));
            // The header row goes first and only when results follow, so an empty search shows no
            // stray heading.
            if(Jarray.length()>0){
                SearchItem searchitem = new SearchItem();
                searchitem.setTitle(header.getString("itemname"));
                searchitem.setType(header.getInt("itemtype"));
                var.add(searchitem);
            }
            for (int i = 0; i < Jarray.length(); i++) {
                JSONObject object = Jarray.getJSONObject(i);
                SearchItem searchitem = new SearchItem();
                try {
                    searchitem.setId(object.getInt("id"));
                } catch (Exception e) {}
                // A missing type or name fails the whole call with null.
                searchitem.setType(object.getInt("itemtype"));
                searchitem.setTitle(object.getString("itemname"));

                try {
                    searchitem.setIcon(object.getString("itemphoto"));
                } catch (Exception e) {}
                try {
                    searchitem.setFollowers(object.getInt("followers"));
                } catch (Exception e) {}
                // City details are optional; items without a numeric country keep only the generic
                // fields.
                try {
                    City mcity = new City();
                    mcity.setId(object.getInt("id"));
                    mcity.setShortname(object.getString("itemname"));
                    mcity.setCountry(object.getInt("country"));
                    searchitem.setCity(mcity);
                }catch (Exception e){}
                var.add(searchitem);
            }
        }catch (Exception error){
            return null;
        }
        return var;
    }

    public static ArrayList<SearchItem> getMultiSearchListNews(Context context, String word, ArrayList<SearchItem> items, Boolean header) {
        ArrayList<SearchItem> var = new ArrayList<>();
        ArrayList<SearchItem> linves = items;
        String listloadeditems = SearchItem.itemsearchToString(linves);
        int edition = Tools.defaultLocal(context);
        try {
            String followedtopics = Topic.followedTopicsString(context);
            String urlGetNewsLink = endpoint+"v06/getMultiSearch_list_news.php";
            JSONObject params = new JSONObject();
            try {
                params.put("loaded_items", listloadeditems);
                params.put("edition", edition);
                params.put("langue", Tools.defaultEdition(context));
                params.put("search", word);
                params.put("followedtopics", followedtopics);
                params.put("appversion", Tools.appVersion(context));
            }catch (JSONException e){}
            String serverdata = loadServerData(urlGetNewsLink, params, Boolean.TRUE,10);
            if(serverdata.startsWith("null"))return var;
            JSONObject insideobject = new JSONObject(serverdata);
            JSONObject headersx = insideobject.getJSONObject("header");
            JSONArray Jarray = new JSONArray(insideobject.getString("list"));
            try{
                // The header row is added only when the list has entries and the caller asked for
                // one, so paging calls can pass false to avoid repeating it.
                if(Jarray.length()>0){
                    if(header){
                        SearchItem searchitem = new SearchItem();
                        searchitem.setTitle(headersx.getString("itemname"));
                        searchitem.setType(headersx.getInt("itemtype"));
                        var.add(searchitem);
                    }
                }
            }catch (Exception e){}

            for (int i = 0; i < Jarray.length(); i++) {
                JSONObject object = Jarray.getJSONObject(i);
                SearchItem searchitem = new SearchItem();
                try {
                    searchitem.setId(object.getInt("id"));
                } catch (Exception e) {}
                // A missing type or name fails the whole call with null.
                searchitem.setType(object.getInt("itemtype"));
                searchitem.setTitle(object.getString("itemname"));

                try {
                    searchitem.setIcon(object.getString("itemphoto"));
                } catch (Exception e) {}
                try {
                    searchitem.setFollowers(object.getInt("followers"));
                } catch (Exception e) {}
                // News fields are read the same way as in getMultiSearchList; a missing one leaves
                // the item without news.
                try {
                    News mnews = new News();
                    mnews.setId(Integer.parseInt(object.getString("id")));
                    mnews.setTitle(object.getString("itemname"));
                    mnews.setImage(object.getString("itemphoto"));
                    mnews.setTemps(object.getString("tempsnews"));
                    mnews.setUrl(object.getString("urlnews"));
                    mnews.setBreaking(Integer.parseInt(object.getString("isbreaking")) == 1);
                    mnews.setBreakingState(Integer.parseInt(object.getString("breakingstate")));
                    mnews.setVideo(Integer.parseInt(object.getString("isvideo")) == 1);
                    try {
                        mnews.setLikes(object.getInt("clikes"));
                    }catch (Exception e){mnews.setLikes(0);}
                    try {
                        mnews.setDislikes(object.getInt("cdislikes"));
                    }catch (Exception e){mnews.setDislikes(0);}
                    try {
                        mnews.setTtcomments(object.getInt("ttcomments"));
                    }catch (Exception e){mnews.setTtcomments(0);}
                    try {
                        mnews.setTtpartages(object.getInt("ttpartages"));
                    }catch (Exception e){mnews.setTtpartages(0);}
                    try {
                        Topic mTopic = new Topic();
                        mTopic.setId(object.getInt("idtopic"));
                        mTopic.setPhoto(object.getString("phototopic"));
                        mTopic.setTitle(object.getString("nomtopic"));
                        mnews.setTopic(mTopic);
                    }catch (Exception e){}
                    searchitem.setNews(mnews);
                }catch (Exception e){}

                var.add(searchitem);
            }
        }catch (Exception error){
            return null;
        }
        return var;
    }

    public static ArrayList<SearchItem> getMultiSearchListTopics(Context context, String word, ArrayList<SearchItem> items) {
        ArrayList<SearchItem> var = new ArrayList<>();
        ArrayList<SearchItem> linves = items;
        String listloadeditems = SearchItem.itemsearchToString(linves);
        int edition = Tools.defaultLocal(context);
        try {
            String followedtopics = Topic.followedTopicsString(context);
            String urlGetNewsLink = endpoint+"v06/getMultiSearch_list_topics.php";
            JSONObject params = new JSONObject();
            try {
                params.put("loaded_items", listloadeditems);
                params.put("edition", edition);
                params.put("langue", Tools.defaultEdition(context));
                params.put("search", word);
                params.put("followedtopics", followedtopics);
                params.put("appversion", Tools.appVersion(context));
            }catch (JSONException e){}
            String serverdata = loadServerData(urlGetNewsLink, params, Boolean.TRUE,10);
            if(serverdata.startsWith("null"))return var;
            JSONObject insideobject = new JSONObject(serverdata);
            JSONObject header = insideobject.getJSONObject("header");
            JSONArray Jarray = new JSONArray(insideobject.getString("list"));
            // The header row goes first and only when results follow, so an empty search shows no
            // stray heading.
            if(Jarray.length()>0){
                SearchItem searchitem = new SearchItem();
                searchitem.setTitle(header.getString("itemname"));
                searchitem.setType(header.getInt("itemtype"));
                var.add(searchitem);
            }
            for (int i = 0; i < Jarray.length(); i++) {
                JSONObject object = Jarray.getJSONObject(i);
                SearchItem searchitem = new SearchItem();
                try {
                    searchitem.setId(object.getInt("id"));
                } catch (Exception e) {}
                // A missing type or name fails the whole call with null.
                searchitem.setType(object.getInt("itemtype"));
                searchitem.setTitle(object.getString("itemname"));

                try {
                    searchitem.setIcon(object.getString("itemphoto"));
                } catch (Exception e) {}
                try {
                    searchitem.setFollowers(object.getInt("followers"));
                } catch (Exception e) {}
                var.add(searchitem);
            }
        }catch (Exception error){
            return null;
        }
        return var;
    }

    public static ArrayList<SearchItem> getMultiSearchListUsers(Context context, String word, ArrayList<SearchItem> items) {
        ArrayList<SearchItem> var = new ArrayList<>();
        ArrayList<SearchItem> linves = items;
        String listloadeditems = SearchItem.itemsearchToString(linves);
        int edition = Tools.defaultLocal(context);
        try {
            String followedtopics = Topic.followedTopicsString(context);
            String urlGetNewsLink = endpoint+"v06/getMultiSearch_list_users.php";
            JSONObject params = new JSONObject();
            try {
                params.put("loaded_items", listloadeditems);
                params.put("edition", edition);
                params.put("langue", Tools.defaultEdition(context));
                params.put("search", word);
                params.put("followedtopics", followedtopics);
                params.put("appversion", Tools.appVersion(context));
            }catch (JSONException e){}
            String serverdata = loadServerData(urlGetNewsLink, params, Boolean.TRUE,10);
            if(serverdata.startsWith("null"))return var;
            JSONObject insideobject = new JSONObject(serverdata);
            JSONObject header = insideobject.getJSONObject("header");
            JSONArray Jarray = new JSONArray(insideobject.getString("list"));
            try{
                // The raw list text is checked as well as the parsed length, so a "null" list adds
                // no header row.
                if(Jarray.length()>0 && !insideobject.getString("list").startsWith("null")){
                    SearchItem searchitem = new SearchItem();
                    searchitem.setTitle(header.getString("itemname"));
                    searchitem.setType(header.getInt("itemtype"));
                    var.add(searchitem);
                }
            }catch (Exception e){}
            // A failing entry ends the loop; the items read so far are returned
            try {
                for (int i = 0; i < Jarray.length(); i++) {
                    JSONObject object = Jarray.getJSONObject(i);
                    SearchItem searchitem = new SearchItem();
                    try {
                        searchitem.setId(object.getInt("id"));
                    } catch (Exception e) {}
                    try {
                        searchitem.setType(object.getInt("itemtype"));
                        searchitem.setTitle(object.getString("itemname"));
                    } catch (Exception e) {break;}

                    try {
                        searchitem.setIcon(object.getString("itemphoto"));
                    } catch (Exception e) {}
                    try {
                        searchitem.setFollowers(object.getInt("followers"));
                    } catch (Exception e) {}
                    try {
                        User muser = new User();
                        muser.setId(String.valueOf(object.getInt("id")));
                        muser.setName(object.getString("itemname"));
                        muser.setPhoto(object.getString("itemphoto"));
                        muser.setEmail(object.getString("uemail"));
                        muser.setPublickey(object.getString("u_public_key"));
                        try {
                            muser.setTrustLevel(object.getInt("trusteduser"));
                        }catch (Exception e){}
                        try {
                            muser.setWoman(Integer.parseInt(object.getString("uwoman")) == 1);
                        }catch (Exception e){}
                        searchitem.setUser(muser);
                    }catch (Exception e){}
                    try {
                        var.add(searchitem);
                    }catch (Exception e){break;}
                }
            }catch (Exception e){}
        }catch (Exception error){
            return null;
        }
        return var;
    }

    /**
     * Loads the signed-in user's own posts, leaving out those already loaded. Throws on network or
     * parse failure.
     */
    public static ArrayList<News> getMyPosts(Context context, ArrayList<News> loadednews) throws Exception {
        ArrayList<News> var = new ArrayList<>();
        User user = User.getUser(context, false);
        String indexnews = "";
        try {
            // Builds a list of ids each followed by a comma, e.g. ids 12 and 40 give "12,40,".
            for (News news : loadednews) {
                indexnews = indexnews + String.valueOf(news.getContent().getId()) + ",";
            }
        } catch (Exception error) {}
        String urlGetNewsLink = endpoint+"v01/myposts.php";
        JSONObject params = new JSONObject();
        try {
            // The private key identifies the user to the server; a null user here throws before
            // the request.
            params.put("user", user.getPrivatekey());
            params.put("loaded", indexnews);
        }catch (JSONException e){}
        String serverdata = loadServerData(urlGetNewsLink, params, true,10);
        if(serverdata.startsWith("null"))return var;
        JSONArray Jarray = new JSONArray(serverdata);
        // The three flags are passed as given to implementNewsList, which turns the array into
        // News items.
        var.addAll(implementNewsList(context, Jarray, true, false, false));
        return var;
    }

    /**
     * Fetches the sources that fit the edition, followed topics and first followed city. Throws if
     * the response is not a JSON array of complete sources.
     */
    public static ArrayList<Source> getMySources(Context context) throws Exception {
        ArrayList<Source> var = new ArrayList<>();
        int edition = Tools.defaultEdition(context);
        String topics = Topic.followedTopicsString(context);
        int local = 0;
        try {
            // Only the first followed city is sent; with none followed, or on any error, local is
            // 0.
            local = City.getfollowedLocalCities(context, 0).get(0).getId();
        } catch (Exception e) {local = 0;}

        String urlGetNewsLink = endpoint+"v01/getUserSources.php";
        JSONObject params = new JSONObject();
        try {
            params.put("ok", Tools.flash(context));
            params.put("edition", edition);
            params.put("topics", topics);
            params.put("local", local);
        }catch (JSONException e){}
        String serverdata = loadServerData(urlGetNewsLink, params, true,10);
        if(serverdata.startsWith("null"))return var;
        JSONArray Jarray = new JSONArray(serverdata);
        // Every source needs id, name and url; one missing field fails the whole call.
        for (int i = 0; i < Jarray.length(); i++) {
            JSONObject object = Jarray.getJSONObject(i);
            Source source = new Source();
            source.setId(object.getInt("idsource"));
            source.setName(object.getString("namesource"));
            source.setUrl(object.getString("urlsource"));
            var.add(source);
        }
        return var;
    }

    /**
     * Returns the server's reply as is, which may be the text "null", or "Error" if the request
     * threw.
     */
    public static String getMycodeCountry() {
        String response = "null";
        boolean trymode = true;
        JSONObject parameters = new JSONObject();
        try {
            String urlGetNewsLink = endpoint+"v06/getMyCountryCode.php";
            // An empty body is posted; the server works out the country from the request itself.
            response = loadServerData(urlGetNewsLink, parameters, false,10);
        }catch (Exception error){
            trymode = false;
            error.printStackTrace();
        }
        if(trymode) return response;
        else return "Error";
    }

}
