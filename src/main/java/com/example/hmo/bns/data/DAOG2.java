package com.example.hmo.bns.data;
import android.content.Context;
import com.example.hmo.bns.models.AddComment;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.NewsFeed;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.Tools;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.League;
import com.example.hmo.bns.models.MessageTicket;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.models.Notification;
import com.example.hmo.bns.models.Schedule;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.TabsNavigation;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.Weather;
import com.example.hmo.bns.models.WeatherAlert;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;
import com.example.hmo.bns.models.CountryModel;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.TrackNewsUser;
import com.example.hmo.bns.models.Edition;
import com.example.hmo.bns.models.HistoryComment;
import com.example.hmo.bns.models.InAppAds;
import com.example.hmo.bns.models.LineupPlayer;
import com.example.hmo.bns.models.PlayerGame;
import com.example.hmo.bns.models.TopicCat;
import com.example.hmo.bns.models.Conversation;
import com.example.hmo.bns.models.EventGame;
import com.example.hmo.bns.models.GroupeEmoji;
import com.example.hmo.bns.models.Link;
import com.example.hmo.bns.models.LiveTextMatch;
import com.example.hmo.bns.models.MessageAttachment;
import java.util.List;
import com.example.hmo.bns.models.SearchItem;
import com.example.hmo.bns.models.NotifMessage;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.models.ContactInfo;
import com.example.hmo.bns.models.HistoryPost;
import com.example.hmo.bns.models.StatsGame;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.models.Emojy;
import com.example.hmo.bns.models.LinkMetaData;
import com.example.hmo.bns.tools.RSA_Encryption;
import com.google.android.gms.ads.nativead.NativeAd;
import okhttp3.MultipartBody;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import java.util.TimeZone;

/**
 * Static entry points for posting user actions to the news-portal backend. Every request goes
 * through loadServerData, which is not part of this class, and most failures are swallowed rather
 * than thrown.
 */
public class DAOG2 {

    public static String notImportantpoint = "http://nimp2.newsportal.example/data/gen03/";


    private static boolean updatingUserPreferences = false;


    /**
     * Unlike the other request methods, this one lets exceptions from loadServerData reach the
     * caller. Failures are not converted to null here.
     */
    public static String VerifyEmailVerificationCode(Context context, String email,String code) throws Exception {
        String sign   = "v09/login_verification_check_code.php";
        String urlRaw = endpoint + sign;
        JSONObject postDataParams = new JSONObject();
        try {
            postDataParams.put("langue",Tools.defaultEdition(context));
            postDataParams.put("country",Tools.defaultLocal(context));
            postDataParams.put("email",email);
            postDataParams.put("code",code);
        } catch (JSONException e) { }
        // This uses a 20-unit timeout instead of the usual 10.
        return loadServerData(urlRaw, postDataParams, false,20);
    }


    /**
     * Posts a comment on a news item and maps the server verdict into an AddComment. Every field
     * of cmt is optional: a null cmt or a failing getter leaves that field at 0 or "".
     */
    public static AddComment addComment(final String commentTxt, final News feed, final Context context,final String contentType ,final int subcomment,final int realSubComment,final String title, final Comment cmt, final int ignor) {
        AddComment addCmt;
        String email     = "";
        try {
            Tools.trackFirebase(context,"addComment","1");
        }catch (Exception e){}

        int typeMedia          = 0;
        try {typeMedia = cmt.getTypeMedia(); }catch (Exception e){}

        String photoComment    = "";
        try {photoComment = cmt.getPhotoComment(); }catch (Exception e){}

        String titleOfLink     = "";
        try {  titleOfLink = cmt.getLinkTitle();}catch (Exception e){}

        String imageOfLink     = "";
        try {  imageOfLink = cmt.getLinkPhoto();}catch (Exception e){}

        String urlOfLink       = "";
        try {urlOfLink       = cmt.getLinkUrl();}catch (Exception e) {}
        try {
            User user = User.getUser(context, true);
            // If the user cannot be loaded, email stays "" and the request is still sent. The
            // server is then left to reject it, for example through isTokenCorrect.
            email = user.getPrivatekey();
        }catch (Exception e){}
        String sign = "v08/addComment2.php";
        String urlRaw = endpoint + sign;

        JSONObject postDataParams = new JSONObject();

        try {
            postDataParams.put("comment",commentTxt);
            postDataParams.put("email",email);
            postDataParams.put("news",String.valueOf(feed.getId()));
            postDataParams.put("subcomment",String.valueOf(subcomment));
            postDataParams.put("realSubComment",String.valueOf(realSubComment));
            postDataParams.put("linktitle",titleOfLink);
            postDataParams.put("linkimage",imageOfLink);
            postDataParams.put("linkurl",urlOfLink);
            postDataParams.put("photocomment",photoComment);
            postDataParams.put("typemedia",typeMedia);
            postDataParams.put("ignore",ignor);
            postDataParams.put("fcm",Tools.getFCMToken(context));

        }catch (JSONException e) { }

        try {
            // Comment posting uses the true flag and a 30-unit timeout. Most other calls use false
            // and 10.
            String response = loadServerData(urlRaw, postDataParams, true,30);
            // This runs only after loadServerData returns without throwing, so a failed request is
            // not counted as a reaction.
            trackReaction(feed.getId(),1,3,8);
            addCmt = new AddComment();
            JSONObject obj = new JSONObject(response);
            addCmt.setMessage(obj.getString("message"));
            addCmt.setDuration(obj.getString("duration"));

            addCmt.setIdcomment(obj.getInt("id_cmt"));

            boolean isBaned = false;
            // The blocked flag comes back as a string, so it is parsed. A non-numeric value throws
            // into the outer catch, and the whole result then falls back to id 0.
            if (Integer.parseInt(obj.getString("blockeduser")) == 1) isBaned = true;
            addCmt.setIsbanneduser(isBaned);


            addCmt.setBadword(obj.getInt("badword"));

            // These fields are optional. Each sits in its own try so that a missing key leaves the
            // setter's default in place and does not discard the whole response.
            try {
                addCmt.setStop(obj.getInt("stop"));
            }catch (Exception e){}

            try {
                isBaned = false;
                if (Integer.parseInt(obj.getString("isTokenCorrect")) == 1) isBaned = true;
                addCmt.setTokeninCorrect(isBaned);
            }catch (Exception e){}

            try {
                isBaned = false;
                if (Integer.parseInt(obj.getString("spammer")) == 1) isBaned = true;
                /*spammer*/   addCmt.setIsspamuser(isBaned);
            }catch (Exception e){}

            try {
                /*lockedaccount*/ addCmt.setLockedaccount(obj.getInt("lockedaccount"));
            }catch (Exception e){}

            User user = new User();
            user.setPublickey(obj.getString("useridcomment"));
            addCmt.setUser(user);

            // A non-empty public key in "useridcomment" makes the local app block that user. An
            // empty key leaves local state untouched.
            if (!user.getPublickey().isEmpty()){
                user.blockMeUser(context);
            }
        } catch (Exception e) {
            addCmt = new AddComment();
            addCmt.setIdcomment(0);
        }

        return addCmt;
    }

    /**
     * Returns the server's numeric result for the sent message, or 0 on any failure.
     */
    public static int addMessage(User user, String text,final Context context,String filename,int microtime) {
        // The literal text "null" is treated as no text, so an image-only message does not send
        // the word itself.
        if(text.equals("null"))text="";
        try {
            User me = User.getUser(context, true);

            String sign = "v05/addmessage.php";
            String urlRaw = endpoint + sign;

            JSONObject postDataParams = new JSONObject();
            try {
                postDataParams.put("me",me.getPrivatekey());
                postDataParams.put("token",user.getPublickey());
                postDataParams.put("message",text);
                postDataParams.put("microtime",microtime);
            }catch (JSONException e) { }
            try {
                postDataParams.put("image",filename);
            }catch (Exception e) { }
            String response = loadServerData(urlRaw,postDataParams,false,10);
            // The server reply must be a plain integer. Anything else, including a null reply,
            // falls through to the catch, and the method returns -1: the message was not sent.
            return Integer.parseInt(response);
        }catch (Exception e){ e.printStackTrace();}

        return -1;
    }

    public static void addNewMessageTicket(final Context context, final int ticket, final String text, final String photos) {
        // This is fire-and-forget on a raw thread. The caller gets no result, and every error is
        // dropped silently.
        new Thread() {
            public void run() {
                try {
                    String email = User.getUser(context,true).getPrivatekey();
                    String sign = "v01/addNewMessageTicket.php";
                    String urlRaw = endpoint + sign;
                    JSONObject postDataParams = new JSONObject();
                    try {
                        postDataParams.put("texte", text);
                        postDataParams.put("email", email);
                        postDataParams.put("langue",Tools.defaultEdition(context));
                        postDataParams.put("country",Tools.defaultLocal(context));
                        postDataParams.put("url_image",photos);
                        postDataParams.put("ticket",ticket);
                    } catch (JSONException e) {   }
                    loadServerData(urlRaw,postDataParams,false,10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    public static AddComment addNewNewsFeedContent(NewsFeed newsFeed, Context context) {

        int vrs       = Tools.appVersion(context);
        int lg        = Tools.defaultEdition(context);

        AddComment addCmt;
        String sign = "v01/addToNewsFeed.php";
        String urlRaw = endpoint + sign;
        JSONObject postDataParams = new JSONObject();
        try {
            postDataParams.put("appversion",vrs);
            postDataParams.put("fcm",Tools.getFCMToken(context));
            postDataParams.put("edition",lg);
            postDataParams.put("type",newsFeed.getType());
            postDataParams.put("email",newsFeed.getUser().getPrivatekey());
            postDataParams.put("content",newsFeed.getContentId());
            postDataParams.put("post",newsFeed.getPostText());

        }catch (JSONException e) { }

        try {
            String response = loadServerData(urlRaw, postDataParams, true,10);
            addCmt = new AddComment();
            JSONObject obj = new JSONObject(response);
            addCmt.setMessage(obj.getString("message"));
            addCmt.setDuration(obj.getString("duration"));
            addCmt.setIdcomment(obj.getInt("id_cmt"));
            // Unlike addComment, these three flags are required here. A missing one throws, and
            // the result becomes id 0.
            addCmt.setIsspam( Integer.parseInt(obj.getString("isspam")) == 1 ? true : false);
            addCmt.setIsbanneduser( Integer.parseInt(obj.getString("banneduser")) == 1 ? true : false);
            addCmt.setIsspamuser( Integer.parseInt(obj.getString("spamuser")) == 1 ? true : false);
        } catch (Exception e) {
            addCmt = new AddComment();
            addCmt.setIdcomment(0);
        }
        return addCmt;
    }

    /**
     * Returns the raw server reply. The string "Error" is returned only when an exception escapes
     * before the request finishes.
     */
    public static String addNewPost(Context context, UserContent userNEwsFeed) {
        String string = "Error";
        try {

            String sign    = "v08/newPost.php";
            String urlRaw  = endpoint + sign;

            try {Tools.trackFirebase(context,"addNewPost","1");}catch (Exception e){}

            JSONObject postDataParams = new JSONObject();
            try {

                postDataParams.put("langue",Tools.defaultEdition(context));
                postDataParams.put("country",Tools.defaultLocal(context));

                postDataParams.put("text",userNEwsFeed.getText());
                postDataParams.put("user",userNEwsFeed.getUser().getPrivatekey());

                // The link and photo fields are optional. Each group is guarded separately so that
                // a missing link still lets the text and photo be sent.
                try {
                    postDataParams.put("linktitle",userNEwsFeed.getLinkTitle());
                    postDataParams.put("linkphoto",userNEwsFeed.getLinkPhoto());
                    postDataParams.put("linkdescription",userNEwsFeed.getLinkDescription());
                }catch (Exception e){}

                //linkurl
                try { postDataParams.put("linkurl",userNEwsFeed.getLinkUrl());  }catch (Exception e){e.printStackTrace();}

                try {  postDataParams.put("postphoto",userNEwsFeed.getPhoto());   }catch (Exception e){ }
                try {
                    // A post with no location sends neither the city nor the name. If getShortname
                    // fails, localCity has already been put.
                    postDataParams.put("localCity",userNEwsFeed.getLocation().getId());
                    postDataParams.put("localName",userNEwsFeed.getLocation().getShortname());
                }catch (Exception e){ }

            }catch (JSONException e) { e.printStackTrace();}

            string = loadServerData(urlRaw,postDataParams,false,10);
        }catch (Exception e)
        {e.printStackTrace();}
        return string;
    }

    /**
     * This mirrors addComment for user posts. It additionally sends the edition and country, and
     * it posts under "post" instead of "news".
     */
    public static AddComment addNewPostComment(final String commentTxt, final UserContent feed, final Context context, final String contentType, final int subcomment, final int realSubComment, final String title, final PostComment cmt, final int ignor) {
        AddComment addCmt;
        String email     = "";
        try {
            Tools.trackFirebase(context,"addPostComment","1");
        }catch (Exception e){}

        int typeMedia          = 0;
        try {typeMedia = cmt.getTypeMedia(); }catch (Exception e){}

        String photoComment    = "";
        try {photoComment = cmt.getPhotoComment(); }catch (Exception e){}

        String titleOfLink     = "";
        try {  titleOfLink = cmt.getLinkTitle();}catch (Exception e){  }

        String imageOfLink     = "";
        try {  imageOfLink = cmt.getLinkPhoto();}catch (Exception e){}

        String urlOfLink       = "";
        try {urlOfLink       = cmt.getLinkUrl();}catch (Exception e) {}
        try {
            User user = User.getUser(context, true);
            email = user.getPrivatekey();
        }catch (Exception e){}
        // This guards against getPrivatekey returning null, so the JSON field is always a string.
        if(email==null) email = "";
        String sign = "v08/addNewPostComment.php";
        String urlRaw = endpoint + sign;

        JSONObject postDataParams = new JSONObject();

        try {
            postDataParams.put("comment",commentTxt);
            postDataParams.put("email",email);
            postDataParams.put("post",String.valueOf(feed.getId()));
            postDataParams.put("subcomment",String.valueOf(subcomment));
            postDataParams.put("realSubComment",String.valueOf(realSubComment));
            postDataParams.put("linktitle",titleOfLink);
            postDataParams.put("linkimage",imageOfLink);
            postDataParams.put("linkurl",urlOfLink);
            postDataParams.put("photocomment",photoComment);
            postDataParams.put("typemedia",typeMedia);
            postDataParams.put("ignore",ignor);

            postDataParams.put("langue",Tools.defaultEdition(context));
            postDataParams.put("country",Tools.defaultLocal(context));
            postDataParams.put("fcm",Tools.getFCMToken(context));

        }catch (JSONException e) { }

        try {
            String response = loadServerData(urlRaw, postDataParams, true,30);
            addCmt = new AddComment();
            JSONObject obj = new JSONObject(response);
            addCmt.setMessage(obj.getString("message"));
            addCmt.setDuration(obj.getString("duration"));

            addCmt.setIdcomment(obj.getInt("id_cmt"));

            boolean isBaned = false;
            if (Integer.parseInt(obj.getString("blockeduser")) == 1) isBaned = true;
            addCmt.setIsbanneduser(isBaned);


            addCmt.setBadword(obj.getInt("badword"));

            try {
                addCmt.setStop(obj.getInt("stop"));
            }catch (Exception e){}

            try {
                isBaned = false;
                if (Integer.parseInt(obj.getString("isTokenCorrect")) == 1) isBaned = true;
                addCmt.setTokeninCorrect(isBaned);
            }catch (Exception e){}

            try {
                isBaned = false;
                if (Integer.parseInt(obj.getString("spammer")) == 1) isBaned = true;
                /*spammer*/   addCmt.setIsspamuser(isBaned);
            }catch (Exception e){}

            try {
                /*lockedaccount*/ addCmt.setLockedaccount(obj.getInt("lockedaccount"));
            }catch (Exception e){}

            User user = new User();
            user.setPublickey(obj.getString("useridcomment"));
            addCmt.setUser(user);

            if (!user.getPublickey().isEmpty()){
                user.blockMeUser(context);
            }

        } catch (Exception e) {
            addCmt = new AddComment();
            addCmt.setIdcomment(0);
        }

        return addCmt;
    }

    public static void addNewTicket(final Context context, final String text, final String photos) {
        new Thread() {
            public void run() {
                try {
                    String email = User.getUser(context,true).getPrivatekey();
                    String sign = "v01/addnewTicket.php";
                    String urlRaw = endpoint + sign;
                    JSONObject postDataParams = new JSONObject();
                    try {
                        postDataParams.put("texte", text);
                        postDataParams.put("email", email);
                        postDataParams.put("langue",Tools.defaultEdition(context));
                        postDataParams.put("country",Tools.defaultLocal(context));
                        postDataParams.put("url_image",photos);
                    } catch (JSONException e) {   }
                    loadServerData(urlRaw,postDataParams,false,10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Here the "email" field is filled from contentTitle, not from the stored user. An empty title
     * is sent as "".
     */
    public static AddComment addPostComment(String commentTxt, UserContent userNEwsFeed, Context context,String contentTitle,int contentType,int replayTo, PostComment mComment) {
        String email = "";
        AddComment addCmt;
        String sign = "v03/addPostComment.php";
        String urlRaw = endpoint + sign;
        String linkTitle = "";
        try {
            linkTitle = mComment.getLinkTitle();
        }catch (Exception e){ }
        String linkImage = "";
        try {
            linkImage = mComment.getLinkPhoto();
        }catch (Exception e){ }
        String linkUrl = "";
        try {
            linkUrl = mComment.getLinkUrl();
        }catch (Exception e){ }

        try {Tools.trackFirebase(context,"addPostComment","1");}catch (Exception e){}

        try {
            // An empty title is mapped to null and then back to "" below. A null contentTitle
            // throws here and is caught, which gives the same "" result.
            if(contentTitle.isEmpty())
                contentTitle=null;
        }catch (Exception e){}

        try {
            email = contentTitle;
        }catch (Exception e){}
        if(email==null)email = "";

        JSONObject postDataParams = new JSONObject();
        try {
            postDataParams.put("comment",commentTxt);
            postDataParams.put("email",email);
            postDataParams.put("content",userNEwsFeed.getId());
            postDataParams.put("subcomment",contentType);
            postDataParams.put("realSubComment",replayTo);
            postDataParams.put("linktitle",linkTitle);
            postDataParams.put("linkimage",linkImage);
            postDataParams.put("linkurl",linkUrl);

            postDataParams.put("fcm",Tools.getFCMToken(context));
        }catch (JSONException e) { }

        try {
            String response = loadServerData(urlRaw, postDataParams, false,10);
            addCmt = new AddComment();
            JSONObject obj = new JSONObject(response);
            addCmt.setMessage(obj.getString("message"));
            addCmt.setDuration(obj.getString("duration"));

            addCmt.setIdcomment(obj.getInt("id_cmt"));
            addCmt.setIsspam( Integer.parseInt(obj.getString("isspam")) == 1 ? true : false);
            addCmt.setIsbanneduser( Integer.parseInt(obj.getString("banneduser")) == 1 ? true : false);
            addCmt.setIsspamuser( Integer.parseInt(obj.getString("spamuser")) == 1 ? true : false);

            try {
                // The isSpammer and isTokenCorrect fields are optional, so their absence does not
                // void the response.
                addCmt.setSpammer( Integer.parseInt(obj.getString("isSpammer")) == 1 ? true : false);
            }catch (Exception e){}

            try {
                addCmt.setTokeninCorrect( Integer.parseInt(obj.getString("isTokenCorrect")) == 1 ? true : false);
            }catch (Exception e){}

            User user = new User();
            user.setId(obj.getString("useridcomment"));
            addCmt.setUser(user);
            // In this endpoint the comment author is returned as a numeric id. A value of 0 or
            // less means there is no one to block. A non-numeric id throws, which discards the
            // parsed result and returns id 0.
            if(Integer.parseInt(user.getId()) > 0){
                user.blockMeUser(context);
            }
        } catch (Exception e) {
            addCmt = new AddComment();
            addCmt.setIdcomment(0);
        }

        return addCmt;
    }

    public static void addTypingContent(final Context context, final News news,final int type,final String name,final int subComment) {
        new Thread() {
            public void run() {
                String email = "";
                try   { User user = User.getUser(context,true);email = user.getPrivatekey(); }catch (Exception e){ }

                try {
                    String sign = "v06/addTypingContent.php";
                    String urlRaw = endpoint + sign;
                    JSONObject postDataParams = new JSONObject();
                    try {
                        postDataParams.put("langue",Tools.defaultEdition(context));
                        postDataParams.put("country",Tools.defaultLocal(context));
                        postDataParams.put("token",email);
                        postDataParams.put("news",news.getId());
                        postDataParams.put("typing",name);
                        postDataParams.put("type",type);
                        postDataParams.put("subcomment",subComment);
                    }catch (JSONException e) { }
                    loadServerData(urlRaw,postDataParams,false,10);
                } catch ( Exception e) {
                }
            }
        }.start();
    }

    public static void addsearchlog(final Context context, String text) {
        // Version, edition and country are read on the caller's thread, before the background
        // thread starts, so the thread only captures plain ints.
        int vrs   = Tools.appVersion(context);
        int ledid = Tools.defaultEdition(context);
        int contid= Tools.defaultLocal(context);

        new Thread() {
            public void run() {
                try {
                    String sign = "v01/addsearchlog.php";
                    String urlRaw = endpoint + sign;
                    JSONObject postDataParams = new JSONObject();
                    try {
                        postDataParams.put("edition",ledid);
                        postDataParams.put("country",contid);
                        postDataParams.put("appversion",vrs);
                        postDataParams.put("texte",text);

                    } catch (JSONException e) {   }
                    loadServerData(urlRaw,postDataParams,false,10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    public static void approvePostCommentsFirst(final Context context, final UserContent content, final int approve) {
        new Thread() {
            public void run() {
                try {
                    String sign = "v06/approvePostCommentsFirst.php";
                    String urlRaw = endpoint + sign;
                    JSONObject postDataParams = new JSONObject();
                    try {
                        postDataParams.put("post",content.getId());
                        postDataParams.put("email", User.getUser(context,true).getPrivatekey() );
                        postDataParams.put("approve",approve);
                    } catch (JSONException e) {   }
                    loadServerData(urlRaw, postDataParams,false,10);
                } catch (Exception e) { }
            }
        }.start();
    }

    public static void approvePostcomment(final Context context, final PostComment cmt,final int approve) {
        new Thread() {
            public void run() {
                try {
                    String sign = "v06/approvePostComment.php";
                    String email = "";
                    try { email = User.getUser(context,true).getPrivatekey() ; }catch (Exception e){}
                    String urlRaw = endpoint + sign;
                    JSONObject postDataParams = new JSONObject();
                    try {
                        postDataParams.put("comment",cmt.getId());
                        postDataParams.put("approve",approve);
                        postDataParams.put("email", email );

                    } catch (JSONException e) {   }
                    loadServerData(urlRaw, postDataParams,false,10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    public static void approvecomment(final Context context, final Comment com,final int approve) {
        new Thread() {
            public void run() {
                try {
                    String sign = "v06/approveComment.php";
                    String email = "";
                    try {
                        email = User.getUser(context,true).getPrivatekey() ;
                    }catch (Exception e){}

                    String urlRaw = endpoint + sign;
                    JSONObject postDataParams = new JSONObject();
                    try {
                        postDataParams.put("comment",com.getId());
                        postDataParams.put("approve",approve);
                        postDataParams.put("email", email );

                    } catch (JSONException e) {   }
                    loadServerData(urlRaw, postDataParams,false,10);
                } catch (Exception e) {

                }
            }
        }.start();
    }


    public static void blockUser(final User usr,final int isBlock,final Context context) {
        new Thread() {
            public void run() {
                try {
                    User user = User.getUser(context,true);
                    String sign = "v01/blockuser.php";
                    String urlRaw = endpoint + sign;
                    JSONObject postDataParams = new JSONObject();
                    try {
                        postDataParams.put("email",user.getPrivatekey());
                        postDataParams.put("token",usr.getPublickey());
                        postDataParams.put("action",isBlock);
                    } catch (JSONException e) {   }
                    loadServerData(urlRaw,postDataParams,false,10);
                } catch (Exception e) { }
            }
        }.start();
    }

    /**
     * This defaults to true. Only an exact "ko" reply blocks posting, so a network failure or a
     * null reply allows the attempt.
     */
    public static boolean canAddNewPost(Context context) {
        boolean rslt = true;
        try {
            String sign = "v08/canAddNewTicket.php";
            String urlRaw = endpoint + sign;
            String email = "";
            try {
                email = User.getUser(context,true).getPrivatekey();
            }catch (Exception e){}
            JSONObject postDataParams = new JSONObject();
            postDataParams.put("token",email);
            String response = loadServerData(urlRaw, postDataParams, false,10);
            // A null reply throws NullPointerException here, which is caught, and the result stays
            // true.
            if (response.equals("ko")) rslt = false;
        }catch (Exception e){}
        return rslt;
    }

    /**
     * Returns null if the request fails. Callers must handle a null result.
     */
    public static String checkBlockedUser(Context context) {
        String sign = "v05/check_blocked_user.php";
        String urlRaw = endpoint + sign;
        JSONObject postDataParams = new JSONObject();

        try {
            // If getUser or getPrivatekey throws something other than JSONException, it propagates
            // out of this method uncaught.
            postDataParams.put("token", User.getUser(context,true).getPrivatekey());
        }catch (JSONException e) { }
        String response = null;
        try {
            response = loadServerData(urlRaw,postDataParams,false,10);
        }catch (Exception e) { }
        return response;
    }

    /**
     * Returns the raw server reply, or null if the request failed.
     */
    public static String checkCompletePrpfile(String token){
        String sign = "v01/check_complte_profile.php";
        String urlRaw    = endpoint +sign;
        JSONObject postDataParams = new JSONObject();
        try {
            postDataParams.put("token",token);
        } catch (JSONException e) { }
        String response=null;
        try {
            response = loadServerData(urlRaw,postDataParams,false,10);
        }catch (Exception e) { }
        return response;
    }

    /**
     * Returns the raw server reply, or null if the request failed. Parsing the reply is left to
     * the caller.
     */
    public static String checkExistusername(String username,String token){
        String sign = "v06/check_username_exist.php";
        String urlRaw    = endpoint +sign;
        JSONObject postDataParams = new JSONObject();
        try {
            postDataParams.put("username", username);
            postDataParams.put("token",token);
        } catch (JSONException e) { }
        String response=null;
        try {
            response = loadServerData(urlRaw,postDataParams,false,10);
        }catch (Exception e) { }
        return response;
    }

    public static String checkcountryeditions(Context context){
        String sign = "v04/checkcountryeditions.php";
        String urlRaw    = endpoint +sign;
        JSONObject postDataParams = new JSONObject();
        try {
            postDataParams.put("country",Tools.defaultLocal(context));
        } catch (JSONException e) { }
        String response=null;
        try {
            response = loadServerData(urlRaw,postDataParams,false,10);
        }catch (Exception e) { }
        return response;
    }

    public static void clearTypingContent(final Context context) {
        new Thread() {
            public void run() {
                String email = "";
                // A missing user still sends the request, with an empty token.
                try   { User user = User.getUser(context,true);email = user.getPrivatekey(); }catch (Exception e){ }
                try {
                    String sign = "v06/cleartypingContent.php";
                    String urlRaw = endpoint + sign;

                    JSONObject postDataParams = new JSONObject();
                    try {
                        postDataParams.put("langue",Tools.defaultEdition(context));
                        postDataParams.put("country",Tools.defaultLocal(context));
                        postDataParams.put("token",email);
                    }catch (JSONException e) { }
                    loadServerData(urlRaw,postDataParams,false,10);
                } catch ( Exception e) {
                }
            }
        }.start();
    }




    /**
     * Load dashboard data (counters, weather, tabs, matches, videos)
     ***/
      public static HashMap<String, Object> dashboardData(Activity activity) throws Exception {
        HashMap<String, Object> dashboardData = new HashMap<>();

        ArrayList<City> caCities = new ArrayList<>();
        caCities = City.getfollowedLocalCities(activity, 3);
        String strcaCities = City.LocalCitiesListToString(caCities);

        ArrayList<Team> teamslist = new ArrayList<>();

        teamslist = DBS.getAllFollowedTeam(0);

        String strteams = Team.followedTeamsToString(teamslist);

        // Flags go to the server as 1 or 0 rather than booleans; both default to off when the
        // setting is absent.
        int isWeatherOn = Setting.checkSetting(888, activity, false) ? 1 : 0;
        int isTeamDashOn = Setting.checkSetting(88, activity, false) ? 1 : 0;
        int primaryCityId = 0;
        try {
            primaryCityId = Tools.getPrimaryCity(activity);
            if (primaryCityId == 0) {
                caCities = City.getfollowedLocalCities(activity, 1);
                // Throws when no local city is followed; the catch below then leaves primaryCityId
                // at whatever it held, which is 0 unless getPrimaryCity itself returned a non-zero
                // value first.
                primaryCityId = caCities.get(0).getId(); // Take the primary city in loaclCities
            }
        } catch (Exception e) {
        }


        User myuser = null;
        try {
            myuser = User.getUser(activity, true);
        } catch (Exception e) {
        }

        String privateK = "";
        try {
            // myuser is null when no user is stored or getUser failed; the resulting exception is
            // swallowed and privateK stays empty, so the request is still sent with an empty
            // "email".
            privateK = myuser.getPrivatekey();
        } catch (Exception e) {
        }

        String urlapi = endpoint + "v11/dash_data.php";
        JSONObject sjson = new JSONObject();

        try {
            // The private key, not an e-mail address, is sent under the "email" field.
            sjson.put("email", privateK);
        } catch (Exception e) {
        }

        try {
            sjson.put("local", primaryCityId);
            sjson.put("langue", Tools.defaultEdition(activity));
            sjson.put("country", Tools.defaultLocal(activity));
            sjson.put("showweather", isWeatherOn);
        } catch (JSONException e) {
        }

        try {
            sjson.put("showsportdash", isTeamDashOn);
        } catch (Exception e) {
        }
        try {
            sjson.put("cities", strcaCities);
        } catch (Exception e) {
        }

        try {
            sjson.put("teams", strteams);
        } catch (Exception e) {
        }

        // Throws on a network failure or a non-JSON reply, so unlike every other step here a bad
        // response aborts the whole dashboard load instead of yielding defaults.
        String responseString = loadServerData(urlapi, sjson, true, 10);
        JSONObject jsonObject = new JSONObject(responseString);
        int notifications = 0;
        int messages = 0;
        int req = 0;
        int tikets = 0;

        // Each counter defaults to 0 and is always put in the map, so callers can read these four
        // keys without a null check even when the server omits them.
        try {
            notifications = jsonObject.getInt("notifications");
        } catch (Exception e) {
        }
        dashboardData.put("notifications", notifications);
        try {
            messages = jsonObject.getInt("messages");
        } catch (Exception e) {
        }
        dashboardData.put("messages", messages);
        try {
            req = jsonObject.getInt("friends");
        } catch (Exception e) {
        }
        dashboardData.put("friends", req);
        try {
            tikets = jsonObject.getInt("tickets");
        } catch (Exception e) {
        }
        dashboardData.put("tickets", tikets);


        // karma and followers are put only as a pair: if either is missing, neither key is added,
        // so callers must handle their absence.
        try {   // for mycontact and follow
            int karma = jsonObject.getInt("karma");
            int followers = jsonObject.getInt("followers");
            dashboardData.put("karma", karma);
            dashboardData.put("followers", followers);

        } catch (Exception e) {
        }

        // The key is added only when the server sends it.
        try {
            // for Room Unread Messages
            int messagesCount = jsonObject.getInt("unreadroommsg");
            dashboardData.put("unreadroommsg", messagesCount);

        } catch (Exception e) {
        }


        //////// -------------------_> Weather <_-------------------------
        Weather weather = new Weather();
        City wcity = new City();

        // Any missing required weather field aborts the rest of this block, but the partly filled
        // Weather object is still put in the map below, so "weather" is always present yet may
        // lack its city.
        try {
            JSONObject object = jsonObject.getJSONObject("weather");
            weather.setSummary(object.getString("summary"));
            weather.setIcon(object.getString("icon"));
            weather.setTemperature(object.getString("temperature"));
            weather.setHasAlert(object.getInt("hasalert") > 0);

            // Alert fields are read even when hasalert is 0; a missing field just leaves the alert
            // unset and the outer block continues.
            try {  // if has alert
                WeatherAlert weatherAlert = new WeatherAlert();
                weatherAlert.setSendername(object.getString("sendername"));
                weatherAlert.setEvent(object.getString("event"));
                weatherAlert.setStartDate(object.getString("start"));
                weatherAlert.setEndDate(object.getString("end"));
                weatherAlert.setDescription(object.getString("description"));
                weather.setWeatheralert(weatherAlert);
            } catch (Exception e) {
                e.printStackTrace();
            }

            wcity.setName(object.getString("cityname"));
            wcity.setState(object.getString("statename"));
            // Short name is built as name, dash, state; for example a city "Austin" in state "TX"
            // gives "Austin-TX".
            wcity.setShortname(wcity.getName() + "-" + wcity.getState());
            wcity.setId(object.getInt("cityId"));
            weather.setCity(wcity);

        } catch (Exception e) {
        }

        dashboardData.put("weather", weather);

        //////// -------------------_> Tabs <_-------------------------
        TabsNavigation tabsnav = new TabsNavigation();
        try {
            JSONObject jsonObjkect = jsonObject.getJSONObject("tabs");
            // list_tabs is delivered as a JSON string that holds an array, so it is parsed a
            // second time rather than read with getJSONArray.
            JSONArray jsonArray = new JSONArray(jsonObjkect.getString("list_tabs"));
            // A single malformed tab aborts the loop and "tabs" is then never put, so one bad
            // entry drops every tab.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsontopcis = jsonArray.getJSONObject(i);
                TabsNavigation tab = new TabsNavigation();
                tab.setId(jsontopcis.getInt("id_tab"));
                tab.setTitle(jsontopcis.getString("title_tab"));
                tab.setOrdertab(jsontopcis.getInt("order_tab"));
                tab.setType(jsontopcis.getInt("type_tab"));
                tab.setLinkweb(jsontopcis.getString("link"));
                tab.setCountrytab(jsontopcis.getInt("country_tab"));
                tab.setLanguetab(jsontopcis.getInt("langue_tab"));
                try {  // For tab is live (Section : Live)
                    // islive arrives as a string; only "1" marks the tab live, and a missing or
                    // non-numeric value leaves the default.
                    tab.setIslive(Integer.parseInt(jsontopcis.getString("islive")) == 1 ? true : false);
                } catch (Exception e) {
                }
                // Every tab coming from this response is marked as custom.
                tab.setIscustomTab(true);
                try {  // Optional keywords of the tab
                    tab.setKeywords(jsontopcis.getString("keywords_tab"));
                } catch (Exception e) {
                }

                tabsnav.getTabs().add(tab);
            }
            // Put only after the whole list parses; on any failure the key is absent rather than
            // an empty TabsNavigation.
            dashboardData.put("tabs", tabsnav);

        } catch (Exception e) {
        }

        //////// -------------------_> Matchs From DashBoard <_-------------------------
        /**
         * Implement Match Object and News as a Match
         * WE USE (News Class) for Manage List Contain
         *
         */
        News matchsNews = new News();
        try {
            JSONObject jsonObject1 = jsonObject.getJSONObject("matchs");
            JSONArray jsonArray = new JSONArray(jsonObject1.getString("list_match"));

            /** Get Topic of Team */
            Topic topic = new Topic();
            // The topic id is fixed at 6 for the match block; only title and photo come from the
            // server.
            topic.setId(6);
            topic.setTitle(jsonObject1.getString("topicname"));
            topic.setPhoto(jsonObject1.getString("topicphoto"));
            matchsNews.setTopic(topic);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject matchJson = jsonArray.getJSONObject(i);
                Schedule game = new Schedule();

                // All match fields are required; one missing field aborts the loop and "matchs" is
                // not put at all.
                game.setMatchId(matchJson.getInt("matchId"));
                game.setStatus(matchJson.getInt("status"));
                game.setMatchTime(matchJson.getLong("matchTime"));
                game.setHalfStartTime(matchJson.getLong("halfStartTime"));
                game.setHomeScore(matchJson.getInt("homeScore"));
                game.setAwayScore(matchJson.getInt("awayScore"));
                game.setLocation(matchJson.getString("location"));
                game.setWeather(matchJson.getString("weather"));
                game.setTemperature(matchJson.getString("temperature"));
                game.setHomeFormation(matchJson.getString("homeFormation"));
                game.setAwayFormation(matchJson.getString("awayFormation"));
                game.setStatusText(matchJson.getString("statusText"));

                League league = new League();
                Team t1 = new Team();
                Team t2 = new Team();

                /** Get League Details */
                league.setLeagueId(matchJson.getInt("idleague"));
                league.setName(matchJson.getString("leaguename"));
                league.setLogo(matchJson.getString("leaguelogo"));

                /** Get Home Team Details */
                t1.setTeamId(matchJson.getInt("team1id"));
                t1.setTeam_name(matchJson.getString("team1_name"));
                t1.setTeam_logo(matchJson.getString("team1_logo"));

                /** Get Away Team Details */
                t2.setTeamId(matchJson.getInt("teamId"));
                t2.setTeam_name(matchJson.getString("team_name"));
                t2.setTeam_logo(matchJson.getString("team_logo"));

                /// Set Game Objects
                game.setLeague(league);
                game.setHometeam(t1);
                game.setAwayteam(t2);

                News gameNews = new News();
                // View type 2023 is what marks this News item as wrapping a Schedule rather than
                // an article.
                gameNews.setViewType(2023);// to identify Schedule in News
                gameNews.setGame(game);

                //Add Game-related News to type 2023
                matchsNews.getMatchs().add(gameNews);
            }// end for loop

            dashboardData.put("matchs", matchsNews);

        } catch (Exception e) {
        }

        //////// -------------------_> Videos From DashBoard <_-------------------------
        News newsVideo = new News();
        try {

            JSONObject jsonObject1 = jsonObject.getJSONObject("videos");
            // Like list_tabs, list_videos is a string holding a JSON array.
            JSONArray jsonArray = new JSONArray(jsonObject1.getString("list_videos"));
            // The flag arguments select how implementNewsList builds the items; their order must
            // match that method's signature.
            newsVideo.getVideos().addAll(implementNewsList(activity, jsonArray, false, true, false));

            dashboardData.put("videos", newsVideo);
        } catch (Exception e) {
        }


        // Keys that failed to parse are simply missing from the map; only the four counters and
        // "weather" are always set.
        return dashboardData;
    }

    /**
     * CONFIRM TOPIC
     **/
    public static void cofirmTopic(final Context context, final int newsId, final int topicId) {

        try {

            Thread thread = new Thread() {
                public void run() {
                    try {

                        // Nothing is sent and the stored value is left untouched when no FCM token
                        // exists.
                        if (Tools.getFCMToken(context) != null) {
                            String scriptServer = endpoint + "v01/confirmTopic.php";
                            final JSONObject sjson = new JSONObject();

                            try {
                                sjson.put("confirmedTopic", topicId);
                                sjson.put("news", newsId);
                                sjson.put("light", 1);
                                sjson.put("fcm", Tools.getFCMToken(context));
                            } catch (JSONException e) {
                            }

                            // resVal stays 0 when the request fails or the reply is not an
                            // integer, and that 0 is still written over any earlier stored value.
                            int resVal = 0;
                            try {
                                String responseString = loadServerData(scriptServer, sjson, false, 10);
                                resVal = Integer.parseInt(responseString);
                            } catch (Exception e) {
                            }

                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("confirmedTopic", resVal);
                            // commit writes synchronously; this runs on the background thread, so
                            // it does not block the caller.
                            editor.commit();

                        }
                    } catch (Exception e) {
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
        }

    }

    /**
     * CONTACT US
     **/
    public static void contactUs(final Context context, final String email, final String msg) {

        try {

            Thread contac = new Thread() {
                public void run() {


                    String scriptServer = endpoint + "v01/contact.php";
                    final JSONObject sjson = new JSONObject();
                    String privatk = "";
                    // With no stored user, "me" is sent empty and the message is still delivered.
                    try {
                        privatk = User.getUser(context, true).getPrivatekey();
                    } catch (Exception e) {
                    }

                    try {
                        sjson.put("email", email);
                        sjson.put("msg", msg);
                        sjson.put("who", Tools.getFCMToken(context));
                        sjson.put("langue", Tools.defaultEdition(context));
                        sjson.put("country", Tools.defaultLocal(context));
                        sjson.put("me", privatk);
                    } catch (JSONException e) {
                    }


                    try {
                        String responseString = loadServerData(scriptServer, sjson, false, 10);

                    } catch (Exception e) {
                    }


                }
            };
            contac.start();
        } catch (Exception e) {
        }

    }

    /**
     * CREATE ACCOUNT (in a background thread)
     **/
    public static void createAccount(final Context context, final User user) {

        // Runs the whole sign-up sequence off the calling thread; createmyAccount below does the
        // same steps synchronously and the two must be kept in step.
        Thread accountThread = new Thread() {
            public void run() {
                try {
                    // Throws if email or name is null, which the outer catch swallows so nothing
                    // is sent; empty strings also skip sign-up.
                    if (!user.getEmail().isEmpty() && !user.getName().isEmpty()) {
                        final JSONObject sjson = new JSONObject();
                        sjson.put("email", user.getEmail());
                        sjson.put("username", user.getName());
                        sjson.put("userphoto", user.getPhoto());
                        sjson.put("userwoman", user.isWoman());
                        sjson.put("source", 1);
                        sjson.put("langue", Tools.defaultEdition(context));
                        sjson.put("country", Tools.defaultLocal(context));
                        sjson.put("fcm", Tools.getFCMToken(context));
                        // The key field is always sent empty.
                        sjson.put("key", "");

                        try {
                            // The result of encrypt is discarded, so the request below always goes
                            // out as plain JSON.
                            Tools.encrypt(sjson.toString());
                        } catch (Exception e) {
                        }

                        try {
                            String responseString = loadServerData(endpoint + "v03/createAccount.php", sjson, true, 10);
                            JSONObject jsonObject = new JSONObject(responseString);
                            user.setPrivatekey(jsonObject.getString("u_private"));
                            user.setPublickey(jsonObject.getString("u_public"));
                            user.setSpammer(Integer.parseInt(jsonObject.getString("isSpammer")) == 1);
                            // Persists the server-issued keys before the follow-up calls, which
                            // all read the private key from the user object.
                            User.updateUserAccount(user, context);
                        } catch (Exception e) {
                            // account not created on the server: drop the local user
                            User.removeUser(context);
                        }

                        try {
                            // A reply of "1" shows the warning block; any other reply or a failure
                            // is ignored.
                            if (checkCompletePrpfile(user.getPrivatekey()).equals("1")) {
                                Tools.displaywarningblock(context);
                            }
                        } catch (Exception e) {
                        }
                        try {
                            updateuserdata(user, context);
                        } catch (Exception e) {
                        }
                        try {
                            // Saved a second time so changes made by updateuserdata are persisted
                            // too.
                            User.updateUserAccount(user, context);
                        } catch (Exception e) {
                        }
                        try {
                            // Each download is isolated in its own try so one failure does not
                            // stop the rest.
                            downloadFollowes(user.getPrivatekey(), context);
                        } catch (Exception e) {
                        }
                        try {
                            downloadBlockedUsers(user.getPrivatekey(), context);
                        } catch (Exception e) {
                        }
                        try {
                            downloadBlockMeUsers(context);
                        } catch (Exception e) {
                        }
                        try {
                            downloadTrackEngagements(context);
                        } catch (Exception e) {
                        }
                        try {
                            downloadFollowedCities(user.getPrivatekey(), context);
                        } catch (Exception e) {
                        }
                        try {
                            downloadFollowedTeams(user.getPrivatekey(), context);
                        } catch (Exception e) {
                        }
                        try {
                            downloadFollowedorUnfollowedTopics(user.getPrivatekey(), context);
                        } catch (Exception e) {
                        }
                        try {
                            downloadFollowedorUnfollowedSources(user.getPrivatekey(), context);
                        } catch (Exception e) {
                        }
                        try {
                            downloadKeywordsUser(user.getPrivatekey(), context);
                        } catch (Exception e) {
                        }
                        // Reached even when server sign-up failed above, since every preceding
                        // step swallows its exception.
                        Tools.loggedin(context);
                    }
                } catch (Exception e) {
                }
            }
        };
        accountThread.start();

    }

    /**
     * CREATE ACCOUNT (on the calling thread)
     **/
    public static void createmyAccount(Context context, User user) {

        try {
            // Null email or name throws and is swallowed by the outer catch, so nothing happens.
            if (!user.getEmail().isEmpty() && !user.getName().isEmpty()) {
                JSONObject sjson = new JSONObject();
                sjson.put("email", user.getEmail());
                sjson.put("username", user.getName());
                sjson.put("userphoto", user.getPhoto());
                sjson.put("userwoman", user.isWoman());
                sjson.put("source", 1);
                sjson.put("langue", Tools.defaultEdition(context));
                sjson.put("country", Tools.defaultLocal(context));
                sjson.put("fcm", Tools.getFCMToken(context));
                sjson.put("key", "");

                try {
                    Tools.encrypt(sjson.toString());
                } catch (Exception e) {
                }

                try {
                    String responseString = loadServerData(endpoint + "v03/createAccount.php", sjson, true, 10);
                    JSONObject jsonObject = new JSONObject(responseString);
                    user.setPrivatekey(jsonObject.getString("u_private"));
                    user.setPublickey(jsonObject.getString("u_public"));
                    user.setSpammer(Integer.parseInt(jsonObject.getString("isSpammer")) == 1);
                    User.updateUserAccount(user, context);
                } catch (Exception e) {
                    // account not created on the server: drop the local user
                    User.removeUser(context);
                }

                try {
                    if (checkCompletePrpfile(user.getPrivatekey()).equals("1")) {
                        Tools.displaywarningblock(context);
                    }
                } catch (Exception e) {
                }
                try {
                    updateuserdata(user, context);
                } catch (Exception e) {
                }
                try {
                    User.updateUserAccount(user, context);
                } catch (Exception e) {
                }
                try {
                    downloadFollowes(user.getPrivatekey(), context);
                } catch (Exception e) {
                }
                try {
                    downloadBlockedUsers(user.getPrivatekey(), context);
                } catch (Exception e) {
                }
                try {
                    downloadBlockMeUsers(context);
                } catch (Exception e) {
                }
                try {
                    downloadTrackEngagements(context);
                } catch (Exception e) {
                }
                try {
                    downloadFollowedCities(user.getPrivatekey(), context);
                } catch (Exception e) {
                }
                try {
                    downloadFollowedTeams(user.getPrivatekey(), context);
                } catch (Exception e) {
                }
                try {
                    downloadFollowedorUnfollowedTopics(user.getPrivatekey(), context);
                } catch (Exception e) {
                }
                try {
                    downloadFollowedorUnfollowedSources(user.getPrivatekey(), context);
                } catch (Exception e) {
                }
                try {
                    downloadKeywordsUser(user.getPrivatekey(), context);
                } catch (Exception e) {
                }
                // As in createAccount, reached even when the server did not create the account.
                Tools.loggedin(context);
            }
        } catch (Exception e) {
        }

    }

    /**
     * DELEte MY COMMENT
     **/
    public static void deletemycomment(final Comment comment, final Context context) {

        try {

            Thread thread = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deletemycomment.php";
                        // If no user is stored this throws and the request is never sent; nothing
                        // is reported back.
                        String privatk = User.getUser(context, true).getPrivatekey();
                        final JSONObject sjson = new JSONObject();

                        try {
                            sjson.put("id", comment.getId());
                            sjson.put("news", comment.getNewsId());
                            sjson.put("token", privatk);

                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
        }

    }

    /**
     * DELETE MY POST COMMENT
     **/
    public static void deletemypostcomment(final PostComment comment, final Context context) {

        try {

            Thread thread = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deletemypostcomment.php";
                        // Without a stored user this throws and nothing is sent.
                        String privatk = User.getUser(context, true).getPrivatekey();
                        final JSONObject sjson = new JSONObject();

                        try {
                            sjson.put("id", comment.getId());
                            sjson.put("news", comment.getNewsId());
                            sjson.put("token", privatk);

                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
        }

    }

    /**
     * DELETE TICKET MESSAGE
     **/
    public static void deletemessageticket(final MessageTicket messageTicket, final Context context) {

        try {

            Thread thread = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deletemessageticket.php";
                        // Without a stored user this throws and nothing is sent.
                        String privatk = User.getUser(context, true).getPrivatekey();
                        final JSONObject sjson = new JSONObject();

                        try {
                            sjson.put("mticket", messageTicket.getId());
                            // The private key goes under "email", as in the other requests.
                            sjson.put("email", privatk);

                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
        }

    }


    /**
     * DELETE CONVERSATION
     **/
    public static void deleteconversation(final Context context, final User user) {

        try {

            Thread thread = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deleteconversation.php";
                        final JSONObject sjson = new JSONObject();

                        try {
                            // The other user is identified by their public key; the caller is
                            // identified by their own private key.
                            sjson.put("token", user.getPublickey());
                            // Throws without a stored user, which also skips the request.
                            sjson.put("email", User.getUser(context, true).getPrivatekey());

                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
        }

    }


    /**
     * DELETE  My Caht messages
     **/
    public static void deleteMychatMessage(final Context context, final Messaging messaging) {

        try {

            Thread thread = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deletemychatmessage.php";
                        final JSONObject sjson = new JSONObject();

                        try {
                            sjson.put("message", messaging.getIdmessage());
                            // Throws without a stored user, so the request is skipped.
                            sjson.put("me", User.getUser(context, true).getPrivatekey());

                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
        }

    }


    /**
     * DELETE NOTIFICATION
     **/
    public static void deletenotification(final Notification notification, final Context context) {

        try {

            Thread thread = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deletenotification.php";
                        final JSONObject sjson = new JSONObject();

                        try {
                            sjson.put("notification", notification.getId());
                            // Throws without a stored user, so the request is skipped.
                            sjson.put("token", User.getUser(context, true).getPrivatekey());

                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
        }

    }


    public static void deletePost(final News post, final Context context) {

        try {

            Thread thread = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deletePost.php";

                        // Unlike the delete calls above, a missing user does not stop the request;
                        // it is sent with an empty "user".
                        String privatk = "";
                        try {
                            privatk = User.getUser(context, true).getPrivatekey();
                        } catch (Exception e) {
                        }

                        final JSONObject sjson = new JSONObject();

                        try {
                            // post.getContent() must be set; a null content throws and skips the
                            // request.
                            sjson.put("post", post.getContent().getId());
                            sjson.put("user", privatk);
                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
        }

    }


    /**
     * DELETEFCM
     **/
    public static void deleteworkerfcm(final Context context) {

        try {

            Thread thread = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deletefcmworker.php";
                        final JSONObject sjson = new JSONObject();

                        try {
                            // Sent even when no FCM token exists.
                            sjson.put("fcm", Tools.getFCMToken(context));

                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
        }

    }

    /**
     * DELESTE MY ACCOUNT
     **/
    public static void deletemyaccount(final Context context) {

        try {

            Thread thread = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deletemyaccount.php";

                        final JSONObject sjson = new JSONObject();

                        try {
                            // Throws without a stored user, so no deletion request is sent.
                            sjson.put("email", User.getUser(context, true).getPrivatekey());
                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
        }

    }

    /**
     * Set the approval state of sub comments
     **/
    public static void disableApprovedSubcomments(final Context context, final Comment comment, final int approve) {

        try {

            Thread thread = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v06/disableapprovedSubComs.php";

                        // A missing user does not stop the request; it goes out with an empty
                        // "email".
                        String privatk = "";
                        try {
                            privatk = User.getUser(context, true).getPrivatekey();
                        } catch (Exception e) {
                        }

                        final JSONObject sjson = new JSONObject();

                        try {
                            sjson.put("comment", comment.getId());
                            sjson.put("approve", approve);
                            sjson.put("email", privatk);
                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
        }

    }

    /**
     * Set the approval state of post sub comments
     **/
    public static void disableApprovedPostSubcomments(final Context context, final PostComment comment, final int approve) {

        try {

            Thread thread = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v06/disableapprovedPostSubComs.php";

                        // Same as the comment variant: a missing user still sends the request with
                        // an empty "email".
                        String privatk = "";
                        try {
                            privatk = User.getUser(context, true).getPrivatekey();
                        } catch (Exception e) {
                        }

                        final JSONObject sjson = new JSONObject();

                        try {
                            sjson.put("comment", comment.getId());
                            sjson.put("approve", approve);
                            sjson.put("email", privatk);
                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
        }

    }

    /**
     * Static helpers that send JSON requests to the backend, mostly each on its own new thread.
     * Callers get no result or error back, except from followuser, which runs on the calling thread.
     */

    public static void disablePostSubComs(Context context, final PostComment comment, final int disable) {
        new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v01/disablePostSubComs.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("comment", comment.getId());
                        // The key named "email" actually carries the user's private key, as it
                        // does in the other requests here.
                        jsonObject.put("email", User.getUser(context, true).getPrivatekey());
                        jsonObject.put("hide", disable);
                    } catch (JSONException es){}
                    // The response is ignored, and a false third argument is used for every call
                    // whose reply is not read.
                    loadServerData(path,jsonObject,false,10);
                }catch (Exception e){}
            }

        }.start();
    }

    public static void disableSubComs(Context context, final Comment cmt, final int disable) {
        new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v01/disableSubComs.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("comment", cmt.getId());
                        jsonObject.put("hide", disable);
                        jsonObject.put("email", User.getUser(context, true).getPrivatekey());
                    } catch (JSONException es){}
                    loadServerData(path,jsonObject,false,10);
                }catch (Exception e){}
            }
        }.start();
    }

    public static void downloadBlockMeUsers(Context context) {
        new Thread() {
            public void run() {try {
                User user = User.getUser(context, true);
                String path = endpoint + "v01/loadblockmeusers.php";
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("email", user.getPrivatekey());
                } catch (JSONException es) {
                }
                String loadStrin = loadServerData(path, jsonObject, true,10);
                // An empty or non-array response throws here, and the outer catch drops it
                // silently. The local block-me list is wiped only once a list has come.
                JSONArray array = new JSONArray(loadStrin);
                DBS.cleanblockMe();
                for (int n = 0; n < array.length(); n++) {
                    JSONObject object = array.getJSONObject(n);
                    User user1 = new User();
                    // Only the public key of the blocker is set before the user is stored locally.
                    user1.setPublickey(object.getString("blocker"));
                    user1.blockMeUser(context);
                }
            }catch (Exception e){}
            }
        }.start();
    }

    public static void downloadBlockedUsers(final String token, Context context) {
        new Thread() {
            public void run() { try {
                String path = endpoint+"v01/loadBlockedUsers.php";
                JSONObject jsonObject = new JSONObject();
                try {
                    // The token is sent as given. The caller decides which key it is, and this
                    // method never looks up the current user.
                    jsonObject.put("email", token);
                } catch (JSONException es){}
                String loadStrin = loadServerData(path,jsonObject,true,10);
                 JSONArray array =new JSONArray(loadStrin);
                for(int n=0; n < array.length(); n++) {
                    JSONObject object = array.getJSONObject(n);
                    User user = new User();
                    // Each row must have both "blocked" and "u_public". A missing field throws and
                    // skips the remaining rows, although rows already stored stay.
                    user.setId(object.getString("blocked"));
                    user.setPublickey(object.getString("u_public"));
                    user.blockUser(context);
                }
                }catch (Exception e){}
            }
        }.start();
    }


    public static void downloadCountryEditions(Context context) {
        new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v04/downloadCountryEditions.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The edition list is requested for the device's default local country.
                        jsonObject.put("country",Tools.defaultLocal(context));
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                    // The local edition table is cleared only after the response arrives, so a
                    // failed request leaves the old rows in place. A failure while parsing leaves
                    // the table partly filled or empty.
                    try {
                        DBS.clearCountryEditions();
                    }catch (Exception f){}

                    JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        CountryModel country = new CountryModel();
                        country.setId(object.getInt("id_country"));
                        country.setEdition(object.getInt("id_edition"));
                        DBS.addcountryEdition(country);
                    }
                }catch (Exception e){}
            }

        }.start();
    }

    public static void downloadFollowedCities(final String token, final Context context) {
        Thread thread = new Thread() {
            public void run() {
                ArrayList<City> cities = new ArrayList<>();
                try {
                    String path = endpoint+"v01/downloadfollowedcities.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("country", Tools.defaultLocal(context));
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                     JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        City city = new City();
                        city.setId(object.getInt("idcity"));
                        city.setName(object.getString("namecity"));
                        city.setShortname(object.getString("namecity"));
                        city.setState(object.getString("state"));
                        city.setCountryShortName(object.getString("countrycode"));
                        city.setCountryLongName(object.getString("NameCountry"));
                        city.setRegion(object.getString("region"));
                        city.setCountry(object.getInt("countrycity"));

                        // isDefault is read as a string and parsed, so a non-numeric value throws
                        // and ends the loop. Cities already added to the list are kept, and the
                        // cleanup below still runs with that partial list.
                        city.setPrimary(Integer.parseInt(object.getString("isDefault"))==1);
                        // Each city is stored as soon as it is parsed, so a bad later row does not
                        // undo the earlier inserts.
                        City.addlocalcity(context, city);
                        try {
                            if(city.isPrimary())
                                Tools.setPrimaryCity(context,city);
                        }catch (Exception u){}
                        cities.add(city);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // This runs even when the download or parsing failed. If the request fails before
                // any city is read, the list is empty and every locally followed city is passed to
                // clearNotFollowedcities.
                try {
                    DBS.clearNotFollowedcities(context,cities);
                }catch (Exception x){
                    x.printStackTrace();
                }

                // The primary city is set a second time after the cleanup, so the cleanup cannot
                // leave it unset. If several rows are flagged primary, the last one in server
                // order wins.
                try {
                    for (City city : cities) {
                        if (city.isPrimary())
                            Tools.setPrimaryCity(context, city);
                    }
                }catch (Exception g){}
            }

        };
        thread.start();
    }

    private static void downloadFollowedTeams(final String token, final Context context) {
       new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v01/downloadfollowedteams.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("country", Tools.defaultLocal(context));
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                     JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        Team team = new Team();
                        team.setTeamId(object.getInt("teamId"));
                        team.setTeam_name(object.getString("team_name"));
                        team.setTeam_logo(object.getString("team_logo"));
                        team.setTeam_coach(object.getString("team_coach"));
                        team.setTeam_address(object.getString("team_address"));
                        team.setTeam_area(object.getString("team_area"));
                        // Teams are only added. Local follows missing from the server response are
                        // not removed here.
                        DBS.followTeam(team);
                    }
                }catch (Exception e){}
            }

        }.start();
    }

    private static void downloadFollowedorUnfollowedSources(final String token, final Context context) {
        new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v03/downloadfollowedSources.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("country", Tools.defaultLocal(context));
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                     JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        Source source = new Source();
                        source.setId(object.getInt("idsource"));
                        source.setName(object.getString("namesource"));
                        source.setUrl(object.getString("urlsource"));
                        source.setIsverified(object.getInt("isverified"));
                        // The isFollowed flag decides the follow state of each source as it is
                        // inserted, so this one download records both followed and unfollowed
                        // sources.
                        Source.insertSource(context, source,object.getInt("isFollowed")==1);
                    }
                }catch (Exception e){}
            }

        }.start();
    }

    private static void downloadFollowedorUnfollowedTopics(final String token, final Context context) {
        new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v03/downloadfollowedTopics.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("country", Tools.defaultLocal(context));
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                     JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        Topic topic = new Topic();
                        topic.setId(object.getInt("idtopic"));
                        topic.setTitle(object.getString("nomtopic"));
                        topic.setPhoto(object.getString("phototopic"));
                        // Topics follow the same rule as sources: each row carries its follow
                        // state through isFollowed == 1.
                        Topic.insertTopic(context, topic,object.getInt("isFollowed")==1);
                    }
                }catch (Exception e){}
            }

        }.start();
    }

    public static void downloadFollowes(final String token, final Context context) {
         new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v01/downloadFollowings.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("email", token);
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                     JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        User user = new User();
                        user.setId(object.getString("followed"));
                        user.setPublickey(object.getString("u_public_key"));
                        user.setActivenotif(object.getInt("activenotif"));
                        // The getInstance result is ignored; the call is kept only so the database
                        // is opened before the static followuser call.
                        DBS.getInstance(context);
                        DBS.followuser(user);
                    }
                }catch (Exception e){}
            }

        }.start();
    }

    private static void downloadKeywordsUser(final String token, final Context context) {
        new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v04/downloadKeywordsUser.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("country", Tools.defaultLocal(context));
                        jsonObject.put("langue", Tools.defaultEdition(context));
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                     JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        TrackNewsUser user = new TrackNewsUser();
                        user.setId_news(object.getInt("id_news"));
                        user.setId_topic(object.getInt("id_topic"));
                        user.setId_source(object.getInt("id_source"));
                        user.setScore(object.getInt("track_score"));
                        user.setNewsKeyword(object.getString("news_keyword"));
                        user.setCountry(object.getInt("country"));
                        user.setLangue(object.getInt("langue"));
                        user.setTimeCreated(object.getInt("time_created"));
                        user.setType(object.getInt("type"));
                        // Each keyword row is stored as it is read. A row with a missing or
                        // non-integer field stops the loop, and the rows before it remain.
                        DBS.addKeywordUser(context,user);
                    }
                }
                catch (Exception e){e.printStackTrace();}
            }

        }.start();
    }

    public static void downloadSections(final Context context) {
        new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v01/downloadSections.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("edition", Tools.defaultEdition(context));
                        jsonObject.put("country", Tools.defaultLocal(context));
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                     JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        Topic topic = new Topic();
                        topic.setId(object.getInt("idtopic"));
                        topic.setTitle(object.getString("nomtopic"));
                        topic.setPhoto(object.getString("phototopic"));
                        topic.setEdition(Tools.defaultEdition(context));
                        topic.setLocal(Tools.defaultLocal(context));
                        // isinterest comes back as a string, and only "1" counts as interest. A
                        // non-numeric value throws and stops all remaining sections.
                        topic.setInterest((Integer.parseInt(object.getString("isinterest"))==1));
                        // each section is recorded through a placeholder news item with id 0
                        News news = new News();
                        news.setId(0);
                        news.setTemps("0");
                        news.setBreaking(false);
                        news.setVideo(false);
                        Source source = new Source();
                        source.setId(0);
                        news.setSource(source);
                        news.setTopic(topic);
                        News.TrackNews(context,news,0);
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        }.start();
    }

    public static void downloadTrackEngagements(Context context) {
        new Thread() {
            public void run() {
                try {
                    User user = User.getUser(context, true);
                    String path = endpoint+"v01/loadtrackengagements.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("email", user.getPrivatekey());
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                    JSONArray array =new JSONArray(loadStrin);
                    // Stored engagement scores are cleared only once the new list has come.
                    DBS.cleanengagementsgo();
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        User user1 = new User();
                        user1.setId(object.getString("usertrack"));
                        user1.setScore(object.getInt("score"));
                        // The score is passed separately, although it is also set on user1.
                        DBS.trackengagement(user1,user1.getScore());
                    }
                }catch (Exception e){}
            }
        }.start();
    }

    public static void editPost(News article, Context context, final String oldpost) {
        new Thread() {
            public void run() {
                String path = endpoint + "v03/editmypost.php";
                // If the user lookup fails, token stays empty and the request is still sent with
                // an empty "user" value.
                String token = "";
                try {
                    token = User.getUser(context, true).getPrivatekey();
                } catch (Exception e) {
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("idpost", article.getContent().getId());
                    jsonObject.put("texte", article.getContent().getText());
                    jsonObject.put("oldtexte", oldpost);
                    jsonObject.put("user", token);
                    jsonObject.put("langue", Tools.defaultEdition(context));
                    jsonObject.put("country", Tools.defaultLocal(context));
                } catch (JSONException es) {
                }
                try {
                    // Edit failures are swallowed, so the caller cannot tell whether the server
                    // accepted the new text.
                    loadServerData(path, jsonObject, false, 10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    public static void editmyComment(final Comment cmt, Context context, final String oldcmt) {
        new Thread() {
            public void run() {
                String path = endpoint + "v03/editmycomment.php";
                String token = "";
                try {
                    token = User.getUser(context, true).getPrivatekey();
                } catch (Exception e) {
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("idcomment", cmt.getId());
                    jsonObject.put("texte", cmt.getComment());
                    jsonObject.put("oldtexte", oldcmt);
                    jsonObject.put("user", token);
                    jsonObject.put("langue", Tools.defaultEdition(context));
                    jsonObject.put("country", Tools.defaultLocal(context));
                } catch (JSONException es) {
                }
                try {
                    loadServerData(path, jsonObject, false, 10);
                } catch (Exception e) {
                }
            }
        }.start();

    }

    public static void editmyPostComment(final PostComment cmt, Context context, final String oldcmt) {
        new Thread() {
            public void run() {
                String path = endpoint + "v03/editmycomment.php";
                String token = "";
                try {
                    token = User.getUser(context, true).getPrivatekey();
                } catch (Exception e) {
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("idcomment", cmt.getId());
                    jsonObject.put("texte", cmt.getComment());
                    jsonObject.put("oldtexte", oldcmt);
                    jsonObject.put("user", token);
                    // type 1 separates post comments from regular comments, because both kinds are
                    // sent to the same editmycomment endpoint.
                    jsonObject.put("type", 1);
                    jsonObject.put("langue", Tools.defaultEdition(context));
                    jsonObject.put("country", Tools.defaultLocal(context));
                } catch (JSONException es) {
                }
                try {
                    loadServerData(path, jsonObject, false, 10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    public static void enabledisablenotiffollow(Context context, final User user, final int isAct) {
        new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v01/enabledisablenotifuserfollow.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("email", User.getUser(context, true).getPrivatekey());
                        jsonObject.put("token", user.getPublickey());
                        // isAct goes to the server under "type" unchanged. Its allowed values are
                        // defined by the server.
                        jsonObject.put("type", isAct);
                    } catch (JSONException es){
                        es.printStackTrace();
                    }
                    loadServerData(path,jsonObject,false,10);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }.start();
    }

    public static void followCity(final City city, final Context context) {
        new Thread() {
            public void run() {
                // If the user lookup fails, the token stays empty and the follow request is still
                // sent.
                String token = "";
                try {
                    token = User.getUser(context, true).getPrivatekey();
                } catch (Exception e) {
                }
                try {
                    String path = endpoint+"v01/followCity.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("city", city.getId());
                        jsonObject.put("country", Tools.defaultLocal(context));
                    } catch (JSONException es){}
                    loadServerData(path,jsonObject,false,10);
                }catch (Exception e){}
            }

        }.start();
    }

    public static void followTeam(final Team team, final Context context) {
        new Thread() {
            public void run() {
                String token = "";
                try {
                    token = User.getUser(context, true).getPrivatekey();
                } catch (Exception e) {
                }
                try {
                    String path = endpoint+"v01/followTeam.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("team", team.getTeamId());
                        jsonObject.put("country", Tools.defaultLocal(context));
                    } catch (JSONException es){}
                    loadServerData(path,jsonObject,false,10);
                }catch (Exception e){}
            }

        }.start();
    }

    public static void followorunfollowSource(final Source source, final Context context, final boolean follow) {
        new Thread() {
            public void run() {
                String token = "";
                try {
                    token = User.getUser(context, true).getPrivatekey();
                } catch (Exception e) {
                }
                try {
                    String path = endpoint+"v03/followSource.php";
                    // The boolean is sent to the server as 0 or 1.
                    int isfollow = 0;
                    if(follow)
                        isfollow = 1;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("source", source.getId());
                        jsonObject.put("country", Tools.defaultLocal(context));
                        jsonObject.put("follow", isfollow);
                        jsonObject.put("langue", Tools.defaultEdition(context));
                    } catch (JSONException es){}
                    loadServerData(path,jsonObject,false,10);
                }catch (Exception e){}
            }

        }.start();
    }

    public static void followorunfollowTopic(final Topic topic, final Context context, final boolean follo) {
        new Thread() {
            public void run() {
                try{
                    // The analytics event is sent before the request and whatever its outcome,
                    // with names like "follow_topic_true" or "follow_topic_false".
                    Tools.trackFirebase(context,"follow_topic_" + follo,"1");
                }catch (Exception e){}
                String token = "";
                try {
                    token = User.getUser(context, true).getPrivatekey();
                } catch (Exception e) {
                }
                try {
                    String path = endpoint+"v03/followTopic.php";
                    int isfollow = 0;
                     if(follo)
                     isfollow = 1;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("topic", topic.getId());
                        jsonObject.put("country", Tools.defaultLocal(context));
                        jsonObject.put("follow", isfollow);
                        jsonObject.put("langue", Tools.defaultEdition(context));
                    } catch (JSONException es){}
                    loadServerData(path,jsonObject,false,10);
                }catch (Exception e){}
            }

        }.start();
    }


    /**
     * Runs on the caller's thread and blocks until the server answers, so it must not be called
     * from the main thread. Returns the server's reply parsed as an int. Any failure returns 0: a
     * missing user, a network error or a non-numeric reply.
     */
    public static int followuser(User followed,int active,Context context) {
        try {
            // The event name includes the value of active, for example "followuser_1", so each
            // follow state is counted separately.
            Tools.trackFirebase(context,"followuser_" + active,"1");
        }catch (Exception e){}
        try {
        User user = User.getUser(context, true);
        String path = endpoint+"v01/followuser.php";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("follower", user.getPrivatekey());
            jsonObject.put("followed", followed.getPublickey());
            jsonObject.put("type", active);
        } catch (JSONException es) {
        }
        // The reply must be a bare integer such as "1". Any surrounding whitespace or text makes
        // the parse throw, and the method then returns 0.
        return Integer.parseInt(loadServerData(path, jsonObject, false, 10));
    }catch (Exception e){}
        return 0;
    }


    public static ArrayList<InAppAds> getAds(Context context) throws Exception{
        ArrayList<InAppAds> ads = new ArrayList<>();
        String url = endpoint + "v05/load_ads.php";
        JSONObject pair = new JSONObject();
        try {
            pair.put("langue", Tools.defaultEdition(context));
            pair.put("country", Tools.defaultLocal(context));
            pair.put("package", Tools.appPackage(context));
        } catch (JSONException e) {
        }
        String response = loadServerData(url, pair, true, 20);
        try {
            // Any malformed entry stops the loop; ads parsed before it are still returned.
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                InAppAds ad = new InAppAds();
                ad.setIdads(jsonObject.getInt("ads_id"));
                ad.setAds_headeline(jsonObject.getString("ads_headeline"));
                ad.setAds_image(jsonObject.getString("ads_image"));
                ad.setAds_description(jsonObject.getString("ads_description"));
                ad.setAds_callToAction(jsonObject.getString("ads_callToAction"));
                ad.setAds_publisher(jsonObject.getString("ads_publisher"));
                ad.setAds_link(jsonObject.getString("ads_link"));
                ad.setAds_country(jsonObject.getInt("ads_country"));
                ad.setAds_langue(jsonObject.getInt("ads_langue"));
                ad.setAds_app_package(jsonObject.getString("ads_app_package"));
                ad.setPositionsds(jsonObject.getInt("ads_position"));

                ads.add(ad);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ads;
    }

    public static ArrayList<CountryModel> getAllCountries(int selectedEdition) throws Exception{
        ArrayList<CountryModel> countries = new ArrayList<>();
        String url = endpoint + "v06/loadcountriesEdition.php";

        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("langue", selectedEdition);
        } catch (JSONException e) {
        }

        // Failures are caught and logged, so an error yields an empty or partial country list.
        String response = loadServerData(url, jsonObject1, true, 3);
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                CountryModel country = new CountryModel();
                country.setId(jsonObject.getInt("idcountryedition"));
                country.setEdition(selectedEdition);
                country.setTitle(jsonObject.getString("NameCountry"));
                country.setCode(jsonObject.getString("countrycode"));
                country.setImagecountry(jsonObject.getString("photoCountry"));
                country.setEdition(jsonObject.getInt("countryedition"));

                country.setHasmanylangues(jsonObject.getBoolean("hasmanylangues"));

                countries.add(country);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return countries;
    }

    public static ArrayList<Edition> getAllEditions(Context context) throws Exception{
        ArrayList<Edition> editions = new ArrayList<>();
        String url = endpoint + "v06/loadeditions.php";
        JSONObject pair = new JSONObject();
        try {
            pair.put("langue", Tools.defaultEdition(context));
            pair.put("country", Tools.defaultLocal(context));
        } catch (JSONException e) {
        }
        String response = loadServerData(url, pair, true, 3);
        // Parsing here is not guarded: a non-array body throws out of the method.
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Edition edit = new Edition();
            // A bad field does not drop the entry; a partly filled Edition is still added to the
            // list.
            try {
                edit.setId(jsonObject.getInt("idedition"));
                edit.setDescription(jsonObject.getString("descriptionedition"));
                edit.setName(jsonObject.getString("nameedition"));
                edit.setIcon(jsonObject.getString("iconedition"));
            }catch (Exception exception){
                exception.printStackTrace();
            }
        editions.add(edit);
        }
        return editions;
    }

    public static Schedule getBackupsMatch(Context context, Schedule schedule) throws Exception{
        String url = endpoint + "v02/getBackups.php";
        JSONObject pair = new JSONObject();
        try {
            pair.put("langue", Tools.defaultEdition(context));
            pair.put("country", Tools.defaultLocal(context));
            pair.put("match", schedule.getMatchId());
            pair.put("hometeam", schedule.getHometeam().getTeamId());
        } catch (JSONException e) {
        }
        String response = loadServerData(url, pair, true, 20);
        try {
            JSONArray jsonArray = new JSONArray(response);
            // Both squads are emptied before parsing, so a response that fails to parse after this
            // point leaves the schedule with empty player lists rather than the old ones.
            schedule.getHometeam().getPlayersList().clear();
            schedule.getAwayteam().getPlayersList().clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                LineupPlayer player = new LineupPlayer();
                player.setPlayerNumber(jsonObject.getInt("playernumber"));
                player.setPositionPlayer(jsonObject.getInt("position"));
                // The backup flag arrives as a string, so it is parsed as an integer and only
                // exactly 1 counts as a backup; a non-numeric value throws and ends parsing of the
                // whole list.
                player.setBackup(Integer.parseInt(jsonObject.getString("isBackup")) == 1);
                player.setLineuptype(jsonObject.getInt("lineupType"));

                PlayerGame playerGame = new PlayerGame();
                playerGame.setPlayerId(jsonObject.getInt("playerId"));
                playerGame.setName_player(jsonObject.getString("name"));
                playerGame.setPhoto_player(jsonObject.getString("photo_player"));
                player.setPlayer(playerGame);

                // A lineup type of 1 goes to the home team; every other value, including
                // unexpected ones, goes to the away team.
                if (player.getLineuptype() == 1)
                    schedule.getHometeam().getPlayersList().add(player);
                else
                    schedule.getAwayteam().getPlayersList().add(player);
            }

        } catch (Exception exception){
            exception.printStackTrace();
        }
        return schedule;
    }

    public static ArrayList<TopicCat> getCatsAndTopics(Context context, int selectedcat) throws Exception{
        ArrayList<TopicCat> listTopics = new ArrayList<>();
        int cu_edition = Tools.defaultEdition(context);
        Tools.appVersion(context);

        int defaultLocal = Tools.defaultLocal(context);

        String url = endpoint + "v01/getCatsAndTopics.php";
        JSONObject pair = new JSONObject();
        try {
            pair.put("local", defaultLocal);
            pair.put("edition", cu_edition);
        } catch (JSONException e) {
        }

        String response = loadServerData(url, pair, true, 8);
        // A body starting with "null" is treated as no data and returns early, before any JSON
        // parsing can throw.
        if (response.startsWith("null"))
            return listTopics;

        JSONArray jsonArray = new JSONArray(response);
        // all topics are gathered into a single category
        TopicCat topicCat = new TopicCat();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            JSONArray m_jArry = jsonObject.getJSONArray("data");

            topicCat.setName(jsonObject.getString("nametopiccat"));

            for (int j = 0; j < m_jArry.length(); j++) {
                JSONObject tObj = m_jArry.getJSONObject(j);
                Topic topicitem = new Topic();
                topicitem.setId(Integer.parseInt(tObj.getString("idtopic")));
                topicitem.setTitle(tObj.getString("nomtopic"));
                topicitem.setPhoto(tObj.getString("phototopic"));
                topicitem.setEdition(Integer.parseInt(tObj.getString("editiontopic")));
                topicitem.setOrdre(Integer.parseInt(tObj.getString("ordretopic")));
                topicCat.getTopics().add(topicitem);
            }

        }
        // Even an empty array yields a list holding one empty category; only a response starting
        // with "null" returns an empty list.
        listTopics.add(topicCat);
        return listTopics;
    }

    /**
     * Returns null on any failure, including a network or parse error, so callers must check for
     * null.
     */
    public static City getCity(int idcity,Context context,String source){
        try {

            String url = endpoint + "v01/getCity.php";


            JSONObject pair = new JSONObject();
            try {
                pair.put("id", idcity);
                pair.put("source", source);
            } catch (JSONException e) {
            }

            String response = loadServerData(url, pair, true, 10);
            JSONObject jsonObject = new JSONObject(response);
            City city = new City();
            city.setId(jsonObject.getInt("idcity"));
            city.setName(jsonObject.getString("namecity"));
            city.setShortname(jsonObject.getString("namecity"));
            city.setCountry(jsonObject.getInt("countrycity"));
            city.setFollowers(jsonObject.getInt("countrycity"));
            return city;

        }catch (Exception exception){
            exception.printStackTrace();
            return null;
        }
    }

    public static City getCityById(City m_city) throws Exception {
        String url = endpoint + "v09/getCityById.php";
        JSONObject pair = new JSONObject();
        try {
            pair.put("city", m_city.getId());
        } catch (JSONException e) {
        }
        String response = loadServerData(url, pair, true, 10);
        // A body that is not a JSON object throws out of the method instead of returning null.
        JSONObject jsonObject = new JSONObject(response);
        City city = new City();

        // Missing core fields make the method return null, while the country names below are
        // optional and are simply skipped when absent.
        try {
            city.setId(jsonObject.getInt("idcity"));
            city.setName(jsonObject.getString("namecity"));
            city.setShortname(jsonObject.getString("namecity"));
            city.setRegion(jsonObject.getString("region"));
            city.setCountry(jsonObject.getInt("countrycity"));
            city.setState(jsonObject.getString("state"));
        }catch (Exception e){
          return null;
        }

        // Country names are best-effort; without them the city is still returned.
        try {
            city.setCountryLongName(jsonObject.getString("NameCountry"));
            city.setCountryShortName(jsonObject.getString("countrycode"));
        }catch (Exception e){}
        return city;
    }

    public static ArrayList<News> getCityNewsList(Context context, ArrayList<News> newsList, City city, Boolean update, String keyword) throws Exception {
        ArrayList<News> m_news = new ArrayList<>();
        ArrayList<Comment> comments = new ArrayList<>();
        ArrayList<UserContent> posts = new ArrayList<>();
        ArrayList<Source> favsources = Source.getFollowedSources(context, false, 3);
        ArrayList<Topic> favtopics = Topic.getFollowedTopics(context, false, 3);

        String loadedNews = News.newsListToString(newsList);
        // Both exclusion strings are built from the same newsList passed in by the caller.
        String loadedPosts = UserContent.postsListToString(newsList);

        String excludeSources = Source.SourceListToString(favsources);
        String excludeTopics = Topic.TopicListToString(favtopics);

        String url = DAOG2.endpoint + "v05/getCityNews.php";
        JSONObject object = new JSONObject();
        try {
            object.put("langue", Tools.defaultEdition(context));
            object.put("country", Tools.defaultLocal(context));
            object.put("unfollowed_sources", excludeSources);
            object.put("unfollowed_topics", excludeTopics);
            object.put("local_cities", city.getId());
            object.put("imghd", Tools.HDimageValue(context));
            object.put("loaded_news", loadedNews);
            object.put("loaded_posts", loadedPosts);
            object.put("search", keyword);
            // The update flag is sent as "first", so the server is told whether this is the first
            // page.
            object.put("first", update);
        } catch (JSONException e) {
        }
        String data = loadServerData(url, object, true, 10);
        // Same early exit as the other loaders: a "null" body gives an empty list with no weather
        // card.
        if (data.startsWith("null"))
            return m_news;

        // A body that is neither "null" nor a JSON object throws from here out of the method,
        // unlike the weather and news sections below, which swallow their own failures.
        JSONObject jsonObject = new JSONObject(data);

        Weather weather = new Weather();
        try {
            // The weather entry is itself a JSON string, so it is parsed a second time; any
            // failure in the required fields drops the whole weather card but the news list is
            // still loaded.
            JSONObject jsObj = new JSONObject(jsonObject.getString("weather"));
            weather.setSummary(jsObj.getString("summary"));
            weather.setLongSummary(jsObj.getString("longsummary"));
            weather.setIcon(jsObj.getString("icon"));
            weather.setTemperature(jsObj.getString("temperature"));
            weather.setTemperatureLike(jsObj.getString("temperaturelike"));

            // Big icon, sunset and sunrise are optional: each is caught on its own so a missing
            // one leaves only that field unset.
            try {
                weather.setBigIcon(jsObj.getString("bigicon"));
            }catch (Exception e){}
            try { weather.setSunset(jsObj.getString("sunset")); }catch (Exception e){}

            try {
                weather.setSunrise(jsObj.getString("sunrise"));
            }catch (Exception e){}

            // The city passed in is updated in place with the names the server reports, so the
            // caller's City object changes as a side effect.
            city.setName(jsObj.getString("cityname"));
            city.setState(jsObj.getString("statename"));

            // The alert is attached only when all five alert fields are present; a partial alert
            // is discarded.
            try {
                WeatherAlert alert = new WeatherAlert();
                alert.setSendername(jsObj.getString("sendername"));
                alert.setEvent(jsObj.getString("event"));
                alert.setStartDate(jsObj.getString("start"));
                alert.setEndDate(jsObj.getString("end"));
                alert.setDescription(jsObj.getString("description"));

                weather.setWeatheralert(alert);
            }catch (Exception e){
                e.printStackTrace();
            }

            ArrayList<Weather> dailyWeather = new ArrayList<>();
            try {

                // The daily forecast is optional; if it is missing or malformed the weather keeps
                // an empty daily list rather than null.
                JSONArray daliyArray = new JSONArray(jsObj.getString("daily_weather"));
                for (int d = 0; d < daliyArray.length(); d++) {
                    JSONObject dailyJsonObject = daliyArray.getJSONObject(d);
                    Weather aDaily = new Weather();
                    aDaily.setTime(dailyJsonObject.getString("time"));
                    aDaily.setSummary(dailyJsonObject.getString("summary"));
                    aDaily.setIcon(dailyJsonObject.getString("icon"));
                    aDaily.setTemperatureMax(dailyJsonObject.getString("temperatureMax"));
                    aDaily.setTemperatureMin(dailyJsonObject.getString("temperatureMin"));

                    dailyWeather.add(aDaily);
                }
            }catch (Exception E){}

            weather.setDaily(dailyWeather);
            weather.setCity(city);
            city.setWeather(weather);

            // weather card placed before the city news items
            News weatherNews = new News();
            weatherNews.setLocal(city);
            // View type 13 marks the weather card; city news items below get view type 4.
            weatherNews.setViewType(13);

            m_news.add(weatherNews);
        }catch (Exception ex){}

        try {
            JSONArray cityarray = new JSONArray(jsonObject.getString("news_list"));

            // Any failure while parsing the news list leaves only the weather card, or an empty
            // list, in the result.
            ArrayList<News> allnews = implementNewsList(context, cityarray, false, false, false);
            for (News item: allnews){
                item.setViewType(4);
                m_news.add(item);
            }
        }catch (Exception ex){}

        return m_news;
    }


    /**
     * Returns null on any failure; on success the country names and coordinates are copied from
     * the tracked city, not taken from the server.
     */
    public static City getCityUsingGPS(City traking_city,Context context){
        try {
            String url = endpoint + "v08/getlocationgps2.php";
            JSONObject pair = new JSONObject();
            try {
                pair.put("latitude", traking_city.getLatitude());
                pair.put("longitude", traking_city.getLongitude());
                pair.put("city", traking_city.getName());
                pair.put("state", traking_city.getState());
                pair.put("region", traking_city.getRegion());
                pair.put("langue", Tools.defaultEdition(context));
                pair.put("country", Tools.defaultLocal(context));
            } catch (JSONException e) {
            }
            String response = loadServerData(url, pair, true, 10);
            JSONObject jsonObject = new JSONObject(response);
            City city = new City();
            city.setId(jsonObject.getInt("idcity"));
            city.setName(jsonObject.getString("namecity"));
            city.setCountry(jsonObject.getInt("countrycity"));
            city.setFollowers(jsonObject.getInt("followerscity"));
            city.setState(jsonObject.getString("state"));
            city.setCountryShortName(traking_city.getCountryShortName());
            city.setCountryLongName(traking_city.getCountryLongName());
            // Coordinates are stored as strings, each set independently so one failure does not
            // skip the other.
            try {
                city.setLatitude(String.valueOf(traking_city.getLatitude()));
            } catch (Exception e){}

            try {
                city.setLongitude(String.valueOf(traking_city.getLongitude()));
            } catch (Exception e){}

            try {
                city.setShortname(jsonObject.getString("namecity"));
            } catch (Exception e){}
            return city;
        }catch (Exception exception){
            return null;
        }
    }

    /**
     * Returns null on any failure instead of throwing.
     */
    public static City getCitybyId(int idcity){
        try {
            String url = endpoint + "v01/getCityByid.php";

            JSONObject pair = new JSONObject();
            try {
                pair.put("idcity", idcity);
            } catch (JSONException e) {
            }

            String response = loadServerData(url, pair, true, 10);
            JSONObject jsonObject = new JSONObject(response);
            City city = new City();
            city.setId(jsonObject.getInt("idcity"));
            city.setName(jsonObject.getString("namecity"));
            city.setShortname(jsonObject.getString("namecity"));
            city.setCountry(jsonObject.getInt("countrycity"));
            city.setFollowers(jsonObject.getInt("followerscity"));
            city.setState(jsonObject.getString("state"));
            return city;

        }catch (Exception exception){
            exception.printStackTrace();
            return null;
        }
    }

    public static String  getCodeCountry() throws Exception{
        String url = endpoint + "v01/getcodecountry.php";
        // No payload is sent, and the raw response body is returned as it is.
        return loadServerData(url, null, false, 3);
    }



    public static ArrayList<HistoryComment> getCommentHistory(Context context,Comment comment) throws Exception {
        ArrayList<HistoryComment> m_history = new ArrayList<>();

        String url = endpoint + "v03/getHistorycomments.php";
        JSONObject pair = new JSONObject();
        try {
            pair.put("langue", Tools.defaultEdition(context));
            pair.put("country", Tools.defaultLocal(context));
            pair.put("idcomment", comment.getId());
        } catch (JSONException e) {
        }
        String response = loadServerData(url, pair, true, 20);
        JSONArray jsonArray = null;
        try {
            // Failures are logged and whatever history entries were parsed so far are returned.
            jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                HistoryComment item = new HistoryComment();
                item.setTextcomment(jsonObject.getString("text_comment"));
                item.setTimeago(jsonObject.getString("created_at"));
                m_history.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return m_history;
    }

    public static Schedule getDetailsMatch(Context context, Schedule schedule) throws Exception{
        String url = endpoint + "v02/getDetailsMatch.php";
        JSONObject pair = new JSONObject();
        try {
            pair.put("langue", Tools.defaultEdition(context));
            pair.put("country", Tools.defaultLocal(context));
            pair.put("match", schedule.getMatchId());
        } catch (JSONException e) {
        }

        String response = loadServerData(url, pair, true, 20);
        // The details are built into a fresh Schedule; the one passed in is only read for its
        // match id and is not modified.
        JSONObject jsonObject = new JSONObject(response);
        Schedule upschedule = new Schedule();
        // A missing field stops parsing there, so the returned schedule may be only partly filled
        // rather than absent.
        try {
            upschedule.setMatchId(jsonObject.getInt("matchId"));
            upschedule.setStatus(jsonObject.getInt("status"));
            upschedule.setMatchTime(jsonObject.getLong("matchTime"));
            upschedule.setHalfStartTime(jsonObject.getLong("halfStartTime"));
            upschedule.setHomeScore(jsonObject.getInt("homeScore"));
            upschedule.setAwayScore(jsonObject.getInt("awayScore"));
            upschedule.setLocation(jsonObject.getString("location"));
            upschedule.setWeather(jsonObject.getString("weather"));
            upschedule.setTemperature(jsonObject.getString("temperature"));
            upschedule.setHomeFormation(jsonObject.getString("homeFormation"));
            upschedule.setAwayFormation(jsonObject.getString("awayFormation"));
            upschedule.setStatusText(jsonObject.getString("statusText"));
            // The has-lineups, live-text and stats flags are integers where only 1 means true.
            upschedule.setHasLineup(jsonObject.getInt("hasLineups")==1);
            upschedule.setHasLiveText(jsonObject.getInt("hasLivetext")==1);
            upschedule.setHasStats(jsonObject.getInt("hasStats")==1);
            League league = new League();
            league.setLeagueId(jsonObject.getInt("idleague"));
            league.setName(jsonObject.getString("leaguename"));
            league.setLogo(jsonObject.getString("leaguelogo"));

            Team team1 = new Team();
            team1.setTeamId(jsonObject.getInt("team1id"));
            team1.setTeam_name(jsonObject.getString("team1_name"));
            team1.setTeam_logo(jsonObject.getString("team1_logo"));

            Team team2 = new Team();
            team2.setTeamId(jsonObject.getInt("teamId"));
            team2.setTeam_name(jsonObject.getString("team_name"));
            team2.setTeam_logo(jsonObject.getString("team_logo"));

            upschedule.setLeague(league);
            upschedule.setHometeam(team1);
            upschedule.setAwayteam(team2);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return upschedule;

    }



    public static ArrayList<Edition> getEditions(Context context) throws Exception{
        ArrayList<Edition> editions = new ArrayList<>();
        String url = endpoint + "v01/getEditions.php";
        JSONObject object = new JSONObject();
        String response = loadServerData(url, object, true, 10);
        // A "null" body means no editions and returns an empty list.
        if (response.startsWith("null"))
            return editions;

        JSONArray jsonArray = new JSONArray(response);
        for (int m = 0; m < jsonArray.length(); m++) {
            JSONObject jsonObject = jsonArray.getJSONObject(m);
            Edition edition = new Edition();
            // The id arrives as a string and is parsed; a non-numeric id throws and aborts the
            // whole list.
            edition.setId(Integer.parseInt(jsonObject.getString("idedition")));
            edition.setName(jsonObject.getString("nameedition"));
            edition.setDescription(jsonObject.getString("descriptionedition"));
            edition.setIcon(jsonObject.getString("iconedition"));
            editions.add(edition);
        }
        return editions;
    }

    public static ArrayList<Edition> getEditionsCountry(Context context,int countryid) throws Exception{
        ArrayList<Edition> editions = new ArrayList<>();
        String url = endpoint + "v04/getEditionsCountry.php";
        JSONObject pair = new JSONObject();
        try {
            pair.put("langue", Tools.defaultEdition(context));
            pair.put("country", countryid);
        } catch (JSONException e) {
        }
        String response = loadServerData(url, pair, true, 3);


        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Edition edit = new Edition();
            // As in getAllEditions, a bad entry is still added, partly filled, and a non-array
            // body throws.
            try {
                edit.setId(jsonObject.getInt("idedition"));
                edit.setDescription(jsonObject.getString("descriptionedition"));
                edit.setName(jsonObject.getString("nameedition"));
                edit.setIcon(jsonObject.getString("iconedition"));
                             }catch (Exception exception){
                exception.printStackTrace();
            }
            editions.add(edit);
        }
        return editions;
    }



    //END POINT API

    public static ArrayList<EventGame> getEventsMatch(Context mContext, Schedule schedule) throws Exception {
        ArrayList<EventGame> data = new ArrayList<>();
        String URL_API =  endpoint + "v02/getEventsMatch.php";
        JSONObject object = new JSONObject();
        try {
            object.put("langue", Tools.defaultEdition(mContext));
            object.put("country", Tools.defaultLocal(mContext));
            object.put("match", schedule.getMatchId());
        } catch (JSONException e) {
        }
        // The last argument is passed as 20 here and 10 in other calls; the match endpoints use
        // the larger value.
        String result = loadServerData(URL_API, object , true, 20);
        try {
            JSONArray tabs = new JSONArray(result);
            for (int i = 0; i<tabs.length(); i++){
                JSONObject o = tabs.getJSONObject(i);
                    EventGame gameitem = new EventGame();
                    gameitem.setEventId(o.getInt("eventId"));
                    // homeEvent arrives as a string; only "1" marks a home event, and a
                    // non-numeric value throws and ends the loop.
                    gameitem.setHomeEvent(Integer.parseInt(o.getString("homeEvent")) == 1);
                    gameitem.setMinute(o.getInt("minute"));
                    gameitem.setType(o.getInt("type"));
                    gameitem.setTextEvent(o.getString("playerName"));
                    gameitem.setIconEvent(o.getString("iconEvent"));

                    // Player fields are optional per event; if any is missing the event is kept
                    // without a player, and a partly filled PlayerGame is never attached.
                    try {
                        PlayerGame player = new PlayerGame();
                        player.setPlayerId(o.getInt("playerId"));
                        player.setName_player(o.getString("name_player"));
                        player.setPhoto_player(o.getString("photo_player"));
                        gameitem.setPlayer(player);
                    } catch (Exception e) {

                    }

                data.add(gameitem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
    public static List<Topic> getFollowedTopics(Context mContext, int last, int start, int profil) throws Exception {
        List<Topic> data = new ArrayList<>();
        Topic.followedTopicsString(mContext);
        String URL_API =  endpoint + "v01/getFollowedTopics.php";
        JSONObject object = new JSONObject();
        try {
            object.put("edition", Tools.defaultEdition(mContext));
            object.put("country", Tools.defaultLocal(mContext));
            object.put("last", last);
            object.put("start", start);
        } catch (JSONException e) {
        }
        String result = loadServerData(URL_API, object , true, 20);
        // A body beginning with the text "null" means no rows; an empty list is returned before
        // JSON parsing, which would otherwise throw.
        if(result.startsWith("null")){
            return data;
        }
        JSONArray tabs = new JSONArray(result);
        for (int i = 0; i<tabs.length(); i++){
            JSONObject o = tabs.getJSONObject(i);
            Topic topic = new Topic();
            topic.setId(o.getInt("idtopic"));
            topic.setTitle(o.getString("nomtopic"));
            topic.setPhoto(o.getString("phototopic"));
            // Type 6 marks topics loaded for a profile; with any other profil value the type is
            // left unset.
            if(profil==1){
                topic.setType(6);
            }
            data.add(topic);
        }

        return data;
    }

    public static List<Topic> getFollowersTopics(int local, User user, Context mContext) throws Exception {
        List<Topic> data = new ArrayList<>();
        String URL_API =  endpoint + "v07/getuserfollowedtopics.php";
        JSONObject object = new JSONObject();
        try {
            object.put("token", user.getPublickey());
            object.put("langue", Tools.defaultEdition(mContext));
            object.put("country", Tools.defaultLocal(mContext));
        } catch (JSONException e) {
        }
        String result = loadServerData(URL_API, object , true, 10);
        // No "null" check here, unlike getFollowedTopics: a "null" body makes the JSONArray
        // constructor throw and the exception goes to the caller.
        JSONArray tabs = new JSONArray(result);
        for (int i = 0; i<tabs.length(); i++){
            JSONObject o = tabs.getJSONObject(i);
            Topic topic = new Topic();
            topic.setId(o.getInt("idtopic"));
            topic.setPhoto(o.getString("phototopic"));
            topic.setTitle(o.getString("nomtopic"));
            topic.setType(7);
            data.add(topic);
        }

        return data;
    }

    public static List<User> getFollowersUser(int status, User user, Context mContext) throws Exception {
        List<User> data = new ArrayList<>();
        String URL_API =  endpoint + "v07/getFollowersUser.php";
        JSONObject object = new JSONObject();
        try {
            object.put("type", status);
            object.put("token", user.getPublickey());
        } catch (JSONException e) {
        }
        String result = loadServerData(URL_API, object , true, 10);
        JSONArray tabs = new JSONArray(result);
        for (int i = 0; i<tabs.length(); i++){
            JSONObject o = tabs.getJSONObject(i);
            User userdb = new User();
            userdb.setId(o.getString("uid"));
            userdb.setName(o.getString("username"));
            userdb.setPhoto(o.getString("userphoto"));
            userdb.setTotalfollowers(o.getInt("totalfollowers"));
            userdb.setTotalposts(o.getInt("totalposts"));
            userdb.setTotalfollowing(o.getInt("totalfollowing"));
            userdb.setEmail(o.getString("uemail"));
            userdb.setPublickey(o.getString("u_public_key"));
            // lastconnect, trusteduser and uwoman may be absent for a row; each one is read on its
            // own so a missing field leaves only that value at its default.
            try {
                userdb.setLastconnect(o.getInt("lastconnect"));
            } catch (Exception e) {

            }
            try {
                userdb.setTrustLevel(o.getInt("trusteduser"));
            } catch (Exception e) {

            }
            try {
                userdb.setWoman(Integer.parseInt(o.getString("uwoman")) == 1);
            } catch (Exception e) {

            }
            data.add(userdb);
        }

        return data;
    }
      /**get users friends list**/
    public static ArrayList<User> getFriendsList(Context context, User user, int lastseen, int actionType){
        ArrayList<User> friendsList = new ArrayList<>();
        try {
            String URL_API =  endpoint + "v08/FriendsList.php";
            JSONObject object = new JSONObject();
            try {
                // The request field is named "email" but carries the private key of the given
                // user.
                object.put("email", user.getPrivatekey());
                object.put("limit", lastseen);
                object.put("type", actionType);
            } catch (JSONException e) {
            }
            String result = loadServerData(URL_API, object , true, 10);
            if (result.startsWith("null")) {
                return friendsList;
            }

            JSONArray topics = new JSONArray(result);
            for(int i = 0; i < topics.length(); i++){
                JSONObject jsonObject = topics.getJSONObject(i);
                User topic = new User();
                topic.setId(jsonObject.getString("uid"));
                topic.setName(jsonObject.getString("username"));
                topic.setEmail(jsonObject.getString("uemail"));
                topic.setPhoto(jsonObject.getString("userphoto"));
                topic.setTotalfollowers(jsonObject.getInt("totalfollowers"));
                topic.setLastconnect(jsonObject.getInt("lastconnect"));
                topic.setPublickey(jsonObject.getString("u_public_key"));

            try {
                topic.setTrustLevel(jsonObject.getInt("trusteduser"));
            } catch (Exception e) {

            }

                // The later checks win: actionType 2 or 8 overrides the type 1 set for a positive
                // lastseen, and when none match the type is left as User sets it by default.
                if(lastseen>0){
                    topic.setType(1);
                }

                if(actionType==2){
                    topic.setType(2);
                }

                if(actionType==8){
                    topic.setType(8);
                }

                try {
                    topic.setWoman(Integer.parseInt(jsonObject.getString("uwoman")) == 1);
                } catch (Exception e) {

                }

                // The signed-in user is dropped from the list by comparing emails, so the caller
                // never sees itself as a friend. This re-reads the stored user for every row.
                if(!(User.getUser(context, true).getEmail().equals(topic.getEmail()))){
                    friendsList.add(topic);
                }
            }


        }catch (Exception e){
            e.printStackTrace();
            // Any failure, including a parse error on one row, discards all rows parsed so far and
            // returns null rather than an empty list, so callers must check for null.
            return null;
        }

        return friendsList;
    }

    public static ArrayList<User> getFriendsListMessages(Context context, User user, int lastSeen, int actionType){
        ArrayList<User> friendsList = new ArrayList<>();
        try {
            String URL_API =  endpoint + "v01/FriendsList_messages.php";
            JSONObject object = new JSONObject();
            try {
                object.put("email", user.getPrivatekey());
                object.put("limit", lastSeen);
                object.put("type", actionType);
            } catch (JSONException e) {
            }
            String result = loadServerData(URL_API, object , true, 10);
            if (result.startsWith("null")) {
                return friendsList;
            }

            JSONArray topics = new JSONArray(result);
            for(int i = 0; i < topics.length(); i++){
                JSONObject jsonObject = topics.getJSONObject(i);
                User topic = new User();
                topic.setId(jsonObject.getString("uid"));
                topic.setName(jsonObject.getString("username"));
                topic.setEmail(jsonObject.getString("uemail"));
                topic.setPhoto(jsonObject.getString("userphoto"));
                topic.setPublickey(jsonObject.getString("u_public_key"));
                topic.setTotalfollowers(jsonObject.getInt("totalfollowers"));
                topic.setLastconnect(jsonObject.getInt("lastconnect"));
               topic.setType(5);

                try {
                    topic.setWoman(Integer.parseInt(jsonObject.getString("uwoman")) == 1);
                } catch (Exception e) {

                }

                if(!(User.getUser(context, true).getEmail().equals(topic.getEmail()))){
                    friendsList.add(topic);
                }
            }


        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        return friendsList;
    }


      /**search user friend**/
    public static ArrayList<User> getFriendsSearch(Context context, String string){
        ArrayList<User> friendsList = new ArrayList<>();
        try {
            String URL_API =  endpoint + "v01/search_friends.php";
            JSONObject object = new JSONObject();
            try {
                // The search is tied to the stored signed-in user's private key, not to a user
                // passed in.
                object.put("email", User.getUser(context, true).getPrivatekey());
                object.put("search", string);
            } catch (JSONException e) {
            }
            String result = loadServerData(URL_API, object , true, 10);
            if (result.startsWith("null")) {
                return friendsList;
            }

            JSONArray tabs = new JSONArray(result);
            for(int i = 0; i < tabs.length(); i++){
                JSONObject jsonObject = tabs.getJSONObject(i);
                User user = new User();
                user.setId(jsonObject.getString("uid"));
                user.setName(jsonObject.getString("username"));
                user.setEmail(jsonObject.getString("uemail"));
                user.setPhoto(jsonObject.getString("userphoto"));
                user.setPublickey(jsonObject.getString("u_public_key"));
                user.setTotalfollowers(jsonObject.getInt("totalfollowers"));
                user.setLastconnect(jsonObject.getInt("lastconnect"));
                user.setType(3);

                try {
                    user.setWoman(Integer.parseInt(jsonObject.getString("uwoman")) == 1);
                } catch (Exception e) {

                }

                if(!(User.getUser(context, true).getEmail().equals(user.getEmail()))){
                    friendsList.add(user);
                }
            }


        }catch (Exception e){
            // Unlike the other list loaders, this failure path returns null without printing the
            // stack trace.
            return null;
        }

        return friendsList;
    }

    public static ArrayList<GroupeEmoji> getGroupesEmojis(Context mContext, int defaultEdition){

        ArrayList<GroupeEmoji> data = new ArrayList<>();
        try {
            String URL_API =  endpoint + "v04/loadgroupesemojis.php";
            JSONObject object = new JSONObject();
            try {
                object.put("type", defaultEdition);
                object.put("langue", Tools.defaultEdition(mContext));
                object.put("country", Tools.defaultLocal(mContext));
            } catch (JSONException e) {
            }
            String result = loadServerData(URL_API, object , true, 10);
            if(result.startsWith("null")){
                return data;
            }
            JSONArray tabs = new JSONArray(result);
            for (int i = 0; i<tabs.length(); i++){
                JSONObject o = tabs.getJSONObject(i);
                GroupeEmoji emogroupe = new GroupeEmoji();
                emogroupe.setId(o.getInt("id"));
                emogroupe.setNamegroupe(o.getString("groupe_name"));
                emogroupe.setColorgroupe(o.getString("groupe_color"));
                emogroupe.setIcongroupe(o.getString("groupe_icon"));
                data.add(emogroupe);

            }

        }catch(Exception e){
            // Any network or parse failure returns null, while a "null" body gives an empty list;
            // callers must treat the two differently.
            return null;
        }

        return data;
    }
    public static Schedule getLineupsMatch(Context mContext, Schedule schedule) throws Exception {
        String URL_API =  endpoint + "v02/getLineups.php";
        JSONObject object = new JSONObject();
        try {
            object.put("langue", Tools.defaultEdition(mContext));
            object.put("country", Tools.defaultLocal(mContext));
            object.put("match", schedule.getMatchId());
            object.put("hometeam", schedule.getHometeam().getTeamId());
        } catch (JSONException e) {
        }
        String result = loadServerData(URL_API, object , true, 20);
        try {
            JSONArray tabs = new JSONArray(result);
            // Both squads are cleared before parsing, so if the response is not a JSON array the
            // schedule comes back with empty player lists rather than stale ones.
            schedule.getHometeam().getPlayersList().clear();
            schedule.getAwayteam().getPlayersList().clear();
            for (int i = 0; i<tabs.length(); i++){
                JSONObject o = tabs.getJSONObject(i);
                LineupPlayer linestartinghome = new LineupPlayer();
                linestartinghome.setPlayerNumber(o.getInt("playernumber"));
                linestartinghome.setPositionPlayer(o.getInt("position"));
                linestartinghome.setBackup(Integer.parseInt(o.getString("isBackup")) == 1);
                linestartinghome.setLineuptype(o.getInt("lineupType"));
                PlayerGame playerhome = new PlayerGame();
                playerhome.setPlayerId(o.getInt("playerId"));
                playerhome.setName_player(o.getString("name_player"));
                playerhome.setPhoto_player(o.getString("photo_player"));
                linestartinghome.setPlayer(playerhome);
                // Only lineupType 1 goes to the home team; every other value, including unexpected
                // ones, is treated as away.
                if(linestartinghome.getLineuptype()==1){
                    schedule.getHometeam().getPlayersList().add(linestartinghome);
                }
                else {
                    schedule.getAwayteam().getPlayersList().add(linestartinghome);
                }

            }
        }

        catch (Exception e){
            e.printStackTrace();
        }
        return schedule;
    }

    public static Link getLinkFromDb(Context mContext) throws Exception {
        //get link from db
        String URL_API =  endpoint + "v08/getlinkfromdb.php";
        JSONObject object = new JSONObject();
        try {
            object.put("langue", Tools.defaultEdition(mContext));
            object.put("country", Tools.defaultLocal(mContext));
        } catch (JSONException e) {
        }
        String result = loadServerData(URL_API, object , true, 20);
        // The response must be a single JSON object with "link_lts"; a missing key or a "null"
        // body throws to the caller.
        JSONObject o = new JSONObject(result);
        Link link = new Link();
        link.setUrl(o.getString("link_lts"));
        return link;
    }

    public static ArrayList<LiveTextMatch> getLiveTextMatch(Context mContext, Schedule match) throws Exception {
        ArrayList<LiveTextMatch> data = new ArrayList<>();
        String URL_API =  endpoint + "v02/getLiveText.php";
        JSONObject object = new JSONObject();
        try {
            object.put("langue", Tools.defaultEdition(mContext));
            object.put("country", Tools.defaultLocal(mContext));
            object.put("match", match.getMatchId());
        } catch (JSONException e) {
        }
        String result = loadServerData(URL_API, object , true, 20);
        try {
            JSONArray tabs = new JSONArray(result);
            for (int i = 0; i<tabs.length(); i++){
                JSONObject o = tabs.getJSONObject(i);
                LiveTextMatch liveTextMatch = new LiveTextMatch();
                liveTextMatch.setMatchTime(o.getInt("matchTime"));
                liveTextMatch.setContentText(o.getString("content"));
                data.add(liveTextMatch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
    public static ArrayList<News> getMatchsDash(Context mContext) throws Exception {
        ArrayList<News> data = new ArrayList<>();
        String URL_API =  endpoint + "v01/getMatchsDash.php";
        JSONObject object = new JSONObject();
        try {
            object.put("langue", Tools.defaultEdition(mContext));
            object.put("country", Tools.defaultLocal(mContext));
        } catch (JSONException e) {
        }
        String result = loadServerData(URL_API, object , true, 10);
        if(result.startsWith("null")){
            return data;
        }
        JSONObject object1 = new JSONObject(result);
        try {
           // The "game" value is a JSON array encoded as a string and parsed a second time; if it
           // is missing or malformed the list stays empty and the error is ignored.
           data.addAll(implementMatchList(new JSONArray(object1.getString("game"))));

        } catch (Exception e) {

        }



        return data;
    }

    public static Conversation getMessages(User user, int last, Boolean typing, Context mContext) {
        Conversation conversation = new Conversation();
        ArrayList<Messaging> dataFirst = new ArrayList<>();
        // If no signed-in user can be read, the request still goes out with an empty email.
        String email = "";
        try {
            email = User.getUser(mContext, true).getPrivatekey();
        } catch (Exception e) {

        }


        try {
            String URL_API =  endpoint + "v04/getMessages.php";
            JSONObject object = new JSONObject();
            try {
                object.put("email", email);
                object.put("token", user.getPublickey());
                object.put("last", last);
                object.put("typing", typing);
            } catch (JSONException e) {
            }
            String result = loadServerData(URL_API, object , true, 10);
            JSONObject resultat = new JSONObject(result);
            // typing comes back as a numeric string; any value above zero means the other side is
            // typing.
            int typinglevel = Integer.parseInt(resultat.getString("typing"));
            conversation.setTyping(typinglevel>0);

            JSONArray messaging = new JSONArray(resultat.getString("messaging"));
            for(int i = 0; i < messaging.length(); i++){
                JSONObject jsonObject = messaging.getJSONObject(i);
                Messaging message = new Messaging();
                message.setIdmessage(jsonObject.getInt("id"));
                message.setMessage(jsonObject.getString("message"));
                message.setMicroTime(jsonObject.getInt("microtime_msg"));
                try {
                    message.setImageChat(jsonObject.getString("imagechat"));
                } catch (Exception e) {

                }
                message.setAgo(jsonObject.getString("ago"));
                message.setIsme(jsonObject.getInt("isme")==1);

                User me = new User();
                User he = new User();
                he.setPhoto(jsonObject.getString("photo"));
                he.setId(jsonObject.getString("idhe"));
                he.setEmail(jsonObject.getString("heemail"));
                he.setName(jsonObject.getString("username"));

                try {
                    he.setTrustLevel(jsonObject.getInt("trusteduser"));
                } catch (Exception e) {

                }

                // uwoman is read here as an int, while the list loaders parse it from a string; a
                // missing value throws and ends the loop.
                he.setWoman(jsonObject.getInt("uwoman")==1);
                me.setId(jsonObject.getString("idme"));
                me.setEmail(jsonObject.getString("email"));
                me.setPhoto(jsonObject.getString("photome"));
                message.setUser(he);
                message.setMe(me);

                dataFirst.add(message);
            }


        }

        catch (Exception f){

        }
        // Messages are gathered in a local list first and added in one step, so a partial parse
        // still yields the rows read up to that point.
        conversation.getMessages().addAll(dataFirst);
        return conversation;
    }


    //TICKETS
    public static ArrayList<MessageTicket> getMessagesTicket(Context mContext, ArrayList<MessageTicket> dataFirst, int ticketid) throws Exception {
        ArrayList<MessageTicket> commentredirect = new ArrayList<>();
        String URL_API =  endpoint + "v01/getticketMessages.php";
        JSONObject object = new JSONObject();
        String email = "";
        try {
            email = User.getUser(mContext, true).getPrivatekey();
        } catch (Exception e) {

        }

        try {
            object.put("langue", Tools.defaultEdition(mContext));
            object.put("country", Tools.defaultLocal(mContext));
            object.put("email", email);
            object.put("ticket", ticketid);
        } catch (JSONException e) {
        }
        String result = loadServerData(URL_API, object , true, 10);
        if(result.startsWith("null")){
            return commentredirect;
        }
        JSONArray tabs = new JSONArray(result);
        for (int i = 0; i<tabs.length(); i++){
            JSONObject o = tabs.getJSONObject(i);
            MessageTicket comment = new MessageTicket();
            comment.setId(o.getInt("id"));
            comment.setTemps(o.getString("timeMessage"));
            comment.setTextmessage(o.getString("MessageTexte"));
            User details = new User();
            // User fields are read in one block; the first missing one stops the rest, so the
            // message may carry a partly filled User, never null.
            try {
                details.setId(o.getString("uid"));
                details.setPhoto(o.getString("userphoto"));
                details.setName(o.getString("username"));
                details.setId(o.getString("uid"));
                details.setEmail(o.getString("uemail"));
                details.setLastconnect(o.getInt("lastconnect"));

                try {
                    details.setTrustLevel(o.getInt("trusteduser"));
                } catch (Exception e) {

                }

                details.setWoman(Integer.parseInt(o.getString("uwoman")) == 1);
            } catch (Exception e) {

            }

            try {
                // attachments is a JSON array encoded as a string; if it is missing or malformed
                // the message keeps whatever attachments were added before the failure.
                JSONArray attachments = new JSONArray(o.getString("attachments"));
                for (int s = 0; s<attachments.length(); s++){
                    JSONObject o1 = attachments.getJSONObject(s);
                            MessageAttachment comattach = new MessageAttachment();
                            comattach.setId(o1.getInt("id"));
                            comattach.setAttachmentcontent(o1.getString("attachment_content"));
                            comment.getAttachmentsmessage().add(comattach);

                }




            } catch (Exception e) {

            }
            comment.setUser(details);

            commentredirect.add(comment);
        }


        return commentredirect;
    }


    /**
     * Search, source and post requests against the server scripts under endpoint; every call blocks on
     * loadServerData, so none may run on the main thread.
     */

    // Base address of the server scripts

    public static ArrayList<SearchItem> getMultiSearchList(Context context, String word, ArrayList<SearchItem> items) {
        ArrayList<SearchItem> results = new ArrayList<>();
        // Already shown items are sent so the server can leave them out of the next page.
        String listloadeditems = SearchItem.itemsearchToString(items);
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
            if(serverdata.startsWith("null"))return results;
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
                results.add(searchitem);
            }
        }catch (Exception error){
            return null;
        }
        return results;
    }

    public static ArrayList<SearchItem> getMultiSearchListLocations(Context context, String word, ArrayList<SearchItem> items) {
        ArrayList<SearchItem> results = new ArrayList<>();
        String listloadeditems = SearchItem.itemsearchToString(items);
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
            if(serverdata.startsWith("null"))return results;
            JSONObject insideobject = new JSONObject(serverdata);
            JSONObject header = insideobject.getJSONObject("header");
            JSONArray Jarray = new JSONArray(insideobject.getString("list"));
            // The header row goes first and only when results follow, so an empty search shows no
            // stray heading.
            if(Jarray.length()>0){
                SearchItem searchitem = new SearchItem();
                searchitem.setTitle(header.getString("itemname"));
                searchitem.setType(header.getInt("itemtype"));
                results.add(searchitem);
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
                results.add(searchitem);
            }
        }catch (Exception error){
            return null;
        }
        return results;
    }

    public static ArrayList<SearchItem> getMultiSearchListNews(Context context, String word, ArrayList<SearchItem> items, Boolean header) {
        ArrayList<SearchItem> results = new ArrayList<>();
        String listloadeditems = SearchItem.itemsearchToString(items);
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
            if(serverdata.startsWith("null"))return results;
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
                        results.add(searchitem);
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

                results.add(searchitem);
            }
        }catch (Exception error){
            return null;
        }
        return results;
    }

    public static ArrayList<SearchItem> getMultiSearchListTopics(Context context, String word, ArrayList<SearchItem> items) {
        ArrayList<SearchItem> results = new ArrayList<>();
        String listloadeditems = SearchItem.itemsearchToString(items);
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
            if(serverdata.startsWith("null"))return results;
            JSONObject insideobject = new JSONObject(serverdata);
            JSONObject header = insideobject.getJSONObject("header");
            JSONArray Jarray = new JSONArray(insideobject.getString("list"));
            // The header row goes first and only when results follow, so an empty search shows no
            // stray heading.
            if(Jarray.length()>0){
                SearchItem searchitem = new SearchItem();
                searchitem.setTitle(header.getString("itemname"));
                searchitem.setType(header.getInt("itemtype"));
                results.add(searchitem);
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
                results.add(searchitem);
            }
        }catch (Exception error){
            return null;
        }
        return results;
    }

    public static ArrayList<SearchItem> getMultiSearchListUsers(Context context, String word, ArrayList<SearchItem> items) {
        ArrayList<SearchItem> results = new ArrayList<>();
        String listloadeditems = SearchItem.itemsearchToString(items);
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
            if(serverdata.startsWith("null"))return results;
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
                    results.add(searchitem);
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
                        results.add(searchitem);
                    }catch (Exception e){break;}
                }
            }catch (Exception e){}
        }catch (Exception error){
            return null;
        }
        return results;
    }

    /**
     * Loads the signed-in user's own posts, leaving out those already loaded. Throws on network or
     * parse failure.
     */
    public static ArrayList<News> getMyPosts(Context context, ArrayList<News> loadednews) throws Exception {
        ArrayList<News> results = new ArrayList<>();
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
        if(serverdata.startsWith("null"))return results;
        JSONArray Jarray = new JSONArray(serverdata);
        // The three flags are passed as given to implementNewsList, which turns the array into
        // News items.
        results.addAll(implementNewsList(context, Jarray, true, false, false));
        return results;
    }

    /**
     * Fetches the sources that fit the edition, followed topics and first followed city. Throws if
     * the response is not a JSON array of complete sources.
     */
    public static ArrayList<Source> getMySources(Context context) throws Exception {
        ArrayList<Source> results = new ArrayList<>();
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
        if(serverdata.startsWith("null"))return results;
        JSONArray Jarray = new JSONArray(serverdata);
        // Every source needs id, name and url; one missing field fails the whole call.
        for (int i = 0; i < Jarray.length(); i++) {
            JSONObject object = Jarray.getJSONObject(i);
            Source source = new Source();
            source.setId(object.getInt("idsource"));
            source.setName(object.getString("namesource"));
            source.setUrl(object.getString("urlsource"));
            results.add(source);
        }
        return results;
    }

    /**
     * Returns the server's reply as is, which may be the text "null", or "Error" if the request
     * threw.
     */
    public static String getMycodeCountry() {
        String response = "null";
        boolean succeeded = true;
        JSONObject parameters = new JSONObject();
        try {
            String urlGetNewsLink = endpoint+"v06/getMyCountryCode.php";
            // An empty body is posted; the server works out the country from the request itself.
            response = loadServerData(urlGetNewsLink, parameters, false,10);
        }catch (Exception error){
            succeeded = false;
            error.printStackTrace();
        }
        if(succeeded) return response;
        else return "Error";
    }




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
        String encrypted = null;
        try {
            encrypted = Tools.encrypt(js.toString());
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


    /**
     * Fetches notifications, notification news, comment history and post comments from the server and
     * maps the JSON replies onto model objects. Each request goes through loadServerData with a
     * per-call last argument of 10 or 20.
     */

    public static News getNotifNewsV2(Context context, int notifId) throws Exception {
        News news;
        String target = endpoint + "v08/getNotifNewsV2.php";

        ArrayList<String> topicsList = new ArrayList<>();
        ArrayList<String> sourceslist = new ArrayList<>();
        // Builds the request from local follow state. Interesting topics, all followed sources and
        // topics (first flag true), and the type-0 lists sent as unfollowed_* are each flattened
        // to strings.
        ArrayList<Topic> topics = Topic.getAllTopicsWithScore(context, 3, 0, 1, Tools.defaultEdition(context), Tools.defaultLocal(context));
        String interestingTopicsList = Topic.TopicListToString(topics);
        ArrayList<Source> allfollowedSources = Source.getFollowedSources(context, true, 3);
        ArrayList<Topic> allfollowedTopics = Topic.getFollowedTopics(context, true, 3);
        String allfollowedSourcesToString = Source.SourceListToString(allfollowedSources);
        String allfollowedTopicsToString = Topic.TopicListToString(allfollowedTopics);


        //get type 0 sources and topics
        ArrayList<Source> followedSources = Source.getFollowedSources(context, false, 0);
        ArrayList<Topic> followedTopics = Topic.getFollowedTopics(context, false, 0);
        String followedSourcesToString = Source.SourceListToString(followedSources);
        String followedTopicsToString = Topic.TopicListToString(followedTopics);
        JSONObject param = new JSONObject();
        try {
            param.put("id", notifId);
            param.put("langue", Tools.defaultEdition(context));
            param.put("country", Tools.defaultLocal(context)); // default local
            param.put("unfollowed_sources", followedSourcesToString);
            param.put("unfollowed_topics", followedTopicsToString);
            param.put("followed_sources", allfollowedSourcesToString);
            param.put("followed_topics", allfollowedTopicsToString);
            // The key is spelled "intersting_topics", and the server reads it under exactly that
            // spelling.
            param.put("intersting_topics", interestingTopicsList);

            // Unlike getNotifNews, this version also sends followed lists and tracking data. Both
            // methods parse the same response shape.
            param.put("tracked_data", DBS.getTrackingData(Tools.defaultLocal(context), Tools.defaultEdition(context), 1));
        } catch (JSONException e) {

        }
        // Failures from loadServerData and from the required fields below propagate to the caller,
        // since the method throws Exception.
        String rep = loadServerData(target, param,true, 10);
        JSONObject jsonObject = new JSONObject(rep);
        news = new News();
        news.setId(jsonObject.getInt("idnews"));
        news.setTitle(jsonObject.getString("titlenews"));
        // These flags arrive as strings and are parsed with Integer.parseInt, so a non-numeric
        // value throws and the whole call fails. Only exactly 1 counts as true.
        news.setBreaking(Integer.parseInt(jsonObject.getString("isbreaking")) == 1 ? true : false);
        news.setBreakingState(Integer.parseInt(jsonObject.getString("breakingstate")));

        // A missing or invalid like count falls back to 0.
        try {
            news.setLikes(jsonObject.getInt("clikes"));
        } catch (Exception e) {
            news.setLikes(0);
        }
        try {
            news.setDislikes(jsonObject.getInt("cdislikes"));
        } catch (Exception e) {
            e.printStackTrace();
            news.setDislikes(0);
        }

        try {
            news.setVideo(Integer.parseInt(jsonObject.getString("isvideo")) == 1 ? true : false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        news.setTypenotif(jsonObject.getInt("typenotif"));

        // The four display flags share one try block. If an earlier key fails, the later ones keep
        // their defaults on News.
        try {

            news.setHideAds(Integer.parseInt(jsonObject.getString("hide_ads")) == 1 ? true : false);
            news.setAutoOpenBrowser(Integer.parseInt(jsonObject.getString("auto_open_browser")) == 1 ? true : false);
            news.setAfraid_even_notif(Integer.parseInt(jsonObject.getString("afraid_even_notif")) == 1 ? true : false);
            news.setExternal_browser_level(Integer.parseInt(jsonObject.getString("external_browser_level")));
        } catch (Exception e) {
        }
        try {
            news.setText(jsonObject.getString("textnews"));
        } catch (Exception e) {
        }


        news.setImage(jsonObject.getString("imagenews"));
        news.setTemps(jsonObject.getString("tempsnews"));

        news.setUrl(jsonObject.getString("urlnews"));
        // source infos
        try {
            Source source = new Source();
            source.setId(jsonObject.getInt("idsource"));
            source.setName(jsonObject.getString("namesource"));
            try {
                source.setIconsource(jsonObject.getString("iconsource"));
            } catch (Exception e) {
            }
            try {
                source.setViews(Integer.parseInt(jsonObject.getString("source_views")));
            } catch (Exception e) {
            }
            try {
                source.setTotalnews(Integer.parseInt(jsonObject.getString("source_news")));
            } catch (Exception e) {
            }
            try {
                source.setBgcolor(jsonObject.getString("source_background"));
            } catch (Exception e) {
            }
            try {
                source.setDescription(jsonObject.getString("source_description"));
            } catch (Exception e) {
            }
            try {
                source.setFollowers(Integer.parseInt(jsonObject.getString("source_followers")));
            } catch (Exception e) {
            }
            // revenu_share and full_content count as true for any positive integer.
            try {
                source.setRevenuShare(jsonObject.getInt("revenu_share")>0);
                source.setFullcontent(jsonObject.getInt("full_content")>0);
                source.setIsverified(Integer.parseInt(jsonObject.getString("isverified")));
            } catch (Exception e) {

            }
            try {


                source.setNativeadsadunit(jsonObject.getString("native_ads_srs"));
            } catch (Exception e) {
            }
            try {


                source.setInterstitialadunit(jsonObject.getString("interstital_ads_srs"));
            } catch (Exception e) {
            }
            try {


                source.setNativeadsRelatedadunit(jsonObject.getString("native_ads_related_srs"));
            } catch (Exception e) {
            }
            news.setSource(source);
        } catch (Exception e) {

        }
        // topic infos
        try {
            Topic topic = new Topic();
            topic.setId(jsonObject.getInt("idtopic"));
            topic.setTitle(jsonObject.getString("nomtopic"));
            String photo = jsonObject.getString("phototopic");
            topic.setPhoto(photo);
            news.setTopic(topic);
        } catch (Exception e) {

        }

        return news;

    }


    /**
     * Older form of getNotifNewsV2. It sends only type-0 and interesting lists, and it does not
     * read iconsource.
     */
    public static News getNotifNews(Context context, int notifId) throws Exception {
        News news;
        String target = endpoint + "v01/getNotifNews.php";

        ArrayList<String> topicsList = new ArrayList<>();
        ArrayList<String> sourceslist = new ArrayList<>();
        ArrayList<Topic> topics = Topic.getAllTopicsWithScore(context, 3, 0, 1, Tools.defaultEdition(context), Tools.defaultLocal(context));
        String interestingTopicsList = Topic.TopicListToString(topics);

        //get type 0 sources and topics
        ArrayList<Source> followedSources = Source.getFollowedSources(context, false, 0);
        ArrayList<Topic> followedTopics = Topic.getFollowedTopics(context, false, 0);
        String followedSourcesToString = Source.SourceListToString(followedSources);
        String followedTopicsToString = Topic.TopicListToString(followedTopics);
        JSONObject param = new JSONObject();
        try {
            param.put("id", notifId);
            param.put("langue", Tools.defaultEdition(context));
            param.put("country", Tools.defaultLocal(context)); // default local
            param.put("unfollowed_sources", followedSourcesToString);
            param.put("unfollowed_topics", followedTopicsToString);
            param.put("intersting_topics", interestingTopicsList);


        } catch (JSONException e) {

        }
        String rep = loadServerData(target, param,true, 10);
        JSONObject jsonObject = new JSONObject(rep);
        news = new News();
        news.setId(jsonObject.getInt("idnews"));
        news.setTitle(jsonObject.getString("titlenews"));
        news.setBreaking(Integer.parseInt(jsonObject.getString("isbreaking")) == 1 ? true : false);
        news.setBreakingState(Integer.parseInt(jsonObject.getString("breakingstate")));

        try {
            news.setLikes(jsonObject.getInt("clikes"));
        } catch (Exception e) {
            news.setLikes(0);
        }
        try {
            news.setDislikes(jsonObject.getInt("cdislikes"));
        } catch (Exception e) {
            e.printStackTrace();
            news.setDislikes(0);
        }

        try {
            news.setVideo(Integer.parseInt(jsonObject.getString("isvideo")) == 1 ? true : false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        news.setTypenotif(jsonObject.getInt("typenotif"));

        try {

            news.setHideAds(Integer.parseInt(jsonObject.getString("hide_ads")) == 1 ? true : false);
            news.setAutoOpenBrowser(Integer.parseInt(jsonObject.getString("auto_open_browser")) == 1 ? true : false);
            news.setAfraid_even_notif(Integer.parseInt(jsonObject.getString("afraid_even_notif")) == 1 ? true : false);
            news.setExternal_browser_level(Integer.parseInt(jsonObject.getString("external_browser_level")));
        } catch (Exception e) {
        }
        try {
            news.setText(jsonObject.getString("textnews"));
        } catch (Exception e) {
        }


        news.setImage(jsonObject.getString("imagenews"));
        news.setTemps(jsonObject.getString("tempsnews"));

        news.setUrl(jsonObject.getString("urlnews"));
        // source infos
        try {
            Source source = new Source();
            source.setId(jsonObject.getInt("idsource"));
            source.setName(jsonObject.getString("namesource"));
            try {
                source.setViews(Integer.parseInt(jsonObject.getString("source_views")));
            } catch (Exception e) {
            }
            try {
                source.setTotalnews(Integer.parseInt(jsonObject.getString("source_news")));
            } catch (Exception e) {
            }
            try {
                source.setBgcolor(jsonObject.getString("source_background"));
            } catch (Exception e) {
            }
            try {
                source.setDescription(jsonObject.getString("source_description"));
            } catch (Exception e) {
            }
            try {
                source.setFollowers(Integer.parseInt(jsonObject.getString("source_followers")));
            } catch (Exception e) {
            }
            try {
                source.setRevenuShare(jsonObject.getInt("revenu_share")>0);
                source.setFullcontent(jsonObject.getInt("full_content")>0);
                source.setIsverified(Integer.parseInt(jsonObject.getString("isverified")));
            } catch (Exception e) {

            }
            try {


                source.setNativeadsadunit(jsonObject.getString("native_ads_srs"));
            } catch (Exception e) {
            }
            try {


                source.setInterstitialadunit(jsonObject.getString("interstital_ads_srs"));
            } catch (Exception e) {
            }
            try {


                source.setNativeadsRelatedadunit(jsonObject.getString("native_ads_related_srs"));
            } catch (Exception e) {
            }
            news.setSource(source);
        } catch (Exception e) {

        }
        // topic infos
        try {
            Topic topic = new Topic();
            topic.setId(jsonObject.getInt("idtopic"));
            topic.setTitle(jsonObject.getString("nomtopic"));
            String photo = jsonObject.getString("phototopic");
            topic.setPhoto(photo);
            news.setTopic(topic);
        } catch (Exception e) {

        }

        return news;

    }

    /**
     * A missing current user leaves the private key as an empty string. The request is still sent
     * and the server decides the outcome.
     */
    public static Notification getNotificationProfile(Context context, User u) throws Exception {
        String email = "", target;
        try {
            User user = User.getUser(context, true);
            email = user.getPrivatekey();
        } catch (Exception e) {
        }
        target = endpoint + "v01/getNotificationProfile.php";

        JSONObject param = new JSONObject();
        try {
            param.put("private", email);
            param.put("public", u.getPublickey());
        } catch (JSONException e) {

        }

        String rep = loadServerData(target, param,true, 10);
        JSONObject jsonObject = new JSONObject(rep);
        Notification notification = new Notification();
        notification.setId(jsonObject.getInt("idNotif"));
        notification.setType(jsonObject.getInt("typeNotif"));
        notification.setText(jsonObject.getString("notifText"));
        notification.setTime(jsonObject.getString("tempsNotif"));
        // seenNotif must be an integer. Any value other than 1 means unseen.
        notification.setSeen(jsonObject.getInt("seenNotif") == 1);

        User user = new User();
        user.setId(jsonObject.getString("senderNotif"));
        user.setEmail(jsonObject.getString("uemail"));
        user.setName(jsonObject.getString("username"));
        String photo = jsonObject.getString("userphoto");
        user.setPhoto(photo);
        user.setPublickey(jsonObject.getString("u_public_key"));
        try {
            user.setWoman(Integer.parseInt(jsonObject.getString("uwoman")) == 1 ? true : false);
        } catch (Exception e) {

        }

        notification.setUser(user);


        return notification;

    }

    /**
     * start and last are sent to the server unchecked. The reply must be a JSON array, or the call
     * throws.
     */
    public static ArrayList<Notification> getNotifications(int start, int last, Context context) throws Exception {
        ArrayList<Notification> notifications = new ArrayList<>();
        String email = "", target;
        try {
            User user = User.getUser(context, true);
            email = user.getPrivatekey();
        } catch (Exception e) {
        }
        target = endpoint + "v01/getNotifications.php";

        JSONObject param = new JSONObject();
        try {
            param.put("email", email);
            param.put("start", start);
            param.put("last", last);
        } catch (JSONException e) {

        }

        String rep = loadServerData(target, param,true, 10);
        JSONArray array = new JSONArray(rep);

        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);

            //for notification
            Notification notification = new Notification();
            notification.setId(jsonObject.getInt("idNotif"));
            notification.setType(jsonObject.getInt("typeNotif"));
            notification.setText(jsonObject.getString("notifText"));
            notification.setTime(jsonObject.getString("tempsNotif"));
            notification.setSeen(jsonObject.getInt("seenNotif") == 1);
            // Unlike the optional blocks below, these notification fields are required. A missing
            // one aborts the whole list.
            notification.setClicked(jsonObject.getInt("clickedNotif") == 1);


            try {
                notification.setContentToPing(Integer.parseInt(jsonObject.getString("contentToPing")));

            } catch (Exception e) {

            }

            //end notification


            //for sender user
            try {
                User user = new User();
                user.setId(jsonObject.getString("senderNotif"));
                user.setEmail(jsonObject.getString("uemail"));
                user.setName(jsonObject.getString("username"));
                String photo = jsonObject.getString("userphoto");
                user.setPhoto(photo);
                user.setPublickey(jsonObject.getString("u_public_key"));
                try {
                    user.setWoman(Integer.parseInt(jsonObject.getString("uwoman")) == 1 ? true : false);
                } catch (Exception e) {

                }


                try {
                    user.setTrustLevel(jsonObject.getInt("trusteduser"));

                } catch (Exception e) {

                }
                notification.setUser(user);
            } catch (Exception e) {

            }
            // end user


            //for newsfeed

            try {
                JSONObject jsonObjectX = jsonObject.getJSONObject("newsfeed");
                NewsFeed newsFeed = new NewsFeed();
                newsFeed.setId(Integer.parseInt(jsonObjectX.getString("idNFeed")));
                newsFeed.setPostText(jsonObjectX.getString("textNFeed"));
                newsFeed.setType(jsonObjectX.getInt("typeNFeed"));
                newsFeed.setTime(jsonObjectX.getString("timeNFeed"));
                newsFeed.setTtcomments(jsonObjectX.getInt("ttcomments"));
                newsFeed.setClikes(jsonObjectX.getInt("clikes"));
                newsFeed.setChaha(jsonObjectX.getInt("chaha"));
                newsFeed.setCwow(jsonObjectX.getInt("cwow"));
                newsFeed.setCangry(jsonObjectX.getInt("cangry"));
                newsFeed.setCsad(jsonObjectX.getInt("csad"));
                User user = new User();
                user.setId(jsonObjectX.getString("uid"));
                user.setName(jsonObjectX.getString("username"));
                user.setEmail(jsonObjectX.getString("uemail"));
                String photo = jsonObjectX.getString("userphoto");
                user.setPhoto(photo);
                user.setTotalfollowing(jsonObjectX.getInt("totalfollowing"));
                user.setTotalfollowers(jsonObjectX.getInt("totalfollowers"));
                user.setTotalposts(jsonObjectX.getInt("totalposts"));
                user.setLastconnect(jsonObjectX.getInt("lastconnect"));
                try {
                    user.setWoman(Integer.parseInt(jsonObjectX.getString("uwoman")) == 1 ? true : false);
                } catch (Exception e) {

                }

                newsFeed.setUser(user);
                notification.setNewsFeed(newsFeed);
            } catch (Exception e) {

            }
            //end newsfeed

            // for news
            News news = new News();
            // newsid is required for every entry. The same id also becomes the UserContent id
            // attached to the news item.
            news.setId(jsonObject.getInt("newsid"));

            try {
                news.setVideo(Integer.parseInt(jsonObject.getString("isvideo")) == 1 ? true : false);
            } catch (Exception e) {
            }

            // topic infos
            try {
                Topic topic = new Topic();
                // Here idtopic is parsed from a string, while getNotifNewsV2 reads it with getInt.
                topic.setId(Integer.parseInt(jsonObject.getString("idtopic")));
                topic.setTitle(jsonObject.getString("nomtopic"));
                String photo = jsonObject.getString("phototopic");
                topic.setPhoto(photo);
                news.setTopic(topic);
            } catch (Exception e) {

            }

            UserContent content= new UserContent();
            content.setId(jsonObject.getInt("newsid"));
            news.setContent(content);
            notification.setNews(news);
            //end news
            notifications.add(notification);
        }


        return notifications;

    }

    /**
     * Any failure returns the photos gathered so far, possibly none. It never throws.
     */
    public static ArrayList<String> getPhotosForUsers(Context context) {
        ArrayList<String> photos = new ArrayList<>();
        String target = endpoint + "v01/getUsersPhotos.php";
        try {
            JSONObject param = new JSONObject();
            String rep = loadServerData(target, param,true, 10);

            JSONArray array = new JSONArray(rep);

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String photo = jsonObject.getString("photoup");
                photos.add(photo);


            }


        } catch (Exception e) {

        }

        return photos;

    }

    /**
     * The request and loadServerData can throw. A malformed reply is only logged, and the method
     * returns what was parsed.
     */
    public static ArrayList<HistoryComment> getPostCommentHistory(Context context, PostComment comment) throws Exception {

        ArrayList<HistoryComment> comments = new ArrayList<>();
        String target = endpoint + "v03/getHistorycomments.php";

        JSONObject param = new JSONObject();
        try {
            param.put("langue", Tools.defaultEdition(context));
            param.put("country", Tools.defaultLocal(context));
            param.put("idcomment", comment.getId());
            param.put("type", 1);


        } catch (JSONException e) {

        }
        // This call passes 20 as the last argument, where the other methods pass 10.
        String rep = loadServerData(target, param,true, 20);

        try {
            JSONArray array = new JSONArray(rep);


            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                HistoryComment historyComment = new HistoryComment();
                historyComment.setTextcomment(jsonObject.getString("text_comment"));
                historyComment.setTimeago(jsonObject.getString("created_at"));
                comments.add(historyComment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return comments;

    }

    /**
     * Never throws. Any network or parse failure yields the comments parsed so far, possibly an
     * empty list.
     */
    public static ArrayList<PostComment> getPostComments(UserContent content, Context context, boolean fromNotif, boolean fromDeepLink) {

        ArrayList<PostComment> postComments = new ArrayList<>();
        try {
            String target = endpoint + "v01/getPostComments.php";
            String currentUserEmail = "";
            try {
                User user = User.getUser(context, true);
                currentUserEmail = user.getEmail();

            } catch (Exception e) {

            }


            JSONObject param = new JSONObject();
            try {
                param.put("id", content.getId());
                param.put("fromNotification", fromNotif);
                param.put("fromDeepLink", fromDeepLink);
                param.put("imghd", Tools.HDimageValue(context));
                // The "who" field carries the FCM token, not the email read into currentUserEmail above. currentUserEmail
                // is only used locally for the visibility rule below.
                param.put("who", Tools.getFCMToken(context));


            } catch (JSONException e) {

            }
            String rep = loadServerData(target, param, true, 10);
            // The server may answer with a literal null instead of an array. Returning the empty
            // list here keeps JSONArray from throwing on it.
            if (rep.startsWith("null")) {
                return postComments;
            }

            JSONArray array = new JSONArray(rep);


            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                PostComment postComment = new PostComment();
                // These fields sit outside any inner try, so one malformed comment aborts the
                // loop. The comments collected before it are still returned.
                postComment.setId(Integer.parseInt(jsonObject.getString("idcomment")));
                postComment.setNewsId(content.getId());
                postComment.setLikecomment(Integer.parseInt(jsonObject.getString("likescomment")));
                postComment.setDislikecomment(Integer.parseInt(jsonObject.getString("dislikescomment")));
                postComment.setComment(jsonObject.getString("textcomment"));
                postComment.setAgo(jsonObject.getString("tempscomment"));
                postComment.setBann(Integer.parseInt(jsonObject.getString("ban")));
                postComment.setSubcomment(Integer.parseInt(jsonObject.getString("subcomment")));
                // hidecomment and disableSubComments count as true for any positive value. The
                // approval flags below are true only for exactly 1.
                postComment.setHideComment(Integer.parseInt(jsonObject.getString("hidecomment")) > 0);
                postComment.setDisablesubcomments(Integer.parseInt(jsonObject.getString("disableSubComments")) > 0);

                try {
                    postComment.setPhotoComment(jsonObject.getString("photocomment"));

                } catch (Exception e) {

                }


                try {
                    postComment.setApproveSubcomments(Integer.parseInt(jsonObject.getString("approveSubComments")) == 1 ? true : false);

                } catch (Exception e) {

                }

                try {
                    postComment.setApproved(Integer.parseInt(jsonObject.getString("isApproved")) == 1 ? true : false);

                } catch (Exception e) {

                }

                try {
                    postComment.setClickApprove(Integer.parseInt(jsonObject.getString("isClickApprove")) == 1 ? true : false);

                } catch (Exception e) {

                }

                try {
                    postComment.setHasHistory(Integer.parseInt(jsonObject.getString("hasHistory")) == 1 ? true : false);

                } catch (Exception e) {

                }
                // The audio link is always reset to an empty string, whatever the server returned.
                postComment.setAudioLink("");


                try {
                    postComment.setLinkTitle(jsonObject.getString("linktitlecomment"));

                } catch (Exception e) {

                }
                try {
                    postComment.setLinkPhoto(jsonObject.getString("linkimagecomment"));

                } catch (Exception e) {

                }
                try {
                    postComment.setLinkUrl(jsonObject.getString("linkurlcomment"));

                } catch (Exception e) {

                }

                User user = new User();


                // Every user field below shares one try block, so a missing lastconnect or
                // ucountry leaves the user partly filled. The comment is still kept with that
                // partial user.
                try {


                    user.setId(jsonObject.getString("uid"));
                    String photo = jsonObject.getString("userphoto");
                    user.setPhoto(photo);
                    user.setPublickey(jsonObject.getString("u_public_key"));

                    user.setName(jsonObject.getString("username"));
                    user.setId(jsonObject.getString("uid"));
                    user.setEmail(jsonObject.getString("uemail"));
                    user.setTotallike(jsonObject.getInt("totallikes"));
                    user.setTotaldislike(jsonObject.getInt("totaldislikes"));
                    user.setTotalcomment(jsonObject.getInt("totalcomment"));
                    try {
                        user.setUserpopularity(jsonObject.getInt("u_popularity"));
                    } catch (Exception e) {

                    }


                    // A missing or non-integer karma is stored as 0 instead of being left unset.
                    try {

                        user.setKarma(jsonObject.getInt("user_karma"));
                    } catch (Exception e) {
                        user.setKarma(0);
                    }
                    user.setLastconnect(jsonObject.getInt("lastconnect"));
                    try {
                        user.setTrustLevel(jsonObject.getInt("trusteduser"));

                    } catch (Exception e) {

                    }
                    try {
                        user.setWoman(Integer.parseInt(jsonObject.getString("uwoman")) == 1 ? true : false);
                    } catch (Exception e) {

                    }
                    user.setTotalcomment(jsonObject.getInt("totalcomment"));
                    user.setTotallike(jsonObject.getInt("totallikes"));
                    user.setCountry(jsonObject.getString("ucountry"));


                } catch (Exception e) {

                }
                postComment.setUser(user);

                // skip blocked or reported content; unapproved comments are shown only to the post owner, the comment author, or when they have replies
                try {
                    // Blocked or reported authors are dropped before the approval check. Any
                    // exception in these checks, such as a post with no owner, silently drops that
                    // one comment, not the whole list.
                    if (!DBS.isUserBlocked(user) && !DBS.isBlockedme(user) && !DBS.isReportedContent(postComment.getId(), 2)) {
                        // A comment is kept if it is approved, if it has replies, or if the
                        // current user's email matches the post owner's or the comment author's
                        // email. currentUserEmail stays "" when the current user cannot be loaded, so only the
                        // approved and replied cases apply then.
                        if (postComment.isApproved() || (!postComment.isApproved() && currentUserEmail.equals(content.getUser().getEmail())) || (!postComment.isApproved() && currentUserEmail.equals(postComment.getUser().getEmail())) || postComment.getSubcomment() > 0) {
                            postComments.add(postComment);
                        }

                    }
                } catch (Exception e) {

                }


                // end comment
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return postComments;

    }



    // Server data access: fetches posts, news, sources, topics, tickets and users from the remote endpoint.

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



    /**
     * Every call appends a versioned path to this base, so changing it moves all requests at once.
     */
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

                News weatherNews = new News();
                weatherNews.setViewType(21);
                weatherNews.setLocal(weatherCity);
                newsList.add(weatherNews);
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
    public static ArrayList<News> getnewslistsource(Context context, ArrayList<News> content, String search, int sourceId) throws Exception {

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
            // The search argument is sent under "search" and sourceId under "source".
            jsonObject.put("search", search);
            jsonObject.put("source", sourceId);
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
    public static ArrayList<News> getnewslistsourceProfile(Context context, ArrayList<News> content, String search, int sourceId, int channel_id) throws Exception {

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
            jsonObject.put("search", search);
            jsonObject.put("source", sourceId);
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
    public static ArrayList<News> getnewslisttopic(Context context, ArrayList<News> content, String search, int ctopic, Boolean before) throws Exception {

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
            jsonObject.put("search", search);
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


    /**
     * Data access layer for news and social interactions.
     */


    /**
     * Returns the matched users with the signed-in user removed. Returns an empty list when the
     * reply starts with "null" and returns null on any parse or network failure, so callers must
     * handle both cases.
     */
    public static ArrayList<User> gettagusers(Context context, String query) {
        ArrayList<User> users = new ArrayList<>();
        try {
            String url = endpoint + "v01/tag_users.php";
            JSONObject params = new JSONObject();
            try {
                // The value sent under "email" is the private key, not the email address. The same
                // pattern appears in every request built in this class.
                params.put("email", User.getUser(context, true).getPrivatekey());
                params.put("search", query);
            } catch (JSONException e) {
            }
            String rawData = loadServerData(url, params, true, 10);
            // A reply of "null" means there are no matches. It is checked before parsing because
            // new JSONArray would throw on it, and the outer catch would then return null instead
            // of an empty list.
            if (rawData.startsWith("null")) return users;

            JSONArray jo = new JSONArray(rawData);

            for (int i = 0; i < jo.length(); i++) {
                JSONObject ob = jo.getJSONObject(i);
                User user = new User();
                // Each of these fields is required. If one is missing, the whole call returns null
                // rather than skipping that single user.
                user.setId(ob.getString("uid"));
                user.setName(ob.getString("username"));
                user.setEmail(ob.getString("uemail"));
                user.setPhoto(ob.getString("userphoto"));
                user.setPublickey(ob.getString("u_public_key"));
                user.setTotalfollowers(ob.getInt("totalfollowers"));
                user.setLastconnect(ob.getInt("lastconnect"));
                // The trust level is optional. When it is missing, the user keeps whatever default
                // the User model has.
                try {
                    user.setTrustLevel(ob.getInt("trusteduser"));
                } catch (Exception e) {
                }
                // Every user returned by the tag search is given type 4.
                user.setType(4);
                try {
                    // "uwoman" arrives as a string, so it is parsed. Only "1" sets the flag, and a
                    // missing or non-numeric value leaves the default.
                    user.setWoman(Integer.parseInt(ob.getString("uwoman")) == 1);
                } catch (Exception e) {
                }
                // The signed-in user is excluded by comparing email fields. User.getUser is called
                // once per row, so the signed-in user must resolve for the whole loop.
                if (!User.getUser(context, true).getEmail().equals(user.getEmail())) {
                    users.add(user);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return users;
    }

    /**
     * This is fire-and-forget on a new thread. Failures are ignored and the caller receives no
     * result, so the caller cannot tell whether the hide took effect.
     */
    public static void hidePostcomment(Context context, PostComment comment, int hide) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = endpoint + "v01/hidepostcomment.php";
                    JSONObject params = new JSONObject();
                    try {
                        params.put("comment", comment.getId());
                        params.put("hide", hide);
                        params.put("email", User.getUser(context, true).getPrivatekey());
                    } catch (JSONException e) {
                    }
                    loadServerData(url, params, false, 10);
                } catch (Exception e) {

                }
            }
        }.start();
    }

    /**
     * This mirrors hidePostcomment but takes a Comment and posts to a different endpoint. Any
     * change to the request format must be made in both methods.
     */
    public static void hidecomment(Context context, Comment comment, int hide) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = endpoint + "v01/hidecomment.php";
                    JSONObject params = new JSONObject();
                    try {
                        params.put("comment", comment.getId());
                        params.put("hide", hide);
                        params.put("email", User.getUser(context, true).getPrivatekey());
                    } catch (JSONException e) {
                    }
                    loadServerData(url, params, false, 10);
                } catch (Exception e) {

                }
            }
        }.start();
    }

    /**
     * Builds one News item for each match row. A row with a missing or badly typed field is
     * silently dropped, so the result can be shorter than the input array.
     */
    private static ArrayList<News> implementMatchList(JSONArray jo) {
        ArrayList<News> news = new ArrayList<>();

        for (int i = 0; i < jo.length(); i++) {
            try {
                JSONObject ob = jo.getJSONObject(i);
                News n = new News();
                Schedule schedule = new Schedule();
                schedule.setMatchId(ob.getInt("matchId"));
                schedule.setStatus(ob.getInt("status"));
                // Times are read as longs. Their unit is whatever the server sends, and no
                // conversion happens here.
                schedule.setMatchTime(ob.getLong("matchTime"));
                schedule.setHalfStartTime(ob.getLong("halfStartTime"));
                schedule.setHomeScore(ob.getInt("homeScore"));
                schedule.setAwayScore(ob.getInt("awayScore"));
                schedule.setLocation(ob.getString("location"));
                schedule.setWeather(ob.getString("weather"));
                schedule.setTemperature(ob.getString("temperature"));
                schedule.setHomeFormation(ob.getString("homeFormation"));
                schedule.setAwayFormation(ob.getString("awayFormation"));
                schedule.setStatusText(ob.getString("statusText"));

                League league = new League();
                league.setLeagueId(ob.getInt("idleague"));
                league.setName(ob.getString("leaguename"));
                league.setLogo(ob.getString("leaguelogo"));

                // The home team comes from the "team1" keys.
                Team hometeam = new Team();
                hometeam.setTeamId(ob.getInt("team1id"));
                hometeam.setTeam_name(ob.getString("team1_name"));
                hometeam.setTeam_logo(ob.getString("team1_logo"));

                Team awayteam = new Team();
                // The away team is read from the unprefixed "teamId", "team_name" and "team_logo"
                // keys, not from "team2" keys. Keep this mapping if the payload changes.
                awayteam.setTeamId(ob.getInt("teamId"));
                awayteam.setTeam_name(ob.getString("team_name"));
                awayteam.setTeam_logo(ob.getString("team_logo"));

                schedule.setLeague(league);
                schedule.setHometeam(hometeam);
                schedule.setAwayteam(awayteam);

                // View type 2023 marks the item as a match card for whatever code renders it.
                n.setViewType(2023);
                n.setGame(schedule);

                news.add(n);
            } catch (Exception e) {
            }
        }
        return news;
    }

    /**
     * Builds the mixed feed by dispatching on "what". 1 is a user post, 2 is a user list, 3 is a
     * single user, 4 is a city list, and anything else, including a missing or unparseable value,
     * is an ordinary news item. A required field missing from a row throws JSONException out of
     * the method and discards the whole list.
     */
    private static ArrayList<News> implementNewsList(Context context, JSONArray jo, Boolean compactview, Boolean featuredview, Boolean highlightview) throws JSONException {
        ArrayList<News> news = new ArrayList<>();
        for (int i = 0; i < jo.length(); i++) {
            JSONObject object = jo.getJSONObject(i);
            News n = new News();
            // This defaults to 0, so rows without a readable "what" fall through to the news
            // branch.
            int what = 0;
            try {
                what = Integer.parseInt(object.getString("what"));
            } catch (Exception e) {
            }
            if (what == 1) {
                User user = new User();

                user.setId(object.getString("uid"));
                user.setKarma(object.getInt("user_karma"));
                user.setTotalfollowers(object.getInt("totalfollowers"));
                user.setTotalfollowing(object.getInt("totalfollowing"));
                user.setTotalcomments(object.getInt("totalcomment"));

                user.setName(object.getString("username"));
                user.setEmail(object.getString("uemail"));
                user.setPhoto(object.getString("userphoto"));

                user.setPublickey(object.getString("u_public_key"));

                try {
                    user.setTrustLevel(object.getInt("trusteduser"));
                } catch (Exception e) {
                }

                user.setLastconnect(object.getInt("lastconnect"));
                try {
                    user.setWoman(Integer.parseInt(object.getString("uwoman")) == 1);
                } catch (Exception e) {
                }
                // Fallback order: "namecity" is used first, and "localcitystring_ush" is used when
                // that is empty or the literal string "null".
                String cityName = "";
                try {
                    cityName = object.getString("namecity");
                    if (cityName.isEmpty() || cityName.equals("null"))
                        cityName = object.getString("localcitystring_ush");
                } catch (Exception e) {
                }
                // This unconditionally overwrites the result above whenever "localcitystring_ush"
                // exists. The "namecity" value therefore survives only when that key is absent.
                try {
                    cityName = object.getString("localcitystring_ush");
                } catch (Exception e) {
                }

                City cc = new City();
                cc.setName(cityName);


                UserContent uc = new UserContent();
                uc.setUser(user);
                uc.setLocation(cc);

                uc.setId(object.getInt("id_ush"));
                uc.setLinkTitle(object.getString("link_title_ush"));
                uc.setLinkPhoto(object.getString("link_photo_ush"));
                uc.setLinkUrl(object.getString("link_url_ush"));
                uc.setText(object.getString("post_ush"));
                uc.setTime(object.getString("timing__ush"));
                uc.setLikes(object.getInt("likes_ush"));
                // This is not guarded. A missing or non-numeric "hasHistory" aborts the whole
                // list.
                uc.setHasHistory(Integer.parseInt(object.getString("hasHistory")) == 1);

                try {
                    uc.setInReview(Integer.parseInt(object.getString("tomanage")) == 1);
                } catch (Exception e) {
                }
                try {
                    uc.setApproveFirst(Integer.parseInt(object.getString("approveFirst")) == 1);
                } catch (Exception e) {
                }

                try {
                    uc.setContentToPing(Integer.parseInt(object.getString("contentToPing")));
                } catch (Exception e) {
                }

                try {
                    uc.setShares(object.getInt("shares_ush"));
                } catch (Exception e) {
                }
                try {
                    uc.setPhoto(object.getString("post_photo_ush"));
                } catch (Exception e) {
                }

                // The comment count is required here, unlike shares and photo, which are optional
                // just above.
                uc.setTotalComments(object.getInt("comments_ush"));


                // Starts as false, so a post without content-profile fields gets view type 12.
                Boolean isSourceField = false;
                try {
                    User ua = new User();
                    ua.setName(object.getString("userContent"));
                    ua.setPhoto(object.getString("photoUserContent"));
                    try {
                        ua.setWoman(Integer.parseInt(object.getString("contentuwoman")) == 1);
                    } catch (Exception e) {
                    }
                    uc.setUserContentProfile(ua);
                    // All the fields in this block share one try. A failure stops the block at
                    // that point, so earlier setters may already have run. For example, the
                    // profile can be set while the id and isSourceField are not.
                    uc.setTypeContent(object.getInt("typeContent"));

                    // A typeContent of 5 selects view type 16 instead of 12.
                    isSourceField = object.getInt("typeContent") == 5;
                    n.setId(object.getInt("idnews"));
                    n.setTempContent(object.getString("tempsContent"));
                } catch (Exception e) {
                }
                n.setContent(uc);
                n.setViewType(isSourceField ? 16 : 12);

            } else
                // list of users
                if (what == 2) {
                    // "list" holds a JSON array encoded as a string, so it is parsed a second
                    // time. Every field inside it is required, including trusteduser, and any
                    // missing field aborts the whole list.
                    JSONArray ja = new JSONArray(object.getString("list"));
                    ArrayList<User> users = new ArrayList<>();
                    for (int j = 0; j < ja.length(); j++) {
                        JSONObject uob = ja.getJSONObject(j);

                        User u = new User();
                        u.setId(uob.getString("uid"));
                        u.setEmail(uob.getString("uemail"));
                        u.setName(uob.getString("username"));
                        u.setPhoto(uob.getString("userphoto"));
                        // Users in an attached list are given type 2.
                        u.setType(2);
                        u.setPublickey(uob.getString("u_public_key"));
                        u.setLastconnect(uob.getInt("lastconnect"));
                        u.setTotalfollowers(uob.getInt("totalfollowers"));
                        u.setTrustLevel(uob.getInt("trusteduser"));
                        try {
                            u.setWoman(Integer.parseInt(uob.getString("uwoman")) == 1);
                        } catch (Exception e) {
                        }
                        users.add(u);
                    }
                    // When "what" is 3, this single-user row keeps the default view type of News
                    // unless typeContent is 6 or 7.
                    n.setViewType(15);
                    n.setAttached(users);
                } else
                // single user
                if (what == 3) {
                    User u = new User();
                    u.setId(object.getString("uid"));
                    u.setName(object.getString("username"));
                    u.setEmail(object.getString("uemail"));
                    u.setPublickey(object.getString("u_public_key"));
                    u.setPhoto(object.getString("userphoto"));
                    u.setLastconnect(object.getInt("lastconnect"));
                    try {
                        u.setWoman(Integer.parseInt(object.getString("uwoman")) == 1);
                    } catch (Exception e) {
                    }
                    try {
                        u.setTrustLevel(object.getInt("trusteduser"));
                    } catch (Exception e) {
                    }


                    try {
                        User ua = new User();
                        ua.setName(object.getString("userContent"));
                        ua.setPhoto(object.getString("photoUserContent"));
                        try {
                            ua.setWoman(Integer.parseInt(object.getString("contentuwoman")) == 1);
                        } catch (Exception e) {
                        }
                        u.setUser(ua);
                        u.setTypeContent(object.getInt("typeContent"));
                        n.setId(object.getInt("idnews"));
                        n.setTempContent(object.getString("tempsContent"));

                        // typeContent 6 maps to view type 18 and typeContent 7 maps to view type
                        // 17. Any other value leaves the view type unchanged.
                        if (object.getInt("typeContent") == 6) {
                            n.setViewType(18);
                        } else if (object.getInt("typeContent") == 7) {
                            n.setViewType(17);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        u.setFriendship(object.getInt("friendship"));
                    } catch (Exception e) {
                    }

                    n.setAttached(u);
                } else
                // list of cities
                if (what == 4) {
                    // Like "list", "cities" is a string that has to be parsed as a JSON array.
                    JSONArray ja = new JSONArray(object.getString("cities"));
                    ArrayList<City> cities = new ArrayList<>();
                    for (int j = 0; j < ja.length(); j++) {
                        JSONObject cj = ja.getJSONObject(j);

                        City c = new City();
                        c.setId(cj.getInt("idcity"));
                        c.setName(cj.getString("namecity"));
                        c.setRegion(cj.getString("region"));
                        c.setCountry(cj.getInt("countrycity"));
                        c.setState(cj.getString("state"));
                        // Each city in the list is given view type 1.
                        c.setViewType(1);
                        cities.add(c);
                    }
                    n.setViewType(22);
                    n.setAttached(cities);
                } else {
                    // "idnews" is parsed from a string here. Elsewhere in this method it is read
                    // with getInt.
                    n.setId(Integer.parseInt(object.getString("idnews")));
                    n.setTitle(object.getString("titlenews"));
                    n.setText(object.getString("textnews"));
                    n.setImage(object.getString("imagenews"));
                    n.setTemps(object.getString("tempsnews"));


                    try {

                        // The watching-now users are optional. A parse failure anywhere leaves the
                        // list unset, not partial.
                        JSONArray watchingnowobject = new JSONArray(object.getString("watchingnow"));
                        ArrayList<User> us = new ArrayList<>();
                        for (int j = 0; j < watchingnowobject.length(); j++) {
                            JSONObject wo = watchingnowobject.getJSONObject(j);
                            User user = new User();
                            user.setId(wo.getString("uid"));
                            user.setEmail(wo.getString("uemail"));
                            user.setName(wo.getString("username"));
                            user.setPhoto(wo.getString("userphoto"));
                            user.setLastconnect(wo.getInt("lastconnect"));
                            user.setTotalfollowers(wo.getInt("totalfollowers"));
                            try {
                                user.setTrustLevel(wo.getInt("trusteduser"));
                            } catch (Exception e) {
                            }
                            user.setType(7);
                            try {
                                user.setWoman(Integer.parseInt(wo.getString("uwoman")) == 1);
                            } catch (Exception e) {
                            }
                            us.add(user);
                        }
                        n.setWatchingnowusers(us);
                    } catch (Exception e) {

                    }
                    try {
                        n.setTypeLocality(object.getInt("locality"));
                    } catch (Exception e) {
                    }
                    n.setUrl(object.getString("urlnews"));
                    try {
                        // Each counter falls back to 0 when it is missing or not numeric.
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
                    // These two fields are required. A missing or non-numeric value aborts the
                    // whole list.
                    n.setBreaking(Integer.parseInt(object.getString("isbreaking")) == 1);
                    n.setBreakingState(Integer.parseInt(object.getString("breakingstate")));
                    try {
                        n.setPaid(Integer.parseInt(object.getString("is_news_paid")) == 1);
                    } catch (Exception e) {
                    }

                    try {
                        n.setVideo(Integer.parseInt(object.getString("isvideo")) == 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        n.setIslive(Integer.parseInt(object.getString("news_is_live")) == 1);
                    } catch (Exception e) {
                    }
                    try {
                        n.setCountrygo(object.getInt("countrygo"));
                    } catch (Exception e) {
                    }
                    try {
                        n.setLanguego(object.getInt("languego"));
                    } catch (Exception e) {
                    }
                    try {
                        n.setKeywords(object.getString("keywords"));
                    } catch (Exception ee) {
                    }

                    Source source = new Source();
                    try {
                        // The source is all-or-nothing up to isverified. A failure leaves a partly
                        // filled Source, which is still attached below.
                        source.setId(Integer.parseInt(object.getString("idsource")));
                        source.setName(object.getString("namesource"));
                        source.setUrl(object.getString("urlsource"));
                        source.setIconsource(object.getString("iconsource"));
                        source.setRevenuShare(object.getInt("revenu_share") > 0);
                        source.setFullcontent(object.getInt("full_content") > 0);
                        source.setIsverified(Integer.parseInt(object.getString("isverified")));

                        // optional fields
                        try {
                            source.setViews(Integer.parseInt(object.getString("source_views")));
                        } catch (Exception ex) {
                        }
                        try {
                            source.setTotalnews(Integer.parseInt(object.getString("source_news")));
                        } catch (Exception ex) {
                        }
                        try {
                            source.setBgcolor(object.getString("source_background"));
                        } catch (Exception exc) {

                        }
                        try {
                            source.setDescription(object.getString("source_description"));
                        } catch (Exception eec) {

                        }
                        try {
                            // A negative follower count is clamped to 0. For example, "-3" is
                            // stored as 0 and "42" is stored as 42.
                            int ttotalfollowers = Integer.parseInt(object.getString("source_followers"));
                            try {
                                if (ttotalfollowers < 0)
                                    source.setFollowers(0);
                                else
                                    source.setFollowers(Integer.parseInt(object.getString("source_followers")));
                            } catch (Exception eex) {
                            }
                        } catch (Exception eex) {
                        }
                        try {
                            source.setNativeadsadunit(object.getString("native_ads_srs"));
                        } catch (Exception ee) {
                        }
                        try {
                            source.setInterstitialadunit(object.getString("interstital_ads_srs"));
                        } catch (Exception ee) {
                        }
                        try {
                            source.setNativeadsRelatedadunit(object.getString("native_ads_related_srs"));
                        } catch (Exception eee) {
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // These four fields share one try. The first missing field skips the remaining
                    // ones.
                    try {
                        n.setHideAds(Integer.parseInt(object.getString("hide_ads")) == 1);
                        n.setAutoOpenBrowser(Integer.parseInt(object.getString("auto_open_browser")) == 1);
                        n.setAfraid_even_notif(Integer.parseInt(object.getString("afraid_even_notif")) == 1);
                        n.setExternal_browser_level(Integer.parseInt(object.getString("external_browser_level")));
                    } catch (Exception esx) {
                    }
                    Topic topic = new Topic();
                    try {
                        topic.setId(object.getInt("idtopic"));
                        topic.setTitle(object.getString("nomtopic"));
                        topic.setPhoto(object.getString("phototopic"));
                        topic.setInterest(Integer.parseInt(object.getString("isinterest")) == 1);

                        try {
                            topic.setBgCover(object.getString("topic_background"));
                        } catch (Exception exx) {

                        }
                        try {
                            topic.setViews(Integer.parseInt(object.getString("topic_views")));
                        } catch (Exception exx) {

                        }
                        try {
                            topic.setFollowers(Integer.parseInt(object.getString("topic_followers")));
                        } catch (Exception exx) {

                        }
                        try {
                            topic.setNbrnews(Integer.parseInt(object.getString("topic_nbrnews")));
                        } catch (Exception exx) {

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    // When any city field is missing, the city becomes null, so callers of
                    // getLocal must handle null.
                    City r = new City();
                    try {
                        r.setId(object.getInt("idcity"));
                        r.setName(object.getString("namecity"));
                        r.setRegion(object.getString("region"));
                        r.setCountry(object.getInt("countrycity"));
                        r.setState(object.getString("state"));
                    } catch (Exception e) {
                        r = null;
                    }

                    try {
                        // Precedence runs featured (55), then compact (4), then highlight (6),
                        // then the server's "view_type". These parameters are Booleans, so a null
                        // argument throws here and is swallowed, which leaves the default view
                        // type.
                        if (featuredview) {
                            n.setViewType(55);
                        } else if (compactview) {
                            n.setViewType(4);
                        } else if (highlightview) {
                            n.setViewType(6);
                        } else {
                            n.setViewType(Integer.parseInt(object.getString("view_type")));
                        }
                    } catch (Exception e) {
                    }

                    // news is live
                    if (Integer.parseInt(object.getString("news_is_live")) == 1 && featuredview == false) {
                        n.setViewType(7);
                    }

                    try {
                        // user attached to the news
                        User ua = new User();
                        ua.setName(object.getString("userContent"));
                        ua.setPhoto(object.getString("photoUserContent"));
                        n.setUser(ua);
                        try {
                            ua.setWoman(Integer.parseInt(object.getString("contentuwoman")) == 1);
                        } catch (Exception e) {
                        }
                        n.setTempContent(object.getString("tempsContent"));
                        n.setTypeContent(object.getInt("typeContent"));
                    } catch (Exception e) {
                    }

                    try {
                        n.setContentToPing(Integer.parseInt(object.getString("contentToPing")));
                    } catch (Exception e) {
                    }

                    n.setSource(source);
                    n.setTopic(topic);
                    n.setLocal(r);
                }
            // This applies to every branch. Content reported under category 4 is dropped, and if
            // the lookup throws, the item is dropped as well.
            try {
                if (!DBS.isReportedContent(n.getId(), 4)) {
                    news.add(n);
                }
            } catch (Exception e) {
            }
        }
        return news;
    }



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

        return loadServerData(url, data, FALSE,20);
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



    // Static helpers that send user, news, city, team, ticket and comment updates to the server on
    // background threads, plus the image and video upload helpers.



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
    public static String uploadimage(String image){

        String result =null;

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image)
                .build();

        try {
            result = Tools.loadUrlWithPost("https://cdn1.newsfeed.example/uploadimagepost.php", requestBody, 20);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;

    }



    public static String uploadimageComment(String image){
        String result =null;

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image)
                .build();

        try {
            result = Tools.loadUrlWithPost("https://cdn1.newsfeed.example/uploadcomments.php", requestBody, 20);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }


    public static String uploadimageUser(String image){

        String result =null;

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image)
                .build();

        try {
            result = Tools.loadUrlWithPost("https://cdn1.newsfeed.example/uploadimageuser.php", requestBody, 20);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }


    public static String uploadimageticket(String image, String email){

        String result =null;

        // The email goes as a second form field beside the image.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image)
                .addFormDataPart("email", email)
                .build();

        try {
            result = Tools.loadUrlWithPost("https://cdn1.newsfeed.example/uploadimageticket.php", requestBody, 20);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }


    public static String uploadprofileid(String image, String email){

        String result =null;

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image)
                .addFormDataPart("email", email)
                .build();

        try {
            result = Tools.loadUrlWithPost("https://cdn1.newsfeed.example/uploadprofileid.php", requestBody, 20);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }


    public static String uploadscreenshot(String image){

        String result =null;

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image)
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
    public static String uploadvideo(String video){
        String result =null;

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("video", video)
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
