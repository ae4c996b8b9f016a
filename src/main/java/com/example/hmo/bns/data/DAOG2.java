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

/**
 * Static entry points for posting user actions to the news-portal backend. Every request goes
 * through loadServerData, which is not part of this class, and most failures are swallowed rather
 * than thrown.
 */
public class DAOG2 {

    public static String endpoint = "https://read.newsportal.example/data/gen03/";
    public static String notImportantpoint = "http://nimp2.newsportal.example/data/gen03/";


    private static boolean updatingUserPreferences = false;


    /**
     * Unlike the other request methods, this one lets exceptions from loadServerData reach the
     * caller. Failures are not converted to null here.
     */
    public static String VerifyEmailVerificationCode(Context context, String email,String code) throws Exception {
        String rr     = null;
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
        rr = loadServerData(urlRaw, postDataParams, false,20);
        return rr;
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
            String rr = loadServerData(urlRaw, postDataParams, true,30);
            // This runs only after loadServerData returns without throwing, so a failed request is
            // not counted as a reaction.
            trackReaction(feed.getId(),1,3,8);
            addCmt = new AddComment();
            JSONObject obj = new JSONObject(rr);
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
            String rr = loadServerData(urlRaw,postDataParams,false,10);
            // The server reply must be a plain integer. Anything else, including a null reply,
            // falls through to the catch, and the method returns 0.
            return Integer.parseInt(rr);
        }catch (Exception e){ e.printStackTrace();}

        return 0;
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

    public static AddComment addNewNewsFeedContent(NewsFeed source, Context context) {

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
            postDataParams.put("type",source.getType());
            postDataParams.put("email",source.getUser().getPrivatekey());
            postDataParams.put("content",source.getContentId());
            postDataParams.put("post",source.getPostText());

        }catch (JSONException e) { }

        try {
            String rr = loadServerData(urlRaw, postDataParams, true,10);
            addCmt = new AddComment();
            JSONObject obj = new JSONObject(rr);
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
            String rr = loadServerData(urlRaw, postDataParams, true,30);
            addCmt = new AddComment();
            JSONObject obj = new JSONObject(rr);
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
            String rr = loadServerData(urlRaw, postDataParams, false,10);
            addCmt = new AddComment();
            JSONObject obj = new JSONObject(rr);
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
            String rr = loadServerData(urlRaw, postDataParams, false,10);
            // A null reply throws NullPointerException here, which is caught, and the result stays
            // true.
            if (rr.equals("ko")) rslt = false;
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
        String rr = null;
        try {
            rr = loadServerData(urlRaw,postDataParams,false,10);
        }catch (Exception e) { }
        return rr;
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
        String rr=null;
        try {
            rr = loadServerData(urlRaw,postDataParams,false,10);
        }catch (Exception e) { }
        return rr;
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
        String rr=null;
        try {
            rr = loadServerData(urlRaw,postDataParams,false,10);
        }catch (Exception e) { }
        return rr;
    }

    public static String checkcountryeditions(Context context){
        String sign = "v04/checkcountryeditions.php";
        String urlRaw    = endpoint +sign;
        JSONObject postDataParams = new JSONObject();
        try {
            postDataParams.put("country",Tools.defaultLocal(context));
        } catch (JSONException e) { }
        String rr=null;
        try {
            rr = loadServerData(urlRaw,postDataParams,false,10);
        }catch (Exception e) { }
        return rr;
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
}
