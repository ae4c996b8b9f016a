package com.example.hmo.bns.data;
import android.content.Context;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.NotifMessage;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.TabsNavigation;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAOG2 {
    public static String endpoint = "https://read.newsreader.example/data/gen03/";


    /**
     * Builds the feed request from the user's follows, cities and what the list already holds, so
     * the server can skip news already shown. Throws when the reply is neither "null" nor a JSON
     * array.
     */
    public static ArrayList<News> getNewsList(Context context, int type, ArrayList<News> loadednews, boolean isTopictab, TabsNavigation tabsNavigation, int start, int last) throws Exception {
        JSONObject jsonObject = new JSONObject();
        ArrayList<News> newsList = new ArrayList<>();

        //Get the user private ID
        String privateKey = "0";
        try {
            privateKey = User.getUser(context, false).getPrivatekey();
        } catch (Exception e) {
        }

        //Get all followed sources
        ArrayList<Source> followedsources = Source.getFollowedSources(context, true, 3);
        String followedsourceslist = Source.SourceListToString(followedsources);

        //Get all followed topics
        ArrayList<Topic> followedtopics = Topic.getFollowedTopics(context, true, 3);
        String followedtopicslist = Topic.TopicListToString(followedtopics);

        //Get top interesting topics to the user
        ArrayList<Topic> interestingtopics = Topic.getAllTopicsWithScore(context, 3, 0, 1, Tools.defaultEdition(context), Tools.defaultLocal(context));
        String interestingtopicslist = Topic.TopicListToString(interestingtopics);

        //Get News Loaded in News List
        String loadednewslist = News.newsListToString(loadednews);

        //Get Posts loaded in the list
        String loadedpostslist = UserContent.postsListToString(loadednews);

        //Get all unfollowed sources
        ArrayList<Source> unfollowedsources = Source.getFollowedSources(context, false, 0);
        String unfollowedSourcelist = Source.SourceListToString(unfollowedsources);

        //Get all unfollowed topics
        ArrayList<Topic> unfollowedtopics = Topic.getFollowedTopics(context, false, 0);
        String unfollowedtopicslist = Topic.TopicListToString(unfollowedtopics);

        //Get preferred cities
        ArrayList<City> localcities = City.getfollowedLocalCities(context, 3);
        String localcitieslist = City.LocalCitiesListToString(localcities);

        //Get primary city
        int Primarycity = 0;
        try {
            Primarycity = Tools.getPrimaryCity(context);
            if (Primarycity == 0) {
                // With no primary city stored, the first followed local city is used. If none is
                // followed, get(0) throws and the city stays 0.
                Primarycity = City.getfollowedLocalCities(context, 1).get(0).getId();
            }
        } catch (Exception e) {
        }

        boolean isTopicChannel = false;
        try {
            // A null tabsNavigation throws here and is caught, so the request goes out as a normal
            // tab with empty keywords.
            isTopicChannel = tabsNavigation.isIscustomTab();
        } catch (Exception ignored) {
        }

        String keywords = "";
        try {
            keywords = tabsNavigation.getKeywords();
        } catch (Exception ignored) {
        }

        int showpost = Setting.checkSetting(999, context, false) ? 1 : 0;

        int showWeather = Setting.checkSetting(888, context, false) ? 1 : 0;

        // followusers is always sent as the text "false".
        String followedUsers = String.valueOf(false);

        // The keyword limit is parsed but not sent; a malformed value still aborts the request
        String value = FirebaseValues.getValue(Tools.trackLimitKeywords(context), context);
        // A value that is not a whole number makes parseInt throw, and that ends the whole request
        // before anything is sent.
        int nbKeywords = Integer.parseInt(value);


        try {
            jsonObject.put("me", privateKey);
            jsonObject.put("local", Primarycity);
            jsonObject.put("langue", Tools.defaultEdition(context));
            jsonObject.put("country", Tools.defaultLocal(context));
            jsonObject.put("unfollowed_topics", unfollowedtopicslist);
            jsonObject.put("unfollowed_sources", unfollowedSourcelist);
            jsonObject.put("followed_sources", followedsourceslist);
            jsonObject.put("followed_topics", followedtopicslist);
            jsonObject.put("intersting_topics", interestingtopicslist);
            jsonObject.put("local_cities", localcitieslist);
            jsonObject.put("imghd", Tools.HDimageValue(context));
            jsonObject.put("loaded_news", loadednewslist);
            jsonObject.put("loaded_posts", loadedpostslist); /// this is not a typo.. the loaded posts are concatenated in loadednews list
            jsonObject.put("topic", type);
            jsonObject.put("showpost", showpost);
            jsonObject.put("showweather", showWeather);
            jsonObject.put("keywordsTab", keywords);
            jsonObject.put("followusers", followedUsers);
        } catch (JSONException ignored) {
        }


        String url = "";

        // Topic tabs send every type to one dashboard endpoint; the type still travels in the
        // "topic" field.
        if (isTopictab) {
            url = endpoint + "v01/topic_news_list_dash.php";
        } else {
            // A type outside 1 to 6 leaves url empty when this is not a topic tab and not a custom
            // tab.
            switch (type) {
                case 5:
                    url = endpoint + "v01/latest_news.php";
                    break;
                case 2:
                    url = endpoint + "v01/trending_news.php";
                    break;
                case 4:
                    url = endpoint + "v01/breaking_news_list.php";
                    break;
                case 6:
                    url = endpoint + "v03/videos_list.php";
                    break;
                case 3:
                    url = endpoint + "v01/local_news.php";
                    break;
                case 1:
                    url = endpoint + "v09/for_you_news_list.php";
                    break;
            }
        }

        // A custom tab overrides any url picked above, even when isTopictab is set.
        if (isTopicChannel) {
            url = endpoint + "v08/customtab_news_list_dash.php";
            try {
                Tools.trackFirebase(context, "CustomTab", tabsNavigation.getId() + "_" + tabsNavigation.getTitle());
            } catch (Exception e) {
            }
        }

        // Both the url and the response handling share one call; the last two arguments differ per
        // endpoint (10 here, 12 for comments).
        String res = DAOG2.loadServerData(url, jsonObject, true, 10);

        // A body starting with "null" means no results: an empty list comes back, and JSONArray is
        // never handed that text.
        if (res.startsWith("null")) {
            return newsList;
        } else {
            JSONArray json = new JSONArray(res);
            newsList.addAll(implementNewsList(context, json, false, false, false));
        }
        return newsList;
    }

    /**
     * Never throws: any failure is printed and the comments gathered so far are returned.
     */
    public static ArrayList<Comment> getNewsComments(int id, Context context, boolean fromnotification, boolean fromdeep) {
        ArrayList<Comment> commentList = new ArrayList<>();
        try {
            String url = endpoint + "v05/getNewsComments.php";
            JSONObject js = (new JSONObject());
            try {
                js.put("id", id);
                js.put("fromNotification", fromnotification);
                js.put("fromDeepLink", fromdeep);
            } catch (JSONException ignored) {
            }

            String data = loadServerData(url, js, true, 12);
            if (data.startsWith("null")) {
                return commentList;
            } else {
                JSONArray t = new JSONArray(data);
                for (int i = 0; i < t.length(); i++) {
                    JSONObject feedObject = t.getJSONObject(i);
                    Comment comment = new Comment();
                    // idcomment, the like counts, text and time are required: if any is missing or
                    // not a number, the exception leaves the loop and the outer catch returns only
                    // the comments gathered before this row.
                    comment.setId(Integer.parseInt(feedObject.getString("idcomment")));
                    comment.setNewsId(id);
                    comment.setLikecomment(Integer.parseInt(feedObject.getString("likescomment")));
                    comment.setDislikecomment(Integer.parseInt(feedObject.getString("dislikescomment")));
                    comment.setComment(feedObject.getString("textcomment"));
                    comment.setAgo(feedObject.getString("tempscomment"));


                    try {
                        comment.setApproveSubcomments(Integer.parseInt(feedObject.getString("approveSubcomments")) == 1);
                    } catch (Exception ignore) {
                    }
                    try {
                        comment.setApproved(Integer.parseInt(feedObject.getString("isApproved")) == 1);
                    } catch (Exception ignore) {
                    }
                    try {
                        comment.setClickApprove(Integer.parseInt(feedObject.getString("isClickApprove")) == 1);
                    } catch (Exception ignore) {
                    }

                    try {
                        comment.setPhotoComment(feedObject.getString("photocomment"));
                    } catch (Exception ignore) {
                    }
                    try {
                        comment.setTypeMedia(feedObject.getInt("typeMedia"));
                    } catch (Exception ignore) {
                    }
                    try {
                        comment.setLinkTitle(feedObject.getString("linktitlecomment"));
                    } catch (Exception ignore) {
                    }
                    try {
                        comment.setLinkPhoto(feedObject.getString("linkimagecomment"));
                    } catch (Exception ignore) {
                    }
                    try {
                        comment.setLinkUrl(feedObject.getString("linkurlcomment"));
                    } catch (Exception ignore) {
                    }
                    // ban, subcomment and hidecomment are required like the fields above;
                    // hidecomment counts as hidden for any value above zero.
                    comment.setBann(Integer.parseInt(feedObject.getString("ban")));
                    comment.setSubcomment(Integer.parseInt(feedObject.getString("subcomment")));
                    comment.setHideComment(Integer.parseInt(feedObject.getString("hidecomment")) > 0);

                    try {
                        comment.setHasHistory(Integer.parseInt(feedObject.getString("hasHistory")) == 1);
                    } catch (Exception ignore) {
                    }

                    try {
                        comment.setDisablesubcomments(Integer.parseInt(feedObject.getString("disableSubComments")) > 0);
                    } catch (Exception ignore) {
                    }

                    comment.setAudioLink("");

                    User user = new User();
                    // A missing required user field stops filling the user partway, and the
                    // comment keeps a partly filled User. Fields set before the failure stay set.
                    try {
                        user.setId(feedObject.getString("uid"));
                        user.setPhoto(feedObject.getString("userphoto"));
                        user.setName(feedObject.getString("username"));
                        user.setId(feedObject.getString("uid"));
                        user.setEmail(feedObject.getString("uemail"));
                        user.setTotallike(feedObject.getInt("totallikes"));
                        user.setTotaldislike(feedObject.getInt("totaldislikes"));
                        user.setTotalcomment(feedObject.getInt("totalcomment"));
                        user.setPublickey(feedObject.getString("u_public_key"));

                        try {
                            user.setUserpopularity(feedObject.getInt("u_popularity"));
                        } catch (Exception ignore) {
                        }

                        try {
                            user.setType(7);
                        } catch (Exception ignore) {
                        }

                        // A missing or non-numeric karma falls back to 0, not to whatever default
                        // User has.
                        try {
                            user.setKarma(feedObject.getInt("user_karma"));
                        } catch (Exception ignore) {
                            user.setKarma(0);
                        }

                        user.setLastconnect(feedObject.getInt("lastconnect"));

                        try {
                            user.setTrustLevel(feedObject.getInt("trusteduser"));
                        } catch (Exception ignore) {
                        }

                        try {
                            user.setWoman(Integer.parseInt(feedObject.getString("uwoman")) == 1);
                        } catch (Exception ignore) {
                        }

                        // These repeat earlier setters with the same keys; the values do not
                        // change, and only ucountry is new here.
                        user.setTotalcomment(feedObject.getInt("totalcomment"));
                        user.setTotallike(feedObject.getInt("totallikes"));
                        user.setCountry(feedObject.getString("ucountry"));
                    } catch (Exception ignore) {
                    }
                    comment.setUser(user);

                    try {
                        // isEmpty() runs before the null check, so a null text throws here and the
                        // catch below drops the comment. Audio links are always "" at this point,
                        // so only the text counts.
                        if ((!comment.getComment().isEmpty() && comment.getComment() != null) || (!comment.getAudioLink().isEmpty() && comment.getAudioLink() != null)) {
                            // Comments are dropped when the author is blocked, has blocked this
                            // user, or the comment id was reported with kind 1; all three checks
                            // are local to DBS.
                            if (!DBS.isUserBlocked(user) && !DBS.isBlockedme(user)) { //Check if user is blocked
                                if (!DBS.isReportedContent(comment.getId(), 1)) {
                                    commentList.add(comment);
                                }
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return commentList;
    }



    /**
     * Throws when the response is not a JSON object or a required field (ids, title, counts,
     * flags, source, topic id) is missing or not numeric; optional fields are each guarded.
     */
    public static News getNewsDetails(int idnews, Context context, boolean fromnotification, boolean fromdeep) throws Exception {
        String url = endpoint + "v01/getNewsDetails.php";

        User user = null;
        String privateKey = "";
        try {
            user = User.getUser(context, true);
            privateKey = user.getPrivatekey();
        } catch (Exception ignored) {
        }


        JSONObject js = (new JSONObject());
        try {
            js.put("id", idnews);
            js.put("fromNotification", fromnotification);
            js.put("fromDeepLink", fromdeep);
        } catch (JSONException ignored) {
        }

        // The encrypted text is never sent; the plain js object goes to loadServerData. A failure
        // in encrypt is swallowed.
        String dj = null;
        try {
            dj = Tools.encrypt(js.toString());
        } catch (Exception ignored) {
        }


        String data = loadServerData(url, js, true, 10);
        // No check for a "null" body here, unlike the list calls: such a reply throws at parsing.
        JSONObject feedObject = new JSONObject(data);
        News news = new News();

        news.setId(Integer.parseInt(feedObject.getString("idnews")));
        news.setTitle(feedObject.getString("titlenews"));
        news.setImage(feedObject.getString("imagenews"));
        news.setText(feedObject.getString("textnews"));
        news.setTemps(feedObject.getString("tempsnews"));
        news.setUrl(feedObject.getString("urlnews"));
        news.setVues(Integer.parseInt(feedObject.getString("vuesnews")));
        news.setBreaking(Integer.parseInt(feedObject.getString("isbreaking")) == 1);
        news.setVideo(Integer.parseInt(feedObject.getString("isvideo")) == 1);
        news.setHideAds(Integer.parseInt(feedObject.getString("hide_ads")) == 1);
        news.setAutoOpenBrowser(Integer.parseInt(feedObject.getString("auto_open_browser")) == 1);
        news.setAfraid_even_notif(Integer.parseInt(feedObject.getString("afraid_even_notif")) == 1);
        news.setExternal_browser_level(Integer.parseInt(feedObject.getString("external_browser_level")));

        // keywords, countrygo and languego share one try, so a failure in an earlier one skips the
        // later ones.
        try {
            news.setKeywords(feedObject.getString("keywords"));

            news.setCountrygo(Integer.parseInt(feedObject.getString("countrygo")));

            news.setLanguego(Integer.parseInt(feedObject.getString("languego")));
        } catch (Exception ignore) {
        }

        try {
            news.setPaid(Integer.parseInt(feedObject.getString("is_news_paid")) == 1);
        } catch (Exception ignore) {
        }

        // isvideo was already required above; this repeat sets the same value.
        try {
            news.setVideo(Integer.parseInt(feedObject.getString("isvideo")) == 1);
        } catch (Exception ignore) {
        }

        try {
            // vuesnews is read again as an int for the total; a missing or odd value gives 0 here,
            // though the required read above would already have thrown.
            news.setTtvues(feedObject.getInt("vuesnews"));
        } catch (Exception e) {
            news.setTtvues(0);

        }

        try {
            news.setLikes(feedObject.getInt("clikes"));

        } catch (Exception e) {
            news.setLikes(0);

        }
        try {
            news.setDislikes(feedObject.getInt("cdislikes"));

        } catch (Exception e) {
            e.printStackTrace();
            news.setDislikes(0);

        }

        try {
            news.setWows(feedObject.getInt("cwow"));

        } catch (Exception e) {
            news.setWows(0);

        }


        try {
            news.setHahas(feedObject.getInt("chaha"));

        } catch (Exception e) {
            news.setHahas(0);
        }

        try {
            news.setSads(feedObject.getInt("csad"));

        } catch (Exception e) {
            news.setSads(0);

        }

        try {
            news.setAngries(feedObject.getInt("cangry"));

        } catch (Exception e) {
            news.setAngries(0);

        }

        try {
            news.setTtpartages(feedObject.getInt("ttpartages"));

        } catch (Exception e) {
            news.setTtpartages(0);

        }


        Source source = new Source();
        source.setId(Integer.parseInt(feedObject.getString("idsource")));
        source.setName(feedObject.getString("namesource"));
        source.setIconsource(feedObject.getString("iconsource"));
        source.setUrl(feedObject.getString("urlsource"));
        // revenu_share and full_content count as true for any value above zero.
        source.setRevenuShare(feedObject.getInt("revenu_share") > 0);

        source.setFullcontent(feedObject.getInt("full_content") > 0);

        source.setIsverified(Integer.parseInt(feedObject.getString("isverified")));


        try {
            source.setViews(Integer.parseInt(feedObject.getString("source_views")));
        } catch (Exception ignore) {
        }

        try {
            source.setTotalnews(Integer.parseInt(feedObject.getString("source_news")));
        } catch (Exception ignore) {
        }

        try {
            source.setBgcolor(feedObject.getString("source_background"));
        } catch (Exception ignore) {
        }

        try {
            source.setDescription(feedObject.getString("source_description"));
        } catch (Exception ignore) {
        }
        try {
            source.setFollowers(Integer.parseInt(feedObject.getString("source_followers")));
        } catch (Exception ignore) {
        }

        try {
            source.setNativeadsadunit(feedObject.getString("native_ads_srs"));
        } catch (Exception e) {

        }

        try {
            source.setInterstitialadunit(feedObject.getString("interstital_ads_srs"));
        } catch (Exception e) {
        }


        try {
            source.setNativeadsRelatedadunit(feedObject.getString("native_ads_related_srs"));
        } catch (Exception e) {

        }

        news.setSource(source);
        Topic topic = new Topic();
        // The topic id is required; title and photo are optional and set together, so a missing
        // title also skips the photo.
        topic.setId(feedObject.getInt("idtopic"));

        try {
            topic.setTitle(feedObject.getString("nomtopic"));
            topic.setPhoto(feedObject.getString("phototopic"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        news.setTopic(topic);
        return news;
    }

    /**
     * Sends the user's comment-history request. The lists are named unfollowed but are built from
     * the calls with false, and go out under the unfollowed keys.
     */
    public static ArrayList<News> getNewsmycomments(Context context, ArrayList<News> loadednews) throws Exception {
        JSONObject jsonObject = new JSONObject();
        ArrayList<News> newsList = new ArrayList<>();
        ArrayList<Topic> followedtopics;
        ArrayList<Source> followedsources;
        ArrayList<City> localcities;

        //Get all followed sources
        followedsources = Source.getFollowedSources(context, false, 3);

        //Get all followed topics
        followedtopics = Topic.getFollowedTopics(context, false, 3);
        //Get preferred cities
        localcities = City.getfollowedLocalCities(context, 3);

        //Get News Loaded in News List
        String loadednewslist = News.newsListToString(loadednews);

        //Get all unfollowed sources
        String unfollowedSourcelist = Source.SourceListToString(followedsources);

        //Get all unfollowed topics
        String unfollowedtopicslist = Topic.TopicListToString(followedtopics);

        //Get preferred cities
        String localcitieslist = City.LocalCitiesListToString(localcities);


        String privateKey = "";
        try {
            privateKey = User.getUser(context, true).getPrivatekey();
        } catch (Exception e) {
        }

        String url = endpoint + "v06/mycomments_news_list.php";

        try {
            jsonObject.put("langue", Tools.defaultEdition(context));
            jsonObject.put("country", Tools.defaultLocal(context));
            jsonObject.put("unfollowed_sources", unfollowedSourcelist);
            jsonObject.put("unfollowed_topics", unfollowedtopicslist);
            jsonObject.put("local_cities", localcitieslist);
            jsonObject.put("user", privateKey);
            jsonObject.put("imghd", Tools.HDimageValue(context));
            jsonObject.put("loaded_news", loadednewslist);


        } catch (JSONException ignored) {
        }

        String r = DAOG2.loadServerData(url, jsonObject, true, 10);

        // A "null" body yields an empty list.
        if (r.startsWith("null")) {
            ;
        } else {
            //** get the json representation of the list of comments
            JSONArray json = new JSONArray(r);
            newsList.addAll(implementNewsListComments(context,json,0,true));

        }
        return newsList;
    }
    /**
     * start and last are passed straight to the server as the page range. Each row needs id, ago,
     * seenMessage, lastmsg and the user fields, or the whole call throws.
     */
    public static ArrayList<NotifMessage> getNotifMessage(int start, int last, Context context) throws Exception {
        ArrayList<NotifMessage> notifMessages = new ArrayList<>();
        String privateKey = "";
        try {
            privateKey = User.getUser(context, true).getPrivatekey();
        } catch (Exception ignored) {
        }

        String url = endpoint + "v01/getListunreadmessages.php";
        JSONObject js = (new JSONObject());
        try {
            // The "email" field carries the private key, or "" when no user can be read.
            js.put("email", privateKey);
            js.put("start", start);
            js.put("last", last);
        } catch (JSONException ignored) {
        }


        String json = loadServerData(url, js, true, 10);
        JSONArray feedArray = new JSONArray(json);
        for (int i = 0; i < feedArray.length(); i++) {
            JSONObject feedObject = feedArray.getJSONObject(i);

            NotifMessage notif = new NotifMessage();
            notif.setId(feedObject.getInt("id"));

            Messaging messaging = new Messaging();

            messaging.setAgo(feedObject.getString("ago"));
            // seenMessage counts as seen only when it equals 1.
            messaging.setSeen(Integer.parseInt(feedObject.getString("seenMessage")) == 1);
            messaging.setMessage(feedObject.getString("lastmsg"));

            User u = new User();
            u.setId(feedObject.getString("uid"));
            u.setName(feedObject.getString("username"));
            u.setPhoto(feedObject.getString("userphoto"));
            u.setLastconnect(feedObject.getInt("lastconnect"));
            u.setEmail(feedObject.getString("uemail"));
            u.setPublickey(feedObject.getString("u_public_key"));

            try {
                u.setTrustLevel(feedObject.getInt("trusteduser"));
            } catch (Exception ignore) {
            }

            try {
                u.setWoman(Integer.parseInt(feedObject.getString("uwoman")) == 1);
            } catch (Exception ignore) {
            }


            messaging.setUser(u);
            notif.setMessaging(messaging);

            notifMessages.add(notif);
        }

        return notifMessages;
    }

}
