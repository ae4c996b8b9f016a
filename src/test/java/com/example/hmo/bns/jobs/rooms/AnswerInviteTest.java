/*
 * Answers room invites and checks what each answer sends. Declining sends the invite id, the
 * token, the sender's key and the room, and removes the row. Accepting an invite to a public room
 * opens its chat. When a member who is not the admin invites the user to a private room, accepting
 * sends a join request to the room's admin instead. The hub helper signs in, answers an empty room
 * list and the given invites, opens ManageGroupsActivity and waits for invite text before any tap.
 */
package com.example.hmo.bns.jobs.rooms;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.example.hmo.bns.rooms.presentation.groups.ManageGroupsActivity;
import com.example.hmo.bns.rooms.presentation.invites.UserJoinInviteActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Answer an invite in the rooms hub. */
public class AnswerInviteTest extends Rooms {

    /** An invite (INV) of id from sender (id, name) to room (G). */
    private static String invite(int id, int senderId, String sender, String room) {
        // Builds one invite row with a fixed createdAt and invite_status 0, embedding the sender
        // from user() and the room JSON as given.
        return "{\"id_gi\":" + id + ",\"createdAt\":1767225600,\"invite_status\":\"0\",\"sender\":" + user(senderId, sender)
                + ",\"room\":" + room + "}";
    }

    /**
     * Waits for "invited you to join" so the invite rows exist before a test taps them.
     */
    private ManageGroupsActivity hub(String... invites) throws Exception {
        login();
        replyEncrypted("v14/groups/getRooms.php", "[]");
        replyEncrypted("v14/invites/getUserInvites.php", "[" + String.join(",", invites) + "]");
        ManageGroupsActivity hub = open(ManageGroupsActivity.class, new Intent());
        waitShown(hub, "invited you to join");
        return hub;
    }

    @Test
    public void acceptingAnInviteOpensTheRoomAndDecliningOneRemovesIt() throws Exception {
        reply("v14/invites/acceptPublicRoomInvite.php", "1");
        reply("v14/invites/declinePublicRoomInvite.php", "1");
        // The fourth group() argument is 2 for both rooms here. The private-room test uses 1.
        ManageGroupsActivity hub = hub(invite(5, 9, "Bob", group(14, 9, "Hikers", 2, 3)),
                invite(6, 12, "Carla", group(16, 12, "Cooks", 2, 8)));

        // Row 1 is Carla's Cooks invite. Declining it first leaves Bob's Hikers invite at position
        // 0 for the accept below.
        tap(row(hub, R.id.rvRequests, 1).findViewById(R.id.buttonDecline));
        waitUntil(() -> !shown(hub).contains("[Carla invited you to join Cooks]"));
        JSONObject declined = request("v14/invites/declinePublicRoomInvite.php").params;
        assertEquals("6", declined.getString("id"));
        assertEquals(TOKEN, declined.getString("token"));
        // sender is Carla's key pub-12, not her id 12.
        assertEquals("pub-12", declined.getString("sender"));
        assertEquals("16", declined.getString("room"));

        tap(row(hub, R.id.rvRequests, 0).findViewById(R.id.buttonAccept));
        // follow waits for the started chat, whose Room ID 14 is Hikers.
        Intent chat = follow(hub, RoomChatMemberActivity.class).getIntent();
        assertEquals(14, chat.getIntExtra("Room ID", 0));
        JSONObject accepted = request("v14/invites/acceptPublicRoomInvite.php").params;
        assertEquals("5", accepted.getString("id"));
        assertEquals("pub-9", accepted.getString("sender"));
        assertEquals("14", accepted.getString("room"));
        waitUntil(() -> !shown(hub).contains("[Bob invited you to join Hikers]"));
    }

    @Test
    public void theInvitesScreenListsTheInvites() throws Exception {
        login();
        replyEncrypted("v14/invites/getUserInvites.php", "[" + invite(5, 9, "Bob", group(14, 9, "Hikers", 2, 3)) + "]");

        UserJoinInviteActivity invites = open(UserJoinInviteActivity.class, new Intent());

        waitShown(invites, "[Bob invited you to join Hikers]");
    }

    @Test
    public void aMembersInviteToAPrivateRoomJoinsThroughARequestToItsAdmin() throws Exception {
        replyEncrypted("v13/invites/createRoomJoinRequest.php", "{\"id_req\":\"31\",\"id_admin\":\"9\",\"id_group\":\"14\","
                + "\"user_sender\":\"7\",\"user_receiver\":\"9\",\"req_status\":\"1\"}");
        // Hikers is private (mode 1) and its admin is user 9, while the invite comes from Carla,
        // user 12. So accepting must become a join request to user 9.
        ManageGroupsActivity hub = hub(invite(5, 12, "Carla", group(14, 9, "Hikers", 1, 3)));

        tap(row(hub, R.id.rvRequests, 0).findViewById(R.id.buttonAccept));

        waitUntil(() -> !shown(hub).contains("[Carla invited you to join Hikers]"));
        JSONObject sent = request("v13/invites/createRoomJoinRequest.php").params;
        assertEquals("14", sent.getString("room"));
        assertEquals("9", sent.getString("admin"));
        assertEquals(TOKEN, sent.getString("sender"));
        // The reply's req_status is 1, and the toast reports the join.
        assertEquals("You joined Hikers", ShadowToast.getTextOfLatestToast());
    }
}
