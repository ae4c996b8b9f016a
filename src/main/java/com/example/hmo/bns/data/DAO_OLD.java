/*
 * Sends user actions to a remote service as GET query strings and turns the JSON it returns into
 * app model objects such as NewsFeed, AddComment, Searchlog and User lists. Fire-and-forget
 * actions each start a new Thread, build the URL inside run() and swallow every exception, so
 * callers never learn whether the request went through. The synchronous methods run on the
 * caller's thread and either return parsed objects, throw to the caller, or return a default such
 * as 0 or an AddComment with id 0. List loads mostly go through readEndPoint and
 * Tools.loadDecryptedUrl, while writes go through the shared static write_endpoint and
 * Tools.loadUrl. Several downloads also write their results into the local DBS store.
 */
package com.example.hmo.bns.data;

import android.content.Context;
import android.net.Uri;

import com.example.hmo.bns.models.AddComment;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.NewsFeed;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Searchlog;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.Tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DAO_OLD {

    /**
     * Public, mutable and shared by every write method. The background methods read it inside
     * run(), so a reassignment made before a thread runs redirects that thread's request too.
     */
    public static String write_endpoint = "https://write.feedservice.example/data/";

    /**
     * The context argument is ignored and the same base string is returned every time. Callers
     * still pass it, so the signature allows a per-context choice without changing any call sites.
     */
    public static String readEndPoint(Context context){
        return "https://read.feedservice.example/data/";
    }

    /**
     * Posts a comment on a news-feed entry without blocking the caller and without reporting the
     * outcome. The email is resolved in three steps: a non-empty argument wins, then the stored
     * user's email, then the empty string.
     */
    public static void addCommentNewsFeed(final String comment, final NewsFeed news, final Context context,
                                          final String email, final int subComment, final int realSubComment){
        Thread thread = new Thread(){
            @Override
            public void run() {
                String user_email = null;
                // A null email makes isEmpty() throw, and the empty catch treats that the same as
                // "", so either case falls through to the stored user.
                try{
                    if (!email.isEmpty()){
                        user_email = email;
                    }
                }catch (Exception e){};
                if (user_email == null){
                    try {
                        user_email = User.getUser(context, true).getEmail();
                    }catch (Exception e){}
                }
                // This last step guarantees that Uri.encode receives a non-null string, even when
                // no user is stored (getUser threw) or the stored user has no email.
                if (user_email == null){
                    try {
                        user_email = "";
                    }catch (Exception e){}
                }
                // Only the comment text and the email are URL-encoded. The news id and both
                // sub-comment ints are numbers and need no encoding. The FCM token is appended as
                // returned.
                String url = write_endpoint+"v16/addCommentNewsFeed.php?comment="+ Uri.encode(comment) +"&email="+Uri.encode(user_email) +
                        "&news="+news.getId()+"&subcomment="+subComment+"&realSubComment="+realSubComment+"&fcm="+ Tools.getFCMToken(context);
                try {
                    // The response body is discarded, and network or server errors vanish in the
                    // empty catch.
                    Tools.loadUrl(url,10);
                }catch (Exception e){}
            }
        };
        thread.start();
    }

    /**
     * Runs on the caller's thread and returns the message id that the server sends back as a plain
     * number. Any failure returns 0, including a missing stored user, a network error or a
     * non-numeric body such as "ok", so 0 is the only failure signal.
     */
    public static int addMessage(final User user, final String message, Context context){
        int msgid = 0;
        try {
            User me = User.getUser(context,true);
            String url = write_endpoint+"v18/addmessage.php?me="+Uri.encode(me.getEmail()) +"&user="+user.getId()+"&message="+Uri.encode(message);
            msgid = Integer.parseInt(Tools.loadUrl(url,10));
        }catch (Exception e)
        {}
        return msgid;
    }

    /**
     * Synchronous. The URL is built outside the try, so a newsFeed without a user throws straight
     * to the caller instead of producing the id-0 fallback. App version and edition are read from
     * Tools on every call.
     */
    public static AddComment addNewNewsFeedContent(NewsFeed newsFeed, Context context){
        int appV = Tools.appVersion(context);
        int edition = Tools.defaultEdition(context);
        String url = write_endpoint+"v20/addToNewsFeed.php?appversion="+appV+"&edition="+edition+"&type="+
                newsFeed.getType()+"&email="+ Uri.encode(newsFeed.getUser().getEmail()) +"&content="+newsFeed.getContentId()+"&post="+Uri.encode(newsFeed.getPostText())+
                "&fcm="+Tools.getFCMToken(context);
        try {
            // The response must be a JSON object with all six keys. A single missing key throws
            // into the catch, which discards any fields already set.
            String response = Tools.loadUrl(url,20);
            AddComment addComment = new AddComment();
            JSONObject json = new JSONObject(response);
            addComment.setMessage(json.getString("message"));
            addComment.setDuration(json.getString("duration"));
            addComment.setIdcomment(json.getInt("id_cmt"));
            // The three flags arrive as numeric strings. "1" gives true and any other integer,
            // such as "0" or "2", gives false. A non-numeric value throws and falls to the id-0
            // result.
            addComment.setIsspam(Integer.parseInt(json.getString("isspam"))==1);
            addComment.setIsbanneduser(Integer.parseInt(json.getString("banneduser"))==1);
            addComment.setIsspamuser(Integer.parseInt(json.getString("spamuser"))==1);
            return  addComment;
        }catch (Exception e){
            // An idcomment of 0 is how callers can tell the post failed. Message and duration keep
            // whatever defaults AddComment has.
            AddComment addComment = new AddComment();
            addComment.setIdcomment(0);
            return  addComment;
        }
    }

    /**
     * Synchronous counterpart of addCommentNewsFeed for user-content posts. It resolves the email
     * in the same three steps but returns the server's verdict as an AddComment.
     */
    public static AddComment addPostComment(final String comment, final UserContent userContent, final Context context, final String email, final int subComment, final int realSubComment){
        String user_email = null;
        try{
            if (!email.isEmpty()){
                user_email = email;
            }
        }catch (Exception e){};
        if (user_email == null){
            try {
                user_email = User.getUser(context, true).getEmail();
            }catch (Exception e){}
        }
        if (user_email == null){
            try {
                user_email = "";
            }catch (Exception e){}
        }

        String url = write_endpoint + "v21/addPostComment.php?comment=" + Uri.encode(comment) + "&email=" + Uri.encode(user_email) +
                "&content=" + userContent.getId() + "&subcomment=" + subComment + "&realSubComment=" + realSubComment + "&fcm=" + Tools.getFCMToken(context);
        try {
            String response = Tools.loadUrl(url,30);
            AddComment addComment = new AddComment();
            JSONObject json = new JSONObject(response);
            addComment.setMessage(json.getString("message"));
            addComment.setDuration(json.getString("duration"));
            addComment.setIdcomment(json.getInt("id_cmt"));
            addComment.setIsspam(Integer.parseInt(json.getString("isspam"))==1);
            addComment.setIsbanneduser(Integer.parseInt(json.getString("banneduser"))==1);
            addComment.setIsspamuser(Integer.parseInt(json.getString("spamuser"))==1);
            User user = new User();
            // The response carries a user id as a string. When it parses to a positive number, for
            // example "17", that user is passed to blockMeUser. "0" skips the call, and a
            // non-numeric value throws and returns the id-0 fallback.
            user.setId(json.getString("useridcomment"));
            addComment.setUser(user);
            if (Integer.parseInt(user.getId()) > 0){
                user.blockMeUser(context);
            }
            return  addComment;
        }catch (Exception e){
            AddComment addComment = new AddComment();
            addComment.setIdcomment(0);
            return  addComment;
        }
    }

    /**
     * Edition, country and app version are read on the caller's thread and captured as finals
     * before the thread starts. Only the search text needs encoding, and the response is ignored.
     */
    public static void addsearchlog(Context context, final String text){
        final int appV = Tools.appVersion(context);
        final int edition = Tools.defaultEdition(context);
        final int country = Tools.defaultLocal(context);
        Thread t = new Thread(){
            @Override
            public void run() {
                try {
                    String url = write_endpoint+"v18/addsearchlog.php?edition="+edition+"&country="+country+"&appversion="+appV+"&texte="+Uri.encode(text);
                    String response = Tools.loadUrl(url,10);
                } catch (Exception e){}
            }
        };
        t.start();
    }

    /**
     * Needs no context or user. The four ints go into the query unchanged, and nothing is recorded
     * locally.
     */
    public static void trackReaction(final int contentId, final int type, final int react, final int value){
        Thread t = new Thread(){
            @Override
            public void run() {
                try {
                    String url = write_endpoint+"v18/updateTrackReactions.php?id="+contentId+"&type="+type+"&reaction="+react+"&value="+value;
                    String response = Tools.loadUrl(url,10);
                } catch (Exception e){}
            }
        };
        t.start();
    }

    /**
     * The user lookup happens inside the thread. If no stored user exists, the exception skips the
     * request entirely and nothing is sent.
     */
    public static void hidecomment(final Context context, final Comment comment, final int hide){
        Thread t = new Thread(){
            @Override
            public void run() {
                try {
                String url = write_endpoint+"v18/hidecomment.php?comment="+comment.getId()+"&hide="+hide+"&email="+Uri.encode(User.getUser(context,true).getEmail());
                    String response = Tools.loadUrl(url,10);
                } catch (Exception e){}
            }
        };
        t.start();
    }

    /**
     * Same flow as hidecomment, but for PostComment ids and a separate server script.
     */
    public static void hidePostcomment(final Context context, final PostComment comment, final int hide){
        Thread t = new Thread(){
            @Override
            public void run() {
                try {
                    String url = write_endpoint+"v18/hidepostcomment.php?comment="+comment.getId()+"&hide="+hide+"&email="+Uri.encode(User.getUser(context,true).getEmail());
                    String response = Tools.loadUrl(url,10);
                } catch (Exception e){}
            }
        };
        t.start();
    }

    /**
     * Synchronous, and the raw body is returned as is, without trimming or parsing. IOException
     * from the request propagates to the caller.
     */
    public static String getCodeCountry()throws IOException{
        String url = write_endpoint+"v20/getcodecountry.php";
        return Tools.loadUrl(url,3);
    }

    /**
     * Uses the write base but the decrypting loader. A body starting with "null" means no entries
     * and gives an empty list. Unlike loadNewsFeed, there is no per-item try, so one malformed
     * entry throws and loses the whole list.
     */
    public static List<Searchlog> getSearchlog(Context context) throws Exception {
        List<Searchlog> result = new ArrayList<>();
        String url = write_endpoint+"v20/getsearchlog.php?appversion="+Tools.appVersion(context)+
                "&edition="+Tools.defaultEdition(context)+"&country="+Tools.defaultLocal(context);
        String response = Tools.loadDecryptedUrl(url, 20);
        if (response.startsWith("null")) {
            return result;
        }
        JSONArray json = new JSONArray(response);
        for (int i = 0; i < json.length(); i++) {
            JSONObject obj = json.getJSONObject(i);
            Searchlog searchlog = new Searchlog();
            searchlog.setId(obj.getInt("id"));
            searchlog.setTexte(obj.getString("texte"));
            result.add(searchlog);
        }
        return result;
    }

    /**
     * start and last are passed through for paging. Each array element is parsed in its own try,
     * so a bad entry is dropped and the rest survive. For example, if three entries arrive and the
     * second lacks "clikes", the returned list holds two.
     */
    public static ArrayList<NewsFeed> loadNewsFeed(int userId,
                                                   int feedType, Context context, int start, int last) throws Exception {
        ArrayList<NewsFeed> result = new ArrayList<>();
        // A missing stored user throws here, before any request is made, and the exception reaches
        // the caller.
        String email = User.getUser(context, true).getEmail();
        int appV = Tools.appVersion(context);
        int edition = Tools.defaultEdition(context);
        String url = readEndPoint(context)+"v20/loadNewsFeed.php?appversion="+appV+"&edition="+edition+"&user="+userId+"&type="+feedType+"&email="+Uri.encode(email)+"&start="+start+"&last="+last;
        String response = Tools.loadDecryptedUrl(url, 15);
        if (response.startsWith("null")) {
            return  result;
        }
        JSONArray json = new JSONArray(response);
        for (int i = 0; i < json.length(); i++) {
            JSONObject obj = json.getJSONObject(i);
            try {
                NewsFeed newsFeed = new NewsFeed();

                // The feed id arrives as a string and is parsed. A non-numeric id drops that entry
                // through the per-item catch.
                newsFeed.setId(Integer.parseInt(obj.getString("idNFeed")));
                newsFeed.setPostText(obj.getString("textNFeed"));
                newsFeed.setType(obj.getInt("typeNFeed"));
                newsFeed.setTime(obj.getString("timeNFeed"));
                newsFeed.setTtcomments(obj.getInt("ttcomments"));
                newsFeed.setClikes(obj.getInt("clikes"));
                newsFeed.setChaha(obj.getInt("chaha"));
                newsFeed.setCwow(obj.getInt("cwow"));
                newsFeed.setCangry(obj.getInt("cangry"));
                newsFeed.setCsad(obj.getInt("csad"));


                //user

                User user = new User();
                user.setId(obj.getString("uid"));
                user.setName(obj.getString("username"));
                user.setEmail(obj.getString("uemail"));
                user.setPhoto(obj.getString("userphoto"));

                //level
                try {
                    user.setTrustLevel(obj.getInt("trusteduser"));
                }catch (Exception e){}

                user.setTotalfollowing(obj.getInt("totalfollowing"));
                user.setTotalfollowers(obj.getInt("totalfollowers"));
                user.setTotalposts(obj.getInt("totalposts"));

                user.setLastconnect(obj.getInt("lastconnect"));

                try {
                user.setWoman(Integer.parseInt(obj.getString("uwoman"))==1);
            }catch (Exception e){}

                newsFeed.setUser(user);
                // The type picks the shape of "content". Type 2 is a comment with its news item,
                // type 3 is a user profile, and any other type keeps only the post fields and the
                // posting user.
                if (newsFeed.getType() == 2){
                    //content
                    JSONObject content = obj.getJSONObject("content");
                    Comment comment = new Comment();
                    comment.setId(Integer.parseInt(content.getString("idcomment")));
                    comment.setLikecomment(Integer.parseInt(content.getString("likescomment")));
                    comment.setDislikecomment(Integer.parseInt(content.getString("dislikescomment")));
                    comment.setComment(content.getString("textcomment"));
                    comment.setAgo(content.getString("agoTime"));
                    comment.setSubcomment(content.getInt("subcomment"));
                    User ucontent = new User();
                    ucontent.setId(content.getString("uid"));
                    ucontent.setName(content.getString("username"));
                    ucontent.setPhoto(content.getString("userphoto"));
                    ucontent.setLastconnect(content.getInt("lastconnect"));

                    try {
                        ucontent.setTrustLevel(obj.getInt("trusteduser"));
                    }catch (Exception e){}


                    ucontent.setTotalcomment(Integer.parseInt(content.getString("totalcomment")));
                    ucontent.setEmail(content.getString("uemail"));

                    try{
                        ucontent.setWoman(Integer.parseInt(content.getString("uwoman"))==1);
                    }catch (Exception e){}

                    comment.setUser(ucontent);

                    newsFeed.setContent(comment);

                    // The original comment is optional. Any failure inside this block leaves it
                    // unset without dropping the feed entry.
                    try{
                        //original comment
                        JSONObject ocontent = obj.getJSONObject("originalcomment");
                        Comment ocomment = new Comment();
                        ocomment.setId(Integer.parseInt(ocontent.getString("idcomment")));
                        ocomment.setLikecomment(Integer.parseInt(ocontent.getString("likescomment")));
                        ocomment.setDislikecomment(Integer.parseInt(ocontent.getString("dislikescomment")));
                        ocomment.setComment(ocontent.getString("textcomment"));
                        ocomment.setAgo(ocontent.getString("agoTime"));
                        User uocontent = new User();
                        uocontent.setId(ocontent.getString("uid"));
                        uocontent.setName(ocontent.getString("username"));
                        uocontent.setPhoto(ocontent.getString("userphoto"));

                        try {
                            uocontent.setTrustLevel(obj.getInt("trusteduser"));
                        }catch (Exception e){}

                        uocontent.setTotalcomment(Integer.parseInt(ocontent.getString("totalcomment")));
                        uocontent.setLastconnect(ocontent.getInt("lastconnect"));
                        uocontent.setEmail(ocontent.getString("uemail"));

                        try{
                            uocontent.setWoman(Integer.parseInt(ocontent.getString("uwoman"))==1);
                        }catch (Exception e){}

                        ocomment.setUser(uocontent);
                        newsFeed.setOriginalcomment(ocomment);
                    }catch (Exception e){}
                    //news

                    JSONObject news = obj.getJSONObject("news");
                    News onews = new News();
                    onews.setId(news.getInt("idnews"));
                    onews.setTitle(news.getString("titlenews"));
                    onews.setImage(news.getString("imagenews"));
                    onews.setTemps(news.getString("tempsnews"));

                    // Each reaction count falls back to 0 when missing. The inner continue is only
                    // reached if the setter itself throws, and it would then skip this entry
                    // before result.add.
                    try {
                        onews.setLikes(news.getInt("clikes"));
                    }catch (Exception e){
                        try {
                            onews.setLikes(0);
                        }catch (Exception ee){continue;}
                    }
                    try {
                        onews.setWows(news.getInt("cwow"));
                    }catch (Exception e){
                        try {
                            onews.setWows(0);
                        }catch (Exception ee){continue;}
                    }

                    try {
                        onews.setHahas(news.getInt("chaha"));
                    }catch (Exception e){
                        try {
                            onews.setHahas(0);
                        }catch (Exception ee){continue;}
                    }

                    try {
                        onews.setSads(news.getInt("csad"));
                    }catch (Exception e){
                        try {
                            onews.setSads(0);
                        }catch (Exception ee){continue;}
                    }

                    try {
                        onews.setAngries(news.getInt("cangry"));
                    }catch (Exception e){
                        try {
                            onews.setAngries(0);
                        }catch (Exception ee){continue;}
                    }

                    try{
                        onews.setTtpartages(news.getInt("ttpartages"));
                    }catch(Exception e){
                        try {
                            onews.setTtcomments(0);
                        }catch (Exception ee){continue;}
                    }
                    try{
                        onews.setTtcomments(news.getInt("ttcomments"));
                    }catch(Exception e){
                        try {
                            onews.setTtcomments(0);
                        }catch (Exception ee){continue;}
                    }
                    // The source name is required. A missing "namesource" hits continue, which
                    // skips result.add, so the whole feed entry is dropped.
                    try{
                        Source sourceNew = new Source();
                        sourceNew.setName(news.getString("namesource"));
                        onews.setSource(sourceNew);
                    }catch (Exception e){continue;}
                    newsFeed.setNews(onews);
                }
                else if (newsFeed.getType() == 3){
                    //user content
                    JSONObject user1 = obj.getJSONObject("content");
                    User ucontent = new User();
                    ucontent.setId(user1.getString("uid"));
                    ucontent.setName(user1.getString("username"));
                    ucontent.setPhoto(user1.getString("userphoto"));

                    try {
                        ucontent.setTrustLevel(obj.getInt("trusteduser"));
                    }catch (Exception e){}

                    ucontent.setTotalfollowing(obj.getInt("totalfollowing"));
                    ucontent.setTotalfollowers(obj.getInt("totalfollowers"));
                    ucontent.setTotalposts(obj.getInt("totalposts"));

                    ucontent.setLastconnect(obj.getInt("lastconnect"));

                    ucontent.setEmail(user1.getString("uemail"));
                    try {
                        ucontent.setWoman(Integer.parseInt(user1.getString("uwoman")) == 1);
                    }catch (Exception er){er.printStackTrace();}
                    newsFeed.setContent(ucontent);
                }
                result.add(newsFeed);
            }
            catch (Exception e){}

        }
        return result;
    }

    /**
     * The local database is updated before the server call. If the local update throws, the
     * request is never sent. Both the new and the old reaction are sent to the server.
     */
    public static void  reactNewsFeed(final Context context,final int reaction,final int oldReaction,final NewsFeed news){
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    DBS sqlDB = DBS.getInstance(context);
                    sqlDB.likeNewsFeed(news.getId(),reaction);
                    String url = write_endpoint+"v16/reactionNewsFeed.php?reaction="+reaction+"&news="+news.getId()+"&oldreaction="+oldReaction;
                    Tools.loadUrl(url,10);
                } catch (Exception e){}
            }
        };
        thread.start();
    }

    /**
     * follow is sent as the "type" parameter. Failures, including a missing stored user, are
     * printed and not reported to the caller.
     */
    public static void  followuser(final User user,final int follow,final Context context){
        new Thread(){
            @Override
            public void run() {
                try{

                    User me = User.getUser(context,true);
                    String url = write_endpoint+"v16/followuser.php?follower="+Uri.encode(me.getEmail())+"&followed="+user.getId()+"&type="+follow;
                    String response = Tools.loadUrl(url,10);
                } catch (Exception e){
                    e.printStackTrace();}
            }
        }.start();
    }

    /**
     * blocktype is sent as the "action" parameter. Only the server is told; no local block list is
     * changed here.
     */
    public static void blockUser(final User user, final int blocktype, final Context context){
        new Thread(){
            @Override
            public void run() {
                try{
                    User me = User.getUser(context,true);
                    String url = write_endpoint+"v16/blockuser.php?email="+Uri.encode(me.getEmail())+"&blocked="+user.getId()+"&action="+blocktype;
                    String response = Tools.loadUrl(url,10);
                } catch (Exception e){}
            }
        }.start();
    }

    /**
     * Identifies the comment only by its id and news id. No email or context is sent, and the
     * response is ignored.
     */
    public static void deletemycomment(final Comment comment){
        new Thread(){
            @Override
            public void run() {
                try{
                    String url = write_endpoint+"v16/deletemycomment.php?id="+comment.getId()+"&news="+comment.getNewsId();
                    String response = Tools.loadUrl(url,10);
                } catch (Exception e){}
            }
        }.start();
    }

    /**
     * Same request shape as deletemycomment, but sent to the post-comment script.
     */
    public static void deletemypostcomment(final PostComment comment){
        new Thread(){
            @Override
            public void run() {
                try{
                    String url = write_endpoint+"v16/deletemypostcomment.php?id="+comment.getId()+"&news="+comment.getNewsId();
                    String response = Tools.loadUrl(url,10);
                } catch (Exception e){}
            }
        }.start();
    }

    /**
     * Replays the server's block list into local storage through User.blockUser, one id at a time.
     * Existing local entries are not cleared first. A parse error partway through leaves the
     * earlier ids applied.
     */
    public static void downloadBlockedUsers(final String email, final Context context){
        new Thread(){
            @Override
            public void run() {
                try{
                    String url = readEndPoint(context)+"v16/loadBlockedUsers.php?email="+Uri.encode(email);
                    String response = Tools.loadDecryptedUrl(url,20);
                    JSONArray json = new JSONArray(response);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject obj = json.getJSONObject(i);
                        User user = new User();
                        user.setId(obj.getString("blocked"));
                        user.blockUser(context);
                    }
                } catch (Exception e){}
            }
        }.start();
    }

    /**
     * Records each followed id from the server in DBS. The DBS instance is fetched inside the loop
     * for every item, and nothing is cleared beforehand.
     */
    public static void downloadFollowes(final String email, final Context context){
        new Thread(){
            @Override
            public void run() {
                try{
                    String url = readEndPoint(context)+"v16/downloadFollowings.php?email="+Uri.encode(email);
                    String response = Tools.loadDecryptedUrl(url,20);

                    JSONArray json = new JSONArray(response);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject obj = json.getJSONObject(i);
                        User user = new User();
                        user.setId(obj.getString("followed"));
                        DBS sqlDB = DBS.getInstance(context);
                        sqlDB.followuser(user);
                    }
                } catch (Exception e){}
            }
        }.start();
    }

    /**
     * The anonymous thread's email field starts as "", so if the stored user cannot be read, the
     * engagement is still sent with an empty email. The two separate try blocks make that
     * possible.
     */
    public static void trackEngagement(final Context context,final User trackuser,final int score){
        new Thread(){
            public String email = "";
            @Override
            public void run() {
                try{
                    User me = User.getUser(context,true);
                    email = me.getEmail();
                }catch (Exception e){e.printStackTrace();}
                try{
                    String url = write_endpoint+"v21/trackengagement.php?email="+Uri.encode(email)+"&user="+trackuser.getId()+"&score="+score;
                    String response = Tools.loadUrl(url,20);
                }catch (Exception e){}
            }
        }.start();
    }

    /**
     * Sends nothing when the stored email is empty. A missing stored user throws inside the try
     * and is swallowed.
     */
    public static void updateLastConnect(final Context context){
        new Thread(){
            @Override
            public void run() {
                try{
                    User me = User.getUser(context,true);
                    if (!me.getEmail().isEmpty()){
                        String url = write_endpoint+"v16/lastConnect.php?email="+Uri.encode(me.getEmail());
                        String response = Tools.loadUrl(url,5);
                    }
                } catch (Exception e){}
            }
        }.start();
    }

    /**
     * The request carries only the comment id, and the response is ignored.
     */
    public static void updatecomment(final int comment, final Context context){
        Thread t = new Thread(){
            @Override
            public void run() {
                try{
                    String url = write_endpoint+"v15/updateComment.php?id="+comment;
                    String response = Tools.loadUrl(url,20);
                } catch (Exception e){}

            }
        };
        t.start();
    }

    /**
     * Same as updatecomment, but for post comments, using its own script.
     */
    public static void updatepostcomment(final int comment, final Context context){
        Thread t = new Thread(){
            @Override
            public void run() {
                try{
                    String url = write_endpoint+"v15/updatePostComment.php?id="+comment;
                    String response = Tools.loadUrl(url,20);
                } catch (Exception e){}

            }
        };
        t.start();
    }

    /**
     * Synchronous, and every failure throws to the caller. type selects which list the server
     * returns. The followed topics string is sent along with the viewer's email. Trust level and
     * gender flag are optional per user, but any other missing key aborts the whole list.
     */
    public static List<User> getUsersToFollowersandfollowing(int type,User user, Context context) throws Exception {
        //user
        String emailme = User.getUser(context,true).getEmail();
        List<User> users = new ArrayList<>();
        String url = readEndPoint(context)+"v16/getfollowersandfollowing.php?type="+type+"&user="+user.getId()+"&email="+ Uri.encode(emailme)+
                "&topics="+ Topic.followedTopicsString(context);
        String response = Tools.loadDecryptedUrl(url, 12);

        JSONArray json = new JSONArray(response);
        for (int i = 0; i < json.length(); i++) {
            JSONObject obj = json.getJSONObject(i);
            User user1 = new User();
            user1.setId(obj.getString("uid"));
            user1.setName(obj.getString("username"));
            user1.setPhoto(obj.getString("userphoto"));
            user1.setTotalfollowers(obj.getInt("totalfollowers"));
            user1.setTotalposts(obj.getInt("totalposts"));
            user1.setTotalfollowing(obj.getInt("totalfollowing"));
            user1.setEmail(obj.getString("uemail"));
            //level
            try {
                user1.setTrustLevel(obj.getInt("trusteduser"));
            }catch (Exception e){}

            try{
                user1.setWoman(Integer.parseInt(obj.getString("uwoman"))==1);
            }catch (Exception e){}

            users.add(user1);
        }
        return users;
    }

    /**
     * Reports only the first followed local city. An empty list makes get(0) throw
     * IndexOutOfBoundsException to the caller before any request is sent. The FCM token is
     * appended without encoding.
     */
    public static void  newCityFollow(Context context) throws IOException{
        List<City> cities_lh = City.getfollowedLocalCities(context,0);
        City _city = cities_lh.get(0);
        int city = _city.getId();
        String fcm = Tools.getFCMToken(context);
        String url = write_endpoint+"v15/newCityFollow.php?city="+city+"&fcm="+fcm;
        String response = Tools.loadUrl(url,15);
    }

    /**
     * The response is parsed into a JSONArray before cleanengagementsgo runs, so a malformed body
     * leaves the old local engagements in place. After a successful parse, the table is cleared
     * and refilled from the server.
     */
    public static  void downloadTrackEngagements(final Context context){
        new Thread(){
            @Override
            public void run() {
                try{

                    User me = User.getUser(context,true);
                    String url = readEndPoint(context)+"v21/loadtrackengagements.php?email="+Uri.encode(me.getEmail());
                    String response = Tools.loadDecryptedUrl(url,20);
                    JSONArray json = new JSONArray(response);
                    DBS.cleanengagementsgo();
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject obj = json.getJSONObject(i);
                        User user = new User();
                        user.setId(obj.getString("usertrack"));
                        user.setScore(obj.getInt("score"));
                        // The score is stored on the User and also passed as a separate argument
                        // to DBS.trackengagement.
                        DBS.trackengagement(user,user.getScore());
                    }
                } catch (Exception e){}
            }
        }.start();
    }

    /**
     * Same replace-all order as downloadTrackEngagements. Parse first, then cleanblockMe, then
     * each "blocker" id is recorded through blockMeUser.
     */
    public static  void downloadBlockMeUsers(final Context context){
        new Thread(){
            @Override
            public void run() {
                try{
                    User me = User.getUser(context,true);
                    String url = readEndPoint(context)+"v21/loadblockmeusers.php?email="+Uri.encode(me.getEmail());
                    String response = Tools.loadDecryptedUrl(url,20);
                    JSONArray json = new JSONArray(response);
                    DBS.cleanblockMe();
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject obj = json.getJSONObject(i);
                        User user = new User();
                        user.setId(obj.getString("blocker"));
                        user.blockMeUser(context);
                    }
                } catch (Exception e){}
            }
        }.start();
    }

    private static  boolean updatingFollowedTopics = false;
    private static  boolean updatingUserPreferences = false;
}
