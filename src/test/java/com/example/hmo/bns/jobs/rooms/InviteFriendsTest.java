/*
 * Tests the friend invite lists in two places: the invite screen opened from a member's chat menu,
 * and the invite step shown right after a room is created. The first test sends an invite to a
 * friend who has none and withdraws a friend's existing invite, checking the room and receiver the
 * app posts each time. The second test sends an invite with no reply queued, so the send fails and
 * the Send button must come back. It then finishes creation into the new room's admin chat.
 * friend() builds the rows and showsButton() polls a row's button state.
 */
package com.example.hmo.bns.jobs.rooms;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.presentation.chat.admin.RoomChatActivity;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.example.hmo.bns.rooms.presentation.form.create.RoomCreateInvitesActivity;
import com.example.hmo.bns.rooms.presentation.manager.invites.InviteFriendsActivity;
import org.json.JSONObject;
import org.junit.Test;

/** Invite friends: from a room's menu, and right after creating a room. */
public class InviteFriendsTest extends Rooms {

    /** A friend row of the invite lists: the user with senderid, and the invite already sent if status >= 0. */
    private static String friend(int id, String name, int inviteStatus) {
        // A negative status adds no request object, so the row is a friend not yet invited.
        // Otherwise an invite to room 15 with the given invite_status is embedded.
        String request = inviteStatus < 0 ? "" : ",\"request\":{\"id_gi\":\"5\",\"createdAt\":\"1767225600\",\"invite_status\":\""
                + inviteStatus + "\",\"sender\":" + user(7, "Ana") + ",\"room\":" + group(15, 9, "Book Club", 2, 3) + "}";
        // Adds senderid "7" by replacing the closing brace of the user object. replace swaps every
        // "}", so this depends on user(...) containing a single brace pair.
        return "{\"user\":" + user(id, name).replace("}", ",\"senderid\":\"7\"}") + request + "}";
    }

    private static boolean showsButton(Activity screen, int listId, int row, int buttonId) {
        View item = row(screen, listId, row);
        // A null row means the recycler has not bound it yet, so a waitUntil polling this just
        // keeps waiting instead of failing.
        return item != null && item.findViewById(buttonId).isShown();
    }

    @Test
    public void aMemberInvitesAFriendFromTheRoomMenuAndWithdrawsAnotherInvite() throws Exception {
        login();
        chatRoom(9, message(102, 9, "Bob Stone", "See you at eight"));
        // Row 0 has no invite and row 1 already has a pending one (status 0), so row 0 offers Send
        // and row 1 offers Unsend.
        replyEncrypted("v14/invites/searchUserFriendsInvites.php", "[" + friend(12, "Carla", -1) + "," + friend(13, "Dan", 0) + "]");
        replyEncrypted("v14/invites/sendFriendInvite.php", "{\"id_gi\":\"6\",\"invite_status\":\"0\"}");
        reply("v14/invites/unSendFriendInvite.php", "1");
        RoomChatMemberActivity chat = open(RoomChatMemberActivity.class, room(RoomChatMemberActivity.class, 15));
        waitShown(chat, "[See you at eight]");

        tap(chat.findViewById(R.id.viewMenu));
        menu("Invite");
        InviteFriendsActivity invite = follow(chat, InviteFriendsActivity.class);

        waitShown(invite, "[Invite friends to Book Club]", "[Carla]", "[Dan]");
        assertEquals("0", request("v14/invites/searchUserFriendsInvites.php").params.getString("oldIds"));
        tap(row(invite, R.id.recyclerViewInvites, 0).findViewById(R.id.buttonSendInvite));
        waitUntil(() -> showsButton(invite, R.id.recyclerViewInvites, 0, R.id.buttonUnSendInvite));
        JSONObject sent = request("v14/invites/sendFriendInvite.php").params;
        assertEquals("15", sent.getString("room"));
        assertEquals(TOKEN, sent.getString("sender"));
        // The receiver goes out as the friend's key "pub-12" rather than the numeric id 12.
        assertEquals("pub-12", sent.getString("receiver"));

        tap(row(invite, R.id.recyclerViewInvites, 1).findViewById(R.id.buttonUnSendInvite));
        waitUntil(() -> showsButton(invite, R.id.recyclerViewInvites, 1, R.id.buttonSendInvite));
        JSONObject withdrawn = request("v14/invites/unSendFriendInvite.php").params;
        assertEquals("15", withdrawn.getString("room"));
        // The withdrawal names the receiver by key too, here pub-13 for row 1.
        assertEquals("pub-13", withdrawn.getString("receiver"));
    }

    @Test
    public void afterCreatingARoomAnInviteThatFailsCanBeSentAgainThenTheRoomOpens() throws Exception {
        login();
        replyEncrypted("v14/invites/getUserFriendsInvites.php", "[" + friend(12, "Carla", -1) + "]");
        RoomCreateInvitesActivity invites = open(RoomCreateInvitesActivity.class, room(RoomCreateInvitesActivity.class, 44));
        waitShown(invites, "[Carla]");  // no reply to the invite: it fails
        // The friends list for the invite step is fetched for room 44, the id the screen was
        // opened with.
        assertEquals("44", request("v14/invites/getUserFriendsInvites.php").params.getString("room"));

        tap(row(invites, R.id.recyclerViewFriendsInvite, 0).findViewById(R.id.buttonSendInvite));
        assertEquals("44", request("v14/invites/sendFriendInvite.php").params.getString("room"));
        // The failed send must put the Send button back on row 0, so that the invite can be tried
        // again.
        waitUntil(() -> showsButton(invites, R.id.recyclerViewFriendsInvite, 0, R.id.buttonSendInvite));

        tap(invites.findViewById(R.id.viewCreateRoom));
        // Finishing creation opens the admin chat of room 44, the same id the invite step
        // received.
        assertEquals(44, follow(invites, RoomChatActivity.class).getIntent().getIntExtra("Room ID", 0));
    }
}
