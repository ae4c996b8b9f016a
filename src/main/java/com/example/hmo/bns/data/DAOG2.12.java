package com.example.hmo.bns.data;

import android.content.Context;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.NewsFeed;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAOG2 {
    public static String endpoint = "https://news-host.example/data/gen03/";

    /**
     * Builds News objects from a JSON array of news rows, including their inline comments. The
     * user and autoadapt parameters: user is not read here; autoadapt forces a fixed view type.
     * Required fields throw JSONException or NumberFormatException to the caller.
     */
    private static ArrayList<News> implementNewsListComments(final Context con, JSONArray json, int user, final Boolean autoadapt) throws JSONException {

        ArrayList<News> result = new ArrayList<>();
        String currentuseremail="";
        // Fails quietly when no user is stored; the email then stays "" for the ownership check
        // below.
        try {
            currentuseremail=User.getUser(con,true).getEmail();
        }catch (Exception e)
        {}
        for (int i = 0; i < json.length(); i++) {
            JSONObject jo = json.getJSONObject(i);
            News news = new News();
            news.setId(Integer.parseInt(jo.getString("idnews")));
            news.setTitle(jo.getString("titlenews"));
            news.setText(jo.getString("textnews"));
            news.setImage(jo.getString("imagenews"));
            news.setTemps(jo.getString("tempsnews"));
            try {
                news.setTypeLocality(jo.getInt("locality"));
            }catch (Exception e){}
            news.setUrl(jo.getString("urlnews"));
            try {
                news.setLikes(jo.getInt("clikes"));
            } catch (Exception e) {
                news.setLikes(0);
            }
            try {
                news.setDislikes(jo.getInt("cdislikes"));
            } catch (Exception e) {
                news.setDislikes(0);
            }
            try {
                news.setTtcomments(jo.getInt("ttcomments"));
            } catch (Exception e) {
                news.setTtcomments(0);
            }
            try {
                news.setTtpartages(jo.getInt("ttpartages"));
            } catch (Exception e) {
                news.setTtpartages(0);
            }
            // These three fields are required: a missing or non-numeric value throws out of the
            // method and discards the whole list, unlike the optional counters above.
            news.setBreaking(Integer.parseInt(jo.getString("isbreaking")) == 1);
            news.setBreakingState(Integer.parseInt(jo.getString("breakingstate")));
            news.setVideo(Integer.parseInt(jo.getString("isvideo")) == 1);
            Source source = new Source();
            // Source fields are filled in order; the first missing or invalid field stops the
            // rest, leaving a partly filled Source that is still attached.
            try {
                source.setId(Integer.parseInt(jo.getString("idsource")));
                source.setName(jo.getString("namesource"));
                source.setUrl(jo.getString("urlsource"));
                source.setIsverified(Integer.parseInt(jo.getString("isverified")));
                source.setRevenuShare(jo.getInt("revenu_share") > 0);
                source.setFullcontent(jo.getInt("full_content") > 0);
                try {
                    source.setNativeadsadunit(jo.getString("native_ads_srs"));
                } catch (Exception e) {
                }
                try {
                    source.setInterstitialadunit(jo.getString("interstital_ads_srs"));
                } catch (Exception e) {
                }
                source.setNativeadsRelatedadunit(jo.getString("native_ads_related_srs"));
            } catch (Exception e) {
            }
            // A Topic is always attached, even when none of its fields could be read.
            Topic topic = new Topic();
            try {
                topic.setId(jo.getInt("idtopic"));
                topic.setTitle(jo.getString("nomtopic"));
                topic.setPhoto(jo.getString("phototopic"));
                topic.setInterest(Integer.parseInt(jo.getString("isinterest")) == 1);
            } catch (Exception e) {
            }
            City city = new City();
            try {
                city.setId(jo.getInt("idcity"));
                city.setName(jo.getString("namecity"));
                city.setRegion(jo.getString("region"));
                city.setCountry(jo.getInt("countrycity"));
                city.setState(jo.getString("state"));
            } catch (Exception e) {
                // A news item with incomplete city data gets a null locality rather than a
                // half-filled City, so callers must handle getLocal() == null.
                city = null;
            }

            // When autoadapt is set, every item uses view type 4 and the server's view_type is
            // ignored; otherwise a missing or bad view_type leaves the News default.
            if (autoadapt) {
                news.setViewType(4);
            } else {
                try {
                    news.setViewType(Integer.parseInt(jo.getString("view_type")));
                } catch (Exception e) {
                }
            }

            // The comments field is itself a JSON string, parsed into a second array. Any failure
            // here (missing field, bad JSON) keeps the news item but with whatever comments were
            // added before the failure.
            try {
                JSONArray coms = new JSONArray(jo.getString("comments"));
                for (int c = 0; c < coms.length(); c++) {
                    JSONObject comments = coms.getJSONObject(c);

                    // The news id is re-read for every comment; it matches the id set on the news
                    // item above.
                    int idposts = Integer.parseInt( jo.getString("idnews"));

                    Comment comment = new Comment();
                    comment.setId(Integer.parseInt(comments.getString("idcomment")));
                    comment.setNewsId(idposts);
                    comment.setLikecomment(Integer.parseInt(comments.getString("likescomment")));
                    comment.setDislikecomment(Integer.parseInt(comments.getString("dislikescomment")));
                    comment.setComment(comments.getString("textcomment"));
                    comment.setAgo(comments.getString("tempscomment"));
                    comment.setBann(Integer.parseInt(comments.getString("ban")));
                    comment.setSubcomment(Integer.parseInt(comments.getString("subcomment")));
                    comment.setHideComment(Integer.parseInt(comments.getString("hidecomment"))>0);
                    try {
                        comment.setDisablesubcomments(Integer.parseInt(comments.getString("disableSubComments"))>0);
                    }catch (Exception e){}
                    try {
                        comment.setApproveSubcomments(Integer.parseInt(comments.getString("approveSubcomments"))==1);
                    }catch (Exception e){}
                    try {
                        comment.setApproved(Integer.parseInt(comments.getString("isApproved"))==1);
                    }catch (Exception e){}
                    try {
                        comment.setClickApprove(Integer.parseInt(comments.getString("isClickApprove"))==1);
                    }catch (Exception e){}

                    try {
                        comment.setPhotoComment(comments.getString("photocomment"));
                    } catch (Exception e) {
                    }

                    try {
                        comment.setTypeMedia(comments.getInt("typeMedia"));
                    }catch (Exception e){

                    }

                    //PreviewLink
                    try {
                        comment.setLinkTitle(comments.getString("linktitlecomment"));
                    }catch (Exception e){

                    }
                    try {
                        comment.setLinkPhoto(comments.getString("linkimagecomment"));
                    }catch (Exception e){

                    }
                    try {
                        comment.setLinkUrl(comments.getString("linkurlcomment"));
                    }catch (Exception e){

                    }
                    try {
                        comment.setHasHistory(Integer.parseInt(comments.getString("hasHistory"))==1);
                    }catch (Exception e){
                    }
                    // Audio link is set to "" so the content check below never sees a null audio
                    // link.
                    comment.setAudioLink("");

                    // The user is still attached when reading fails partway; fields set before the
                    // failure remain.
                    User user1 = new User();
                    try {
                        user1.setId(comments.getString("uid"));
                        user1.setPhoto(comments.getString("userphoto"));
                        user1.setName(comments.getString("username"));
                        user1.setId(comments.getString("uid"));
                        user1.setEmail(comments.getString("uemail"));
                        user1.setLastconnect(comments.getInt("lastconnect"));

                        try {
                            user1.setTrustLevel(comments.getInt("trusteduser"));
                        } catch (Exception e) {}

                        try {
                            boolean isWoman = (Integer.parseInt(comments.getString("uwoman")) == 1);
                            user1.setWoman(isWoman);
                        } catch (Exception e) {
                        }
                        try {

                            user1.setTotalcomment(comments.getInt("totalcomment"));
                            user1.setTotallike(comments.getInt("totallikes"));
                            user1.setCountry(comments.getString("ucountry"));

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                    comment.setUser(user1);

                    try {
                        // A comment with a photo is kept even when its text is empty; a comment
                        // without a photo needs non-empty text or audio link to be shown.
                        if (comments.getString("photocomment").isEmpty()) {

                            // The isEmpty() calls run before the null checks, so a null text or
                            // audio link throws here and the enclosing catch silently drops the
                            // comment.
                            if ((!comment.getComment().isEmpty() && comment.getComment() != null) || (!comment.getAudioLink().isEmpty() && comment.getAudioLink() != null)) {
                                // Comments whose author the current user blocked, or who blocked
                                // the current user, are left out of the news item entirely.
                                if (!DBS.isUserBlocked(user1)
                                        && !DBS.isBlockedme(user1)) {
                                    news.getComments().add(comment);
                                    // Marks the item so it can point at the current user's own
                                    // comment; with several such comments the last one added wins.
                                    // The email stays "" when no user is loaded, so only a comment
                                    // with an empty email could match then.
                                    if (currentuseremail.equals(comment.getUser().getEmail())) {
                                        news.setContentToPing(comment.getId());
                                    }
                                }
                            }
                        } else {
                            if (!DBS.isUserBlocked(user1)
                                    && !DBS.isBlockedme(user1)) {
                                news.getComments().add(comment);
                                if (currentuseremail.equals(comment.getUser().getEmail())) {
                                    news.setContentToPing(comment.getId());
                                }
                            }
                        }
                    }catch (Exception e){}

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            news.setSource(source);
            news.setTopic(topic);
            news.setLocal(city);
            result.add(news);
        }

        return result;
    }

    /**
     * Sends a comment like or dislike on a background thread; returns at once, and all errors are
     * swallowed. A "blocked" reply marks the comment's author as having blocked the current user.
     */
    public static void likeComment(final int like, final int plus, final Comment comment,final Context context) {
        Thread task = new Thread() {
            public String email = "";
            public void run() {
                try{Tools.trackFirebase(context,"LikeComment_"+like,"1");}catch (Exception e){}
                try {
                    User currentUser = User.getUser(context, true);
                    // The private key, not the email, is sent in the "email" field; it stays ""
                    // when no user is stored.
                    email = currentUser.getPrivatekey();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    String url = endpoint + "v03/likeComment.php";
                    JSONObject postdata = new JSONObject();
                    try {
                        postdata.put("email", email);
                        postdata.put("comment", comment.getId());

                        postdata.put("like", like);
                        postdata.put("plus", plus);
                    } catch (final JSONException e) {
                    }

                    // Waits up to 20 for the reply, against 10 in likeNews and likePost.
                    String response = loadServerData(url, postdata, false, 20);
                    // loadServerData's reply is used without a null check; a null reply throws and
                    // the outer catch swallows it.
                    if (response.startsWith("blocked")) {
                        comment.getUser().blockMeUser(context);
                    }
                } catch (Exception e) {
                }
            }
        };
        task.start();
    }

    /**
     * Fire-and-forget news like. Tracking happens on the calling thread, before the request is
     * sent.
     */
    public static void likeNews(final int like, final int news, final Context context) {
        try{Tools.trackFirebase(context,"like_mews_"+like,"1");}catch (Exception e){}
        Thread task = new Thread() {
            public void run() {
                String email = "";
                try {
                    User currentUser = User.getUser(context, true);
                    email = currentUser.getPrivatekey();
                }catch (Exception e){}

                try {
                    String url = endpoint + "v01/likeNews.php";
                    JSONObject postdata = new JSONObject();
                    try {
                        postdata.put("like", like);
                        postdata.put("news", news);
                        postdata.put("email", email);
                    } catch (final JSONException e) {
                    }
                    loadServerData(url, postdata, false, 10);
                } catch (Exception e) {
                }
            }
        };
        task.start();
    }

    /**
     * Fire-and-forget post reaction; likeState is sent unchanged as "value" and the reply is
     * ignored.
     */
    public static void likePost(final Context context, final UserContent post, final int likeState) {
        Thread task = new Thread() {
            public void run() {
                String email = "";
                try {
                    User currentUser = User.getUser(context, true);
                    email = currentUser.getPrivatekey();
                }catch (Exception e){}

                try {
                    String url = endpoint + "v01/likePost.php";
                    JSONObject postdata = new JSONObject();
                    try {
                        postdata.put("post", post.getId());
                        postdata.put("value", likeState);
                        postdata.put("email", email);
                    } catch (final JSONException e) {
                    }

                    loadServerData(url, postdata, false, 10);
                } catch (Exception e) {
                }
            }
        };
        task.start();
    }

    /**
     * Same flow as likeComment but for post comments, with the endpoint under v01.
     */
    public static void likePostComment(final int like, final int plus, final PostComment comment,final Context context) {
        Thread task = new Thread() {
            public String email = "";
            public void run() {
                try{Tools.trackFirebase(context,"likePostComment_"+like,"1");}catch (Exception e){}
                try {
                    User currentUser = User.getUser(context, true);
                    email = currentUser.getPrivatekey();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    String url = endpoint + "v01/likepostcomment.php";
                    JSONObject postdata = new JSONObject();
                    try {
                        postdata.put("email", email);
                        postdata.put("comment", comment.getId());

                        postdata.put("like", like);
                        postdata.put("plus", plus);
                    } catch (final JSONException e) {
                    }

                    String response = loadServerData(url, postdata, false, 20);
                    if (response.startsWith("blocked")) {
                        comment.getUser().blockMeUser(context);
                    }
                } catch (Exception e) {
                }
            }
        };
        task.start();
    }

    /**
     * Loads one page of the user's activity feed, starting at poffset with max given as "last". A
     * reply starting with "null" yields an empty list; other unparseable replies throw to the
     * caller.
     */
    public static ArrayList<NewsFeed> loadNewsFeed(int userID, int feedType,Context context,int poffset, int max)throws Exception{
        ArrayList<NewsFeed>  result = new ArrayList<>();
        try {
            User currentUser = User.getUser(context, true);
            currentUser.getPrivatekey();
        }catch (Exception e){}

        int version = Tools.appVersion(context);
        int edition = Tools.defaultEdition(context);
        String url = endpoint+"v01/loadNewsFeed.php";
        JSONObject postdata = new JSONObject();
        try {
            postdata.put("appversion", version);
            postdata.put("edition", edition);
            postdata.put("user", userID);
            postdata.put("type", feedType);
            // The feed request always sends an empty email, unlike the like calls.
            postdata.put("email", "");
            postdata.put("start", poffset);
            postdata.put("last", max);
        } catch (final JSONException e) {
        }

        String response = loadServerData(url, postdata, true, 10);
        if(response.startsWith("null")) return result;

        JSONArray array = new JSONArray(response);
        for (int k=0;k < array.length();k++){
            JSONObject jsonObject = array.getJSONObject(k);
            // Any required field missing in one feed entry skips only that entry; the rest of the
            // page is still returned.
            try {

                NewsFeed newsFeed = new NewsFeed();
                newsFeed.setId(Integer.parseInt(jsonObject.getString("idNFeed")));
                newsFeed.setPostText(jsonObject.getString("textNFeed"));
                newsFeed.setType(jsonObject.getInt("typeNFeed"));
                newsFeed.setTime(jsonObject.getString("timeNFeed"));

                newsFeed.setTtcomments(jsonObject.getInt("ttcomments"));
                newsFeed.setClikes(jsonObject.getInt("clikes"));
                newsFeed.setChaha(jsonObject.getInt("chaha"));
                newsFeed.setCwow(jsonObject.getInt("cwow"));
                newsFeed.setCangry(jsonObject.getInt("cangry"));
                newsFeed.setCsad(jsonObject.getInt("csad"));

                User user = new User();
                user.setId(jsonObject.getString("uid"));
                user.setName(jsonObject.getString("username"));
                user.setEmail(jsonObject.getString("uemail"));
                user.setPhoto(jsonObject.getString("userphoto"));

                try {
                    user.setTrustLevel(jsonObject.getInt("trusteduser"));
                } catch (Exception e) {}

                user.setTotalfollowing(jsonObject.getInt("totalfollowing"));
                user.setTotalfollowers(jsonObject.getInt("totalfollowers"));
                user.setTotalposts(jsonObject.getInt("totalposts"));
                user.setLastconnect(jsonObject.getInt("lastconnect"));
                try {
                    user.setWoman((Integer.parseInt(jsonObject.getString("uwoman")) == 1));
                }catch (Exception e){}

                newsFeed.setUser(user);

                // Type 2 entries carry a comment with its news item; type 3 entries carry a
                // followed user; other types keep only the author.
                if(newsFeed.getType() == 2){
                    JSONObject contentcomment = jsonObject.getJSONObject("content");
                    Comment comment = new Comment();
                    comment.setId(Integer.parseInt(contentcomment.getString("idcomment")));
                    comment.setLikecomment(Integer.parseInt(contentcomment.getString("likescomment")));
                    comment.setDislikecomment(Integer.parseInt(contentcomment.getString("dislikescomment")));
                    comment.setComment(contentcomment.getString("textcomment"));
                    comment.setAgo(contentcomment.getString("agoTime"));
                    comment.setSubcomment(contentcomment.getInt("subcomment"));

                    User usercomment = new User();
                    usercomment.setId(contentcomment.getString("uid"));
                    usercomment.setName(contentcomment.getString("username"));
                    usercomment.setPhoto(contentcomment.getString("userphoto"));
                    usercomment.setLastconnect(contentcomment.getInt("lastconnect"));
                    try {
                        // Trust level is read from the feed entry, not the comment object, so the
                        // commenter gets the entry author's trust level.
                        usercomment.setTrustLevel(jsonObject.getInt("trusteduser"));
                    } catch (Exception e) {}

                    usercomment.setTotalcomment(Integer.parseInt(contentcomment.getString("totalcomment")));
                    usercomment.setEmail(contentcomment.getString("uemail"));
                    try{
                        usercomment.setWoman((Integer.parseInt(contentcomment.getString("uwoman")) == 1));
                    }catch (Exception e){}
                    comment.setUser(usercomment);

                    newsFeed.setContent(comment);

                    // The original comment is optional; when missing or malformed,
                    // getOriginalcomment() stays unset.
                    try {
                        JSONObject originalcomment = jsonObject.getJSONObject("originalcomment");

                        Comment ocomment = new Comment();
                        ocomment.setId(Integer.parseInt(originalcomment.getString("idcomment")));
                        ocomment.setLikecomment(Integer.parseInt(originalcomment.getString("likescomment")));
                        ocomment.setDislikecomment(Integer.parseInt(originalcomment.getString("dislikescomment")));
                        ocomment.setComment(originalcomment.getString("textcomment"));
                        ocomment.setAgo(originalcomment.getString("agoTime"));

                        User ouser = new User();
                        ouser.setId(originalcomment.getString("uid"));
                        ouser.setName(originalcomment.getString("username"));
                        ouser.setPhoto(originalcomment.getString("userphoto"));

                        try {
                            ouser.setTrustLevel(jsonObject.getInt("trusteduser"));
                        } catch (Exception e) {}

                        ouser.setTotalcomment(Integer.parseInt(originalcomment.getString("totalcomment")));
                        ouser.setLastconnect(originalcomment.getInt("lastconnect"));
                        ouser.setEmail(originalcomment.getString("uemail"));
                        try {
                            ouser.setWoman((Integer.parseInt(originalcomment.getString("uwoman")) == 1));
                        }catch (Exception e){}

                        ocomment.setUser(ouser);

                        newsFeed.setOriginalcomment(ocomment);

                    }catch (Exception e){}

                    JSONObject contentnews = jsonObject.getJSONObject("news");
                    News news = new News();
                    news.setId(contentnews.getInt("idnews"));
                    news.setTitle(contentnews.getString("titlenews"));
                    news.setImage(contentnews.getString("imagenews"));
                    news.setTemps(contentnews.getString("tempsnews"));
                    try {
                        news.setLikes(contentnews.getInt("clikes"));
                    }catch (Exception e){
                        news.setLikes(0);
                    }
                    try {
                        news.setWows(contentnews.getInt("cwow"));
                    }catch (Exception e){
                        news.setWows(0);
                    }
                    try {
                        news.setHahas(contentnews.getInt("chaha"));
                    }catch (Exception e){
                        news.setHahas(0);
                    }
                    try {
                        news.setSads(contentnews.getInt("csad"));
                    }catch (Exception e){
                        news.setSads(0);
                    }
                    try {
                        news.setAngries(contentnews.getInt("cangry"));
                    }catch (Exception e){
                        news.setAngries(0);
                    }
                    try {
                        news.setTtpartages(contentnews.getInt("ttpartages"));
                    }catch (Exception e){
                        // On a missing share count this resets the comment count, which the next
                        // block then sets again, so shares keep the News default.
                        news.setTtcomments(0);
                    }
                    try {
                        news.setTtcomments(contentnews.getInt("ttcomments"));
                    }catch (Exception e){
                        news.setTtcomments(0);
                    }
                    Source source = new Source();
                    source.setName(contentnews.getString("namesource"));
                    news.setSource(source);
                    newsFeed.setNews(news);
                }else if(newsFeed.getType() == 3){
                    JSONObject contentfollower = jsonObject.getJSONObject("content");
                    User ufollower = new User();
                    ufollower.setId(contentfollower.getString("uid"));
                    ufollower.setName(contentfollower.getString("username"));
                    ufollower.setPhoto(contentfollower.getString("userphoto"));
                    ufollower.setEmail(contentfollower.getString("uemail"));

                    try {
                        ufollower.setTrustLevel(jsonObject.getInt("trusteduser"));
                    } catch (Exception e) {}

                    // Follower counts and last connection come from the outer entry, not from the
                    // content object that supplies the follower's id and name.
                    ufollower.setTotalfollowing(jsonObject.getInt("totalfollowing"));
                    ufollower.setTotalfollowers(jsonObject.getInt("totalfollowers"));
                    ufollower.setTotalposts(jsonObject.getInt("totalposts"));
                    ufollower.setLastconnect(jsonObject.getInt("lastconnect"));
                    try {
                        ufollower.setWoman((Integer.parseInt(contentfollower.getString("uwoman")) == 1));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    newsFeed.setContent(ufollower);
                }

                result.add(newsFeed);
            }catch (Exception e){}
        }

        return result;
    }


}
