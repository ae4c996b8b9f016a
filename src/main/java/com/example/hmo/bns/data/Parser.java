/*
 * Converts JSON objects from server responses into the app's room, message, request, invite and
 * user model objects. Many numeric fields arrive as strings and go through parseInt, so a
 * non-numeric value throws NumberFormatException, while a missing required key throws
 * JSONException. parseUser is the exception: it catches its own errors and returns a partly filled
 * user. The composite parsers delegate to the others: parseRoomManage calls parseInviteRequest,
 * which calls parseUser and parseGroup2, and message parsing calls parseUser and, for replies,
 * parseGroupMassageReplay.
 */
package com.example.hmo.bns.data;

import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.model.Group;
import com.example.hmo.bns.rooms.model.GroupChatTyper;
import com.example.hmo.bns.rooms.model.GroupMessage;
import com.example.hmo.bns.rooms.model.GroupRequest;
import com.example.hmo.bns.rooms.model.GroupStatus;
import com.example.hmo.bns.rooms.model.GroupUserRequest;
import com.example.hmo.bns.rooms.model.InviteRequest;
import com.example.hmo.bns.rooms.model.RoomInviteResponse;
import com.example.hmo.bns.rooms.model.RoomInviteStatus;
import com.example.hmo.bns.rooms.model.RoomJoinRequestStatus;
import com.example.hmo.bns.rooms.model.RoomJoinResponse;
import com.example.hmo.bns.rooms.presentation.groups.RoomManage;
import com.example.hmo.bns.rooms.presentation.groups.RoomManageGroup;
import com.example.hmo.bns.rooms.presentation.groups.RoomManageRequest;
import com.example.hmo.bns.rooms.presentation.groups.RoomManageType;

import org.json.JSONException;
import org.json.JSONObject;

import static com.example.hmo.bns.rooms.model.MessageType.LINK;
import static com.example.hmo.bns.rooms.model.MessageType.MESSAGE;
import static com.example.hmo.bns.rooms.model.MessageType.PHOTO;
import static com.example.hmo.bns.rooms.model.MessageType.REPLAY_LINK;
import static com.example.hmo.bns.rooms.model.MessageType.REPLAY_MESSAGE;
import static com.example.hmo.bns.rooms.model.MessageType.REPLAY_PHOTO;
import static com.example.hmo.bns.util.Utils.replaceHttp;
import static java.lang.Integer.parseInt;

public class Parser {


    /**
     * Builds a RoomManage from a wrapper with a required "group" object, optional "request" and
     * "invite" objects and an integer "type". For type INVITES the group and request stay as
     * freshly constructed empty objects and only the invite is read. For any other type the group
     * fields are required and the request is read only when present. All three parts are non-null
     * in the result because the defaults are created before any parsing.
     */
    public static RoomManage parseRoomManage(JSONObject jsonObject) throws JSONException {
        JSONObject groupObject = jsonObject.getJSONObject("group");
        JSONObject requestObject = jsonObject.optJSONObject("request");
        JSONObject inviteObject = jsonObject.optJSONObject("invite");
        RoomManageType type = RoomManageType.fromInt(jsonObject.getInt("type"));

        RoomManageGroup roomManageGroup = new RoomManageGroup();
        RoomManageRequest roomManageRequest = new RoomManageRequest();
        InviteRequest inviteRequest = new InviteRequest();

        // Skipping this block for INVITES means "group" must still exist, since getJSONObject
        // above throws otherwise, but none of its fields are read.
        if(RoomManageType.INVITES != type){
            roomManageGroup.setIdGroup(parseInt(groupObject.getString("id_group")));
            roomManageGroup.setAdminGroup(parseInt(groupObject.getString("admin_group")));
            roomManageGroup.setIdRt(parseInt(groupObject.getString("id_rt")));
            roomManageGroup.setTitleGroup(groupObject.getString("title_group"));
            roomManageGroup.setStatusGroup(GroupStatus.fromInt(groupObject.getInt("status_group")));
            roomManageGroup.setPhotoGroup(replaceHttp(groupObject.getString("photo_group")));
            roomManageGroup.setMembersTotal(parseInt(groupObject.getString("members_total")));
            roomManageGroup.setMessagesNum(parseInt(groupObject.getString("messages_num")));
            if(requestObject != null){
                roomManageRequest.setIdReq(parseInt(requestObject.getString("id_req")));
                roomManageRequest.setIdAdmin(parseInt(requestObject.getString("id_admin")));
                roomManageRequest.setIdGroup(parseInt(requestObject.getString("id_group")));
                roomManageRequest.setUserSender(parseInt(requestObject.getString("user_sender")));
                roomManageRequest.setUserReceiver(parseInt(requestObject.getString("user_receiver")));
                roomManageRequest.setReqStatus(RoomJoinRequestStatus.from(parseInt(requestObject.getString("req_status"))));
                // The flags are derived from the status: sent is true for any status other than
                // NON, and accepted only for ACCEPTED, so ACCEPTED yields sent=true and
                // accepted=true.
                roomManageRequest.setSent(roomManageRequest.getReqStatus() != RoomJoinRequestStatus.NON);
                roomManageRequest.setAccepted(roomManageRequest.getReqStatus() == RoomJoinRequestStatus.ACCEPTED);

            }
        }
        // An absent invite leaves the empty InviteRequest created above, whatever the type is.
        if(inviteObject != null){
            inviteRequest = parseInviteRequest(inviteObject);
        }

        return new RoomManage(roomManageGroup, roomManageRequest, inviteRequest, type);
    }



    /**
     * Reads a group from flat keys. The ids and member count arrive as strings, the status as an
     * integer, and the photo URL passes through replaceHttp.
     */
    public static Group parseGroup(JSONObject jsonObject) throws JSONException {
        Group group = new Group();
        group.setId(parseInt(jsonObject.getString("id_group")));
        group.setAdminId(parseInt(jsonObject.getString("admin_group")));
        group.setIdRoomTopic(parseInt(jsonObject.getString("id_rt")));
        group.setTitle(jsonObject.getString("title_group"));
        group.setGroupStatus(jsonObject.getInt("status_group"));
        group.setPhoto(replaceHttp(jsonObject.getString("photo_group")));
        group.setMembersNumber(parseInt(jsonObject.getString("members_total")));
        return group;
    }

    /**
     * Does the same as parseGroup but returns null for a null input and does not read
     * "members_total". parseInviteRequest passes optJSONObject("room") here, so a missing room
     * gives a null group.
     */
    public static Group parseGroup2(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) return null;
        Group group = new Group();
        group.setId(parseInt(jsonObject.getString("id_group")));
        group.setAdminId(parseInt(jsonObject.getString("admin_group")));
        group.setIdRoomTopic(parseInt(jsonObject.getString("id_rt")));
        group.setTitle(jsonObject.getString("title_group"));
        group.setGroupStatus(jsonObject.getInt("status_group"));
        group.setPhoto(replaceHttp(jsonObject.getString("photo_group")));
        return group;
    }

    /**
     * Requires both "typer" and "user" objects. The user id is kept as a string, the typer and
     * group ids are parsed to int, and "timing" is parsed as a long.
     */
    public static GroupChatTyper parseGroupChatTyper(JSONObject jsonObject) throws JSONException {
        JSONObject typerObject = jsonObject.getJSONObject("typer");
        JSONObject userObject = jsonObject.getJSONObject("user");
        GroupChatTyper groupchatTyper = new GroupChatTyper();
        groupchatTyper.setUser(parseUser(userObject));
        groupchatTyper.setId(parseInt(typerObject.getString("id_msgtyping")));
        groupchatTyper.setGroupId(parseInt(typerObject.getString("id_group")));
        groupchatTyper.setUserId(typerObject.getString("id_user"));
        groupchatTyper.setText(typerObject.getString("text"));
        groupchatTyper.setTiming(Long.parseLong(typerObject.getString("timing")));
        return groupchatTyper;
    }

    /**
     * Reads the "message" and "user" sub-objects, and the user goes through the error-tolerant
     * parseUser. Codes 0 to 5 from "message_type" choose the type, and an unlisted code leaves the
     * type unset. Codes 3, 4 and 5 are replies whose quoted message is read from "replay_msg" when
     * that key is present. The local id is set to 0 for every message parsed here.
     */
    public static GroupMessage parseGroupMassage(JSONObject jsonObject) throws JSONException {
        JSONObject messageObject = jsonObject.optJSONObject("message");
        JSONObject userObject = jsonObject.optJSONObject("user");
        GroupMessage message = new GroupMessage();
        message.setUser(parseUser(userObject));
        message.setId(parseInt(messageObject.getString("id_msg")));
        message.setIdGroup(parseInt(messageObject.getString("id_group")));
        message.setIdUser(parseInt(messageObject.getString("id_user")));
        message.setTextMessage(messageObject.getString("text_message"));
        message.setLinkImage(messageObject.getString("link_img"));
        message.setLinkTitle(messageObject.getString("link_title"));
        message.setLinkFavicon(messageObject.getString("link_favicon"));
        message.setLinkDomain(messageObject.getString("link_domain"));
        message.setCreatedAt(Long.parseLong(messageObject.getString("time_message")));
        message.setCreatedAtStr(messageObject.getString("time_message_str"));
        message.setMediaMessage(replaceHttp(messageObject.getString("media_msg")));
        message.setLocalId(0);
        int messageType = parseInt(messageObject.getString("message_type"));
        switch (messageType) {
            case 0:
                message.setMessageType(MESSAGE);
                break;

            case 1:
                message.setMessageType(PHOTO);
                break;

            case 2:
                message.setMessageType(LINK);
                break;

            case 3:
                message.setMessageType(REPLAY_MESSAGE);
                // Reusing messageObject is harmless because every field of the outer message has
                // already been read by this point.
                messageObject = messageObject.optJSONObject("replay_msg");
                if (messageObject != null) {
                    message.setReplay(parseGroupMassageReplay(messageObject));
                }
                break;

            case 4:
                message.setMessageType(REPLAY_PHOTO);
                messageObject = messageObject.optJSONObject("replay_msg");
                if (messageObject != null) {
                    message.setReplay(parseGroupMassageReplay(messageObject));
                }
                break;

            case 5:
                message.setMessageType(REPLAY_LINK);
                messageObject = messageObject.optJSONObject("replay_msg");
                if (messageObject != null) {
                    message.setReplay(parseGroupMassageReplay(messageObject));
                }
                break;
        }
        return message;
    }

    /**
     * Parses the quoted message of a reply. Unlike parseGroupMassage it requires both "message"
     * and "user" through getJSONObject, and it never reads a nested "replay_msg", so nesting stops
     * at one level.
     */
    public static GroupMessage parseGroupMassageReplay(JSONObject jsonObject) throws JSONException {
        JSONObject messageObject = jsonObject.getJSONObject("message");
        JSONObject userObject = jsonObject.getJSONObject("user");
        GroupMessage message = new GroupMessage();
        message.setUser(parseUser(userObject));
        message.setId(parseInt(messageObject.getString("id_msg")));
        message.setIdGroup(parseInt(messageObject.getString("id_group")));
        message.setIdUser(parseInt(messageObject.getString("id_user")));
        message.setTextMessage(messageObject.getString("text_message"));
        message.setLinkImage(messageObject.getString("link_img"));
        message.setLinkTitle(messageObject.getString("link_title"));
        message.setLinkFavicon(messageObject.getString("link_favicon"));
        message.setLinkDomain(messageObject.getString("link_domain"));
        message.setCreatedAt(Long.parseLong(messageObject.getString("time_message")));
        message.setCreatedAtStr(messageObject.getString("time_message_str"));
        message.setMediaMessage(replaceHttp(messageObject.getString("media_msg")));
        message.setLocalId(0);
        int messageType = parseInt(messageObject.getString("message_type"));
        // Reply types are flattened: 3 becomes MESSAGE, 4 becomes PHOTO and 5 becomes LINK.
        switch (messageType) {
            case 0:
                message.setMessageType(MESSAGE);
                break;

            case 1:
                message.setMessageType(PHOTO);
                break;

            case 2:
                message.setMessageType(LINK);
                break;

            case 3:
                message.setMessageType(MESSAGE);
                break;

            case 4:
                message.setMessageType(PHOTO);
                break;

            case 5:
                message.setMessageType(LINK);
                break;
        }
        return message;
    }

    /**
     * Every field here is read with getInt, which in org.json also accepts numeric strings.
     * "time_req" is stored as an int here, whereas parseRequest reads the same key as a long.
     */
    public static GroupRequest parseGroupRequest(JSONObject jsonObject) throws JSONException {
        GroupRequest request = new GroupRequest();
        request.setIdReq(jsonObject.getInt("id_req"));
        request.setIdAdmin(jsonObject.getInt("id_admin"));
        request.setIdGroup(jsonObject.getInt("id_group"));
        request.setUserSender(jsonObject.getInt("user_sender"));
        request.setUserReceiver(jsonObject.getInt("user_receiver"));
        request.setReqStatus(jsonObject.getInt("req_status"));
        request.setTimeReq(jsonObject.getInt("time_req"));
        return request;
    }

    /**
     * Only "id_gi", "createdAt" and "invite_status" are required. The ids use optInt, so a missing
     * id becomes 0. A missing sender goes to parseUser as null, which returns an empty User, and a
     * missing room gives a null group. "createdAt" is scaled by 1000, so 1700 is stored as
     * 1700000.
     */
    public static InviteRequest parseInviteRequest(JSONObject jsonObject) throws JSONException {
        InviteRequest request = new InviteRequest();
        request.setId(jsonObject.getInt("id_gi"));
        request.setUserReceiverId(jsonObject.optInt("id_receiver"));
        request.setUserSenderId(jsonObject.optInt("id_sender"));
        request.setGroupId(jsonObject.optInt("id_room"));
        request.setUserSender(parseUser(jsonObject.optJSONObject("sender")));
        request.setTimeReq(jsonObject.getLong("createdAt") * 1000L);
        request.setGroup(parseGroup2(jsonObject.optJSONObject("room")));
        int inviteStatus = Integer.parseInt(jsonObject.getString("invite_status"));
        request.setStatus(RoomInviteStatus.from(inviteStatus));
        // Status 1 marks the invite accepted and status 0 marks it sent. Any other value leaves
        // both flags false, so 2 gives accepted=false and sent=false.
        if(inviteStatus == 1) request.setAccepted(true);
        else request.setAccepted(false);
        if(inviteStatus == 0) request.setSent(true);
        else request.setSent(false);
        return request;
    }

    /**
     * Reads only the id and status, using the same status-to-flag mapping as parseInviteRequest,
     * and leaves the other fields at their defaults.
     */
    public static InviteRequest parseInviteRequestNormal(JSONObject jsonObject) throws JSONException {
        InviteRequest request = new InviteRequest();
        request.setId(jsonObject.getInt("id_gi"));
        int inviteStatus = Integer.parseInt(jsonObject.getString("invite_status"));
        request.setStatus(RoomInviteStatus.from(inviteStatus));
        if(inviteStatus == 1) request.setAccepted(true);
        else request.setAccepted(false);
        if(inviteStatus == 0) request.setSent(true);
        else request.setSent(false);
        return request;
    }

    /**
     * Reads the same keys as parseGroupRequest but fills a GroupUserRequest. "time_req" is read as
     * a long, so values beyond the int range are kept.
     */
    public static GroupUserRequest parseRequest(JSONObject jsonObject) throws JSONException {
        GroupUserRequest request = new GroupUserRequest();
        request.setIdReq(jsonObject.getInt("id_req"));
        request.setIdAdmin(jsonObject.getInt("id_admin"));
        request.setIdGroup(jsonObject.getInt("id_group"));
        request.setUserSenderId(jsonObject.getInt("user_sender"));
        request.setUserReceiverId(jsonObject.getInt("user_receiver"));
        request.setReqStatus(jsonObject.getInt("req_status"));
        request.setTimeReq(jsonObject.getLong("time_req"));
        return request;
    }



    /**
     * Reads a request record with string-encoded ids into a RoomInviteResponse, mapping the status
     * through RoomJoinRequestStatus. parseRoomJoinRequest below reads identical keys and differs
     * only in the result type.
     */
    public static RoomInviteResponse parseRoomInviteRequest(JSONObject jsonObject) throws JSONException {
        RoomInviteResponse inviteResponse = new RoomInviteResponse();
        inviteResponse.setReqId(parseInt(jsonObject.getString("id_req")));
        inviteResponse.setAdminId(parseInt(jsonObject.getString("id_admin")));
        inviteResponse.setGroupId(parseInt(jsonObject.getString("id_group")));
        inviteResponse.setSenderId(parseInt(jsonObject.getString("user_sender")));
        inviteResponse.setReceiverId(parseInt(jsonObject.getString("user_receiver")));
        inviteResponse.setReqStatus(RoomJoinRequestStatus.from(parseInt(jsonObject.getString("req_status"))));
        return inviteResponse;
    }

    public static RoomJoinResponse parseRoomJoinRequest(JSONObject jsonObject) throws JSONException {
        RoomJoinResponse joinResponse = new RoomJoinResponse();
        joinResponse.setReqId(parseInt(jsonObject.getString("id_req")));
        joinResponse.setAdminId(parseInt(jsonObject.getString("id_admin")));
        joinResponse.setGroupId(parseInt(jsonObject.getString("id_group")));
        joinResponse.setSenderId(parseInt(jsonObject.getString("user_sender")));
        joinResponse.setReceiverId(parseInt(jsonObject.getString("user_receiver")));
        joinResponse.setReqStatus(RoomJoinRequestStatus.from(parseInt(jsonObject.getString("req_status"))));
        return joinResponse;
    }


    /**
     * Never throws, because the whole body sits in an outer catch. A failure on a required key
     * (uid, userphoto, username, lastconnect, totalcomment, totallikes, ucountry) stops parsing at
     * that point and returns the user with only the fields set so far. A null input therefore
     * returns an empty User. The optional fields are wrapped in inner catches so that their
     * absence does not stop the rest.
     */
    public static User parseUser(JSONObject jsonObject){
        User user = new User();
        try {
            user.setId(jsonObject.getString("uid"));
            user.setPhoto(jsonObject.getString("userphoto"));
            user.setName(jsonObject.getString("username"));
            // These five reads share one catch, so a missing email also skips the like, dislike,
            // comment and public key fields. The counts are read again further down, outside this
            // guard.
            try {
                user.setEmail(jsonObject.getString("uemail"));
                user.setTotallike(jsonObject.getInt("totallikes"));
                user.setTotaldislike(jsonObject.getInt("totaldislikes"));
                user.setTotalcomment(jsonObject.getInt("totalcomment"));
                user.setPublickey(jsonObject.getString("u_public_key"));
            } catch (Exception ignored){}
            try {
                user.setUserpopularity(jsonObject.getInt("u_popularity"));
            } catch (Exception ignored){}
            try {
                // The type is set to 7 for every user parsed here, whatever the input contains.
                user.setType(7);
            } catch (Exception exception){}
            try {
                // Karma falls back to 0 when "user_karma" is missing or is not an int.
                user.setKarma(jsonObject.getInt("user_karma"));
            } catch (Exception exception){
                user.setKarma(0);
            }
            user.setLastconnect(jsonObject.getInt("lastconnect"));
            try {
                user.setTrustLevel(jsonObject.getInt("trusteduser"));
            } catch (Exception ignored){}
            try {
                // "uwoman" is a string code, and only "1" sets woman to true. A missing or
                // non-numeric value leaves the field unchanged.
                user.setWoman(Integer.parseInt(jsonObject.getString("uwoman"))==1);
            } catch (Exception exception){}
            // Reading the counts again here makes totalcomment and totallikes required. If either
            // is missing, the outer catch stops parsing before ucountry is read.
            user.setTotalcomment(jsonObject.getInt("totalcomment"));
            user.setTotallike(jsonObject.getInt("totallikes"));
            user.setCountry(jsonObject.getString("ucountry"));
        } catch (Exception ignored){ }
        return user;
    }


}
