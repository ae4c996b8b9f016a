/*
 * Receives Firebase Cloud Messaging pushes and turns their data maps into Android notifications.
 * onMessageReceived first routes room events by the pushType key to the create*Notification
 * methods. It then refreshes a topic subscription, confirms topic receipts, and hands the same map
 * to messageProcess, which either sets the app badge or dispatches on the newsid and thisis keys
 * to one builder per push kind. Most builders fill a notificationObject and pass it to
 * notificationEngine, which applies quiet hours, vibration and sound settings through a channel
 * per combination; direct messages on Android N and later go to notificationEngineMessage instead.
 * Shared state is the static MESSAGES list with messagesNotifId for the current chat, and
 * currentGroupConversations for room chats, which onCreate and onNewToken clear.
 */
package com.example.hmo.bns;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Message;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.NotificationsManager;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.rooms.broadcasts.OnNotificationCancelBroadcastReceiver;
import com.example.hmo.bns.rooms.data.RoomsPreference;
import com.example.hmo.bns.rooms.model.RoomNotificationsType;
import com.example.hmo.bns.rooms.presentation.chat.admin.RoomChatActivity;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.example.hmo.bns.rooms.presentation.groups.ManageGroupsActivity;
import com.example.hmo.bns.rooms.presentation.manager.requests.RoomRequestsActivity;
import com.example.hmo.bns.tools.DirectReplyReceiver;
import com.example.hmo.bns.tools.DisableNotifPostReceiver;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.util.ApplicationUtil;
import com.example.hmo.bns.util.FirebaseUtil;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Each push is handled step by step, and almost every step sits in its own try block that swallows
 * errors. A malformed optional key therefore drops only that step. A required key that is missing
 * or not numeric inside a builder drops that whole notification without any log, except where a
 * catch prints the stack trace.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "##### MyFirebaseMsgService";

    /**
     * Holds the messages of the one direct-message conversation shown at a time.
     * notificationEngineMessage clears it whenever the notification id changes, appends one entry
     * per call, and renders the whole list. Being static and public, it lives as long as the
     * process and is shared by every caller of that method, whichever service instance or receiver
     * makes the call.
     */
    public static List<Message> MESSAGES = new ArrayList<>();
    /**
     * Notification id, which is the sender's numeric user id, that MESSAGES currently belongs to.
     * The start value -1 never matches a real id, so the first direct message after process start
     * always begins a fresh list.
     */
    private static int messagesNotifId = -1;

    /**
     * Channel id used by getBasicNotificationBuilder for the invite, accept, decline and
     * join-request notifications. Being public, other code can refer to the same channel id.
     */
    public static final String CHANNEL_ID_ROOMS_NOTIF = "com.example.hmo.bns.room_notif";
    /**
     * Extra key under which the room id is handed to the room activities and to the dismiss
     * broadcast; code reading those intents has to use the same string.
     */
    private static final String KEY_ROOM_ID = "Room ID";

    /**
     * Runs when Firebase issues a new registration token: it clears the room conversation cache,
     * stores the token, re-registers the account and subscribes to topics. Each group of calls has
     * its own try block, so a failure in one group does not stop the next. Inside the middle
     * group, though, a throw skips the calls after it; for example a failing
     * Topic.subscribeFCMTopics also skips DAOG2.createAccount.
     */
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        try{
            // Cached room conversation styles are dropped here, so the next room message for any
            // group starts a new MessagingStyle instead of extending an old one.
            currentGroupConversations.clear();
        }catch (Exception e){
        }

        try{
            // The new token is stored through Tools.setFCMtoken before the account and topic calls
            // below run.
            Tools.setFCMtoken(getApplicationContext(),s);
        }catch (Exception e){
        }

        try{
            // Passes 0 to Tools.updateNotifConfirm. The receipt step in onMessageReceived only
            // sends a confirmation while Tools.topicNotifsConfirmed returns 0.
            Tools.updateNotifConfirm(getApplicationContext(),0);
            Tools.putinstalldate(getApplicationContext());
            Topic.subscribeFCMTopics(getApplicationContext());
            // The account sent to DAOG2.createAccount is whatever User.getUser returns for this
            // context with its second argument true; if that throws, account creation is skipped.
            User user = User.getUser(getApplicationContext(),true);//current user
            DAOG2.createAccount(getApplicationContext(),user);
        }catch (Exception e){
        }

        try {
            // The topic name is built from the default edition and locale: with edition E and
            // locale L it is topic_E_L. onMessageReceived rebuilds the same name whenever
            // Tools.fcmSubscribeTopics asks for a resubscription.
            FirebaseMessaging.getInstance().subscribeToTopic("topic_"+Tools.defaultEdition(getApplicationContext())+"_"+Tools.defaultLocal(getApplicationContext()));
        }catch (Exception e){
        }

    }

    /**
     * Handles one incoming push in four independent stages: room events, topic resubscription,
     * topic receipt confirmation, and general processing in messageProcess. Every push reaches all
     * four stages, so a room push is also passed to messageProcess. There it only has an effect if
     * it carries the badge, newsid or thisis keys that method looks for.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // pushType stays 0 when the key is missing or not a number; RoomNotificationsType.fromInt
        // then decides what 0 maps to.
        int pushType = 0;
        try {
            pushType = Integer.parseInt(remoteMessage.getData().get("pushType"));
        } catch (Exception err) {
        }
        // Setting 6, read with default false, gates room notifications here. notificationEngine
        // checks the same setting before posting, so while it is true neither room pushes nor
        // notificationEngine notifications appear.
        if (!Setting.checkSetting(6, getApplicationContext(), false)) {

            try{

                // Each room case builds its own notification. Any exception, such as a missing or
                // non-numeric group_id or notif_id, is printed, and the later stages still run for
                // this push.
                switch (RoomNotificationsType.fromInt(pushType)) {
                 case JOIN_REQUEST:
                     // A join request only makes the device vibrate when the requests screen or
                     // the admin chat screen is in the back stack while the app is in the
                     // foreground. In every other case a join-request notification is posted.
                     if ((ApplicationUtil.isActivityInBackStack(getContext(), RoomRequestsActivity.class.getName()) && ApplicationUtil.isAppOnForeground(getContext())) || (ApplicationUtil.isActivityInBackStack(getContext(), RoomChatActivity.class.getName()) && ApplicationUtil.isAppOnForeground(getContext()))) {
                         ApplicationUtil.vibrate(getContext());
                     }else{
                         createJoinRequestNotification(remoteMessage);
                     }
                 break;
                 case REFUSE:
                        createDeclineNotification(remoteMessage);
                 break;
                 case ACCEPT:
                        createAcceptNotification(remoteMessage);
                 break;
                 case INVITE:
                        createInviteNotification(remoteMessage);
                 break;
                 case MESSAGES:
                        createGroupMessageNotification(remoteMessage);
                 break;
                }

            }catch (Exception err){
                err.printStackTrace();
            }
        }

        try{
            // When Tools.fcmSubscribeTopics returns true, the edition and locale subscription from
            // onNewToken is repeated with the same topic_E_L name. This happens on every push, not
            // only on token refresh.
            if(Tools.fcmSubscribeTopics(getApplicationContext())){
                FirebaseMessaging.getInstance().subscribeToTopic("topic_"+Tools.defaultEdition(getApplicationContext())+"_"+Tools.defaultLocal(getApplicationContext()));
            }
        }catch (Exception e){
        }



        try {//A topic push from a sender gets its receipt confirmed
            // Only a push whose topicsender value parses to 1 is confirmed; a missing or
            // non-numeric value throws and the step is skipped. The call passes the parsed newsid
            // together with the 0 just read from Tools.topicNotifsConfirmed to DAOG2.cofirmTopic.
            if (Integer.parseInt(remoteMessage.getData().get("topicsender")) == 1) {
                int checknotifconfirm = Tools.topicNotifsConfirmed(getApplicationContext());
                if (checknotifconfirm == 0) {
                    DAOG2.cofirmTopic(getApplicationContext(), Integer.parseInt(remoteMessage.getData().get("newsid")), checknotifconfirm);
                }
            }
        } catch (Exception e) {
        }

        try {
            // messageProcess runs last and for every push, whatever happened in the stages above.
            messageProcess(remoteMessage);
        } catch (Exception err) {
        }

    }


    /**
     * Either updates the launcher badge or shows notifications, never both for one push. A badge
     * key that parses selects the badge path. Otherwise the map is tested against newsid and then
     * against each thisis code in turn. Each test parses thisis again inside its own try, so a bad
     * value cannot skip a later block; since the codes are distinct, at most one thisis block
     * matches.
     */
    private void messageProcess(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> messagedata = remoteMessage.getData();
        int badge = -1;
        try {
            // Examples: badge "5" sets the badge to 5; badge "0" is replaced by the count from
            // DAOG2.numberOfNotifications. A missing or non-numeric badge leaves -1 and takes the
            // notification path. A negative value such as "-3" also takes the notification path,
            // because only values above -1 set the badge.
            badge = Integer.parseInt(messagedata.get("badge"));
            if (badge == 0) badge = DAOG2.numberOfNotifications(getApplicationContext());
        } catch (Exception err) {
        }

        try {
            if (badge > -1) {
                Tools.setAppBadge(badge, getApplicationContext());
            } else {

                // Tools.setLangue runs before any builder below reads string resources for channel
                // names and descriptions.
                Tools.setLangue(getBaseContext());


                try {//For news
                    // A news push needs a numeric newsid above 0 and approval from
                    // NotificationsManager.canGetThisNotification. It is stored with
                    // saveNewNotification before sendNotification, so it is saved even when
                    // building or posting the notification fails later.
                    int newsinfo = Integer.parseInt(messagedata.get("newsid"));
                    if (newsinfo > 0) {
                        if (NotificationsManager.canGetThisNotification(getApplicationContext(), messagedata)) {
                            NotificationsManager.saveNewNotification(getApplicationContext(), messagedata);
                            sendNotification(messagedata);
                        }
                    }
                } catch (Exception err) {
                }

                try {//For messages
                    int notifType = Integer.parseInt(messagedata.get("thisis"));
                    // Code 201 is a direct chat message, handled by newMessage.
                    if (notifType == 201) {

                        newMessage(messagedata);


                    }
                } catch (Exception err) {
                }

                try {//For comments replies
                    int notifType = Integer.parseInt(messagedata.get("thisis"));
                    // Code 301 is a reply to a comment. After the builder returns, the sender's
                    // uid goes to DBS.incrementFollowersActionRatio. This call runs even when
                    // newReplyToYourComment returned early because notifications for that news or
                    // comment are off, since that method catches its own errors and returns
                    // normally.
                    if (notifType == 301) {
                        newReplyToYourComment(messagedata);
                        DBS.incrementFollowersActionRatio(messagedata.get("uid"));
                    }
                } catch (Exception err) {
                }


                try {//For banned user
                    int notifType = Integer.parseInt(messagedata.get("thisis"));
                    // Code 401 builds the banned-user notice in usernotif.
                    if (notifType == 401) {
                        usernotif(messagedata);
                    }
                } catch (Exception err) {
                }

                try {//For post comment post user
                    int notifType = Integer.parseInt(messagedata.get("thisis"));
                    // Code 501 is a reply inside a post's comments, handled by
                    // postCommentusernotif.
                    if (notifType == 501) {
                        postCommentusernotif(messagedata);
                    }
                } catch (Exception err) {
                }

                try {//For new post comment
                    int notifType = Integer.parseInt(messagedata.get("thisis"));
                    // Code 601 is a new comment on a post, handled by postusernotif, which checks
                    // only the post's own notification switch.
                    if (notifType == 601) {
                        postusernotif(messagedata);
                    }
                } catch (Exception err) {
                }

                try {//For new user friendship
                    int notifType = Integer.parseInt(messagedata.get("thisis"));
                    // Codes 701 and 801 share friendsnotif: the second argument 0 selects the
                    // new-friendship text, and 1 the accepted-invitation text.
                    if (notifType == 701) {
                        friendsnotif(messagedata, 0);
                    }
                } catch (Exception err) {
                }

                try {//For accepted invitation
                    int notifType = Integer.parseInt(messagedata.get("thisis"));
                    if (notifType == 801) {
                        friendsnotif(messagedata, 1);
                    }
                } catch (Exception err) {
                }

                try {//For new post
                    int notifType = Integer.parseInt(messagedata.get("thisis"));
                    // Code 901 is a new post and is the only notification built with disable and
                    // unfollow actions. Unlike the other blocks, a parse failure here is printed.
                    if (notifType == 901) {
                        newPostNotif(messagedata);
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }


                try {// For tagged mention in a comment
                    int notifType = Integer.parseInt(messagedata.get("thisis"));
                    // Code 1001 is a mention in a news comment; like 301, it also increments the
                    // followers action ratio for uid.
                    if (notifType == 1001) {
                        tagusercommentnotif(messagedata);
                        DBS.incrementFollowersActionRatio(messagedata.get("uid"));
                    }
                } catch (Exception err) {
                }

                try {// For tagged mention in a post comment
                    int notifType = Integer.parseInt(messagedata.get("thisis"));
                    // Code 1002 is a mention in a post comment, with the same ratio update after
                    // the builder.
                    if (notifType == 1002) {
                        taguserpostcommentnotif(messagedata);
                        DBS.incrementFollowersActionRatio(messagedata.get("uid"));

                    }
                } catch (Exception err) {
                }

                // This test has no try of its own. A missing or non-numeric thisis throws here and
                // lands in the outer catch, so any test added after it would be skipped for such
                // pushes.
                if (Integer.parseInt(messagedata.get("thisis")) == 1101) {// For support ticket
                    ticketsupportnotif(messagedata);
                }

            }

        } catch (Exception err) {
        }
    }

    /*
    TypePush Notif for support ticket
     */
    private void ticketsupportnotif(Map<String, String> messageobject) {
        // Required keys are idticket and lastconnect; state is optional. The ticket id is both the
        // notification id and the PendingIntent request code. A second push for the same ticket
        // therefore replaces the shown notification, and FLAG_UPDATE_CURRENT swaps the new ticket
        // extra into the existing PendingIntent.
        try {
            Ticket ticket = new Ticket();
            ticket.setId(Integer.parseInt(messageobject.get("idticket")));
            try {
                ticket.setState(Integer.parseInt(messageobject.get("state")));
            } catch (Exception err) {
            }

            // The ticket's user comes from the userid key. The title and large icon come from the
            // separate uid, username and userphoto sender keys.
            User toidUser = new User();
            toidUser.setId(messageobject.get("userid"));
            ticket.setUser(toidUser);

            User user = new User();
            user.setId(messageobject.get("uid"));
            user.setName(messageobject.get("username"));
            user.setPhoto(messageobject.get("userphoto"));
            user.setLastconnect(Integer.parseInt(messageobject.get("lastconnect")));

            String channelName = getApplicationContext().getResources().getString(R.string.tag_comment);

            String username = user.getName();
            String description = getApplicationContext().getResources().getString(R.string.reply_to_your_ticket);
            // Each builder passes a bundled raw resource, referenced by its numeric id, as the
            // sound. notificationEngine may replace it with a different resource during quiet
            // hours or when the sound setting is off.
            Uri defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689480");

            // Android reads a vibration pattern as alternating off and on durations starting with
            // a delay. This one waits 300 ms, vibrates 300 ms, pauses 300 ms, vibrates 300 ms and
            // pauses 300 ms. notificationEngine replaces it with {0} when vibration is not
            // allowed.
            long[] v = {300, 300, 300, 300, 300};

            Intent inten = new Intent(this, DetailsTicketActivity.class);
            inten.putExtra("ticket", ticket);
            inten.putExtra("notification", "ok");
            inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            PendingIntent pendingIntent = null;
            // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
            // added there, while older versions get FLAG_UPDATE_CURRENT alone. The same split
            // recurs in every builder in this class.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, ticket.getId(), inten, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, ticket.getId(), inten, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            int version = Tools.appVersion(this);

            notificationObject no = new notificationObject();
            no.setIsnews(false);
            no.setNotifId(ticket.getId());
            no.setChannelName(channelName);
            no.setType(1101);
            no.setTitle(username);
            no.setDescription(description);
            no.setPhoto(null);
            no.setSourcephoto(user.getPhoto());
            no.setSoundurl(defaultSoundUri);
            no.setVibration(v);
            // When Tools.appVersion reports 8, the notifcomment icon is used; any other value gets
            // newcomment_bn.
            if (version == 8)
                no.setSmallicon(R.drawable.notifcomment);
            else no.setSmallicon(R.drawable.newcomment_bn);
            no.setPendingIntent(pendingIntent);

            // notificationEngine still checks setting 1101 and setting 6 before it posts.
            notificationEngine(no);

        } catch (Exception err) {
        }
    }

    /*
    TypePush Notif for Mention tag in a post comment
     */

    private void taguserpostcommentnotif(Map<String, String> messageobject) {
        // Required keys are idcomment, postcomment and lastconnect. Returns without a notification
        // when notifications are off for the post (isNotifPostDisabled) or for the comment
        // (isNotifPostCommentDisabled). The post id becomes the notification id, so the 1002, 501
        // and 601 notifications for one post share one id and replace each other on screen.
        try {

            PostComment checkComment = new PostComment();
            checkComment.setId(Integer.parseInt(messageobject.get("idcomment")));

            UserContent checkpost = new UserContent();
            checkpost.setId(Integer.parseInt(messageobject.get("postcomment")));
            if (checkpost.isNotifPostDisabled(getApplicationContext()) || checkComment.isNotifPostCommentDisabled(getApplicationContext())) {
                return;
            }

            PostComment comment = new PostComment();
            comment.setId(Integer.parseInt(messageobject.get("idcomment")));
            comment.setNewsId(Integer.parseInt(messageobject.get("postcomment")));

            User user = new User();
            user.setId(messageobject.get("uid"));
            user.setName(messageobject.get("username"));
            user.setPhoto(messageobject.get("userphoto"));

            user.setLastconnect(Integer.parseInt(messageobject.get("lastconnect")));

            comment.setUser(user);
            String channelName = getApplicationContext().getResources().getString(R.string.tag_comment);

            String username = user.getName();
            String description = getApplicationContext().getResources().getString(R.string.tag_comment_desc);
            Uri defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689480");

            long[] v = {300, 300, 300, 300, 300};

            News news = new News();
            // The post is wrapped in a News through setContent, so the intent for ReadPostActivity
            // carries the post both as post and inside the news extra.
            news.setContent(checkpost);

            Intent inten = new Intent(this, ReadPostActivity.class);
            inten.putExtra("notification", "ok");
            inten.putExtra("post", checkpost);
            try {
                inten.putExtra("news", news);
            } catch (Exception err) {
            }
            try {
                // pingComment carries the ping key and is null when the push has none; a null
                // String extra is accepted by putExtra.
                inten.putExtra("pingComment", messageobject.get("ping"));
            } catch (Exception err) {
            }
            inten.putExtra("style", "no");
            inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The request code is the post id, so taps for different posts keep separate
                // PendingIntents, while a later push for the same post overwrites the extras.
                pendingIntent = PendingIntent.getActivity(this, checkpost.getId(), inten, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, checkpost.getId(), inten, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            int version = Tools.appVersion(this);

            notificationObject no = new notificationObject();
            no.setIsnews(false);
            no.setNotifId(checkpost.getId());
            no.setChannelName(channelName);
            no.setType(1002);
            no.setTitle(username);
            no.setDescription(description);
            no.setPhoto(null);
            no.setSourcephoto(user.getPhoto());
            no.setSoundurl(defaultSoundUri);
            no.setVibration(v);
            if (version == 8)
                no.setSmallicon(R.drawable.notifcomment);
            else no.setSmallicon(R.drawable.newcomment_bn);
            no.setPendingIntent(pendingIntent);

            notificationEngine(no);

        } catch (Exception err) {
        }
    }


    /*
    TypePush Notif for Mention tag in a comment
     */
    private void tagusercommentnotif(Map<String, String> messageobject) {
        // Works like the post-comment mention builder, but checks the news switch and the comment
        // switch. Required keys are idcomment, newscomment and lastconnect; isvideo is optional.
        // The news id is the notification id and request code, so 1001 and 301 notifications about
        // one news item replace each other.
        try {

            Comment checkComment = new Comment();
            checkComment.setId(Integer.parseInt(messageobject.get("idcomment")));

            News checknews = new News();
            checknews.setId(Integer.parseInt(messageobject.get("newscomment")));
            if (checknews.isNotifNewsDisabled(getApplicationContext()) || checkComment.isNotifCommentDisabled(getApplicationContext())) {
                return;
            }

            Comment comment = new Comment();
            comment.setId(Integer.parseInt(messageobject.get("idcomment")));
            comment.setNewsId(Integer.parseInt(messageobject.get("newscomment")));

            User user = new User();
            user.setId(messageobject.get("uid"));
            user.setName(messageobject.get("username"));
            user.setPhoto(messageobject.get("userphoto"));

            user.setLastconnect(Integer.parseInt(messageobject.get("lastconnect")));

            comment.setUser(user);
            String channelName = getApplicationContext().getResources().getString(R.string.tag_comment);

            String username = user.getName();
            String description = getApplicationContext().getResources().getString(R.string.tag_comment_desc);
            Uri defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689480");

            long[] v = {300, 300, 300, 300, 300};

            News content_News = new News();
            content_News.setId(Integer.parseInt(messageobject.get("newscomment")));
            try {
                content_News.setVideo(Integer.parseInt(messageobject.get("isvideo")) == 1);
            } catch (Exception err) {
            }

            // Tools.classTogo picks the target activity from the News object, which carries the
            // video flag only when isvideo parsed; otherwise the flag keeps its default.
            Intent inten = new Intent(this, Tools.classTogo(content_News));
            inten.putExtra("id", content_News.getId());
            try {
                inten.putExtra("pingComment", messageobject.get("ping"));
            } catch (Exception err) {
            }
            inten.putExtra("notification", "ok");
            inten.putExtra("news", content_News);
            inten.putExtra("style", "no");
            inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, content_News.getId(), inten, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, content_News.getId(), inten, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            int version = Tools.appVersion(this);

            notificationObject no = new notificationObject();
            no.setIsnews(false);
            no.setNotifId(content_News.getId());
            no.setChannelName(channelName);
            no.setType(1001);
            no.setTitle(username);
            no.setDescription(description);
            no.setPhoto(null);
            no.setSourcephoto(user.getPhoto());
            no.setSoundurl(defaultSoundUri);
            no.setVibration(v);
            if (version == 8)
                no.setSmallicon(R.drawable.notifcomment);
            else no.setSmallicon(R.drawable.newcomment_bn);
            no.setPendingIntent(pendingIntent);

            notificationEngine(no);

        } catch (Exception err) {
        }
    }


    /*
    TypePush Notif for new post
     */
    private void newPostNotif(Map<String, String> messageobject) {
        // Required keys are uwoman, lastconnect and post: uwoman 1 sets the woman flag, and any
        // other number clears it. The user, including u_public_key, travels inside the post and in
        // both action broadcasts. The post id is the notification id, and isNewPost makes
        // notificationEngine add the disable and unfollow buttons.
        try {

            User user = new User();
            user.setId(messageobject.get("uid"));
            user.setName(messageobject.get("username"));
            user.setPhoto(messageobject.get("userphoto"));

            user.setPublickey(messageobject.get("u_public_key"));

            user.setWoman(Integer.parseInt(messageobject.get("uwoman")) == 1);

            user.setLastconnect(Integer.parseInt(messageobject.get("lastconnect")));


            String channelName = getApplicationContext().getResources().getString(R.string.newPost);

            String username = user.getName();
            String description = getApplicationContext().getResources().getString(R.string.publish_a_new_post);
            Uri defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689480");

            long[] v = {300, 300, 300, 300, 300};

            UserContent content_News = new UserContent();
            content_News.setId(Integer.parseInt(messageobject.get("post")));
            content_News.setUser(user);

            News news = new News();
            news.setContent(content_News);

            Intent inten = new Intent(this, ReadPostActivity.class);
            inten.putExtra("notification", "ok");
            inten.putExtra("post", content_News);
            inten.putExtra("news", news);
            inten.putExtra("style", "no");
            inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, content_News.getId(), inten, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, content_News.getId(), inten, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            int version = Tools.appVersion(this);
            notificationObject no = new notificationObject();


            // The two actions go to DisableNotifPostReceiver with action1 and action2, matching
            // the disable and unfollow button labels. The post id is passed as a decimal string.
            Intent turnoffnotif = new Intent(this, DisableNotifPostReceiver.class);
            turnoffnotif.putExtra("action", "action1");
            turnoffnotif.putExtra("id", String.format("%d", content_News.getId()));
            turnoffnotif.putExtra("user", user);
            PendingIntent turnofPending = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The Disable and Unfollow broadcasts use request codes derived from the post id,
                // so each new-post notification keeps its own id and user.
                turnofPending = PendingIntent.getBroadcast(this, content_News.getId() * 2, turnoffnotif, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                // Worked request codes: post 42 gives 84 for disable and 85 for unfollow, and post
                // 43 gives 86 and 87, so no two action intents share a code. Because this is int
                // arithmetic, ids above 1073741823 wrap around.
                turnofPending = PendingIntent.getBroadcast(this, content_News.getId() * 2, turnoffnotif, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Intent unfollow = new Intent(this, DisableNotifPostReceiver.class);
            unfollow.putExtra("action", "action2");
            unfollow.putExtra("id", String.format("%d", content_News.getId()));
            unfollow.putExtra("user", user);
            PendingIntent unfollowPending = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                unfollowPending = PendingIntent.getBroadcast(this, content_News.getId() * 2 + 1, unfollow, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                unfollowPending = PendingIntent.getBroadcast(this, content_News.getId() * 2 + 1, unfollow, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            no.setTurnoffnotifIntent(turnofPending);
            no.setUnfollowIntent(unfollowPending);


            no.setIsnews(false);
            no.setNotifId(content_News.getId());
            no.setChannelName(channelName);
            no.setType(901);
            no.setTitle(username);
            no.setDescription(description);
            no.setPhoto(null);
            no.setSourcephoto(user.getPhoto());
            no.setSoundurl(defaultSoundUri);
            no.setVibration(v);
            if (version == 8)
                no.setSmallicon(R.drawable.notifcomment);
            else no.setSmallicon(R.drawable.newcomment_bn);
            no.setPendingIntent(pendingIntent);
            no.setUser(user);
            // setIsnewPost(true) is set only here; it is what makes notificationEngine attach
            // turnoffnotifIntent and unfollowIntent as buttons.
            no.setIsnewPost(true);

            notificationEngine(no);

        } catch (Exception err) {
        }
    }


    /*
    TypePush Notif for new friend
     */
    private void friendsnotif(Map<String, String> messageobject, int invite) {
        // Required keys are lastconnect and a numeric uid, which is parsed as the request code and
        // notification id; a non-numeric uid drops the notification. Both 701 and 801 are posted
        // with type 701. They therefore share the bn_channel_701 channel family and the
        // setting-701 gate, and a later one from the same user replaces the earlier.
        try {


            User user = new User();
            user.setId(messageobject.get("uid"));
            user.setName(messageobject.get("username"));
            user.setEmail(messageobject.get("uemail"));
            user.setPhoto(messageobject.get("userphoto"));

            user.setPublickey(messageobject.get("upublic"));
            user.setLastconnect(Integer.parseInt(messageobject.get("lastconnect")));


            String channelName = getApplicationContext().getResources().getString(R.string.friendship);

            String username = user.getName();
            String description = getApplicationContext().getResources().getString(R.string.you_have_friendship);
            // Any invite value other than 0 selects the accepted-invitation text.
            if (invite != 0)
                description = getApplicationContext().getResources().getString(R.string.accept_your_invitation);
            Uri defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689480");

            long[] v = {300, 300, 300, 300, 300};


            Intent inten = new Intent(this, ProfileActivity.class);
            inten.putExtra("user", user);
            inten.putExtra("notification", "ok");
            inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The profile intent carries the whole user, including email and public key, to
                // ProfileActivity.
                pendingIntent = PendingIntent.getActivity(this, Integer.parseInt(user.getId()), inten, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, Integer.parseInt(user.getId()), inten, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Tools.appVersion(this);

            notificationObject no = new notificationObject();
            no.setIsnews(false);
            no.setNotifId(Integer.parseInt(user.getId()));
            no.setChannelName(channelName);
            no.setType(701);
            no.setTitle(username);

            no.setDescription(description);
            no.setPhoto(null);
            no.setSourcephoto(user.getPhoto());
            no.setSoundurl(defaultSoundUri);
            no.setVibration(v);
            no.setSmallicon(R.drawable.newinvitation_bn);
            no.setPendingIntent(pendingIntent);

            notificationEngine(no);

        } catch (Exception err) {
        }
    }

    /*
    TypePush Notif Banned user
     */
    private void usernotif(Map<String, String> messageobject) {
        // Shown only when Messaging.canShowMessageNotification allows this sender. The
        // notification opens NotificationActivity with duration and msg passed on as strings. It
        // uses the messages channel name and message icons, with the sender's numeric uid as
        // notification id, so a non-numeric uid drops it.
        try {


            User user = new User();
            user.setId(messageobject.get("uid"));
            user.setName(messageobject.get("username"));
            user.setPhoto(messageobject.get("userphoto"));

            user.setLastconnect(Integer.parseInt(messageobject.get("lastconnect")));

            if (Messaging.canShowMessageNotification(getApplicationContext(), user)) {
                String channelName = getApplicationContext().getResources().getString(R.string.messages);

                String username = user.getName();
                String description = getApplicationContext().getResources().getString(R.string.you_are_banned);
                // Uses a different bundled sound resource from the comment-type builders;
                // newMessage uses the same one.
                Uri defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689478");

                long[] v = {300, 300, 300, 300, 300};


                Intent inten = new Intent(this, NotificationActivity.class);
                inten.putExtra("notification", "ok");
                inten.putExtra("duration", messageobject.get("duration"));
                inten.putExtra("message", messageobject.get("msg"));
                inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                PendingIntent pendingIntent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(this, Integer.parseInt(user.getId()), inten, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pendingIntent = PendingIntent.getActivity(this, Integer.parseInt(user.getId()), inten, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                int version = Tools.appVersion(this);

                notificationObject no = new notificationObject();
                no.setIsnews(false);
                no.setNotifId(Integer.parseInt(user.getId()));
                no.setChannelName(channelName);
                no.setType(401);
                no.setTitle(username);
                no.setDescription(description);
                no.setPhoto(null);
                no.setSourcephoto(user.getPhoto());
                no.setSoundurl(defaultSoundUri);
                no.setVibration(v);
                if (version == 8)
                    no.setSmallicon(R.drawable.notifmsg);
                else no.setSmallicon(R.drawable.newmessage_bn);
                no.setPendingIntent(pendingIntent);

                notificationEngine(no);

            }
        } catch (Exception err) {
        }
    }

    /*
    TypePush Notif for comments replies
     */
    private void newReplyToYourComment(Map<String, String> messageobject) {
        // Same checks and keys as tagusercommentnotif, but uses the replies channel name, the
        // reply description and type 301. Unlike most builders, an exception here is printed
        // before being swallowed.
        try {

            Comment checkComment = new Comment();
            checkComment.setId(Integer.parseInt(messageobject.get("idcomment")));
            News checknews = new News();
            checknews.setId(Integer.parseInt(messageobject.get("newscomment")));
            if (checknews.isNotifNewsDisabled(getApplicationContext()) || checkComment.isNotifCommentDisabled(getApplicationContext())) {
                return;
            }

            Comment comment = new Comment();
            comment.setId(Integer.parseInt(messageobject.get("idcomment")));
            comment.setNewsId(Integer.parseInt(messageobject.get("newscomment")));

            User user = new User();
            user.setId(messageobject.get("uid"));
            user.setName(messageobject.get("username"));
            user.setPhoto(messageobject.get("userphoto"));
            user.setLastconnect(Integer.parseInt(messageobject.get("lastconnect")));

            comment.setUser(user);
            String channelName = getApplicationContext().getResources().getString(R.string.replies);

            String username = user.getName();
            String description = getApplicationContext().getResources().getString(R.string.you_have_reply);
            Uri defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689480");

            long[] v = {300, 300, 300, 300, 300};

            News content_News = new News();
            content_News.setId(Integer.parseInt(messageobject.get("newscomment")));
            try {
                content_News.setVideo(Integer.parseInt(messageobject.get("isvideo")) == 1);
            } catch (Exception err) {
            }

            Intent inten = new Intent(this, Tools.classTogo(content_News));
            inten.putExtra("id", content_News.getId());
            try {
                inten.putExtra("pingComment", messageobject.get("ping"));
            } catch (Exception err) {
            }
            inten.putExtra("notification", "ok");
            inten.putExtra("news", content_News);
            inten.putExtra("style", "no");
            inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, content_News.getId(), inten, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, content_News.getId(), inten, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            int version = Tools.appVersion(this);

            notificationObject no = new notificationObject();
            no.setIsnews(false);
            no.setNotifId(content_News.getId());
            no.setChannelName(channelName);
            no.setType(301);
            no.setTitle(username);
            no.setDescription(description);
            no.setPhoto(null);
            no.setSourcephoto(user.getPhoto());
            no.setSoundurl(defaultSoundUri);
            no.setVibration(v);
            if (version == 8)
                no.setSmallicon(R.drawable.notifcomment);
            else no.setSmallicon(R.drawable.newcomment_bn);
            no.setPendingIntent(pendingIntent);

            notificationEngine(no);

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /*
   TypePush Notif for post comments replies
    */
    private void postCommentusernotif(Map<String, String> messageobject) {
        // A reply in a post's comments: both the post switch and the comment switch are checked.
        // Required keys are postcomment, idcomment and lastconnect. The post id is the
        // notification id and request code.
        try {

            UserContent checkpost = new UserContent();
            checkpost.setId(Integer.parseInt(messageobject.get("postcomment")));
            PostComment checkComment = new PostComment();
            checkComment.setId(Integer.parseInt(messageobject.get("idcomment")));

            if (checkpost.isNotifPostDisabled(getApplicationContext()) || checkComment.isNotifPostCommentDisabled(getApplicationContext())) {
                return;
            }

            PostComment comment = new PostComment();
            comment.setId(Integer.parseInt(messageobject.get("idcomment")));
            comment.setNewsId(Integer.parseInt(messageobject.get("postcomment")));

            User user = new User();
            user.setId(messageobject.get("uid"));
            user.setName(messageobject.get("username"));
            user.setPhoto(messageobject.get("userphoto"));
            user.setLastconnect(Integer.parseInt(messageobject.get("lastconnect")));

            comment.setUser(user);
            String channelName = getApplicationContext().getResources().getString(R.string.replies);

            String username = user.getName();
            String description = getApplicationContext().getResources().getString(R.string.you_have_reply);
            Uri defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689480");

            long[] v = {300, 300, 300, 300, 300};

            UserContent content_News = new UserContent();
            content_News.setId(Integer.parseInt(messageobject.get("postcomment")));

            News news = new News();
            news.setContent(content_News);

            Intent inten = new Intent(this, ReadPostActivity.class);
            inten.putExtra("notification", "ok");
            inten.putExtra("post", content_News);
            inten.putExtra("news", news);
            try {
                inten.putExtra("pingComment", messageobject.get("ping"));
            } catch (Exception err) {
            }
            inten.putExtra("style", "no");
            inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, content_News.getId(), inten, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, content_News.getId(), inten, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            int version = Tools.appVersion(this);

            notificationObject no = new notificationObject();
            no.setIsnews(false);
            no.setNotifId(content_News.getId());
            no.setChannelName(channelName);
            no.setType(501);
            no.setTitle(username);
            no.setDescription(description);
            no.setPhoto(null);
            no.setSourcephoto(user.getPhoto());
            no.setSoundurl(defaultSoundUri);
            no.setVibration(v);
            if (version == 8)
                no.setSmallicon(R.drawable.notifcomment);
            else no.setSmallicon(R.drawable.newcomment_bn);
            no.setPendingIntent(pendingIntent);

            notificationEngine(no);

        } catch (Exception err) {
        }
    }

    /*
    TypePush Notif for new post comment
     */
    private void postusernotif(Map<String, String> messageobject) {
        // A new comment on a post: only the post's switch is checked, and idcomment is not read.
        // It shares the replies channel name and description with 301 and 501 but posts as type
        // 601, so it has its own channel and setting gate.
        try {

            UserContent checkpost = new UserContent();
            checkpost.setId(Integer.parseInt(messageobject.get("postcomment")));

            if (checkpost.isNotifPostDisabled(getApplicationContext())) {
                return;
            }

            User user = new User();
            user.setId(messageobject.get("uid"));
            user.setName(messageobject.get("username"));
            user.setPhoto(messageobject.get("userphoto"));
            user.setLastconnect(Integer.parseInt(messageobject.get("lastconnect")));

            String channelName = getApplicationContext().getResources().getString(R.string.replies);

            String username = user.getName();
            String description = getApplicationContext().getResources().getString(R.string.you_have_reply);
            Uri defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689480");

            long[] v = {300, 300, 300, 300, 300};

            UserContent content_News = new UserContent();
            content_News.setId(Integer.parseInt(messageobject.get("postcomment")));

            News news = new News();
            news.setContent(content_News);

            Intent inten = new Intent(this, ReadPostActivity.class);
            inten.putExtra("notification", "ok");
            inten.putExtra("post", content_News);
            try {
                inten.putExtra("news", news);
            } catch (Exception err) {
            }
            try {
                inten.putExtra("pingComment", messageobject.get("ping"));
            } catch (Exception err) {
            }
            inten.putExtra("style", "no");
            inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, content_News.getId(), inten, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, content_News.getId(), inten, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            int version = Tools.appVersion(this);

            notificationObject no = new notificationObject();
            no.setIsnews(false);
            no.setNotifId(content_News.getId());
            no.setChannelName(channelName);
            no.setType(601);
            no.setTitle(username);
            no.setDescription(description);
            no.setPhoto(null);
            no.setSourcephoto(user.getPhoto());
            no.setSoundurl(defaultSoundUri);
            no.setVibration(v);
            if (version == 8)
                no.setSmallicon(R.drawable.notifcomment);
            else no.setSmallicon(R.drawable.newcomment_bn);
            no.setPendingIntent(pendingIntent);

            notificationEngine(no);

        } catch (Exception err) {
        }
    }


    /*
    Message Notification
     */
    private void newMessage(Map<String, String> messageobject) {
        // Required keys are lastconnect and a numeric uid, and
        // Messaging.canShowMessageNotification must allow the sender. From Android N the text is
        // the textmsg body and the conversation path in notificationEngineMessage is used. Below N
        // the generic you_have_message string goes through notificationEngine instead.
        try {

            User user = new User();
            user.setId(messageobject.get("uid"));
            user.setName(messageobject.get("username"));
            user.setEmail(messageobject.get("useremail"));
            user.setPhoto(messageobject.get("userphoto"));

            user.setPublickey(messageobject.get("u_public_key"));
            user.setLastconnect(Integer.parseInt(messageobject.get("lastconnect")));
            if (Messaging.canShowMessageNotification(getApplicationContext(), user)) {
                String channelName = getApplicationContext().getResources().getString(R.string.messages);

                String username = user.getName();
                String description = getApplicationContext().getResources().getString(R.string.you_have_message);
                int version = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    description = messageobject.get("textmsg");
                }
                Uri defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689478");

                long[] v = {300, 300, 300, 300, 300};


                Intent inten = new Intent(this, MessagingActivity.class);
                inten.putExtra("user", user);
                inten.putExtra("notification", "ok");
                inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                PendingIntent pendingIntent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // On N and later notificationEngineMessage ignores this PendingIntent and
                    // builds its own from no.getUser(), with the same target activity and request
                    // code, so both resolve to one PendingIntent.
                    pendingIntent = PendingIntent.getActivity(getApplicationContext(), Integer.parseInt(user.getId()), inten, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pendingIntent = PendingIntent.getActivity(getApplicationContext(), Integer.parseInt(user.getId()), inten, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                 version = Tools.appVersion(this);

                notificationObject no = new notificationObject();
                no.setIsnews(false);
                // The user is needed on the N path: notificationEngineMessage reads it for the
                // request code, the reply extras and the sender photo.
                no.setUser(user);
                no.setMessage(true);

                no.setNotifId(Integer.parseInt(user.getId()));
                no.setChannelName(channelName);
                no.setType(201);
                no.setTitle(username);
                no.setDescription(description);
                no.setPhoto(null);
                no.setSourcephoto(user.getPhoto());
                no.setSoundurl(defaultSoundUri);
                no.setVibration(v);

                if (version == 8)
                    no.setSmallicon(R.drawable.notifmsg);
                else no.setSmallicon(R.drawable.newmessage_bn);
                no.setPendingIntent(pendingIntent);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    notificationEngineMessage(getApplicationContext(), no, false);
                } else {
                    notificationEngine(no);
                }


            }

        } catch (Exception err) {
        }
    }


    /**
     * Returns the service itself, used where ApplicationUtil and TaskStackBuilder need a Context.
     */
    private Context getContext() {
        return this;
    }


    /**
     * Builds a conversation notification with an inline reply action for one chat and posts it
     * under no.getNotifId(). It appends to MESSAGES, rebuilds the style from the whole list, and
     * on Android O and later creates the channel. With sum true, the local user from User.getUser
     * supplies the photo for the new entry and for every listed message. It does not make the
     * per-type or setting-6 checks that notificationEngine makes, and being static it needs only a
     * Context.
     */
    public static void notificationEngineMessage(Context context, notificationObject no, boolean sum) {

        try {


            boolean vibration = Setting.checkSetting(30, context, true);
            boolean timeIsOkay = NotificationsManager.isTimeOkayHours(context);
            boolean sound = Setting.checkSetting(14, context, true);
            Uri defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(context) + "/2131689478");
            long[] v = {300, 300, 300, 300, 300};
            // Channel id examples for type 201: in quiet hours it is my_channel_201_sleep,
            // whatever the vibration and sound settings. When awake with vibration and sound off,
            // it is my_channel_201_no_vib_no_sound, and ringName gets the same suffixes in
            // readable form. Android keeps a channel's sound and vibration once it is created, so
            // each combination needs its own id.
            String channelId = "my_channel_" + no.getType();
            String ringName = no.getChannelName();

            // Quiet hours take precedence: sound becomes the resource also used when sound is off,
            // and vibration becomes {0}, without looking at settings 30 and 14.
            if (!timeIsOkay) {
                defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(context) + "/2131689474");
                v = new long[]{0};
                channelId = channelId + "_sleep";
                ringName = ringName + " (Sleeping)";
            } else {
                if (!vibration) {
                    v = new long[]{0};
                    channelId = channelId + "_no_vib";
                    ringName = ringName + " (No Vibration)";
                }
                try {
                    if (!sound) {
                        defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(context) + "/2131689474");
                        channelId = channelId + "_no_sound";
                        ringName = ringName + " (No Sound)";
                    }
                } catch (Exception err) {
                }
            }


            String imagemessage = "";
            try {
                // imagemessage is the local user's photo when sum is true and the sender's photo
                // otherwise; if the lookup throws, it stays empty.
                User client = sum ? User.getUser(context, true) : no.getUser();
                imagemessage = client.getPhoto();
            } catch (Exception err) {
            }


            // MESSAGES is static and is emptied when the notification changes to another
            // conversation. The style below renders every entry collected for this conversation.
            if (messagesNotifId != no.getNotifId()) {
                MESSAGES.clear();
                messagesNotifId = no.getNotifId();
            }
            // Worked example: messages from user 7, then 7, then 9. The list holds two entries for
            // 7, then is cleared on 9 and holds one. A later message from 7 starts again from one
            // entry, so earlier lines of that chat disappear from the notification.
            MESSAGES.add(new Message(no.getDescription(), no.getTitle(), imagemessage));

            int id = no.getNotifId();
            Intent intentReply = new Intent(context, MessagingActivity.class);
            intentReply.putExtra("user", no.getUser());
            intentReply.putExtra("notification", "ok");
            intentReply.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent replyPendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The request code is the parsed user id, so no.getUser() must be set and have a
                // numeric id; otherwise the exception is printed and nothing is posted.
                replyPendingIntent = PendingIntent.getActivity(context, Integer.parseInt(no.getUser().getId()), intentReply, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                replyPendingIntent = PendingIntent.getActivity(context, Integer.parseInt(no.getUser().getId()), intentReply, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // Key for the string that's delivered in the action's intent.
            RemoteInput remoteInput = new RemoteInput.Builder("key_text_reply")
                    .setLabel(context.getResources().getString(R.string.your_awnser))
                    .build();

            PendingIntent mReplyPendingIntent = null;
            // Inline reply needs Android N. Below it mReplyPendingIntent stays null and the reply
            // action is built without an intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intent1 = new Intent(context, DirectReplyReceiver.class);
                intent1.putExtra("sender", no.getUser());
                intent1.putExtra("idnotif", no.getNotifId());
                intent1.putExtra("chanelname", no.getChannelName());


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // FLAG_MUTABLE is used on S and later because the system writes the typed
                    // reply into this intent for DirectReplyReceiver. The request code is the
                    // notification id, so each conversation keeps its own sender and channel-name
                    // extras.
                    mReplyPendingIntent = PendingIntent.getBroadcast(context, no.getNotifId(), intent1, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    mReplyPendingIntent = PendingIntent.getBroadcast(context, no.getNotifId(), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                }

            }


            int replyicon = R.drawable.ic_reply;

// Create the reply action and add the remote input.
            NotificationCompat.Action action = new NotificationCompat.Action.Builder(replyicon,
                    context.getResources().getString(R.string.reply), mReplyPendingIntent)
                    .addRemoteInput(remoteInput).build();

            // The style's user is the fixed name Me. Messages with a null sender are shown as that
            // user's own, which happens below Android M and whenever building the Person fails.
            NotificationCompat.MessagingStyle current = new NotificationCompat.MessagingStyle("Me");

            current.setConversationTitle("");

            // Kept across iterations: a failed download reuses the previous picture
            Bitmap my_photo = null;
            for (Message message : MESSAGES) {
                Person sender = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        try {
                            User client = null;

                            if (sum) {
                                client = User.getUser(context, true);
                                // Photos are downloaded again for every listed message on each
                                // rebuild, so a list of n messages means n downloads in this call.
                                // With sum true, every entry, including the other person's earlier
                                // ones, gets the local user's photo.
                                my_photo = Tools.downloadBitmapFromUrl(client.getPhoto(), 0, 0);
                            } else {
                                my_photo = Tools.downloadBitmapFromUrl(message.getPhoto(), 0, 0);
                            }
                        } catch (Exception err1) {
                        }
                        // The sender text serves as both name and key, so entries with the same
                        // sender text count as one person. Any failure while building the person
                        // leaves sender null.
                        sender = new Person.Builder()
                                .setIcon(IconCompat.createWithBitmap(my_photo))
                                .setName(message.getSender())
                                .setKey(message.getSender().toString())
                                .build();
                    } catch (Exception err1) {
                        sender = null;
                    }

                }
                current.addMessage(new NotificationCompat.MessagingStyle.Message(
                        message.getText(),
                        message.getTimestamp(),
                        sender));

            }

            // Create our notification and manager
            NotificationCompat.Builder newMessageNotification = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.notifmsg)
                    .setStyle(current)
                    .addAction(action)
                    .setColor(Color.RED)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setContentIntent(replyPendingIntent)
                    .setDeleteIntent(createOnDismissedIntentMessage(context))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setVibrate(v)
                    .setOnlyAlertOnce(true);

            // setOnlyAlertOnce makes a rebuilt notification for the same id update silently,
            // without sounding or vibrating again while it is still shown.
            Notification notific = newMessageNotification.build();

            final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

            // Create or update.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                AudioAttributes audioAttributes = null;
                audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();

                // The channel is created on each call. For an id that already exists, Android only
                // updates the name and description, so the sound and vibration chosen at first
                // creation stay.
                NotificationChannel mChannel = new NotificationChannel(channelId, ringName, importance);
                mChannel.setDescription("");
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(v);
                mChannel.setSound(defaultSoundUri, audioAttributes);
                notificationManagerCompat.createNotificationChannel(mChannel);

            }


            // Posting under the sender's id replaces the previous notification for that chat,
            // which is how the growing MESSAGES list shows as one notification.
            notificationManagerCompat.notify(id, notific);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dismiss broadcast for message notifications: a fixed request code of 1 and no
     * extras, so every message notification shares this one PendingIntent to
     * NotificationDismissedReceiver.
     */
    private static PendingIntent createOnDismissedIntentMessage(Context context) {
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        PendingIntent dismissPendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            dismissPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            dismissPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return dismissPendingIntent;
    }


    /*
    News notification
     */
    private void sendNotification(Map<String, String> messageobject) {
        // Required keys are type and a numeric newsid; the other news, source and topic fields are
        // optional. The notification id is the type while the request code is the news id.
        // Example: two pushes of the same type for news 10 and 11 show one notification, and
        // tapping it opens news 11.
        try {

            String title = messageobject.get("title");
            String description = messageobject.get("description");
            String newsid = messageobject.get("newsid");

            // type drives the notification id, channel id, channel name, sound, and the per-type
            // setting that notificationEngine checks.
            int type = Integer.parseInt(messageobject.get("type"));
            String photo = messageobject.get("photo");
            String sourcephoto = messageobject.get("sourcephoto");

            // The news id is recorded through Tools.setNewsNotif before the notification is built.
            Tools.setNewsNotif(getApplicationContext(), Integer.parseInt(newsid));


            News news = new News();
            news.setId(Integer.parseInt(newsid));
            try {
                news.setVideo(Integer.parseInt(messageobject.get("isvideo")) == 1);
            } catch (Exception err) {
            }
            // The news title is taken from the description key; the title key is used only as the
            // notification title.
            news.setTitle(description);
            try {
                news.setText(messageobject.get("article"));
            } catch (Exception err) {
            }
            news.setImage(photo);
            news.setTemps(messageobject.get("temps"));
            news.setUrl(messageobject.get("url"));
            try {
                news.setLikes(Integer.parseInt(messageobject.get("likes")));
            } catch (Exception err) {
            }
            try {
                news.setDislikes(Integer.parseInt(messageobject.get("dislikes")));
            } catch (Exception err) {
            }

            try {
                // The whole source depends on a numeric sourceid. Without it the news gets no
                // source at all, while the other source fields fail one by one without effect.
                Source source = new Source();
                source.setId(Integer.parseInt(messageobject.get("sourceid")));
                source.setName(messageobject.get("sourcename"));
                try {
                    source.setIconsource(messageobject.get("sourcephoto"));
                } catch (Exception err) {
                }

                try {
                    source.setFollowers(Integer.parseInt(messageobject.get("followers")));
                } catch (Exception err) {
                }

                try {
                    source.setTotalnews(Integer.parseInt(messageobject.get("tnews")));
                } catch (Exception err) {
                }

                try {
                    source.setViews(Integer.parseInt(messageobject.get("tviews")));
                } catch (Exception err) {
                }
                try {
                    source.setFullcontent(Integer.parseInt(messageobject.get("full_content")) == 1);
                } catch (Exception err) {
                }
                try {
                    source.setRevenuShare(Integer.parseInt(messageobject.get("revenu_share")) == 1);
                } catch (Exception err) {
                }
                try {
                    source.setNativeadsadunit(messageobject.get("native_ads_srs"));
                } catch (Exception err) {
                }
                try {
                    source.setInterstitialadunit(messageobject.get("interstital_ads_srs"));
                } catch (Exception err) {
                }
                try {
                    source.setNativeadsRelatedadunit(messageobject.get("native_ads_rlt"));
                } catch (Exception err) {
                }


                news.setSource(source);
            } catch (Exception err) {
            }

            try {
                // The topic likewise depends on a numeric topicnews; without it no topic is set.
                Topic topic = new Topic();
                topic.setId(Integer.parseInt(messageobject.get("topicnews")));
                topic.setTitle(messageobject.get("topicname"));
                topic.setPhoto(messageobject.get("topicphoto"));


                news.setTopic(topic);
            } catch (Exception err) {
            }
            try {
                news.setHideAds(Integer.parseInt(messageobject.get("hide_ads")) == 1);
            } catch (Exception err) {
            }

            try {
                news.setAutoOpenBrowser(Integer.parseInt(messageobject.get("auto_open_browser")) == 1);
            } catch (Exception err) {
            }

            try {
                news.setAfraid_even_notif(Integer.parseInt(messageobject.get("afraid_even_notif")) == 1);
            } catch (Exception err) {
            }

            try {
                news.setExternal_browser_level(Integer.parseInt(messageobject.get("external_browser_level")));
            } catch (Exception err) {
            }


            int id = 0;
            try {
                id = Integer.parseInt(newsid);
            } catch (Exception err) {
            }
            PendingIntent pendingIntent = null;
            try {
                Intent inten;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // newsid "0" opens DashboardActivity with no news extras. The two SDK branches
                    // build identical intents and differ only in PendingIntent flags.
                    if (newsid.equals("0")) {
                        inten = new Intent(this, DashboardActivity.class);
                        inten.putExtra("notification", "ok");
                    } else {
                        inten = new Intent(this, Tools.classTogo(news));
                        inten.putExtra("id", newsid);
                        inten.putExtra("notification", "ok");
                        inten.putExtra("news", news);
                        inten.putExtra("style", "no");
                    }
                    inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, id, inten, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    if (newsid.equals("0")) {
                        inten = new Intent(this, DashboardActivity.class);
                        inten.putExtra("notification", "ok");
                    } else {
                        inten = new Intent(this, Tools.classTogo(news));
                        inten.putExtra("id", newsid);
                        inten.putExtra("notification", "ok");
                        inten.putExtra("news", news);
                        inten.putExtra("style", "no");
                    }
                    inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, id, inten, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            } catch (Exception err) {
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Type 101 gets a bundled sound resource; every other type uses the system's default
            // notification sound.
            if (type == 101) {
                try {
                    defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689473");
                } catch (Exception e) {
                }
            }
            long[] v = {300, 300, 300, 300, 300};

            String channelName = getApplicationContext().getResources().getString(R.string.breaking_news_channel);
            // Type 100 gets the trending channel name and every other type the breaking name. The
            // channel id is still bn_channel_ followed by the type.
            if (type == 100) {
                channelName = getApplicationContext().getResources().getString(R.string.trending_news_channel);
            }

            notificationObject no = new notificationObject();
            no.setIsnews(true);
            no.setNotifId(type);
            no.setChannelName(channelName);
            no.setType(type);
            no.setTitle(title);
            no.setDescription(description);
            no.setPhoto(photo);
            no.setSourcephoto(sourcephoto);
            no.setSoundurl(defaultSoundUri);
            no.setVibration(v);
            no.setSmallicon(R.drawable.notificon);
            no.setPendingIntent(pendingIntent);

            notificationEngine(no);


        } catch (Exception err) {
        }

    }


    /*
    Generic notification handler
     */
    public void notificationEngine(notificationObject no) {


        // Setting 30 turns vibration off when false, setting 14 turns sound off when false, and
        // both default to true. NotificationsManager.isTimeOkayHours decides whether quiet hours
        // apply. The result is a channel, a large icon, a style and the optional actions, posted
        // only if the per-type setting and setting 6 allow it.
        boolean vibration = Setting.checkSetting(30, getApplicationContext(), true);
        boolean timeIsOkay = NotificationsManager.isTimeOkayHours(getApplicationContext());
        boolean sound = Setting.checkSetting(14, getApplicationContext(), true);


        // Same suffix rules as notificationEngineMessage, but with the bn_channel_ prefix, so the
        // two families never share a channel. Example: type 901 with vibration off and sound on
        // gives bn_channel_901_no_vib.
        String channelId = "bn_channel_" + no.getType();
        Uri defaultSoundUri = no.getSoundurl();
        long[] v = no.getVibration();
        String ringName = no.getChannelName();
        String sourcephoto = no.getSourcephoto();
        String title = no.getTitle();
        String description = no.getDescription();
        int icon = no.getSmallicon();
        PendingIntent pendingIntent = no.getPendingIntent();
        String photo = no.getPhoto();
        int type = no.getType();
        int id = no.getNotifId();


        if (!timeIsOkay) {
            defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689474");
            v = new long[]{0};
            channelId = channelId + "_sleep";
            ringName = ringName + " (Sleeping)";
        } else {
            if (!vibration) {
                v = new long[]{0};
                channelId = channelId + "_no_vib";
                ringName = ringName + " (No Vibration)";
            }
            try {
                if (!sound) {
                    defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689474");
                    channelId = channelId + "_no_sound";
                    ringName = ringName + " (No Sound)";
                }
            } catch (Exception err) {
            }
        }


        String textUrl = sourcephoto;
        // For news the large-icon URL is cleared, so sourcephoto is not used. For every other type
        // it is the sender's photo.
        if (no.isNews) {
            textUrl = "";
        }

        Bitmap bitmap = null;
        try {
            // The bundled icon is decoded only when the download throws. A download that returns
            // null leaves no large icon.
            bitmap = Tools.downloadBitmapFromUrl(textUrl, 0, 0);
        } catch (Exception err) {
            try {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.notificon);
            } catch (Exception err1) {
                bitmap = null;
            }
        }


        String disable=getResources().getString(R.string.disable);
        String unfollow=getResources().getString(R.string.unfollow);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(title)
                .setContentText(description)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setTicker(description)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setColor(ContextCompat.getColor(getApplication(), R.color.colorPrimary))
                .setAutoCancel(true)
                .setLargeIcon(bitmap)
                .setSmallIcon(icon)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSound(defaultSoundUri)
                .setLights(Color.RED, 3000, 3000)
                .setVibrate(v)
                .setContentIntent(pendingIntent);

        // Only new-post notifications get the disable and unfollow buttons, wired to the two
        // broadcasts built in newPostNotif.
        if(no.isIsnewPost()){
            mBuilder.addAction(R.drawable.ic_bell_no_notif, disable,
                    no.turnoffnotifIntent);
            mBuilder.addAction(R.drawable.ic_unfollow_poster, unfollow,
                    no.unfollowIntent);
        }


        // A big picture is used only when setting 15 (default true) is on and photo is non-empty
        // and downloads to a bitmap. Every non-news builder sets photo to null, so isEmpty throws,
        // the catch runs, and they fall back to BigTextStyle.
        if (Setting.checkSetting(15, getApplicationContext(), true)) {
            boolean add = false;
            try {
                if (!photo.isEmpty()) {
                    Bitmap bitmap1 = null;
                    bitmap1 = Tools.downloadBitmapFromUrl(photo, 0, 0);
                    if (bitmap1 != null) {
                        add = true;
                        mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap1).setSummaryText(description));
                    }
                }

            } catch (Exception err) {
            }
            if (!add) {
                mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(description));
            }
        } else {
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(description));
        }


        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the channel is created before posting. This happens even when
            // the checks below suppress the notification itself.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            AudioAttributes audioAttributes = null;
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            NotificationChannel mChannel = new NotificationChannel(channelId, ringName, importance);
            mChannel.setDescription("");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(v);
            mChannel.setSound(defaultSoundUri, audioAttributes);
            mNotificationManager.createNotificationChannel(mChannel);

        }

        Notification notific = mBuilder.build();

        // The per-type setting is keyed by the type number itself with default true, and setting 6
        // must be false. Example: a 901 push is dropped when setting 901 is false. A failure
        // inside notify is ignored.
        if (Setting.checkSetting(type, getApplicationContext(), true)) {
            if (!Setting.checkSetting(6, getApplicationContext(), false)) {
                try {
                    mNotificationManager.notify(id, notific);
                } catch (Exception err) {
                }
            }
        }


    }

    /**
     * Custom notification cancellation intent
     */
    private PendingIntent createOnDismissedIntent(Context context, int notificationId,
                                                  String isNews) {
        // Builds a dismiss broadcast that carries the id as newsid and the style string, using the
        // same id as request code, so each id gets its own PendingIntent.
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.putExtra("newsid", notificationId);
        intent.putExtra("style", isNews);
        return PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * Cancels the notification whose id is given in the intent's "id" extra
     */

    public static void dismissNotification(Context context, Intent intent) {
        // Reads the id extra as a string and parses it. There is no catch, so null extras, a
        // missing id or a non-numeric value throws to the caller.
        Bundle extras = intent.getExtras();
        String notificationId = extras.getString("id");
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager
                .cancel(Integer.parseInt(notificationId));
    }

    /*
    Create new group message
     */

    private void createGroupMessageNotification(RemoteMessage remoteMessage) {
        // Required numeric keys are group_id, msg_type and notif_id. There is no catch here, so a
        // failure propagates to onMessageReceived, which prints it.
        String sender_id = remoteMessage.getData().get("sender_id");
        int group_id = Integer.parseInt(remoteMessage.getData().get("group_id"));
        boolean cond1 = !ApplicationUtil.isActivityInBackStack(getContext(), RoomChatMemberActivity.class.getName()) || !ApplicationUtil.isAppOnForeground(getContext());
        boolean cond2 = !ApplicationUtil.isActivityInBackStack(getContext(), RoomChatActivity.class.getName()) || !ApplicationUtil.isAppOnForeground(getContext());
        // Example: with the member chat in the back stack, the app in the foreground and room 5
        // last visited, a push for room 5 is suppressed and a push for room 8 is shown. The
        // notification is always shown when neither chat screen is in the back stack while in the
        // foreground.
        if ((cond1 && cond2) || roomsPreference.getLastVisitedRoom() != group_id) {
         // Messages whose sender_id equals currentUserId are skipped, and so are rooms whose
         // notifications DBS reports as disabled.
         if(!Objects.equals(sender_id, currentUserId) && !DBS.isRoomNotificationsDisabled(group_id)){
             String sender_name = remoteMessage.getData().get("sender_name");
             String sender_photo = remoteMessage.getData().get("sender_picture");
             String admin_id = remoteMessage.getData().get("admin_id");
             String group_name = remoteMessage.getData().get("group_name");
             String msg = remoteMessage.getData().get("msg");
             int msgType = Integer.parseInt(remoteMessage.getData().get("msg_type"));
             int notif_id = Integer.parseInt(remoteMessage.getData().get("notif_id"));
             Bitmap bitmap = null;
             try {
                 // On an IOException while loading the sender picture, the person simply gets no
                 // icon.
                 URL url = new URL(sender_photo);
                 URLConnection con = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                 InputStream i = con.getInputStream();
                 bitmap = BitmapFactory.decodeStream(i);
             } catch (IOException e){

             }
             Person.Builder ownerBuilder = new Person.Builder().setName(sender_name);
             if (bitmap != null) {
                 ownerBuilder.setIcon(IconCompat.createWithBitmap(bitmap));
             }

             // The first message for a group, or the first one after the map was cleared, starts a
             // new style whose own user is that first sender. Later messages extend the cached
             // style, so the notification lists the room's messages since onCreate or onNewToken
             // last cleared the map.
             NotificationCompat.MessagingStyle styel = currentGroupConversations.get(group_id);
             if(styel == null || currentGroupConversations.isEmpty() || !currentGroupConversations.containsKey(group_id)) {
                 styel = new NotificationCompat.MessagingStyle(ownerBuilder.build());
             }
             styel.setGroupConversation(true);
             styel.setConversationTitle(group_name);
             List<NotificationCompat.MessagingStyle.Message> historicMessages = styel.getHistoricMessages();
             for (NotificationCompat.MessagingStyle.Message message : historicMessages) {
                 styel.addMessage(message);
             }

             NotificationCompat.MessagingStyle.Message m = new NotificationCompat.MessagingStyle.Message(msg, Calendar.getInstance().getTimeInMillis(), ownerBuilder.build());
             // Message types 1 and 4 show a fixed GIF label instead of the msg text.
             if(msgType == 1 || msgType == 4){
                 m = new NotificationCompat.MessagingStyle.Message("\uD83D\uDC7D GIF", Calendar.getInstance().getTimeInMillis(), ownerBuilder.build());
             }
             styel.addMessage(m);

             PendingIntent mResultPendingIntent = null;
             Intent intent;
             Intent mResultIntent;
             // When admin_id equals the current user, the tap opens RoomChatActivity, otherwise
             // RoomChatMemberActivity. In both cases ManageGroupsActivity sits beneath it in the
             // task stack, and notif_id is the request code.
             if (Objects.equals(admin_id, currentUserId)){
                 intent = new Intent(this, RoomChatActivity.class);
                 intent.putExtra(KEY_ROOM_ID, group_id);

                 mResultIntent = new Intent(this, ManageGroupsActivity.class);
                 mResultPendingIntent =
                      TaskStackBuilder.create(getContext())
                        // Add parent back stack for intent
                        .addParentStack(ManageGroupsActivity.class)
                        // Adds the Intent to the top of the stack
                        .addNextIntent(mResultIntent)
                        .addNextIntent(intent)
                        .getPendingIntent(notif_id, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
             }else {
                 intent = new Intent(this, RoomChatMemberActivity.class);
                 intent.putExtra(KEY_ROOM_ID, group_id);
                 mResultIntent = new Intent(this, ManageGroupsActivity.class);
                 mResultPendingIntent =
                         TaskStackBuilder.create(getContext())
                                 // Add parent back stack for intent
                                 .addParentStack(ManageGroupsActivity.class)
                                 // Adds the Intent to the top of the stack
                                 .addNextIntent(mResultIntent)
                                 .addNextIntent(intent)
                                 .getPendingIntent(notif_id, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
             }

             Intent on_dismiss_intent = new Intent(this, OnNotificationCancelBroadcastReceiver.class);
             on_dismiss_intent.putExtra(KEY_ROOM_ID, group_id);
             // The dismiss broadcast carries the room id, and its request code is group_id, so
             // each room keeps its own dismiss PendingIntent.
             PendingIntent on_dismiss = PendingIntent.getBroadcast(getApplicationContext(), group_id, on_dismiss_intent, PendingIntent.FLAG_IMMUTABLE);

             NotificationCompat.Builder builder = getGroupsMessagesNotificationBuilder(DBS.isRoomNotificationsMuted(group_id))
                     .setContentIntent(mResultPendingIntent)
                     .setGroup(group_name)
                     .setDeleteIntent(on_dismiss)
                     .setStyle(styel);
             // The style is stored so the next message for this group continues it. Posting under
             // group_id keeps one notification per room, replaced on each message.
             currentGroupConversations.put(group_id, styel);
             Notification notif = builder.build();
             final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
             notificationManagerCompat.notify(group_id, notif);

         }

        }

    }

    /*
    Create new group invitation
     */
    private void createInviteNotification(RemoteMessage remoteMessage) {
        // An invitation opens the member chat for group_id above ManageGroupsActivity, with
        // notif_id as both request code and notification id. The text comes from rooms_invite
        // filled with sender and group name.
        String sender_name = remoteMessage.getData().get("sender_name");
        String group_name = remoteMessage.getData().get("group_name");
        int group_id = Integer.parseInt(remoteMessage.getData().get("group_id"));
        int notif_id = Integer.parseInt(remoteMessage.getData().get("notif_id"));
        Intent intent = new Intent(this, RoomChatMemberActivity.class);
        intent.putExtra(KEY_ROOM_ID, group_id);

        Intent mResultIntent = new Intent(this, ManageGroupsActivity.class);
        PendingIntent mResultPendingIntent =
                TaskStackBuilder.create(getContext())
                        // Add parent back stack for intent
                        .addParentStack(ManageGroupsActivity.class)
                        // Adds the Intent to the top of the stack
                        .addNextIntent(mResultIntent)
                        .addNextIntent(intent)
                        .getPendingIntent(notif_id, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = getBasicNotificationBuilder()
                .setContentText(getString(R.string.rooms_invite, sender_name, group_name))
                .setContentIntent(mResultPendingIntent);
        Notification notification = builder.build();
        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.notify(notif_id, notification);
    }

    private NotificationCompat.Builder getBasicNotificationBuilder() {
        // Shared by the invite, accept, decline and join-request notifications: the rooms channel,
        // the system default sound, a pattern of five 1000 ms steps, and maximum priority.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        return new NotificationCompat.Builder(this, CHANNEL_ID_ROOMS_NOTIF)
                .setSmallIcon(R.drawable.notifcomment)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000,1000,1000,1000,1000})
                .setSound(defaultSoundUri)
                .setPriority(Notification.PRIORITY_MAX);
    }

    /*
    Create group invitation decline notification
     */
    private void createDeclineNotification(RemoteMessage remoteMessage) {
        // A decline opens ManageGroupsActivity alone, with notif_id as request code and
        // notification id. group_id must still parse as a number, or the method throws before
        // posting.
        String sender_name = remoteMessage.getData().get("sender_name");
        String group_name = remoteMessage.getData().get("group_name");
        int group_id = Integer.parseInt(remoteMessage.getData().get("group_id"));
        int notif_id = Integer.parseInt(remoteMessage.getData().get("notif_id"));
        Intent mResultIntent = new Intent(this, ManageGroupsActivity.class);
        PendingIntent mResultPendingIntent =
                TaskStackBuilder.create(getContext())
                        .addNextIntent(mResultIntent)
                        .getPendingIntent(notif_id, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = getBasicNotificationBuilder()
                .setContentText(getString(R.string.decline,sender_name, group_name))
                .setContentIntent(mResultPendingIntent);
        Notification notification = builder.build();
        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.notify(notif_id, notification);
    }

    /*
    Create group invitation accept notification
     */
    private void createAcceptNotification(RemoteMessage remoteMessage) {
        String sender_name = remoteMessage.getData().get("sender_name");
        String group_name = remoteMessage.getData().get("group_name");
        int group_id = Integer.parseInt(remoteMessage.getData().get("group_id"));
        int notif_id = Integer.parseInt(remoteMessage.getData().get("notif_id"));
        // The device subscribes to the topic FirebaseUtil.getTopicId gives for this group before
        // the notification is built, so the subscription is requested even if posting fails
        // afterwards.
        FirebaseMessaging.getInstance().subscribeToTopic(FirebaseUtil.getTopicId(group_id));
        // An accepted invitation opens the admin chat RoomChatActivity for the group, with
        // ManageGroupsActivity beneath it.
        Intent intent = new Intent(this, RoomChatActivity.class);
        intent.putExtra(KEY_ROOM_ID, group_id);

        Intent mResultIntent = new Intent(this, ManageGroupsActivity.class);
        PendingIntent mResultPendingIntent =
                TaskStackBuilder.create(getContext())
                        // Add parent back stack for intent
                        .addParentStack(ManageGroupsActivity.class)
                        // Adds the Intent to the top of the stack
                        .addNextIntent(mResultIntent)
                        .addNextIntent(intent)
                        .getPendingIntent(notif_id, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = getBasicNotificationBuilder()
                .setContentText(getString(R.string.room_invitation_accept, sender_name, group_name))
                .setContentIntent(mResultPendingIntent);
        Notification notification = builder.build();
        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

        notificationManagerCompat.notify(notif_id, notification);
    }
    /*
    Create join request notification
     */
    private void createJoinRequestNotification(RemoteMessage remoteMessage) {
        String sender_name = remoteMessage.getData().get("sender_name");
        String group_name = remoteMessage.getData().get("group_name");
        int group_id = Integer.parseInt(remoteMessage.getData().get("group_id"));
        int notif_id = Integer.parseInt(remoteMessage.getData().get("notif_id"));
        // A join request opens RoomRequestsActivity for the room above RoomChatActivity for the
        // same room, so Back leads to that chat.
        Intent intent = new Intent(this, RoomRequestsActivity.class);
        intent.putExtra(KEY_ROOM_ID, group_id);
        Intent mResultIntent = new Intent(this, RoomChatActivity.class);
        mResultIntent.putExtra(KEY_ROOM_ID, group_id);
        PendingIntent mResultPendingIntent =
                TaskStackBuilder.create(getContext())
                        // Add parent back stack for intent
                       .addParentStack(RoomChatActivity.class)
                        // Adds the Intent to the top of the stack
                        .addNextIntent(mResultIntent)
                        .addNextIntent(intent)
                        .getPendingIntent(notif_id, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = getBasicNotificationBuilder()
                .setContentText(getString(R.string.joinrequest, sender_name, group_name))
                .setContentIntent(mResultPendingIntent);
        Notification notification = builder.build();
        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.notify(notif_id, notification);
    }

    private NotificationCompat.Builder getGroupsMessagesNotificationBuilder(boolean isMuted) {
        // Room message notifications use the Room Messages channel and default priority. A muted
        // room gets setSilent, which suppresses sound and vibration; otherwise the system default
        // notification sound is set.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Room Messages")
                .setSmallIcon(R.drawable.notifcomment)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000,1000,1000,1000,1000})
                .setPriority(Notification.PRIORITY_DEFAULT);
        if(!isMuted){
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(defaultSoundUri);
        }else{
            builder.setSilent(true);
        }
        return builder;
    }

    /**
     * Cached conversation style per group id. Being static, it is shared by all instances of this
     * service in the process, and onCreate and onNewToken clear it.
     */
    public static final Map<Integer, NotificationCompat.MessagingStyle> currentGroupConversations = new TreeMap<>();
    private int lastGroupId = -1;
    private NotificationCompat.MessagingStyle styel;
    /**
     * Compared with sender_id to skip one's own room messages and with admin_id to choose the
     * admin chat. It stays empty when the user lookup in onCreate fails.
     */
    String currentUserId = "";
    /**
     * Set in onCreate; createGroupMessageNotification reads the last visited room from it.
     */
    private RoomsPreference roomsPreference;
    /**
     * Sets up the room preference and reads the current user id once. A user change after the
     * service is created is therefore not seen until it is created again. The room conversation
     * cache is also cleared here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        roomsPreference = RoomsPreference.getInstance(this);
        try{
            currentUserId = User.getUser(getContext(), true).getId();
        }catch (Exception e){}

        try{
            currentGroupConversations.clear();
        }catch (Exception e){
        }

    }
}
