package com.example.hmo.bns.jobs.rooms;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.presentation.chat.admin.RoomChatActivity;
import com.example.hmo.bns.rooms.presentation.manager.requests.RoomRequestsActivity;
import org.json.JSONObject;
import org.junit.Test;

/** The admin's jobs: J16 join requests, J17 manage members, J18 edit a room, J19 delete a room. */
public class RoomAdminTest extends Rooms {

    /** An admin's chat of room 15 (Ana, user 7, is its admin). */
    private RoomChatActivity adminChat(int joinRequests) throws Exception {
        login();
        chatRoom(7, message(102, 9, "Bob Stone", "See you at eight"));
        replyEncrypted("v14/messages/getRoomChatMessagesRealTime.php", poll("", "", "", joinRequests));
        RoomChatActivity chat = open(RoomChatActivity.class, room(RoomChatActivity.class, 15));
        waitShown(chat, "[See you at eight]");
        return chat;
    }

    /** A pending join request row: {user, request}. */
    private static String joinRequest(int id, int userId, String name) {
        return "{\"user\":" + user(userId, name) + ",\"request\":{\"id_req\":\"" + id + "\",\"id_admin\":\"7\",\"id_group\":\"15\","
                + "\"user_sender\":\"" + userId + "\",\"user_receiver\":\"7\",\"req_status\":\"0\",\"time_req\":\"1767225600\"}}";
    }

    @Test
    public void theAdminSeesHowManyAskToJoinAndAcceptsOneAndDeclinesTheOther() throws Exception {
        replyEncrypted("v13/invites/getRoomJoinRequests.php", "[" + joinRequest(31, 12, "Carla") + "," + joinRequest(32, 13, "Dan") + "]");
        reply("v13/invites/acceptJoinRequest.php", "1");
        reply("v13/invites/declineJoinRequest.php", "1");
        RoomChatActivity chat = adminChat(2);

        waitUntil(() -> chat.findViewById(R.id.imageViewPendingRequests).isShown());
        assertEquals("2", ((TextView) chat.findViewById(R.id.textViewPendingRequests)).getText().toString());
        chat.findViewById(R.id.imageViewPendingRequests).performClick();
        RoomRequestsActivity requests = follow(chat, RoomRequestsActivity.class);

        waitShown(requests, "[Carla]", "[Dan]");
        assertEquals("15", request("v13/invites/getRoomJoinRequests.php").params.getString("room"));
        row(requests, R.id.rvRequests, 0).findViewById(R.id.buttonAccept).performClick();
        waitUntil(() -> !shown(requests).contains("[Carla]"));
        JSONObject accepted = request("v13/invites/acceptJoinRequest.php").params;
        assertEquals("31", accepted.getString("requestId"));
        assertEquals(TOKEN, accepted.getString("token"));
        assertEquals("pub-12", accepted.getString("sender"));
        assertEquals("15", accepted.getString("room"));

        row(requests, R.id.rvRequests, 0).findViewById(R.id.buttonDecline).performClick();
        waitUntil(requests::isFinishing);
        assertEquals("32", request("v13/invites/declineJoinRequest.php").params.getString("requestId"));
    }
}
