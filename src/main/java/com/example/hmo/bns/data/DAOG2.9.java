package com.example.hmo.bns.data;

import android.content.Context;

import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.ContactInfo;
import com.example.hmo.bns.models.HistoryPost;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Schedule;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.StatsGame;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Server data access: fetches posts, news, sources, topics, tickets and users from the remote endpoint.
public class DAOG2 {
    public static String endpoint = "https://data.newsfeed.example/data/gen03/";

    public static UserContent getPostDetails(int idpost, Context context) throws Exception {
        UserContent post = null;

        String url = endpoint+"v01/getPostDetails.php";
        JSONObject PASSdata = new JSONObject();
        try {
            PASSdata.put("id",idpost);
            PASSdata.put("who",Tools.getFCMToken(context));
        } catch (JSONException e) {

        }

        String result = loadServerData(url,PASSdata,true,10);

        JSONObject jsonobj = new JSONObject(result);
        post = new UserContent();

        post.setId(jsonobj.getInt("id_ush"));
        post.setLinkTitle(jsonobj.getString("link_title_ush"));
        post.setLinkPhoto(jsonobj.getString("link_photo_ush"));
        post.setPhoto(jsonobj.getString("post_photo_ush"));
        post.setLinkUrl(jsonobj.getString("link_url_ush"));
        post.setText(jsonobj.getString("post_ush"));
        post.setTime(jsonobj.getString("timing__ush"));
        post.setLikes(jsonobj.getInt("likes_ush"));
        post.setTotalComments(jsonobj.getInt("comments_ush"));
        post.setHasHistory((Integer.parseInt(jsonobj.getString("hasHistory"))==1));
        try {
            post.setApproveFirst((Integer.parseInt(jsonobj.getString("approveFirst"))==1));
        } catch (Exception e) {

        }


        User user = new User();
        user.setId(jsonobj.getString("uid"));
        user.setPhoto(jsonobj.getString("userphoto"));
        user.setName(jsonobj.getString("username"));
        user.setId(jsonobj.getString("uid"));
        user.setEmail(jsonobj.getString("uemail"));
        user.setTotallike(jsonobj.getInt("totallikes"));
        user.setTotaldislike(jsonobj.getInt("totaldislikes"));
        user.setTotalcomment(jsonobj.getInt("totalcomment"));
        user.setPublickey(jsonobj.getString("u_public_key"));
        try {
            user.setWoman((Integer.parseInt(jsonobj.getString("uwoman"))==1));
        } catch (Exception e) {

        }
        post.setUser(user);

        return post;
    }

    public static ArrayList<HistoryPost> getPostHistory(Context context, News posts) throws Exception {
        ArrayList<HistoryPost> list = new ArrayList<>();

        String url = endpoint+"v03/getHistorypost.php";
        JSONObject PASSdata = new JSONObject();
        try {
            PASSdata.put("langue",Tools.defaultEdition(context));
            PASSdata.put("country",Tools.defaultLocal(context));
            PASSdata.put("idpost",posts.getContent().getId());
        } catch (JSONException e) {

        }

        String result = loadServerData(url,PASSdata,true,20);




        try {

            JSONArray jsonarray = new JSONArray(result);

            for (int i =0 ; i <jsonarray.length(); i++) {

                JSONObject jsonobj = jsonarray.getJSONObject(i);

                HistoryPost post = new HistoryPost();
                post.setTextpost(jsonobj.getString("texte_post"));
                post.setTimeago(jsonobj.getString("created_at"));


                list.add(post);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static ArrayList<News> getPostList(Context context, ArrayList<News> loaded) throws Exception {
        ArrayList<News> list = new ArrayList<>();




        String loadedNews = News.newsListToString(loaded);
        String LoadedPosts = UserContent.postsListToString(loaded);
        Boolean followusers = false;




        String me = "0";
        try {
            User user = User.getUser(context,false);
            me = user.getPrivatekey();
        } catch (Exception e) {

        }

        JSONObject PASSdata = new JSONObject();
        try {
            PASSdata.put("me",me);
            PASSdata.put("langue",Tools.defaultEdition(context));
            PASSdata.put("country",Tools.defaultLocal(context));
            PASSdata.put("imghd",Tools.HDimageValue(context));
            PASSdata.put("loaded_news",loadedNews);
            PASSdata.put("followusers",String.valueOf(followusers));
            PASSdata.put("loaded_posts",LoadedPosts);

        } catch (JSONException e) {

        }
        try {
            Tools.encrypt(PASSdata.toString());
        } catch (Exception e) {

        }
        String url = endpoint+"v09/post_news_list.php";
        String result = loadServerData(url,PASSdata,true,10);

        if (result.startsWith("null")) {
            return list;
        }

        JSONArray jsonarray = new JSONArray(result);
        list.addAll(implementNewsList(context,jsonarray,false,false,false));


        return list;
    }

    public static ArrayList<News> getRelatedNewsList(Context context, int idnews, int idsource) throws Exception {
        ArrayList<News> list = new ArrayList<>();



        ArrayList<City> loadedCities = new ArrayList<>();
        ArrayList<News> loadedMatch = new ArrayList<>();
        ArrayList<Team> teams = new ArrayList<>();



        ArrayList<Source> sources = Source.getFollowedSources(context,false,3);
        ArrayList<Topic> topics = Topic.getFollowedTopics(context,false,3);
        ArrayList<City> cities = City.getfollowedLocalCities(context,3);


        String unfollowedSource = Source.SourceListToString(sources);
        String unfollowedTopics = Topic.TopicListToString(topics);
        String local_cities = City.LocalCitiesListToString(cities);

        String url = endpoint+"v04/related_news_list.php";
        JSONObject PASSdata = new JSONObject();
        try {
            PASSdata.put("langue",Tools.defaultEdition(context));
            PASSdata.put("country",Tools.defaultLocal(context));
            PASSdata.put("unfollowed_sources",unfollowedSource);
            PASSdata.put("unfollowed_topics",unfollowedTopics);
            PASSdata.put("local_cities",local_cities);
            PASSdata.put("idnews",idnews);
            PASSdata.put("source",idsource);
            PASSdata.put("imghd",Tools.HDimageValue(context));

        } catch (JSONException e) {

        }
        String result = loadServerData(url,PASSdata,true,10);

        if (result.startsWith("null")) {
            return list;
        }

        JSONArray jsonarray = new JSONArray(result);
        list.addAll(implementNewsList(context,jsonarray,true,false,false));


        return list;
    }

    public static ArrayList<News> getSearchlog(Context context) throws Exception {
        ArrayList<News> list = new ArrayList<>();
        String url = endpoint+"v06/getsearchlog.php";
        JSONObject PASSdata = new JSONObject();
        try {
            PASSdata.put("appversion",Tools.appVersion(context));
            PASSdata.put("edition",Tools.defaultEdition(context));
            PASSdata.put("country",Tools.defaultLocal(context));
        } catch (JSONException e) {

        }

        String result = loadServerData(url,PASSdata,true,10);

        if (result.startsWith("null")) {
            return list;
        }


        JSONArray jsonarray = new JSONArray(result);
        list.addAll(implementNewsList(context,jsonarray,false,false,true));



        return list;
    }

    public static ArrayList<ContactInfo> getSourceContactInfo(Context context, Source source) throws Exception {
        ArrayList<ContactInfo> list = new ArrayList<>();


        String url = endpoint+"v03/getSourceContactInfos.php";
        JSONObject PASSdata = new JSONObject();
        try {
            PASSdata.put("langue",Tools.defaultEdition(context));
            PASSdata.put("country",Tools.defaultLocal(context));
            PASSdata.put("source",source.getId());
        } catch (JSONException e) {

        }

        String result = loadServerData(url,PASSdata,true,20);




        try {

            JSONArray jsonarray = new JSONArray(result);

            for (int i =0 ; i <jsonarray.length(); i++) {

                JSONObject jsonobj = jsonarray.getJSONObject(i);

                ContactInfo info = new ContactInfo();
                info.setTitle(jsonobj.getString("title"));
                info.setType(Integer.parseInt(jsonobj.getString("type")));
                info.setColoricon(jsonobj.getString("color"));
                info.setIconurl(jsonobj.getString("urlicon"));
                list.add(info);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return list;
    }

    public static Source getSourceData(int idsource) throws Exception {
        Source source = new Source();

        String url = endpoint+"v08/getSourceData.php";
        JSONObject PASSdata = new JSONObject();
        try {
            PASSdata.put("source",idsource);
        } catch (JSONException e) {

        }

        String result = loadServerData(url,PASSdata,true,10);


        JSONObject jsonobj = new JSONObject(result);




        source.setId(Integer.parseInt(jsonobj.getString("idsource")));
        source.setName(jsonobj.getString("namesource"));
        source.setIconsource(jsonobj.getString("iconsource"));
        source.setUrl(jsonobj.getString("urlsource"));
        source.setRevenuShare(jsonobj.getInt("revenu_share") > 0);
        source.setFullcontent(jsonobj.getInt("full_content") > 0);
        source.setIsverified(Integer.parseInt(jsonobj.getString("isverified")));
        source.setFollowers(Integer.parseInt(jsonobj.getString("source_followers")));
        try {
            source.setViews(Integer.parseInt(jsonobj.getString("source_views")));
        } catch (Exception e) {

        }
        try {
            source.setTotalnews(Integer.parseInt(jsonobj.getString("source_news")));
        } catch (Exception e) {

        }
        try {
            source.setBgcolor(jsonobj.getString("source_background"));
        } catch (Exception e) {

        }
        try {
            source.setDescription(jsonobj.getString("source_description"));
        } catch (Exception e) {

        }

        try {
            source.setNativeadsadunit(jsonobj.getString("native_ads_srs"));
        } catch (Exception e) {

        }

        try {
            source.setInterstitialadunit(jsonobj.getString("interstital_ads_srs"));
        } catch (Exception e) {

        }

        try {
            source.setNativeadsRelatedadunit(jsonobj.getString("native_ads_related_srs"));
        } catch (Exception e) {

        }

        return source;
    }

    public static ArrayList<News> getSourceNews(Context context,ArrayList<News> loaded,String search,Source source, Boolean clearCache) throws Exception {
        ArrayList<News> nlist = new ArrayList<>();
        ArrayList<City> loadedCities = new ArrayList<>();
        ArrayList<News> loadedMatch = new ArrayList<>();
        ArrayList<Team> teams = DBS.getAllFollowedTeam(0);

        ArrayList<Source> sources = Source.getFollowedSources(context,false,3);
        ArrayList<Topic> topics = Topic.getFollowedTopics(context,false,3);
        ArrayList<City> cities = City.getfollowedLocalCities(context,3);
        String loadedNews = News.newsListToString(loaded);
        String unfollowedSource = Source.SourceListToString(sources);
        String unfollowedTopics = Topic.TopicListToString(topics);
        String local_cities = City.LocalCitiesListToString(cities);
        String teamFsting = Team.followedTeamsToString(teams);

        String url = endpoint+"v03/getSourceNews.php";


        int show = (Setting.checkSetting(88,context,false)) ? 1: 0;

        JSONObject PASSdata = new JSONObject();
        try {
            PASSdata.put("langue",Tools.defaultEdition(context));
            PASSdata.put("country",Tools.defaultLocal(context));
            PASSdata.put("unfollowed_sources",unfollowedSource);
            PASSdata.put("unfollowed_topics",unfollowedTopics);
            PASSdata.put("local_cities",local_cities);
            PASSdata.put("followed_teams",teamFsting);
            PASSdata.put("search",search);
            PASSdata.put("source",source.getId());
            PASSdata.put("loaded_news",loadedNews);
            PASSdata.put("imghd",Tools.HDimageValue(context));
            PASSdata.put("showmatchs",show);

        } catch (JSONException e) {

        }

        String result = loadServerData(url,PASSdata,true,10);

        if (result.startsWith("null")) {
            return nlist;
        }

        JSONObject jsonobj = new JSONObject(result);


        try {
            if (Setting.checkSetting(88,context,false)) {
                JSONArray matchlist = new JSONArray(jsonobj.getString("game"));
                nlist.addAll(implementMatchList(matchlist));
            }

        } catch (Exception e) {

        }

        try {
            JSONArray newsdata = new JSONArray(jsonobj.getString("news_list"));
            nlist.addAll(implementNewsList(context,newsdata,true,false,false));
        } catch (Exception e) {

        }
        return nlist;
    }

    public static ArrayList<StatsGame> getStatsMatch(Context context, Schedule schedule) throws Exception {
        ArrayList<StatsGame> list = new ArrayList<>();
        String url = endpoint+"v02/getStatsMatch.php";
        JSONObject PASSdata = new JSONObject();
        try {
            PASSdata.put("langue",Tools.defaultEdition(context));
            PASSdata.put("country",Tools.defaultLocal(context));
            PASSdata.put("match",schedule.getMatchId());
        } catch (JSONException e) {

        }

        String result = loadServerData(url,PASSdata,true,20);




        try {

            JSONArray jsonarray = new JSONArray(result);

            for (int i =0 ; i <jsonarray.length(); i++) {

                JSONObject jsonobj = jsonarray.getJSONObject(i);

                StatsGame st = new StatsGame();
                st.setType(jsonobj.getInt("type"));
                st.setHometeam(jsonobj.getString("home"));
                st.setAwyteam(jsonobj.getString("away"));
                st.setTextStats(jsonobj.getString("textStats"));

                list.add(st);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<Ticket> getTickets(Context context,ArrayList<Ticket> loaded) throws Exception {
        ArrayList<Ticket> list = new ArrayList<>();

        String loadedTicket = Ticket.ticketlistToString(loaded);
        String url = endpoint+"v08/getTickets.php";
        String session = "";
        try {
            User user = User.getUser(context,true);
            session = user.getPrivatekey();
        } catch (Exception e) {

        }
        JSONObject PASSdata = new JSONObject();
        try {
            PASSdata.put("langue",Tools.defaultEdition(context));
            PASSdata.put("country",Tools.defaultLocal(context));
            PASSdata.put("loaded_ticket",loadedTicket);
            PASSdata.put("email",session);
        } catch (JSONException e) {

        }

        String result = loadServerData(url,PASSdata,true,10);
        if (result.startsWith("null")) {
            return list;
        }
        JSONArray jsonarray = new JSONArray(result);

        for (int i =0 ; i <jsonarray.length(); i++) {

            JSONObject jsonobj = jsonarray.getJSONObject(i);

            Ticket ticket = new Ticket();
            ticket.setId(jsonobj.getInt("id"));
            ticket.setState(jsonobj.getInt("state"));
            ticket.setTextticket(jsonobj.getString("titleTicket"));
            ticket.setTemps(jsonobj.getString("created_at"));
            ticket.setType(jsonobj.getInt("type"));
            ticket.setClicked((Integer.parseInt(jsonobj.getString("clicked"))==1));
            try {
                ticket.setCanRate((Integer.parseInt(jsonobj.getString("canRate"))==1));
            } catch (Exception e) {

            }

            User user = new User();
            try {
                user.setId(jsonobj.getString("uid"));
                user.setPhoto(jsonobj.getString("userphoto"));
                user.setName(jsonobj.getString("username"));
                user.setId(jsonobj.getString("uid"));
                user.setEmail(jsonobj.getString("uemail"));
                user.setLastconnect(jsonobj.getInt("lastconnect"));
                user.setWoman((Integer.parseInt(jsonobj.getString("uwoman"))==1));
            } catch (Exception e) {

            }
            ticket.setUser(user);



            list.add(ticket);
        }

        return list;

    }

    public static Topic getTopicData(Context context, int idtopic) throws Exception {
        Topic topic = null;

        String url = endpoint+"v08/getTopicData.php";
        JSONObject PASSdata = new JSONObject();
        try {
            PASSdata.put("topic",idtopic);
            PASSdata.put("langue",Tools.defaultEdition(context));
            PASSdata.put("country",Tools.defaultLocal(context));
        } catch (JSONException e) {

        }

        String result = loadServerData(url,PASSdata,true,10);

        JSONObject jsonobj = new JSONObject(result);
        topic = new Topic();
        topic.setId(jsonobj.getInt("idtopic"));
        topic.setTitle(jsonobj.getString("nomtopic"));
        topic.setPhoto(jsonobj.getString("phototopic"));
        try {
            topic.setBgCover(jsonobj.getString("topic_background"));
        } catch (Exception e) {

        }
        try {
            topic.setViews(Integer.parseInt(jsonobj.getString("topic_views")));
        } catch (Exception e) {

        }
        try {
            topic.setFollowers(Integer.parseInt(jsonobj.getString("topic_followers")));
        } catch (Exception e) {

        }
        try {
            topic.setNbrnews(Integer.parseInt(jsonobj.getString("topic_nbrnews")));
        } catch (Exception e) {

        }
        return topic;
    }

    public static ArrayList<Topic> getTopicsTab(Context context) throws Exception {
        ArrayList<Topic> topics = new ArrayList<>();

        Topic.followedTopicsString(context);

        String url = endpoint+"v01/getFollowedTopics.php";
        JSONObject PASSdata = new JSONObject();
        try {
            PASSdata.put("edition",Tools.defaultEdition(context));
            PASSdata.put("country",Tools.defaultLocal(context));
        } catch (JSONException e) {

        }

        String result = loadServerData(url,PASSdata,true,20);
        if (result.startsWith("null")) {
            return topics;
        }

        JSONArray jsonarray = new JSONArray(result);

        for (int i =0 ; i <jsonarray.length(); i++) {

            JSONObject jsonobj = jsonarray.getJSONObject(i);

            Topic topic = new Topic();
            topic.setId(jsonobj.getInt("idtopic"));
            topic.setTitle(jsonobj.getString("nomtopic"));
            topic.setPhoto(jsonobj.getString("phototopic"));

            topics.add(topic);
        }

        return topics;
    }

    public static User getUserByid(User user) throws Exception {
        User user1 = null;

        String url = endpoint+"v01/getUserById.php";
        JSONObject PASSdata = new JSONObject();
        try {
            PASSdata.put("token",user.getPublickey());
        } catch (JSONException e) {

        }

        String result = loadServerData(url,PASSdata,true,10);


        JSONObject jsonobj = new JSONObject(result);
        user1 = new User();
        user1.setId(jsonobj.getString("uid"));
        user1.setName(jsonobj.getString("username"));
        user1.setEmail(jsonobj.getString("uemail"));
        user1.setPhoto(jsonobj.getString("userphoto"));
        user1.setPublickey(jsonobj.getString("u_public_key"));
        try {
            user1.setTrustLevel(jsonobj.getInt("trusteduser"));
        } catch (Exception e) {

        }
        user1.setLastconnect(jsonobj.getInt("lastconnect"));
        try {
            user1.setWoman((Integer.parseInt(jsonobj.getString("uwoman"))==1));
        } catch (Exception e) {

        }

        return user1;
    }

    public static User getUserData(String publickey, Context context) throws Exception {
        User user = null;


        String privatekey = "";
        try {
            User user1 = User.getUser(context,true);
            privatekey = user1.getPrivatekey();
        } catch (Exception e) {

        }

        String url = endpoint+"v07/UserData.php";
        JSONObject PASSdata = new JSONObject();
        try {
            PASSdata.put("public",publickey);
            PASSdata.put("private",privatekey);
        } catch (JSONException e) {

        }

        String result = loadServerData(url,PASSdata,true,10);


        JSONObject jsonobj = new JSONObject(result);
        user = new User();
        user.setId(jsonobj.getString("uid"));
        user.setTotalfollowers(jsonobj.getInt("totalfollowers"));
        user.setTotalfollowing(jsonobj.getInt("totalfollowing"));
        user.setKarma(jsonobj.getInt("user_karma"));
        user.setTotalcomments(jsonobj.getInt("totalcomments"));
        user.setName(jsonobj.getString("username"));
        user.setEmail(jsonobj.getString("uemail"));
        user.setPhoto(jsonobj.getString("userphoto"));
        user.setPublickey(jsonobj.getString("u_public_key"));
        user.setFriendship(jsonobj.getInt("friends"));
        user.setUsersender(jsonobj.getInt("isusersender"));
        user.setBithday(jsonobj.getString("userpf_birth_date"));
        try {

            user.setMykarma(jsonobj.getInt("mykarma"));
        } catch (Exception e) {

        }
        user.setCity(jsonobj.getString("userpf_city"));
        user.setCountry(jsonobj.getString("userpf_country"));
        user.setRelationship(jsonobj.getString("userpf_relationship"));
        user.setWork(jsonobj.getString("userpf_work"));
        user.setEduvation(jsonobj.getString("userpf_education"));
        user.setHobbies(jsonobj.getString("userpf_hobbies"));
        user.setBio(jsonobj.getString("userpf_bio"));
        user.setGenderProfile(jsonobj.getString("userpf_gender"));
        user.setActivenotif(jsonobj.getInt("activenotif"));
        try {
            user.setRecievefriendshiprequest((jsonobj.getInt("recievefriendshipnotif")==1));
        } catch (Exception e) {

        }
        try {
            user.setAllowfollowyou((jsonobj.getInt("allowuserfollowyou")==1));
        } catch (Exception e) {

        }
        try {
            user.setTrustLevel(jsonobj.getInt("trusteduser"));
        } catch (Exception e) {

        }
        user.setLastconnect(jsonobj.getInt("lastconnect"));
        try {
            user.setWoman((Integer.parseInt(jsonobj.getString("uwoman"))==1));
        } catch (Exception e) {

        }
        try {

            user.setPrimarycolor(jsonobj.getString("primarycolor"));
        } catch (Exception e) {

        }
        try {

            user.setSecondarycolor(jsonobj.getString("secondarycolor"));
        } catch (Exception e) {

        }


        return user;
    }

    public static User getUserLoging(User user) throws Exception {
        User user2 = null;

        String url = endpoint+"v01/getUserLogin.php";
        JSONObject PASSdata = new JSONObject();
        try {
            PASSdata.put("email",user.getEmail());
        } catch (JSONException e) {

        }

        String result = loadServerData(url,PASSdata,true,10);

        JSONObject jsonobj = new JSONObject(result);
        user2 = new User();
        user2.setId(jsonobj.getString("uid"));
        user2.setName(jsonobj.getString("username"));
        user2.setEmail(jsonobj.getString("uemail"));
        user2.setPhoto(jsonobj.getString("userphoto"));
        user2.setPublickey(jsonobj.getString("u_public_key"));
        user2.setPrivatekey(jsonobj.getString("u_private_key"));
        try {
            user2.setTrustLevel(jsonobj.getInt("trusteduser"));
        } catch (Exception e) {

        }
        user2.setLastconnect(jsonobj.getInt("lastconnect"));
        try {
            user2.setLoginwith(user.getLoginwith());
        } catch (Exception e) {

        }
        try {
            user2.setWoman((Integer.parseInt(jsonobj.getString("uwoman"))==1));
        } catch (Exception e) {

        }

        return user2;
    }

}
