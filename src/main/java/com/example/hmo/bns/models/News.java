/*
 * Holds one entry of a feed list: either an article or, depending on viewType, a non-article block
 * such as an advert slot, header, footer, weather, matches, videos or rooms. It also offers static
 * helpers that forward storage work to the DBS singleton. Factory methods build a block by setting
 * viewType plus only the fields that block needs, so the other fields keep their defaults. isNews,
 * getType, isBreaking and isTrending derive flags from these fields. Most static helpers catch and
 * drop exceptions, returning an empty list, null or false instead; isNewsSaved, getAllsavedNews,
 * getAllTrackingNews, getSyncNews, hasWeather and the Db* instance methods let them propagate.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.rooms.model.GroupJoinRequest;
import com.example.hmo.bns.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class News implements Serializable {

    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized under
     * the old value fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 195637L;
    /*
     12: advert in news list
     14 : advert in related videos
     77 : invite friend block
     102 : advert in related contents
     1991 : header of block
     1992 : footer of block
     1995 : local news CTA
     1997 : propose sources block
     2020 : warning block type
     2021 : Sections block
     2022 : Weather block
     2025: Match Block
     2026: WebView
     2027: Videos block
     2030: Nust block
     2031: Rooms block, topics and embedded rooms

     */

    private int id = 0;
    /**
     * Starts empty, and setTitle throws before it could store null, so isVideoFromTitle can
     * lowercase it without a null check.
     */
    private String title = "";
    private String image = "";
    private String text = "";
    private String url = "";
    private int vues = 0;
    private String temps = "0";
    private boolean video = false;
    private boolean breaking = false;
    private boolean hot = false;
    private boolean adsLoaded = false;

    /**
     * Defaults to 2, which isNews counts as an article, so a plain new News() is treated as news
     * until a factory or setViewType changes it.
     */
    private int viewType = 2;
    private Topic topic;
    private User user;
    private Source source;

     /**
      * Carries the City whose weather the weather block shows; getBlockWeather fills it with a
      * fresh City.
      */
     private City local;

    private int numBlock = 0;
    private int likes = 0;
    private int dislikes = 0;
    private int hahas = 0;
    private int wows = 0;
    private int sads = 0;
    private int angries = 0;
    private int ttcomments = 0;
    private int ttvues = 0;
    private int ttpartages = 0;


    private int blockType = 0;

    private boolean loaded = false;
    private boolean liked = false;
    /**
     * Starts as an empty list; setComments replaces the reference instead of copying into it.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    private ArrayList<News> related = new ArrayList<>();
    private String ctaMessage;
private int typeLocality = 0;

/**
 * Gates isBreaking: the breaking flag only counts while this value is above 0.
 */
private int breakingState =0;

private int score = 0;
    private Schedule game;
private TabsNavigation tab;
    private InAppAds inappads;

private String tempssaved ="0";
/**
 * transient, so Java serialization skips it and a deserialized News has null here; an advert
 * object has to be set again after that.
 */
private transient Object advert;
private boolean advertLoading =false;
    /**
     * Read only by the warning block (viewType 2020), which getBlockWarning fills.
     */
    private int warningblocktype = 0;


    private int imageMessage;
private String userContent = "";
private String photoUserContent = "";
    private String tempsContent = "0";
    private int typeContent =0;
private int contentToPing =0;
private Object attached;
private UserContent content;
/**
 * Both room lists start empty; getRoomsBlock swaps them for the caller's lists.
 */
private  List<com.example.hmo.bns.rooms.model.Topic>  roomTopics = new ArrayList<>();
private  List<GroupJoinRequest> embdedrequests = new ArrayList<>();

    /**
     * Boxed Booleans, so the setters accept null and the getters then return null; unboxing that
     * result into a boolean throws NullPointerException.
     */
    private Boolean autoOpenBrowser = false;
    private Boolean hideAds = false;
    private Boolean afraid_even_notif = false;
    private int external_browser_level = 0;
    private int timenotif = 0;
    private int typenotif = 101;


    /**
     * List of match items carried by the matches block (2025); getBlockMatchs fills it.
     */
    private ArrayList<News> matchs = new ArrayList<>();
private boolean paid = false;
    private String keywords = "";
    private int countrygo = 0;
    private int languego = 0;
    private  ArrayList<News> videos = new ArrayList<>();
    private  boolean islive = false;
    private ArrayList<User> watchingnowusers = new ArrayList<>();








    /**
     * Builds the rooms block (2031). Both lists are stored by reference, so later changes to the
     * caller's lists show in the block.
     */
    public static News getRoomsBlock(List<com.example.hmo.bns.rooms.model.Topic> roomTopics,List<GroupJoinRequest> embdedrequests){
        News block = new News();
        block.setViewType(2031);
        block.setRoomTopics(roomTopics);
        block.setEmbdedrequests(embdedrequests);
        return block;

    }
    public boolean isLive()
    {
        return false;
    }
    /**
     * Builds a 2027 block holding the same videos list object as the given item, not a copy; a
     * null argument throws NullPointerException.
     */
    public static News getBlockVideos(News video){
        News block = new News();
        block.setViewType(2027);
        block.setVideos(video.getVideos());
        return block;

    }
    public static News getNustBlock(){
        News block = new News();
        block.setViewType(2030);
        return block;

    }
    /**
     * Builds a 2025 block carrying match's list reference and its topic, so edits to either list
     * are seen by both items.
     */
    public static News getBlockMatchs(News match){
        News block = new News();
        block.setViewType(2025);
        block.setMatchs(match.getMatchs());
        block.setTopic(match.getTopic());
        return block;

    }
    public static News getSectionsBlock(){
        News block = new News();
        block.setViewType(2021);
        return block;

    }
    /**
     * Wraps weather in a new City stored as local, because the block exposes weather only through
     * getLocal; viewType 2022 also makes isNews return true for this block.
     */
    public static News getBlockWeather(Weather weather){
        News block = new News();
        City city = new City();
        city.setWeather(weather);
        block.setLocal(city);
        block.setViewType(2022);
        return block;

    }
    public boolean isNews()
    {
        // True for viewType 1–4, 7, 11, 12, 15, 22, 88, 2022, 2030 and 2031. Because && binds
        // tighter than ||, the first clause is just the 1–4 range. For example the default 2 and a
        // weather block 2022 give true, while a header 1991, a warning 2020 or an advert 14 give
        // false.
        if(getViewType()>0 && getViewType()<5
                || getViewType()==7
                 || getViewType()==11
                 || getViewType()==12
                 || getViewType()==15
                || getViewType()==22
                || getViewType()==2022
                || getViewType()==2030
                 || getViewType()==2031
                || getViewType()==88) return true;

        return false;
    }

    /**
     * Any exception from DBS is swallowed, so callers get no signal that the delete failed;
     * SaveNews and TrackNews below behave the same way.
     */
    public static void deletefromsaved(Context c,int id)
    {
        try {

            DBS.getInstance(c).deletefromsaved(id);

        }catch (Exception e)
        {


        }

    }
    public static void SaveNews(Context c,News news)
    {
        try {

            DBS.getInstance(c).SaveNews(news);

        }catch (Exception e)
        {


        }

    }

    /**
     * Passes this whole item to DBS; any exception yields false, so a failing lookup reads as
     * notifications not disabled.
     */
    public boolean isNotifNewsDisabled(Context context) {

        try {
            DBS db =   DBS.getInstance(context);
            return db.isDisabledNewsNotif(this);
        }catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Has no try block, so DBS exceptions reach the caller, unlike the catching wrappers around
     * it.
     */
    public static boolean isNewsSaved(Context c, int nid) {

        if( DBS.getInstance(c).isNewsSaved(nid)) return  true;


        return false;

    }
    public    static  void TrackNews(Context c,News news,int actionType)
    {
        try {

            DBS db =   DBS.getInstance(c);

            db.trackNewsN(news,actionType);

        }catch (Exception e)
        {


        }

    }
    /**
     * Returns DBS's list as is; nothing here catches exceptions or replaces a null result.
     */
    public static ArrayList<News> getAllsavedNews(Context c)
    {
        DBS db =   DBS.getInstance(c);

        return db.getSavedNews();
    }

    public static ArrayList<News> getAllTrackingNews(Context c) {

        DBS db =   DBS.getInstance(c);

        return db.getAllTrakingNews();
    }

    // Method to convert a list of News objects to a comma-separated string of IDs
    public static String newsListToString(ArrayList<News> newsList) {
        // Builds the ID list by string concatenation, putting the comma before every ID except the
        // first. Example: IDs 5, 9, 12 give "5,9,12", and an empty list gives "". A null element
        // throws inside the try and is skipped, while a null list throws from the loop header,
        // which is outside the try.
        String string = "";
        for (News news : newsList) {
            try {
                // Append the ID to the CSV string with a preceding comma
                if (string.isEmpty()) {
                    string += news.getId();
                } else {
                    string += "," + news.getId();
                }
            } catch (Exception e) {
            }
        }
        return string;
    }


    public static void saveNewsListToCacheGO(Context context, ArrayList<News> news,int tab,int dash) {
    // Incremented before each save, so the first item is stored with order 1, the second with 2,
    // and so on.
    int order=0;


        for (News newsitem: news) {
            order++;
            try {
                DBS db =   DBS.getInstance(context);
                db.saveNewsGo(newsitem,tab,order,dash);

            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Unlike saveNewsListToCacheGO, the caller supplies order directly, and errors are dropped
     * without any logging.
     */
    public static void saveNewsToCache(Context context, News news,int usedfor,int order,int dash) {



        try {
            DBS db =   DBS.getInstance(context);
            db.saveNews(news,usedfor,order,dash);

            }catch(Exception e) {

            }


    }
    /**
     * Failures are printed, not thrown, so a failed clear leaves the old cache in place without
     * telling the caller.
     */
    public static void clearNewsCache(Context context) {


        try {
            DBS db =   DBS.getInstance(context);
            db.clearCacheNews();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void clearWeatherDash(Context context) {
        try {
            DBS db =   DBS.getInstance(context);
            db.clearWeatherDash();
        } catch (Exception e) {

        }
    }
    public static Weather getWeather(Context context)
    {

        // Stays null when DBS throws; otherwise it is whatever getWeatherDash returns. Callers
        // must handle null either way.
        Weather weather = null;
        try {
            DBS db =   DBS.getInstance(context);
            weather = db.getWeatherDash();
        } catch (Exception e) {

        }


        return weather;

    }
    /**
     * Write side of getWeather; errors are dropped, so a following getWeather may still return the
     * previous value.
     */
    public static void setWeather(Context context,Weather weather)
    {
        try {
            DBS db =   DBS.getInstance(context);
        db.setWeatherDash(weather);
        } catch (Exception e) {

        }

    }
    public  static ArrayList<News> getCacheNewsGo(Context context, int type, int limit, int id)
    {


        // Starts as an empty list, so a DBS failure returns an empty list rather than null; type,
        // limit and id go unchanged to DBS.getCacheNewsGo.
        ArrayList<News> topNewslist =new ArrayList<>();

        try {
            DBS db =   DBS.getInstance(context);
            topNewslist =  db.getCacheNewsGo(type, limit, id);
        } catch (Exception e) {

        }

        return topNewslist;



    }
    public  static ArrayList<News> getCacheNews(Context context, int type, int limit, int id)
    {


        // Same empty-list fallback as getCacheNewsGo, but reads through DBS.getCacheNews.
        ArrayList<News> topNewslist =new ArrayList<>();

        try {
            DBS db =   DBS.getInstance(context);
            topNewslist =  db.getCacheNews(type, limit, id);
        } catch (Exception e) {

        }



        return topNewslist;



    }
    public  static ArrayList<News> getSyncNews(Context context, int oldId,int id)
    {


        ArrayList<News> topNewslist =new ArrayList<>();

        // No try block here, so DBS exceptions propagate; the empty list created above is always
        // replaced by DBS's result.
        DBS db =   DBS.getInstance(context);
        topNewslist =  db.getSyncNews(oldId, id);

        return topNewslist;



    }
    public  static ArrayList<News> getNewsBlock(Context context, int typeBlock, int firstNewsId, int offset, int userId, Source source
            , String q, boolean headercache,int sectionId)
    {

        return null;

    }

        public String getCtaMessage() {
            return ctaMessage;
        }


    public int getImageMessage() {
            return imageMessage;
        }

        public void setCtaMessage(String message) {
            ctaMessage = message;
        }


        public void setImageMessage(int image) {
            imageMessage = image;
        }

        public int getBreakingState() {
            return breakingState;
        }

    public int getTypeContent() {
        return typeContent;
    }

    public int getContentToPing() {
        return contentToPing;
    }

    public String getPhotoUserContent() {
        return photoUserContent;
    }

    public void setBreakingState(int breakingState) {
        this.breakingState = breakingState;
    }

    /**
     * Header (1991) and footer (1992, via getBlockFooter) carry numBlock as their only payload
     * besides viewType.
     */
    public static News getBlockHeader(int numBlock) {
            News block = new News();
            block.setViewType(1991);
            block.setNumBlock(numBlock);
            return block;
        }

    public static News getInviteFriendBlock() {
        News block = new News();
        block.setViewType(77);
        return block;
    }


    /**
     * True when DBS.getAllFollowedLocal(0, c) returns at least one entry; this is not wrapped in
     * try, and a null result would throw.
     */
    public static  boolean hasWeather(Context c) {
       return DBS.getAllFollowedLocal(0,c).size()>0;
    }
    public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getTempssaved() {
            return tempssaved;
        }

        public void setTempssaved(String temps) {
            this.tempssaved = temps;
        }

        public int getTypeLocality() {
            return typeLocality;
        }

        public void setTypeLocality(int typeLocality) {
            this.typeLocality = typeLocality;
        }

        /**
         * Builds the web view block (2026); the given TabsNavigation is the block's only content.
         */
        public static News getWebViewBlock(TabsNavigation tab) {
            News block = new News();
            block.setViewType(2026);
            block.setTab(tab);
            return block;
        }

    public static News getblockproposesource() {
        News block = new News();
        block.setViewType(1997);
        return block;
    }

    public static News getBlockFooter(int numBlock) {
            News block = new News();
            block.setViewType(1992);
            block.setNumBlock(numBlock);
            return block;
        }
        public boolean isVideo() {
            return video;
        }

    /**
     * Returns 1 when isBreaking() or isHot() holds, otherwise 0. Because isBreaking also needs
     * breakingState > 0, an item with breaking true, breakingState 0 and hot false gets 0.
     */
    public int getType() {


        return isBreaking() || isHot() ? 1 : 0;
    }
    public static  News getctalocalnews()
    {
        News block = new News();
        block.setViewType(1995);
        return block;
    }



    /**
     * Advert slot for the news list (12); isNews counts 12 as news, while the related-video (14)
     * and related-content (102) advert slots below are not.
     */
    public static News getAds() {
        News block = new News();
        block.setViewType(12);
        return block;
    }
    public static News getAdsreleatedVideo() {
        News block = new News();
        block.setViewType(14);
        return block;
    }
    public static News getAdsreleated() {
        News block = new News();
        block.setViewType(102);
        return block;
    }

    public void setVideo(boolean video) {
            this.video = video;
        }

        public void setRelated(ArrayList<News> related) {
            this.related = related;
        }

        public ArrayList<News> getRelated() {
            return related;
        }

        public boolean isBreaking() {
            // Both conditions must hold, so setBreaking(true) alone does not make an item
            // breaking.
            return breaking && getBreakingState()>0 ;
        }

        public void setBreaking(boolean breaking) {
            this.breaking = breaking;
        }

        public boolean isAdvertLoading() {
            return advertLoading;
        }

        public void setAdvertLoading(boolean advertLoading) {
            this.advertLoading = advertLoading;
        }

        public boolean isAdsLoaded() {
            return adsLoaded;
        }

        public void setAdsLoaded(boolean adsLoaded) {
            this.adsLoaded = adsLoaded;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }



        public int getWarningblocktype() {
            return warningblocktype;
        }

        public void setWarningblocktype(int warningblocktype) {
            this.warningblocktype = warningblocktype;
        }


        /**
         * Creates the warning block; warningType is stored for whatever renders warningblocktype.
         */
        public static News getBlockWarning(int warningType) {
            News block = new News();
            block.setViewType(2020);
            block.setWarningblocktype(warningType);
            return block;
        }

    public Object getAttached() {
        return attached;
    }

    public UserContent getContent() {
        return content;
    }

    public void setAttached(Object attached) {
        this.attached = attached;
    }

    public void setContent(UserContent content) {
        this.content = content;
    }

    public void setPhotoUserContent(String photoUserContent) {
        this.photoUserContent = photoUserContent;
    }

    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }

    public void setContentToPing(int contentToPing) {
        this.contentToPing = contentToPing;
    }

    public void setTypeContent(int typeContent) {
        this.typeContent = typeContent;
    }

    public String getTempContent() {
        return tempsContent;
    }

    public void setTempContent(String tempsContent) {
        this.tempsContent = tempsContent;
    }

    public String getUserContent() {
        return userContent;
    }

    public boolean isVideoFromTitle()
    {
        // Checks the lowercased title for "video" or accented "vidéo" anywhere, so words like
        // "videos" also match; the video flag is not consulted.
        return getTitle().toLowerCase().contains("video")||getTitle().toLowerCase().contains("vidéo");
    }


    public InAppAds getInappads() {
        return inappads;
    }

    public void setInappads(InAppAds inappads) {
        this.inappads = inappads;
    }

    public Object getAdvert() {
        return advert;
    }

    public void setAdvert(Object advert) {
        this.advert = advert;
    }


    public TabsNavigation getTab() {
        return tab;
    }

    public void setTab(TabsNavigation tab) {
            this.tab = tab;
        }


    public String getTemps (){return  temps;}

        public void setTemps(String tm){ this.temps = tm;}



        public Source getSource() {
            return source;
        }

        public void setSource(Source source) {
            this.source = source;
        }



        public int getNumBlock() {
            return numBlock;
        }

        public void setNumBlock(int numBlock) {
            this.numBlock = numBlock;
        }

      public void setBlockType(int blockType) {
            this.blockType =blockType;
        }

        public int getBlockType() {
            return blockType;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getLikes() {
            return likes ;
        }

        public int getDislikes() {
            return dislikes;
        }

        public int getHahas() {
            return hahas;
        }

        public int getWows() {
            return wows;
        }

        public int getSads() {
            return sads;
        }

        public int getAngries() {
            return angries;
        }

        public int getTtcomments() {
            return ttcomments;
        }

        public int getTtvues() {
            return ttvues;
        }

        public int getTtpartages() {
            return ttpartages;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public void setDislikes(int dislikes) {
            this.dislikes = dislikes;
        }

        public void setHahas(int hahas) {
            this.hahas = hahas;
        }

        public void setWows(int wows) {
            this.wows = wows;
        }

        public void setSads(int sads) {
            this.sads = sads;
        }

        public void setAngries(int angries) {
            this.angries = angries;
        }

        public void setTtcomments(int ttcomments) {
            this.ttcomments = ttcomments;
        }

        public void setTtvues(int ttvues) {
            this.ttvues = ttvues;
        }

        public void setTtpartages(int ttpartages) {
            this.ttpartages = ttpartages;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }


        public ArrayList<Comment> getComments() {
            return comments;
        }

        public void setComments(ArrayList<Comment> comments) {
            this.comments = comments;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setText(String text) {
            // Trims the text and turns the literal string "null" into "". Each step has its own
            // try: with null input the first assignment stores null, then trim and equals both
            // throw and are swallowed, so text ends as null. Example: "  null " becomes "null" and
            // then "".
            this.text = text;
            try {
                this.text = text.trim();
            }catch (Exception e)
            {

            }
            try {
                if( this.text.equals("null")) this.text = "";
            }catch (Exception e)
            {

            }

        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVues(int vues) {
            this.vues = vues;
        }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public User getUser() {
            return user;
        }

    public void setUser(User user) {
            this.user = user;

        }

        public void setTitle(String title) {
            // Trims with no null guard, so a null title throws NullPointerException and the
            // previous title is kept.
            this.title = title.trim();
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public int getVues() {
            return vues;
        }

    public Topic getTopic() {
        return topic;
    }


    public int unLikeNews()
    {
        // Pre-decrement returns the updated count (likes 3 gives 2). Only the in-memory field
        // changes; DbDisLikeNews updates DBS separately.
        return --likes;
    }

    public int totalReactions()
    {
        // Sums likes, hahas, wows, sads and angries but not dislikes: 3, 1, 0, 2, 0 gives 6
        // regardless of the dislike count.
        return getLikes()+getHahas()+getWows()+getSads()+getAngries();
    }

        public int likeNews()
        {
            // Pre-increment returns the new count (likes 3 gives 4); this does not touch DBS,
            // which DbLikeNews handles.
            return ++likes;
        }

        public boolean DbIsNewsLiked(Context context, int actionType)
        {

        // Looks up by id and actionType; nothing catches DBS exceptions here or in the two Db*
        // methods below.
        DBS db = DBS.getInstance(context);
        return db.isNewsLiked(getId(),actionType);
    }

        public void DbLikeNews(Context context, int actionType)
        {
        DBS db = DBS.getInstance(context);
        db.likeNews(getId(),actionType);
    }

    public void DbDisLikeNews(Context context)
    {
        // Removes the like by id only, with no actionType, unlike the lookup and insert above.
        DBS db = DBS.getInstance(context);
        db.unlikeNews(getId());
    }

    public String sharingLink(Context context)
    {

        // Chooses between two URL forms: when Tools.appVersion returns 8 the link is built from
        // Tools.packagecode and the id, otherwise from the id alone.
        return   Tools.appVersion(context)==8?
                "https://share-app.example/" +Tools.packagecode(context)+"/"+getId()
                :"https://www.news-site.example/news/"+getId();

    }

    public City getLocal() {
            return local;
        }

        public void setLocal(City local) {
            this.local = local;
        }


    public Schedule getGame() {
        return game;
    }

    public void setGame(Schedule game) {
        this.game = game;
    }

    public String getKeywords() {
        return keywords;
    }

    public int getCountrygo() {
        return countrygo;
    }

    public int getLanguego() {
        return languego;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setCountrygo(int countrygo) {
        this.countrygo = countrygo;
    }

    public void setLanguego(int languego) {
        this.languego = languego;
    }


    public void setEmbdedrequests(List<GroupJoinRequest> embdedrequests) {
        this.embdedrequests = embdedrequests;
    }

    public void setRoomTopics(List<com.example.hmo.bns.rooms.model.Topic> roomTopics) {
        this.roomTopics = roomTopics;
    }

    public List<GroupJoinRequest> getEmbdedrequests() {
        return embdedrequests;
    }

    public List<com.example.hmo.bns.rooms.model.Topic> getRoomTopics() {
        return roomTopics;
    }

    public Boolean getAutoOpenBrowser() {
        return autoOpenBrowser;
    }

    public Boolean getHideAds() {
        return hideAds;
    }

    public Boolean getAfraid_even_notif() {
        return afraid_even_notif;
    }

    public int getExternal_browser_level() {
        return external_browser_level;
    }

    public int getTimenotif() {
        return timenotif;
    }

    public int getTypenotif() {
        return typenotif;
    }

    public void setAutoOpenBrowser(Boolean autoOpenBrowser) {
        this.autoOpenBrowser = autoOpenBrowser;
    }

    public void setHideAds(Boolean hideAds) {
        this.hideAds = hideAds;
    }

    public void setAfraid_even_notif(Boolean afraid_even_notif) {
        this.afraid_even_notif = afraid_even_notif;
    }

    public void setExternal_browser_level(int external_browser_level) {
        this.external_browser_level = external_browser_level;
    }

    public void setTimenotif(int timenotif) {
        this.timenotif = timenotif;
    }

    public void setTypenotif(int typenotif) {
        this.typenotif = typenotif;
    }

    public ArrayList<News> getMatchs() {
        return matchs;
    }

    public void setMatchs(ArrayList<News> matchs) {
        this.matchs = matchs;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public boolean isTrending() {
        // Trending means more than 99 views, so 100 qualifies and 99 does not.
        return getVues()>99;
    }

    public void setVideos(ArrayList<News> videos) {
        this.videos = videos;
    }

    public ArrayList<News> getVideos() {
        return videos;
    }

    public boolean isIslive() {
        return islive;
    }

    public void setIslive(boolean islive) {
        this.islive = islive;
    }

    public ArrayList<User> getWatchingnowusers() {
        return watchingnowusers;
    }

    public void setWatchingnowusers(ArrayList<User> watchingnowusers) {
        this.watchingnowusers = watchingnowusers;
    }
}
