package com.example.hmo.bns.data;
import android.content.Context;
import com.example.hmo.bns.models.HistoryComment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.NewsFeed;
import com.example.hmo.bns.models.Notification;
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


/**
 * Fetches notifications, notification news, comment history and post comments from the server and
 * maps the JSON replies onto model objects. Each request goes through loadServerData with a
 * per-call last argument of 10 or 20.
 */
public class DAOG2 {
    public static String endpoint = "https://api.newsreader.example/data/gen03/";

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
            String whoo = "";
            try {
                User user = User.getUser(context, true);
                whoo = user.getEmail();

            } catch (Exception e) {

            }


            JSONObject param = new JSONObject();
            try {
                param.put("id", content.getId());
                param.put("fromNotification", fromNotif);
                param.put("fromDeepLink", fromDeepLink);
                param.put("imghd", Tools.HDimageValue(context));
                // The "who" field carries the FCM token, not the email read into whoo above. whoo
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
                        // email. whoo stays "" when the current user cannot be loaded, so only the
                        // approved and replied cases apply then.
                        if (postComment.isApproved() || (!postComment.isApproved() && whoo.equals(content.getUser().getEmail())) || (!postComment.isApproved() && whoo.equals(postComment.getUser().getEmail())) || postComment.getSubcomment() > 0) {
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


}
