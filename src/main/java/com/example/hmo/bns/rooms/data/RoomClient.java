/*
 * Static helpers for the rooms feature that each make one HTTPS call to the room server and turn
 * the reply into app models or a simple status. Each method builds its URL with HttpUrl.Builder
 * from the shared scheme and host plus one endpoint path, fills a JSONObject body, usually with
 * the stored user's private key from User.getUser, posts it through DAOG2.loadServerData, and
 * parses the reply with org.json and Parser. Failures are caught inside each method and turned
 * into a fallback value: an empty or partial list, null, false or -1, so callers get no exception
 * for a failed request. ReportRoom and ReportRoomMessage start their own thread, and the rest do
 * their network work on the caller's thread. No mutable state is shared, since every field is a
 * static final constant.
 */
package com.example.hmo.bns.rooms.data;

import android.app.Activity;
import android.content.Context;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.Parser;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.model.BnEmoji;
import com.example.hmo.bns.rooms.model.CreateRoomRequestBody;
import com.example.hmo.bns.rooms.model.FriendInvite;
import com.example.hmo.bns.rooms.model.Group;
import com.example.hmo.bns.rooms.model.GroupChatRealTime;
import com.example.hmo.bns.rooms.model.GroupChatTyper;
import com.example.hmo.bns.rooms.model.GroupJoinRequest;
import com.example.hmo.bns.rooms.model.GroupMessage;
import com.example.hmo.bns.rooms.model.GroupPendingJoinRequest;
import com.example.hmo.bns.rooms.model.InviteRequest;
import com.example.hmo.bns.rooms.model.MessageRequestBody;
import com.example.hmo.bns.rooms.model.MessageType;
import com.example.hmo.bns.rooms.model.RoomFriendInvite;
import com.example.hmo.bns.rooms.model.RoomInviteRequest;
import com.example.hmo.bns.rooms.model.RoomInviteStatus;
import com.example.hmo.bns.rooms.model.RoomJoinRequest;
import com.example.hmo.bns.rooms.model.RoomJoinResponse;
import com.example.hmo.bns.rooms.model.Topic;
import com.example.hmo.bns.rooms.model.UrlOpenGraph;
import com.example.hmo.bns.rooms.model.UserRoomRole;
import com.example.hmo.bns.rooms.presentation.groups.RoomManage;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.util.CustomLinkify;
import com.example.hmo.bns.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;

public class RoomClient {


    /**
     * Every URL built with HttpUrl.Builder in this class uses this host with the https scheme.
     * uploadImage posts to a literal URL of its own, and getLinkPreview fetches whatever address
     * it is given.
     */
    private static final String HOST = "read.rooms.example";
    private static final String SCHEME_HTTPS = "https";
    /**
     * Used only as Jsoup selector parts in getLinkPreview: "head" limits meta lookups to the page
     * head, and "content" is the attribute read from each matched meta tag.
     */
    private static final String TAG_HEAD = "head";
    private static final String ATTRIBUTE_CONTENT = "content";

    /* Room joining table endpoints */
    private static final String ENDPOINT_ROOM_INVITES_GET_JOIN_PENDING_REQUESTS = "data/gen03/v13/invites/getRoomJoinRequests.php";
    /**
     * Each endpoint is a relative path handed to addPathSegments, which splits it on '/' into
     * separate segments below the host. Editing a path changes only the method that names its
     * constant.
     */
    private static final String ENDPOINT_ROOM_INVITES_GET_USER_JOIN_PENDING_REQUESTS = "data/gen03/v14/invites/getUserInvites.php";
    private static final String ENDPOINT_ROOM_INVITES_POST_ACCEPT_JOIN = "data/gen03/v13/invites/acceptJoinRequest.php";
    private static final String ENDPOINT_ROOM_INVITES_POST_DECLINE_JOIN = "data/gen03/v13/invites/declineJoinRequest.php";
    private static final String ENDPOINT_ROOM_INVITES_POST_SEND_JOIN_REQUEST = "data/gen03/v13/invites/createRoomJoinRequest.php";
    private static final String ENDPOINT_ROOM_INVITES_POST_UNSEND_JOIN_REQUEST = "data/gen03/v13/invites/deleteRoomJoinRequest.php";


    private static final String ENDPOINT_ROOM_INVITES_GET_USER_FRIENDS_INVITES = "data/gen03/v14/invites/getUserFriendsInvites.php";
    private static final String ENDPOINT_ROOM_INVITES_DECLINE_PRIVATE_ROOM_INVITE = "data/gen03/v14/invites/declinePublicRoomInvite.php";
    private static final String ENDPOINT_ROOM_INVITES_ACCEPT_PUBLIC_ROOM_INVITE = "data/gen03/v14/invites/acceptPublicRoomInvite.php";
    private static final String ENDPOINT_ROOM_INVITES_DECLINE_PUBLIC_ROOM_INVITE = "data/gen03/v14/invites/declinePublicRoomInvite.php";
    private static final String ENDPOINT_ROOM_INVITES_POST_SEND_FRIEND_INVITE = "data/gen03/v14/invites/sendFriendInvite.php";
    private static final String ENDPOINT_ROOM_INVITES_GET_USER_FRIENDS_INVITES_SEARCH_LOAD = "data/gen03/v14/invites/searchUserFriendsInvites.php";
    private static final String ENDPOINT_ROOM_INVITES_POST_UNSEND_FRIEND_INVITE = "data/gen03/v14/invites/unSendFriendInvite.php";



    /* Room Messages endpoints */
    private static final String ENDPOINT_ROOM_MESSAGES_CHAT_EMOJIS_SEARCH = "data/gen03/v13/messages/searchEmojisTypeByKeyword.php";
    private static final String ENDPOINT_ROOM_MESSAGES_DELETE_USER_FROM_TYPING_MEMBERS = "data/gen03/v13/messages/deleteUserRoomMessageTyping.php";
    private static final String ENDPOINT_ROOM_MESSAGES_CHAT_ADD_TO_TYPING_MEMBERS = "data/gen03/v13/messages/createUserRoomMessageTyping.php";
    private static final String ENDPOINT_ROOM_MESSAGES_EMOJIS_BY_TYPE = "data/gen03/v13/messages/getRoomChatEmojisByType.php";
    private static final String ENDPOINT_ROOM_MESSAGES_SAVE_LAST_SEEN_MESSAGE = "data/gen03/v13/messages/saveLastSeenMessage.php";
    private static final String ENDPOINT_ROOM_MESSAGES_DELETE_MESSAGE = "data/gen03/v13/messages/deleteRoomChatMessage.php";
    private static final String ENDPOINT_ROOM_MESSAGES_CREATE_MESSAGE = "data/gen03/v14/messages/createRoomChatMessage.php";
    private static final String ENDPOINT_ROOM_MESSAGES_REALTIME_UPDATES = "data/gen03/v14/messages/getRoomChatMessagesRealTime.php";
    private static final String ENDPOINT_ROOM_MESSAGES_LOAD = "data/gen03/v14/messages/getRoomChatMessages.php";


    /* Room Members endpoints */
    private static final String ENDPOINT_ROOM_MEMBERS_SEARCH_CHAT_MEMBERS = "data/gen03/v14/members/searchRoomMembers.php";
    private static final String ENDPOINT_ROOM_MEMBERS_GET_CHAT_MEMBERS = "data/gen03/v13/members/getRoomMembers.php";
    private static final String ENDPOINT_ROOM_MEMBERS_GET_DEMO_MEMBERS = "data/gen03/v13/members/getRoomDemoMembers.php";
    private static final String ENDPOINT_ROOM_MEMBERS_DELETE_MEMBER = "data/gen03/v13/members/deleteRoomMember.php";
    private static final String ENDPOINT_ROOM_MEMBERS_LEAVE_ROOM = "data/gen03/v13/members/leaveRoom.php";
    private static final String ENDPOINT_ROOM_MEMBERS_CHECK = "data/gen03/v14/members/getUserRole.php";


    /* Room endpoints */
    private static final String ENDPOINT_ROOM_GROUPS_GET_ROOMS = "data/gen03/v14/groups/getRooms.php";
    private static final String ENDPOINT_ROOM_GROUPS_USER_BY_TOPIC = "data/gen03/v13/groups/getRoomsByTopic.php";
    /**
     * USER_EXPLORE and USER_EXPLORE_BY_PAGE end in the same script name but differ in one segment,
     * so they are distinct URLs. getUserExploreRooms posts to the first with no ids, and
     * getUserExploreRoomsByPage posts to the second with page ids.
     */
    private static final String ENDPOINT_ROOM_GROUPS_USER_EXPLORE = "data/gen03/v14/groups/getRoomsExploreByPage.php";
    private static final String ENDPOINT_ROOM_GROUPS_USER_MEMBER = "data/gen03/v13/groups/getRoomsUserMember.php";
    private static final String ENDPOINT_ROOM_GROUPS_USER_ADMIN = "data/gen03/v13/groups/getRoomsUserAdmin.php";
    private static final String ENDPOINT_ROOM_GROUPS_SEARCH_ROOMS = "data/gen03/v14/groups/searchRooms.php";
    private static final String ENDPOINT_ROOM_GROUPS_CREATE = "data/gen03/v13/groups/createRoom.php";
    private static final String ENDPOINT_ROOM_GROUPS_GET_SORTED_TOPICS = "data/gen03/v13/groups/getRoomTopics.php";
    private static final String ENDPOINT_ROOM_GROUPS_UPDATE = "data/gen03/v13/groups/updateRoom.php";
    private static final String ENDPOINT_ROOM_GROUPS_DELETE = "data/gen03/v13/groups/deleteRoom.php";
    private static final String ENDPOINT_ROOM_GROUPS_ROOM_BY_ID = "data/gen03/v13/groups/getRoomById.php";
    private static final String ENDPOINT_ROOM_GROUPS_GET_NAME_VALIDATION = "data/gen03/v14/groups/roomNameValidation.php";
    private static final String ENDPOINT_ROOM_GROUPS_USER_EXPLORE_BY_PAGE = "data/gen03/v13/groups/getRoomsExploreByPage.php";
    private static final String ENDPOINT_ROOM_GROUPS_USER_EXPLORE_ALL = "data/gen03/v14/groups/getRoomsExploreAll.php";


    /* Other endpoints */
    private static final String ENDPOINT_GET_ROOM_TOPICS = "data/gen03/v13/groups/getTopics.php";
    private static final String ENDPOINT_UPDATE_USER_FCM = "data/gen03/v13/updateUserFCM.php";
    private static final String ENDPOINT_REPORT_ROOM = "data/gen03/v11/report_room.php";
    private static final String ENDPOINT_REPORT_ROOM_MESSAGE = "data/gen03/v11/report_room_message.php";


    /**
     * Retrieve user's invites list.
     *
     * @param context a user's token is necessary to make a request
     * @return List of invites
     */
    public static List<InviteRequest> geUserInvites(Context context) {
        List<InviteRequest> list = new ArrayList<>();
        // The empty default stays if there is no stored user or getUser throws. The request is
        // still sent, just with an empty token.
        String userSecretToken = "";
        try {
            userSecretToken = User.getUser(context, true).getPrivatekey();
        } catch (Exception e) {
            userSecretToken = "";
        }
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_INVITES_GET_USER_JOIN_PENDING_REQUESTS)
                .toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", userSecretToken);
        } catch (JSONException e) {
        }
        String data = null;
        JSONArray jsonArray = null;
        try {
            // The reply must be a JSON array. A null or non-array reply makes the JSONArray
            // constructor throw, the catch logs it and the empty list is returned. If a Parser
            // call throws partway through, the invites already added are kept, so the caller can
            // get a partial list.
            data = DAOG2.loadServerData(url, jsonObject, true, 20);
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(Parser.parseInviteRequest(jsonArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Posts the token, the room id as a string and ids under "oldIds", and returns one User per
     * array element. Unlike searchRoomMembers, an empty ids string is sent as it is, not replaced
     * by "0".
     */
    public static List<User> getRoomMembers(Context context, int idRoom, String ids) {
        List<User> roomMembers = new ArrayList<User>();
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_MEMBERS_GET_CHAT_MEMBERS)
                .toString();

        String data = null;
        String token = "";
        try {
            token = User.getUser(context, true).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // String.valueOf on an already String token only guards the type here. JSONObject.put
            // with a String value stores it unchanged.
            jsonObject.put("token", String.valueOf(token));
            jsonObject.put("room", String.valueOf(idRoom));
            jsonObject.put("oldIds", ids);
        } catch (JSONException e) {
        }
        JSONArray jsonArray = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, true, 20);
            // Same failure rule as the other list readers: a non-array reply yields an empty list,
            // and a parse error partway keeps the members read so far.
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                roomMembers.add(Parser.parseUser(jsonArray.getJSONObject(i)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return roomMembers;
    }

    /**
     * Same request and parsing as getRoomMembers, but with no "oldIds" field: only the token and
     * the room id are sent to the demo-members endpoint.
     */
    public static List<User> getRoomDemoMembers(Context context, int idRoom) {
        List<User> roomMembers = new ArrayList<User>();
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_MEMBERS_GET_DEMO_MEMBERS)
                .toString();

        String data = null;
        String token = "";
        try {
            token = User.getUser(context, true).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", String.valueOf(token));
            jsonObject.put("room", String.valueOf(idRoom));
        } catch (JSONException e) {
        }
        JSONArray jsonArray = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, true, 20);
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                roomMembers.add(Parser.parseUser(jsonArray.getJSONObject(i)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return roomMembers;
    }

    public static List<User> searchRoomMembers(Context context, int idRoom, String searchKeyword, String ids) {
        // An empty ids string is sent as "0", so the server always gets a value. For example, a
        // first search with ids "" posts oldIds "0", and a later page posts the caller's string
        // unchanged. A null ids throws here, before any request, and that exception reaches the
        // caller.
        if (ids.isEmpty()) {
            ids = "0";
        }
        List<User> roomMembers = new ArrayList<User>();
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_MEMBERS_SEARCH_CHAT_MEMBERS)
                .toString();

        String data = null;
        String token = "";
        try {
            token = User.getUser(context, true).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", String.valueOf(token));
            jsonObject.put("room", String.valueOf(idRoom));
            jsonObject.put("oldIds", ids);
            // The keyword goes in raw. A null searchKeyword makes JSONObject.put drop the key, so
            // the request carries no keyword field at all.
            jsonObject.put("keyword", searchKeyword);
        } catch (JSONException e) {
        }
        JSONArray jsonArray = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, true, 20);
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                roomMembers.add(Parser.parseUser(jsonArray.getJSONObject(i)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return roomMembers;
    }

    /**
     * Posts the token and the room id to the typing-delete endpoint and returns the server's
     * integer reply. The outer try also covers URL building and the request, so any failure leaves
     * data null and the method returns -1.
     */
    public static int removeUserFromTypingMembers(Context context, int idRoom) {
        String data = null;
        try {
            String url = new HttpUrl.Builder()
                    .scheme(SCHEME_HTTPS)
                    .host(HOST)
                    .addPathSegments(ENDPOINT_ROOM_MESSAGES_DELETE_USER_FROM_TYPING_MEMBERS)
                    .toString();

            String token = "";
            try {
                // This call passes false as the second getUser argument, while
                // addUserToTypingMembers passes true. Whatever that flag selects, a throw still
                // falls back to an empty token.
                token = User.getUser(context, false).getPrivatekey();
            } catch (Exception ex) {
                token = "";
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", String.valueOf(token));
                jsonObject.put("room", String.valueOf(idRoom));
            } catch (JSONException e) {
            }
            data = DAOG2.loadServerData(url, jsonObject, false, 20);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A null reply, or one that is not an integer (an empty string too), gives -1.
        try {
            return data != null ? Integer.parseInt(data) : -1;
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    /**
     * Adds the user to the room's typing list, sending the text being typed. Unlike the remove
     * call, "id_group" is stored as an int rather than a string, so the JSON body carries a number
     * for the room id.
     */
    public static int addUserToTypingMembers(Context context, int idRoom, String text) {
        String data = null;
        try {

            String url = new HttpUrl.Builder()
                    .scheme(SCHEME_HTTPS)
                    .host(HOST)
                    .addPathSegments(ENDPOINT_ROOM_MESSAGES_CHAT_ADD_TO_TYPING_MEMBERS)
                    .toString();

            String token = "";
            try {
                token = User.getUser(context, true).getPrivatekey();
            } catch (Exception ex) {
                token = "";
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", token);
                jsonObject.put("id_group", idRoom);
                jsonObject.put("text", text);
            } catch (JSONException e) {
            }
            // The reply is read only as an integer below. For example, "1" returns 1 and "0"
            // returns 0.
            data = DAOG2.loadServerData(url, jsonObject, false, 20);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Null, empty and other non-number replies give -1 here.
        try {
            return data != null && !data.isEmpty() ? Integer.parseInt(data) : -1;
        } catch (NumberFormatException ex) {
            return -1;
        }
    }


    /**
     * Fetches every emoji of one type and builds a BnEmoji from each element. Numeric fields are
     * read with getString and then Integer.parseInt. Android's org.json coerces a JSON number to
     * its string form, so both "7" and 7 yield 7.
     */
    public static List<BnEmoji> getEmojisByType(int type) {
        List<BnEmoji> bnEmojis = new ArrayList<>();
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_MESSAGES_EMOJIS_BY_TYPE)
                .toString();

        String data = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", String.valueOf(type));
        } catch (JSONException e) {
        }
        JSONArray jsonArray = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, true, 20);
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                BnEmoji bnEmoji = new BnEmoji();
                // Each of these parseInt calls throws on a non-numeric value, and the exception
                // escapes the loop. For example, with "groupe":"x" on the third element, the first
                // two emojis are returned and the rest are dropped.
                bnEmoji.setId(Integer.parseInt(object.getString("id")));
                bnEmoji.setType(Integer.parseInt(object.getString("type_emoji")));
                bnEmoji.setGroup(Integer.parseInt(object.getString("groupe")));
                bnEmoji.setDeleted(Integer.parseInt(object.getString("deleted")));
                // The emoji URL is passed through Utils.replaceHttp before it is stored. The name
                // is stored exactly as received.
                bnEmoji.setUrl(Utils.replaceHttp(object.getString("url_emoji")));
                bnEmoji.setName(object.getString("name_emoji"));
                bnEmojis.add(bnEmoji);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bnEmojis;
    }

    /**
     * Same element parsing as getEmojisByType, duplicated field for field, but the body adds the
     * search words under "q". A change to the emoji JSON layout has to be made in both methods.
     */
    public static List<BnEmoji> searchEmoji(int type, String keywords) {
        List<BnEmoji> bnEmojis = new ArrayList<>();
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_MESSAGES_CHAT_EMOJIS_SEARCH)
                .toString();

        String data = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", String.valueOf(type));
            jsonObject.put("q", keywords);
        } catch (JSONException e) {
        }
        JSONArray jsonArray = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, true, 20);
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                BnEmoji bnEmoji = new BnEmoji();
                bnEmoji.setId(Integer.parseInt(object.getString("id")));
                bnEmoji.setType(Integer.parseInt(object.getString("type_emoji")));
                bnEmoji.setGroup(Integer.parseInt(object.getString("groupe")));
                bnEmoji.setDeleted(Integer.parseInt(object.getString("deleted")));
                bnEmoji.setUrl(Utils.replaceHttp(object.getString("url_emoji")));
                bnEmoji.setName(object.getString("name_emoji"));
                bnEmojis.add(bnEmoji);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bnEmojis;
    }


    /**
     * Sends one chat message and returns a GroupMessage only as a status. It returns null if
     * anything throws. Otherwise it returns a fresh GroupMessage whose id is set to -1 only when
     * the reply is exactly "-1". Any other reply is not parsed, so the caller's message is not
     * what comes back.
     */
    public static GroupMessage createMessage(MessageRequestBody message) {
        // The local id is read before the try, so it is available as "id_local_msg" for matching
        // the sent message with the local copy. If getMessage() returns null, this line throws
        // outside the try and the exception reaches the caller.
        int localId = message.getMessage().getLocalId();
        GroupMessage groupMessage = null;
        try {
            String messageContent;
            int messageType;
            // Maps the message type to the numeric code sent as "message_type": MESSAGE 0, PHOTO
            // 1, LINK 2, REPLAY_MESSAGE 3, REPLAY_PHOTO 4, REPLAY_LINK 5. Any other type sends -1
            // with empty content. Photo types send getMediaMessage() as the text, and the others
            // send getTextMessage().
            if (message.getMessage().getMessageType().equals(MessageType.MESSAGE)) {
                messageContent = message.getMessage().getTextMessage();
                messageType = 0;
            } else if (message.getMessage().getMessageType().equals(MessageType.PHOTO)) {
                messageContent = message.getMessage().getMediaMessage();
                messageType = 1;
            } else if (message.getMessage().getMessageType().equals(MessageType.LINK)) {
                messageType = 2;
                messageContent = message.getMessage().getTextMessage();
                // Link messages fetch an Open Graph preview of the first link in the text,
                // synchronously, before posting. If getLinks finds no link, get(0) throws, the
                // outer catch logs it, no request is sent, and the method returns null.
                UrlOpenGraph urlOpenGraph = getLinkPreview(CustomLinkify.getLinks(messageContent).get(0));
                // The preview is written onto the caller's own message object. This has to happen
                // before the body is built, because the link_* fields below read from that same
                // object. If the preview is null, whatever link fields the message already held
                // are sent.
                GroupMessage groupMessage1 = message.getMessage();
                if (urlOpenGraph != null) {
                    groupMessage1.setLinkImage(urlOpenGraph.getImg());
                    groupMessage1.setLinkTitle(urlOpenGraph.getTitle());
                    groupMessage1.setLinkFavicon(urlOpenGraph.getFavicon());
                    groupMessage1.setLinkDomain(urlOpenGraph.getDomain());
                }
            } /***********************  REPLAYS ***********************************/
            else if (message.getMessage().getMessageType().equals(MessageType.REPLAY_MESSAGE)) {
                messageType = 3;
                messageContent = message.getMessage().getTextMessage();

            } else if (message.getMessage().getMessageType().equals(MessageType.REPLAY_PHOTO)) {
                messageType = 4;
                messageContent = message.getMessage().getMediaMessage();
            } else if (message.getMessage().getMessageType().equals(MessageType.REPLAY_LINK)) {
                messageType = 5;
                messageContent = message.getMessage().getTextMessage();
                // The reply-to-link path repeats the link path exactly, with code 5 instead of 2.
                // The first link in the text drives the preview the same way.
                UrlOpenGraph urlOpenGraph = getLinkPreview(CustomLinkify.getLinks(messageContent).get(0));
                GroupMessage groupMessage1 = message.getMessage();
                if (urlOpenGraph != null) {
                    groupMessage1.setLinkImage(urlOpenGraph.getImg());
                    groupMessage1.setLinkTitle(urlOpenGraph.getTitle());
                    groupMessage1.setLinkFavicon(urlOpenGraph.getFavicon());
                    groupMessage1.setLinkDomain(urlOpenGraph.getDomain());
                }
            } else {
                messageContent = "";
                messageType = -1;
            }

            String url = new HttpUrl.Builder()
                    .scheme(SCHEME_HTTPS)
                    .host(HOST)
                    .addPathSegments(ENDPOINT_ROOM_MESSAGES_CREATE_MESSAGE)
                    .toString();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", String.valueOf(message.getToken()));
                jsonObject.put("id_group", String.valueOf(message.getRoomId()));
                jsonObject.put("message_type", String.valueOf(messageType));
                jsonObject.put("message_type", String.valueOf(messageType));
                // For non-link types these getters return whatever the message already holds. A
                // null value makes JSONObject.put remove the key, so an unset link field is left
                // out of the body instead of being sent as null.
                jsonObject.put("link_img", message.getMessage().getLinkImage());
                jsonObject.put("link_title", message.getMessage().getLinkTitle());
                jsonObject.put("link_favicon", message.getMessage().getLinkFavicon());
                jsonObject.put("link_domain", message.getMessage().getLinkDomain());
                jsonObject.put("id_local_msg", String.valueOf(localId));
                jsonObject.put("text_message", messageContent);

                /*************************       REPLAYS       ***********************/

                jsonObject.put("is_replay", String.valueOf(message.getMessage().getReplay() == null ? 0 : 1));
                if (message.getMessage().getReplay() != null) {
                    jsonObject.put("id_replay_msg", String.valueOf(message.getMessage().getReplay().getId()));
                }

            } catch (JSONException e) {
            }

            // The reply is compared only with "-1" below. A null reply, or any other text, still
            // produces a GroupMessage with default fields and no error flag.
            String data = DAOG2.loadServerData(url, jsonObject, true, 20);

            groupMessage = new GroupMessage();
            if ("-1".equals(data)) {
                groupMessage.setId(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupMessage;
    }

    /**
     * Deletes a message by room id and message id. No user token is sent. Returns true only when
     * the reply parses to exactly 1: "0", "2", an empty reply or a failed request all give false.
     */
    public static boolean removeMessage(int idGroup, int idMessage) {
        boolean res = false;
        String data = null;
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_MESSAGES_DELETE_MESSAGE)
                .toString();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room", String.valueOf(idGroup));
            jsonObject.put("msgId", String.valueOf(idMessage));
        } catch (JSONException e) {
        }
        try {
            data = DAOG2.loadServerData(url, jsonObject, false, 20);
            res = Integer.parseInt(data) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Records the last message the user has seen in a room. The success rule is the reverse of the
     * boolean delete calls: any integer reply except -1 counts as success. For example, "0" and
     * "5" return true, while "-1", "abc", null or a thrown request return false.
     */
    public static boolean saveLastSeenMessage(Context context, int roomId, int lastMessageId) {
        int res = 0;
        String data = null;
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_MESSAGES_SAVE_LAST_SEEN_MESSAGE)
                .toString();

        String token = "";
        try {
            token = User.getUser(context, false).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", String.valueOf(token));
            jsonObject.put("room", String.valueOf(roomId));
            jsonObject.put("lastSeenMsgId", String.valueOf(lastMessageId));
        } catch (JSONException e) {
        }
        try {
            data = DAOG2.loadServerData(url, jsonObject, false, 20);
            res = Integer.parseInt(data);
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that is not an integer, or a failed request, is mapped to -1 here, so it
            // falls into the false case together with an explicit "-1" from the server.
            res = -1;
        }
        return res != -1;
    }


    /**
     * Loads a room's messages by room id, sending already-loaded ids under "lastLoadedIds" and "0"
     * when there are none. No user token is sent. Each array element goes through
     * Parser.parseGroupMassage. A non-array reply gives an empty list, and a parse error keeps the
     * messages read so far.
     */
    public static List<GroupMessage> getRoomChatMessages(int groupid, String lastLoadedIds) {
        if (lastLoadedIds.isEmpty()) {
            lastLoadedIds = "0";
        }
        List<GroupMessage> groupMessages = new ArrayList<>();
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_MESSAGES_LOAD)
                .toString();

        String data = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room", String.valueOf(groupid));
            jsonObject.put("lastLoadedIds", lastLoadedIds);
        } catch (JSONException e) {
        }
        JSONArray jsonArray = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, true, 20);
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                groupMessages.add(Parser.parseGroupMassage(jsonArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupMessages;
    }

    /**
     * Sends the same request to the same endpoint and parses the reply the same way as
     * getRoomChatMessages. The two results differ only through the lastLoadedIds the caller
     * passes, so a change to one has to be made in the other for them to stay alike.
     */
    public static List<GroupMessage> getRoomChatMessagesLoadMore(int groupid, String lastLoadedIds) {
        if (lastLoadedIds.isEmpty()) {
            lastLoadedIds = "0";
        }
        List<GroupMessage> groupMessages = new ArrayList<>();
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_MESSAGES_LOAD)
                .toString();

        String data = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room", String.valueOf(groupid));
            jsonObject.put("lastLoadedIds", lastLoadedIds);
        } catch (JSONException e) {
        }
        JSONArray jsonArray = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, true, 20);
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                groupMessages.add(Parser.parseGroupMassage(jsonArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupMessages;
    }

    /**
     * Polls one room for changes since the caller's last message: new messages, ids of deleted
     * messages, current typers and the count of pending join requests, all returned together in
     * one GroupChatRealTime.
     */
    public static GroupChatRealTime getRoomChatRealTimeUpdates(Context context, int idGroup, GroupMessage lastMessage) {
        GroupChatRealTime groupChatRealTime = new GroupChatRealTime();
        List<GroupMessage> newMessages = new ArrayList<>();
        List<Integer> deletedMessages = new ArrayList<>();
        List<GroupChatTyper> typers = new ArrayList<>();
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_MESSAGES_REALTIME_UPDATES)
                .toString();

        String data = null;

        String token = "";
        try {
            token = User.getUser(context, false).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", String.valueOf(token));
            jsonObject.put("room", String.valueOf(idGroup));
            // With no last message, lastMsgId and lastMsgCreatedAt are left out of the body. With
            // one, both go as strings, for example lastMsgId "120" with that message's
            // creation-time text.
            if (lastMessage != null) {
                jsonObject.put("lastMsgId", String.valueOf(lastMessage.getId()));
                jsonObject.put("lastMsgCreatedAt", String.valueOf(lastMessage.getCreatedAtStr()));
            }
        } catch (JSONException e) {
        }


        JSONArray jsonArray = null;

        try {
            data = DAOG2.loadServerData(url, jsonObject, true, 20);
            // The reply must be one object holding all four keys. If any is absent, getJSONArray
            // or getLong throws before any setter runs, so the returned object keeps only the
            // defaults of a new GroupChatRealTime and never a partial mix.
            JSONObject jsonObjectData = new JSONObject(data);
            jsonArray = jsonObjectData.getJSONArray("newMessages");
            JSONArray jsonArrayDeletedMessages = jsonObjectData.getJSONArray("deletedMessages");
            JSONArray jsonArrayTypers = jsonObjectData.getJSONArray("typers");
            long numberOfJoinRequests = jsonObjectData.getLong("number_join_requests");
            for (int i = 0; i < jsonArray.length(); i++) {
                newMessages.add(Parser.parseGroupMassage(jsonArray.getJSONObject(i)));
            }
            for (int i = 0; i < jsonArrayDeletedMessages.length(); i++) {
                JSONObject object = jsonArrayDeletedMessages.getJSONObject(i);
                // Deleted messages arrive as objects, and only their integer "id_msg" is kept. For
                // example, [{"id_msg":7},{"id_msg":9}] becomes the list 7, 9.
                deletedMessages.add(object.getInt("id_msg"));
            }
            for (int i = 0; i < jsonArrayTypers.length(); i++) {
                JSONObject object = jsonArrayTypers.getJSONObject(i);
                typers.add(Parser.parseGroupChatTyper(object));
            }
            // The setters run only after all three loops finish. A bad element in any array
            // therefore discards the whole poll result rather than leaving some lists filled and
            // others empty.
            groupChatRealTime.setNewMessages(newMessages);
            groupChatRealTime.setDeletedMessages(deletedMessages);
            groupChatRealTime.setTypers(typers);
            groupChatRealTime.setNumberOfJoinRequests(numberOfJoinRequests);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupChatRealTime;
    }


    /**
     * Lists rooms for management, excluding the ids already shown, with "0" sent when there are
     * none. Unlike most list methods here, any failure returns null instead of an empty list, so
     * callers must check for null. A getUser failure is ignored silently and the empty token is
     * sent.
     */
    public static List<RoomManage> getRooms(Activity activity, String ids) {
        if (ids.isEmpty()) {
            ids = "0";
        }
        List<RoomManage> roomManage = new ArrayList<RoomManage>();
        JSONObject d = new JSONObject();
        String token = "";
        try {

            token = User.getUser(activity, true).getPrivatekey();

        } catch (Exception ex) {
        }
        try {
            d.put("token", token);
            // Every room list request here also carries the app's edition and locale from Tools
            // under "langue" and "country", so results can depend on the device's content
            // settings.
            d.put("langue", Tools.defaultEdition(activity));
            d.put("country", Tools.defaultLocal(activity));
            d.put("ids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_GROUPS_GET_ROOMS)
                .toString();
        String data;
        try {
            data = DAOG2.loadServerData(url, d, true, 20);
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                roomManage.add(Parser.parseRoomManage(jsonArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return roomManage;
    }

    /**
     * Search counterpart of getRooms: the same fields plus "keyword", the same parsing into
     * RoomManage, and the same null return on any failure. An empty ids string is sent as "0".
     */
    public static List<RoomManage> searchRooms(Activity activity, String keywords, String ids) {
        if (ids.isEmpty()) {
            ids = "0";
        }
        List<RoomManage> roomManage = new ArrayList<RoomManage>();
        JSONObject d = new JSONObject();
        String token = "";
        try {

            token = User.getUser(activity, true).getPrivatekey();

        } catch (Exception ex) {
        }
        try {
            d.put("token", token);
            d.put("keyword", keywords);
            d.put("ids", ids);
            d.put("langue", Tools.defaultEdition(activity));
            d.put("country", Tools.defaultLocal(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_GROUPS_SEARCH_ROOMS)
                .toString();
        String data;
        try {
            data = DAOG2.loadServerData(url, d, true, 20);
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                roomManage.add(Parser.parseRoomManage(jsonArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return roomManage;
    }


    /**
     * Reports a room in the background and returns at once. The thread builds and posts the
     * request itself, so nothing reaches the caller, not even failure. The user's private key is
     * sent under "uid", not "token".
     */
    public static void ReportRoom(Context context, int idRoom) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String token = "";
                try {
                    // This runs on the new thread, so the stored user is read when the thread
                    // runs, not when ReportRoom was called. The context is held until the thread
                    // ends.
                    token = User.getUser(context, true).getPrivatekey();
                } catch (Exception e) {
                    token = "";
                }
                String url = new HttpUrl.Builder()
                        .scheme(SCHEME_HTTPS)
                        .host(HOST)
                        .addPathSegments(ENDPOINT_REPORT_ROOM)
                        .toString();

                JSONObject d = new JSONObject();
                try {
                    d.put("uid", token);
                    d.put("room", String.valueOf(idRoom));
                    d.put("langue", Tools.defaultEdition(context));
                    d.put("country", Tools.defaultLocal(context));
                } catch (JSONException ignored) {
                }
                try {
                    DAOG2.loadServerData(url, d, false, 20);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }

    /**
     * Same fire-and-forget pattern as ReportRoom, for one message. groupMessage.getId() is read on
     * the new thread, so a change to that object between the call and the thread's run shows up in
     * the report.
     */
    public static void ReportRoomMessage(Context context, GroupMessage groupMessage) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String token = "";
                try {
                    token = User.getUser(context, true).getPrivatekey();
                } catch (Exception e) {
                    token = "";
                }
                String url = new HttpUrl.Builder()
                        .scheme(SCHEME_HTTPS)
                        .host(HOST)
                        .addPathSegments(ENDPOINT_REPORT_ROOM_MESSAGE)
                        .toString();

                JSONObject d = new JSONObject();
                try {
                    d.put("uid", token);
                    d.put("message", String.valueOf(groupMessage.getId()));
                    d.put("langue", Tools.defaultEdition(context));
                    d.put("country", Tools.defaultLocal(context));
                } catch (JSONException ignored) {
                }
                try {
                    DAOG2.loadServerData(url, d, false, 20);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }


    /**
     * Fetches one room by id with no user token, parsing the reply object through
     * Parser.parseGroup. Returns null when the request fails or the reply is not a JSON object.
     */
    public static Group getRoomById(int roomId) {
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_GROUPS_ROOM_BY_ID)
                .toString();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room", String.valueOf(roomId));
        } catch (JSONException ignored) {
        }
        Group group = null;
        try {
            group = Parser.parseGroup(new JSONObject(DAOG2.loadServerData(url, jsonObject, true, 20)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return group;
    }

    /**
     * Lists rooms for a topic together with this user's join request state, leaving out the rooms
     * in pageIds, sent as "0" when empty like getUserExploreRoomsByPage. The same parsing is
     * repeated in the three explore methods below.
     */
    public static List<GroupJoinRequest> getUserJoinRequestsByTopic(Context activity, String uid, int topicId, String pageIds) {
        // Returns every room for the topic together with this user's request state. Failures leave
        // the list empty or partial. The catch here swallows errors without logging them, unlike
        // the explore methods that follow.
        List<GroupJoinRequest> roomManage = new ArrayList<>();
        String url;
        if (pageIds.isEmpty()) {
            pageIds = "0";
        }
        url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_GROUPS_USER_BY_TOPIC)
                .toString();

        JSONObject d = new JSONObject();
        try {
            // This method identifies the user by the uid the caller passes, not by a token read
            // from storage.
            d.put("uid", String.valueOf(uid));
            d.put("topic", String.valueOf(topicId));
            d.put("ids", pageIds);
            d.put("langue", Tools.defaultEdition(activity));
            d.put("country", Tools.defaultLocal(activity));
        } catch (JSONException e) {
        }
        String data = null;
        try {
            data = DAOG2.loadServerData(url, d, true, 20);
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupJoinRequest groupJoinRequest = new GroupJoinRequest();
                JSONObject jsonObjectRequest = jsonArray.getJSONObject(i);
                JSONObject jsonObjectARequest = jsonObjectRequest.optJSONObject("request");
                // Defaults for a room with no "request" object: id -1 and neither sent nor
                // accepted.
                int idRequest = -1;
                boolean requestSent = false;
                boolean requestAccepted = false;
                if (jsonObjectARequest != null) {
                    // req_status 0 marks a pending request (sent) and 1 an accepted one. Any other
                    // status, for example 2, sets both flags false but still records the request
                    // id. So a room can carry a real request id with both flags off.
                    int requestStatus = Integer.parseInt(jsonObjectARequest.getString("req_status"));
                    requestSent = requestStatus == 0;
                    requestAccepted = requestStatus == 1;
                    idRequest = Integer.parseInt(jsonObjectARequest.getString("id_req"));
                }
                // Each element must hold a "group" object. If one lacks it, getJSONObject throws
                // and the loop stops, keeping only the rooms built before it.
                groupJoinRequest.setGroup(Parser.parseGroup(jsonObjectRequest.getJSONObject("group")));
                groupJoinRequest.setRequestId(idRequest);
                groupJoinRequest.setSent(requestSent);
                groupJoinRequest.setAccepted(requestAccepted);
                roomManage.add(groupJoinRequest);
            }

        } catch (Exception e) {
        }
        return roomManage;
    }

    /**
     * Lists rooms to explore with no paging ids. The token field carries the stored user's public
     * key, not the private key that most other calls here send.
     */
    public static List<GroupJoinRequest> getUserExploreRooms(Context activity) {
        List<GroupJoinRequest> roomManage = new ArrayList<>();
        String url;
        JSONObject d = new JSONObject();
        String token = "";
        try {
            token = User.getUser(activity, true).getPublickey();
        } catch (Exception e) {
        }
        try {
            d.put("token", token);
            d.put("langue", Tools.defaultEdition(activity));
            d.put("country", Tools.defaultLocal(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_GROUPS_USER_EXPLORE)
                .toString();

        String data = null;
        try {
            data = DAOG2.loadServerData(url, d, true, 20);
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupJoinRequest groupJoinRequest = new GroupJoinRequest();
                JSONObject jsonObjectRequest = jsonArray.getJSONObject(i);
                JSONObject jsonObjectARequest = jsonObjectRequest.optJSONObject("request");
                int idRequest = -1;
                boolean requestSent = false;
                boolean requestAccepted = false;
                if (jsonObjectARequest != null) {
                    int requestStatus = Integer.parseInt(jsonObjectARequest.getString("req_status"));
                    requestSent = requestStatus == 0;
                    requestAccepted = requestStatus == 1;
                    idRequest = Integer.parseInt(jsonObjectARequest.getString("id_req"));
                }
                groupJoinRequest.setGroup(Parser.parseGroup(jsonObjectRequest.getJSONObject("group")));
                groupJoinRequest.setRequestId(idRequest);
                groupJoinRequest.setSent(requestSent);
                groupJoinRequest.setAccepted(requestAccepted);
                roomManage.add(groupJoinRequest);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return roomManage;
    }

    /**
     * Same body and parsing as getUserExploreRooms, but posted to the explore-all endpoint. It
     * returns the parsed list itself, so any count has to come from its size.
     */
    public static List<GroupJoinRequest> getUserExploreRoomsNumber(Context activity) {
        List<GroupJoinRequest> roomManage = new ArrayList<>();
        String url;
        JSONObject d = new JSONObject();
        String token = "";
        try {
            token = User.getUser(activity, true).getPublickey();
        } catch (Exception e) {
        }
        try {
            d.put("token", token);
            d.put("langue", Tools.defaultEdition(activity));
            d.put("country", Tools.defaultLocal(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_GROUPS_USER_EXPLORE_ALL)
                .toString();

        String data = null;
        try {
            data = DAOG2.loadServerData(url, d, true, 20);
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupJoinRequest groupJoinRequest = new GroupJoinRequest();
                JSONObject jsonObjectRequest = jsonArray.getJSONObject(i);
                JSONObject jsonObjectARequest = jsonObjectRequest.optJSONObject("request");
                int idRequest = -1;
                boolean requestSent = false;
                boolean requestAccepted = false;
                if (jsonObjectARequest != null) {
                    int requestStatus = Integer.parseInt(jsonObjectARequest.getString("req_status"));
                    requestSent = requestStatus == 0;
                    requestAccepted = requestStatus == 1;
                    idRequest = Integer.parseInt(jsonObjectARequest.getString("id_req"));
                }
                groupJoinRequest.setGroup(Parser.parseGroup(jsonObjectRequest.getJSONObject("group")));
                groupJoinRequest.setRequestId(idRequest);
                groupJoinRequest.setSent(requestSent);
                groupJoinRequest.setAccepted(requestAccepted);
                roomManage.add(groupJoinRequest);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return roomManage;
    }


    /**
     * Paged explore request: it sends the public key under "token" and the page ids, with "0" when
     * there are none. String.valueOf on the already String token leaves it unchanged.
     */
    public static List<GroupJoinRequest> getUserExploreRoomsByPage(Context activity, String pageIds) {
        List<GroupJoinRequest> roomManage = new ArrayList<>();
        String url;
        if (pageIds.isEmpty()) {
            pageIds = "0";
        }
        String token = "";
        try {
            token = User.getUser(activity, true).getPublickey();
        } catch (Exception e) {
        }
        url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_GROUPS_USER_EXPLORE_BY_PAGE)
                .toString();

        JSONObject d = new JSONObject();
        try {
            d.put("token", String.valueOf(token));
            d.put("ids", pageIds);
            d.put("langue", Tools.defaultEdition(activity));
            d.put("country", Tools.defaultLocal(activity));
        } catch (JSONException e) {
        }
        String data = null;
        try {
            data = DAOG2.loadServerData(url, d, true, 20);
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupJoinRequest groupJoinRequest = new GroupJoinRequest();
                JSONObject jsonObjectRequest = jsonArray.getJSONObject(i);
                JSONObject jsonObjectARequest = jsonObjectRequest.optJSONObject("request");
                int idRequest = -1;
                boolean requestSent = false;
                boolean requestAccepted = false;
                if (jsonObjectARequest != null) {
                    int requestStatus = Integer.parseInt(jsonObjectARequest.getString("req_status"));
                    requestSent = requestStatus == 0;
                    requestAccepted = requestStatus == 1;
                    idRequest = Integer.parseInt(jsonObjectARequest.getString("id_req"));
                }
                groupJoinRequest.setGroup(Parser.parseGroup(jsonObjectRequest.getJSONObject("group")));
                groupJoinRequest.setRequestId(idRequest);
                groupJoinRequest.setSent(requestSent);
                groupJoinRequest.setAccepted(requestAccepted);
                roomManage.add(groupJoinRequest);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return roomManage;
    }

    /**
     * Creates a room and returns the server's raw reply string. It returns null on any failure
     * before or during the request. The picture, if given, is uploaded first so its reply can be
     * sent as the room's picture URL.
     */
    public static String createRoom(Context context, CreateRoomRequestBody roomRequestBody) {
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_GROUPS_CREATE)
                .toString();

        String data;
        String file = "";
        JSONObject jsonObject = new JSONObject();
        String token = "";
        try {
            token = User.getUser(context, false).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }
        try {
            // An empty picture path skips the upload and sends an empty "groupPicUrl". If
            // getRoomPic returns null, isEmpty throws, the catch returns null, and no request is
            // made. A failed upload gives "", because uploadImage swallows its errors.
            if (!roomRequestBody.getRoomPic().isEmpty()) {
                file = uploadImage(roomRequestBody.getRoomPic());
            }

            jsonObject.put("token", token);
            jsonObject.put("topicId", roomRequestBody.getTopicId());
            jsonObject.put("groupName", roomRequestBody.getRoomName());
            jsonObject.put("groupDesc", roomRequestBody.getRoomDesc());
            jsonObject.put("groupMode", roomRequestBody.getRoomMode());
            jsonObject.put("groupPicUrl", file);
            // Unlike updateRoom, creation also stamps the room with the app's edition and locale
            // as "groupLanguage" and "groupCountry".
            jsonObject.put("groupLanguage", Tools.defaultEdition(context));
            jsonObject.put("groupCountry", Tools.defaultLocal(context));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        data = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, false, 20);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }

        return data;
    }


    /**
     * Updates a room and returns the raw reply or null. The picture URL sent is roomImageUrl
     * unless a new picture path is set, in which case the upload result replaces it. For example,
     * path "" keeps the current URL, and a non-empty path sends whatever uploadImage returns.
     */
    public static String updateRoom(Context context, CreateRoomRequestBody roomRequestBody, String roomImageUrl) {
        String data;
        JSONObject jsonObject = new JSONObject();
        String token = "";
        try {
            token = User.getUser(context, true).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }
        try {
            String file = roomImageUrl;
            if (!roomRequestBody.getRoomPic().isEmpty()) {
                file = uploadImage(roomRequestBody.getRoomPic());
            }

            String url = new HttpUrl.Builder()
                    .scheme(SCHEME_HTTPS)
                    .host(HOST)
                    .addPathSegments(ENDPOINT_ROOM_GROUPS_UPDATE)
                    .toString();
            jsonObject.put("token", token);
            jsonObject.put("gid", roomRequestBody.getRoomId());
            jsonObject.put("topicId", roomRequestBody.getTopicId());
            jsonObject.put("groupName", roomRequestBody.getRoomName());
            jsonObject.put("groupDesc", roomRequestBody.getRoomDesc());
            jsonObject.put("groupMode", roomRequestBody.getRoomMode());
            jsonObject.put("groupPicUrl", file);

            // The inner try returns null on a request failure. The outer catch covers the upload,
            // URL building and the put calls, so either failure path gives the same null result.
            data = null;
            try {
                data = DAOG2.loadServerData(url, jsonObject, false, 20);
            } catch (Exception e) {
                e.printStackTrace();
                data = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }

        return data;
    }

    /**
     * Deletes a room by id, using the stored user's private key. Returns true only when the reply
     * parses to 1. Any other number, non-numeric text or a failed request returns false.
     */
    public static boolean removeRoom(Context context, int idRoom) {
        boolean res = false;
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_GROUPS_DELETE)
                .toString();

        String token = "";
        try {
            token = User.getUser(context, true).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("gid", String.valueOf(idRoom));
        } catch (JSONException e) {
        }
        String data = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, false, 20);
            res = Integer.parseInt(data) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * Lists users with join requests for a room. Each element must hold a "user" object, and may
     * hold a "request" object that is parsed and attached only when present.
     */
    public static List<GroupPendingJoinRequest> getRoomJoinRequests(Context context, int idRoom) {
        List<GroupPendingJoinRequest> userList = new ArrayList<>();


        String token = "";
        try {
            token = User.getUser(context, true).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }

        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_INVITES_GET_JOIN_PENDING_REQUESTS)
                .toString();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("room", String.valueOf(idRoom));
        } catch (JSONException ignored) {
        }
        JSONArray jsonArray = null;
        String data = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, true, 20);
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupPendingJoinRequest pendingRequest = new GroupPendingJoinRequest();
                boolean accepted = false;
                boolean sent = false;
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                JSONObject request = jsonObject1.optJSONObject("request");
                if (request != null) {

                    // Same status rule as the explore lists: 0 means sent and pending, 1 means
                    // accepted. Any other value leaves both false even though the parsed request
                    // is still attached.
                    int status = Integer.parseInt(request.getString("req_status"));
                    sent = status == 0;
                    accepted = status == 1;

                    pendingRequest.setRequest(Parser.parseRequest(request));
                }
                pendingRequest.setSent(sent);
                pendingRequest.setAccepted(accepted);
                // A missing or malformed "user" throws here. That stops the loop and keeps only
                // the entries built so far.
                pendingRequest.setUser(Parser.parseUser(jsonObject1.getJSONObject("user")));

                userList.add(pendingRequest);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return userList;
    }

    /**
     * requestId is the id of the join request. The token is the stored user's private key.
     */
    public static boolean acceptJoinRequest(int requestId, Context context, String uid, int idRoom) {
        // Posts the request id, the token, the requesting user's id under "sender" and the room
        // id. True only for a reply of exactly 1.
        boolean res = false;
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_INVITES_POST_ACCEPT_JOIN)
                .toString();

        String token = "";
        try {
            token = User.getUser(context, true).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId", String.valueOf(requestId));
            jsonObject.put("token", token);
            jsonObject.put("sender", String.valueOf(uid));
            jsonObject.put("room", String.valueOf(idRoom));
        } catch (JSONException e) {
        }
        String data = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, false, 20);
            res = Integer.parseInt(data) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Mirror of acceptJoinRequest with the same four body fields, posted to the decline endpoint.
     * Note that the parameter order puts context first here but second in acceptJoinRequest.
     */
    public static boolean declineJoinRequest(Context context, int requestId, String uid, int idRoom) {
        boolean res = false;
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_INVITES_POST_DECLINE_JOIN)
                .toString();
        String token = "";
        try {
            token = User.getUser(context, true).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId", String.valueOf(requestId));
            jsonObject.put("token", token);
            jsonObject.put("sender", String.valueOf(uid));
            jsonObject.put("room", String.valueOf(idRoom));
        } catch (JSONException e) {
        }
        String data = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, false, 20);
            res = Integer.parseInt(data) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Sends a join request whose body values all come from the RoomJoinRequest, including the
     * sender token, so no Context is needed. The reply object is parsed into a RoomJoinResponse.
     * Any failure or non-object reply returns null.
     */
    public static RoomJoinResponse createJoinRequest(RoomJoinRequest joinRequest) {
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_INVITES_POST_SEND_JOIN_REQUEST)
                .toString();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room", String.valueOf(joinRequest.getRoomId()));
            jsonObject.put("admin", String.valueOf(joinRequest.getAdminId()));
            jsonObject.put("sender", String.valueOf(joinRequest.getSenderToken()));
            jsonObject.put("status", String.valueOf(joinRequest.getRequestStats()));
        } catch (JSONException e) {
        }
        RoomJoinResponse res = null;
        try {
            String data = DAOG2.loadServerData(url, jsonObject, true, 20);
            res = Parser.parseRoomJoinRequest(new JSONObject(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Withdraws a join request. The request id is sent twice, as a URL query parameter and in the
     * JSON body. True only for a reply of 1.
     */
    public static boolean removeJoinRequest(int requestId) {
        boolean res = false;
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_INVITES_POST_UNSEND_JOIN_REQUEST)
                .addQueryParameter("requestId", String.valueOf(requestId))
                .toString();


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId", String.valueOf(requestId));
        } catch (JSONException ignored) {
        }
        String data = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, false, 20);
            res = Integer.parseInt(data) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Lists rooms where the user is a member, each with its unread count taken from
     * "messages_num". That value is parsed from a string, so a missing or non-numeric count throws
     * and ends the list at that room.
     */
    public static List<Group> getUserRoomsAsMember(Context activity) {
        List<Group> roomManage = new ArrayList<Group>();
        String url;
        url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_GROUPS_USER_MEMBER)
                .toString();
        JSONObject d = new JSONObject();
        String token = "";
        try {
            token = User.getUser(activity, true).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }
        try {
            d.put("token", String.valueOf(token));
            d.put("langue", Tools.defaultEdition(activity));
            d.put("country", Tools.defaultLocal(activity));

        } catch (JSONException e) {
        }
        String data;
        try {
            data = DAOG2.loadServerData(url, d, true, 20);
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Group group = Parser.parseGroup(jsonObject);
                group.setUnreadMessages(Integer.parseInt(jsonObject.getString("messages_num")));
                roomManage.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return roomManage;
    }

    /**
     * Admin counterpart of getUserRoomsAsMember, with the same request fields and the same
     * per-room unread count parsing. Only the endpoint differs.
     */
    public static List<Group> getUserRoomsAsAdmin(Context activity) {
        List<Group> roomManage = new ArrayList<Group>();
        String url;
        url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_GROUPS_USER_ADMIN)
                .toString();
        JSONObject d = new JSONObject();
        String token = "";
        try {
            token = User.getUser(activity, true).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }
        try {
            d.put("token", String.valueOf(token));
            d.put("langue", Tools.defaultEdition(activity));
            d.put("country", Tools.defaultLocal(activity));

        } catch (JSONException e) {
        }
        String data;
        try {
            data = DAOG2.loadServerData(url, d, true, 20);
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Group group = Parser.parseGroup(jsonObject);
                group.setUnreadMessages(Integer.parseInt(jsonObject.getString("messages_num")));
                roomManage.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return roomManage;
    }

    /**
     * Asks the server for the user's role in a room. The result starts as NON and is replaced only
     * if the request succeeds and UserRoomRole.fromString returns without throwing, so a failed
     * call reports NON.
     */
    public static UserRoomRole getUserRoomRole(Context context, long idRoom) {
        UserRoomRole userRoomRole = UserRoomRole.NON;
        String data;
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_MEMBERS_CHECK)
                .toString();

        String token = "";
        try {
            token = User.getUser(context, true).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", String.valueOf(token));
            jsonObject.put("room", String.valueOf(idRoom));
        } catch (JSONException e) {
        }
        data = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, true, 20);
            userRoomRole = UserRoomRole.fromString(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userRoomRole;
    }

    /**
     * Removes a user from a room, identified by the caller-supplied userKey rather than a stored
     * user. Calling addPathSegments before host does not change the URL, because HttpUrl.Builder
     * keeps each part separately and joins them only in toString.
     */
    public static boolean leaveRoom(int groupId, String userKey) {
        String data;
        boolean res = false;
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .addPathSegments(ENDPOINT_ROOM_MEMBERS_LEAVE_ROOM)
                .host(HOST)
                .toString();

        JSONObject d = new JSONObject();
        try {
            d.put("token", String.valueOf(userKey));
            d.put("groupId", String.valueOf(groupId));
        } catch (JSONException e) {
        }
        data = null;
        try {
            data = DAOG2.loadServerData(url, d, false, 20);
            res = Integer.parseInt(data) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Same body shape and reply rule as leaveRoom, posted to the delete-member endpoint: userKey
     * goes under "token" and groupId as a string. True only for a reply of 1.
     */
    public static boolean removeMember(int groupId, String userKey) {
        String data;
        boolean res = false;
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .addPathSegments(ENDPOINT_ROOM_MEMBERS_DELETE_MEMBER)
                .host(HOST)
                .toString();

        JSONObject d = new JSONObject();
        try {
            d.put("token", String.valueOf(userKey));
            d.put("groupId", String.valueOf(groupId));
        } catch (JSONException e) {
        }
        data = null;
        try {
            data = DAOG2.loadServerData(url, d, false, 20);
            res = Integer.parseInt(data) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }


    /**
     * Builds a link preview by fetching the page with Jsoup and reading its title, image,
     * description and favicon. Only IOException is caught, which returns null. Other runtime
     * errors, such as get(0) on an empty link list further down, reach the caller.
     */
    public static UrlOpenGraph getLinkPreview(String url) {
        UrlOpenGraph urlOpenGraph = null;
        // Extensions that mark a link as an image in the fallback scan. The check compares the
        // text after the last '.', so "a/b.jpg?x=1" yields "jpg?x=1" and does not match.
        List<String> exts = Utils.of(new String[]{"png", "jpeg", "jpg", "svg", "webp"});
        try {
            // ignoreContentType lets Jsoup parse a response whose content type is not HTML instead
            // of throwing, and followRedirects makes the final page after redirects the one
            // parsed. The request sends a browser-like user agent and Accept headers.
            Document document = Jsoup.connect(url)
                    .userAgent("Mozilla")
                    .header("Accept", "text/html")
                    .header("Accept-Encoding", "gzip,deflate")
                    .header("Accept-Language", "it-IT,en;q=0.8,en-US;q=0.6,de;q=0.4,it;q=0.2,es;q=0.2")
                    .header("Connection", "keep-alive")
                    .ignoreContentType(true)
                    .followRedirects(true).get();
            String html = document.html();
            // The image source is tried in this order: og:image by property, og:image by name,
            // twitter:image by name, twitter:image by property. The first non-empty content
            // attribute wins.
            String image = document.select(TAG_HEAD).select("meta[property=og:image]").attr(ATTRIBUTE_CONTENT);
            if (image.isEmpty()) {
                image = document.select(TAG_HEAD).select("meta[name=og:image]").attr(ATTRIBUTE_CONTENT);
                if (image.isEmpty()) {
                    image = document.select(TAG_HEAD).select("meta[name=twitter:image]").attr(ATTRIBUTE_CONTENT);
                    if (image.isEmpty()) {
                        image = document.select(TAG_HEAD).select("meta[property=twitter:image]").attr(ATTRIBUTE_CONTENT);
                        if (image.isEmpty()) {
                            // When no meta image exists, every link in the raw HTML is scanned.
                            // The first pass wants an image extension and the word "logo", for
                            // example ".../img/logo.png". The second pass takes the first link
                            // with any image extension.
                            List<String> links = CustomLinkify.getLinks(html);
                            for (String link : links
                            ) {
                                if (exts.contains(link.substring(link.lastIndexOf(".") + 1)) && link.contains("logo")) {
                                    image = link;
                                    break;
                                }
                            }
                            if (image.isEmpty()) {
                                for (String link : links
                                ) {
                                    if (exts.contains(link.substring(link.lastIndexOf(".") + 1))) {
                                        image = link;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The document's title element wins over all meta tags. The og and twitter titles are
            // consulted only when the title is empty, in the same property-then-name order as the
            // image.
            String title = document.title();
            if (title.isEmpty()) {
                title = document.select(TAG_HEAD).select("meta[property=og:title]").attr(ATTRIBUTE_CONTENT);
                if (title.isEmpty()) {
                    title = document.select(TAG_HEAD).select("meta[name=og:title]").attr(ATTRIBUTE_CONTENT);
                    if (title.isEmpty()) {
                        title = document.select(TAG_HEAD).select("meta[name=twitter:title]").attr(ATTRIBUTE_CONTENT);
                        if (title.isEmpty()) {
                            title = document.select(TAG_HEAD).select("meta[property=twitter:title]").attr(ATTRIBUTE_CONTENT);
                        }
                    }
                }
            }
            // The description comes only from og:description, with no fallback, so it may be
            // empty.
            String desc = document.select(TAG_HEAD).select("meta[property=og:description]").attr(ATTRIBUTE_CONTENT);
            String domain = Utils.getBaseDomain(url);
            String base = Utils.getBaseDomain(url);
            // base becomes the first link that CustomLinkify finds in the base domain text, and
            // relative image and favicon paths are resolved against it through Utils.getFullLink.
            // If no link is found there, get(0) throws outside the IOException catch.
            base = CustomLinkify.getLinks(base).get(0);
            urlOpenGraph = new UrlOpenGraph();
            urlOpenGraph.setUrl(url);
            urlOpenGraph.setImg(Utils.getFullLink(base, image));
            urlOpenGraph.setTitle(title);
            urlOpenGraph.setDesc(desc);
            urlOpenGraph.setDomain(domain);

            // The favicon is the first head link whose href ends in .ico or .png. Failing that, it
            // is the head's itemprop=image meta content. If neither exists, the favicon stays
            // unset.
            Node faviconLinks = document.head().select("link[href~=.*\\.(ico|png)]").first();
            if (faviconLinks != null) {
                // found faviconLinks
                urlOpenGraph.setFavicon(Utils.getFullLink(base, faviconLinks.attr("href")));
            } else {
                // fall back to the page's itemprop image
                Node icon = document.head().select("meta[itemprop=image]").first();
                if (icon != null) {
                    urlOpenGraph.setFavicon(Utils.getFullLink(base, icon.attr("content")));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return urlOpenGraph;
    }

    /**
     * Declines a private room invite by id, through the same endpoint as a public one. Returns
     * true only on a reply of 1.
     */
    public static boolean declinePrivateRoomInvite(int id, Context context, String uid, int idRoom) {
        // Posts the invite id under "id" with the token, sender and room. Its body and reply rule
        // are identical to declinePublicRoomInvite.
        boolean res = false;
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_INVITES_DECLINE_PRIVATE_ROOM_INVITE)
                .toString();
        String token = "";
        try {
            token = User.getUser(context, true).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", String.valueOf(id));
            jsonObject.put("token", token);
            jsonObject.put("sender", String.valueOf(uid));
            jsonObject.put("room", String.valueOf(idRoom));
        } catch (JSONException e) {
        }
        String data = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, false, 20);
            res = Integer.parseInt(data) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Declines a public room invite. The body holds id, token, sender and room, and the method
     * returns true only for a reply of 1.
     */
    public static boolean declinePublicRoomInvite(int id, Context context, String uid, int idRoom) {
        boolean res = false;
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_INVITES_DECLINE_PUBLIC_ROOM_INVITE)
                .toString();
        String token = "";
        try {
            token = User.getUser(context, true).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", String.valueOf(id));
            jsonObject.put("token", token);
            jsonObject.put("sender", String.valueOf(uid));
            jsonObject.put("room", String.valueOf(idRoom));
        } catch (JSONException e) {
        }
        String data = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, false, 20);
            res = Integer.parseInt(data) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Withdraws a room invite sent to a friend. The body takes the room id, the receiver's public
     * key and the sender's private key from the request object. True only for a reply of 1.
     */
    public static boolean unSendFriendInvite(RoomInviteRequest roomInviteRequest) {
        boolean res = false;
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_INVITES_POST_UNSEND_FRIEND_INVITE)
                .toString();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room", String.valueOf(roomInviteRequest.getRoomId()));
            jsonObject.put("receiver", String.valueOf(roomInviteRequest.getReceiverPublicKey()));
            jsonObject.put("sender", String.valueOf(roomInviteRequest.getSenderPrivateKey()));
        } catch (JSONException ignored) {
        }
        String data = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, false, 20);
            res = Integer.parseInt(data) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Accepts a public room invite with the same four fields as the decline calls. True only when
     * the reply parses to 1.
     */
    public static boolean acceptPublicRoomInvite(Context context, int id, String uid, int idRoom) {
        boolean res = false;
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_INVITES_ACCEPT_PUBLIC_ROOM_INVITE)
                .toString();
        String token = "";
        try {
            token = User.getUser(context, true).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", String.valueOf(id));
            jsonObject.put("token", token);
            jsonObject.put("sender", String.valueOf(uid));
            jsonObject.put("room", String.valueOf(idRoom));
        } catch (JSONException e) {
        }
        String data = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, false, 20);
            res = Integer.parseInt(data) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Sends a room invite to a friend from the keys in FriendInvite. The reply object is parsed
     * with Parser.parseInviteRequestNormal, not parseInviteRequest as in the invite lists. Any
     * failure returns null.
     */
    public static InviteRequest sendFriendInvite(FriendInvite friendInvite) {
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_INVITES_POST_SEND_FRIEND_INVITE)
                .toString();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room", String.valueOf(friendInvite.getRoomId()));
            jsonObject.put("sender", String.valueOf(friendInvite.getSenderPrivateKey()));
            jsonObject.put("receiver", String.valueOf(friendInvite.getReceiverPublicKey()));
        } catch (JSONException ignored) {
        }
        InviteRequest res = null;
        try {
            String data = DAOG2.loadServerData(url, jsonObject, true, 20);
            res = Parser.parseInviteRequestNormal(new JSONObject(data));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Lists the user's friends with their invite state for a room. Each element needs a "user"
     * object holding an integer "senderid", which is stored as the owner id.
     */
    public static List<RoomFriendInvite> getUserFriendsInvites(Context context, int roomId) {

        String token = "";
        try {
            token = User.getUser(context, true).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }


        List<RoomFriendInvite> userList = new ArrayList<>();

        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_INVITES_GET_USER_FRIENDS_INVITES)
                .toString();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("room", String.valueOf(roomId));
        } catch (JSONException ignored) {
        }
        JSONArray jsonArray = null;
        String data = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, true, 20);
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                RoomFriendInvite roomFriendInvite = new RoomFriendInvite();
                boolean accepted = false;
                boolean sent = false;
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                JSONObject userObject = jsonObject1.getJSONObject("user");
                roomFriendInvite.setUser(Parser.parseUser(userObject));
                roomFriendInvite.setOwnerId(userObject.getInt("senderid"));
                JSONObject invite = jsonObject1.optJSONObject("request");
                // Any "request" object marks the friend as invited, whatever its status, and
                // accepted is set only for ACCEPTED. So an accepted invite has both flags true,
                // unlike the join-request parsing where sent means pending only. For example, a
                // pending invite gives sent true and accepted false, and no request object gives
                // false and false.
                if (invite != null) {
                    InviteRequest friendInvite = Parser.parseInviteRequest(invite);
                    sent = true;
                    accepted = friendInvite.getStatus() == RoomInviteStatus.ACCEPTED;
                }
                roomFriendInvite.setSent(sent);
                roomFriendInvite.setAccepted(accepted);

                userList.add(roomFriendInvite);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return userList;
    }


    /**
     * Search and paging version of getUserFriendsInvites: it adds "keyword" and "oldIds", with "0"
     * sent when ids is empty, and parses each element with the same rules.
     */
    public static List<RoomFriendInvite> searchUserFriendsInvites(Context context, int roomId, String keywords, String ids) {
        if (ids.isEmpty()) {
            ids = "0";
        }
        String token = "";
        try {
            token = User.getUser(context, true).getPrivatekey();
        } catch (Exception ex) {
            token = "";
        }
        List<RoomFriendInvite> userList = new ArrayList<>();


        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_INVITES_GET_USER_FRIENDS_INVITES_SEARCH_LOAD)
                .toString();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", String.valueOf(token));
            jsonObject.put("room", String.valueOf(roomId));
            jsonObject.put("keyword", keywords);
            jsonObject.put("oldIds", ids);
        } catch (JSONException ignored) {
        }
        JSONArray jsonArray = null;
        String data = null;
        try {
            data = DAOG2.loadServerData(url, jsonObject, true, 20);
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                RoomFriendInvite roomFriendInvite = new RoomFriendInvite();
                boolean accepted = false;
                boolean sent = false;
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                JSONObject userObject = jsonObject1.getJSONObject("user");
                roomFriendInvite.setUser(Parser.parseUser(userObject));
                roomFriendInvite.setOwnerId(userObject.getInt("senderid"));
                JSONObject invite = jsonObject1.optJSONObject("request");
                if (invite != null) {
                    InviteRequest friendInvite = Parser.parseInviteRequest(invite);
                    sent = true;
                    accepted = friendInvite.getStatus() == RoomInviteStatus.ACCEPTED;
                }
                roomFriendInvite.setSent(sent);
                roomFriendInvite.setAccepted(accepted);

                userList.add(roomFriendInvite);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return userList;
    }


    /**
     * Fetches topics with their room counts. Each Topic takes id_rt, the photo URL passed through
     * Utils.replaceHttp, name_rt and nb_groups. Failures are swallowed without logging and leave
     * the list empty or partial.
     */
    public static List<Topic> getTopicsSorted(Context context) {
        List<Topic> topicList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("langue", Tools.defaultEdition(context));
            jsonObject.put("country", Tools.defaultLocal(context));
        } catch (JSONException e) {
        }
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_GROUPS_GET_SORTED_TOPICS)
                .toString();

        String data;
        JSONArray jsonArray;
        try {
            data = DAOG2.loadServerData(url, jsonObject, true, 20);
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                topicList.add(new Topic(jsonObject1.getInt("id_rt"), Utils.replaceHttp(jsonObject1.getString("photo_rt")), jsonObject1.getString("name_rt"), jsonObject1.getInt("nb_groups")));
            }
        } catch (Exception ignored) {
        }

        return topicList;
    }

    /**
     * Same request fields as getTopicsSorted, but posted to the plain topics endpoint. It builds
     * Topics with the three-argument constructor, with no room count, and logs failures.
     */
    public static List<Topic> getTopics(Context context) {
        List<Topic> topicList = new ArrayList<>();
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_GET_ROOM_TOPICS)
                .toString();

        String data;
        JSONArray jsonArray;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("langue", Tools.defaultEdition(context));
            jsonObject.put("country", Tools.defaultLocal(context));
        } catch (JSONException e) {
        }

        try {
            data = DAOG2.loadServerData(url, jsonObject, true, 20);
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                topicList.add(new Topic(jsonObject1.getInt("id_rt"), Utils.replaceHttp(jsonObject1.getString("photo_rt")), jsonObject1.getString("name_rt")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topicList;
    }

    /**
     * Posts a multipart form with one "image" part carrying filePath and returns the upload
     * endpoint's reply text. createRoom and updateRoom send that text as the room's picture URL.
     * Any failure returns "", which those callers then send as the picture URL.
     */
    public static String uploadImage(String filePath) {

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", filePath)
                .build();
        String resp = "";
        try {
            resp = Tools.loadUrlWithPost("https://cdn1.rooms.example/uploadimageroom.php", body, 20);
        } catch (Exception e) {

        }
        return resp;
    }

    /**
     * Returns true only when the reply is exactly "false". For example, "false" gives true, while
     * "true", "", other text or a failed request give false. The boxed Boolean is never null,
     * because resp is a primitive that defaults to false.
     */
    public static Boolean groupNameValidation(String name) {
        String url = new HttpUrl.Builder()
                .scheme(SCHEME_HTTPS)
                .host(HOST)
                .addPathSegments(ENDPOINT_ROOM_GROUPS_GET_NAME_VALIDATION)
                .toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
        } catch (JSONException ignored) {
        }
        boolean resp = false;
        try {
            resp = DAOG2.loadServerData(url, jsonObject, false, 20).equals("false");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Registers a new push token for the user. The token parameter is sent as "fcm", while the
     * stored user's private key goes under "token". Returns the raw reply, or null if the request
     * or building the body throws.
     */
    public static String updateUserFcm(Context context, String token) {
        String userToken = "";
        try {
            userToken = User.getUser(context, false).getPrivatekey();
        } catch (Exception ex) {
            userToken = "";
        }
        String res = null;
        try {
            String url = new HttpUrl.Builder()
                    .scheme(SCHEME_HTTPS)
                    .host(HOST)
                    .addPathSegments(ENDPOINT_UPDATE_USER_FCM)
                    .toString();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", userToken);
            jsonObject.put("fcm", token);

            res = DAOG2.loadServerData(url, jsonObject, false, 20);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return res;
    }

}
