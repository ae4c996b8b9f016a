/*
 * Tests the rooms hub. One getRooms page is split into sections by row type (1 My rooms, 2 Joined
 * rooms, 3 Explore), with unread counts and pending invites. Tapping a room opens the admin chat
 * for the user's own room and the member chat for a joined one. The join button sends a request.
 * Dragging to the end loads another page: it sends the ids already loaded, and each new room goes
 * into its section.
 */
package com.example.hmo.bns.jobs.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.presentation.chat.admin.RoomChatActivity;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.example.hmo.bns.rooms.presentation.groups.ManageGroupsActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The rooms hub. */
public class RoomsHubTest extends Rooms {

    @Test
    public void hubListsMyJoinedAndSuggestedRoomsAndInvitesOpensEachChatAndJoinsASuggestion() throws Exception {
        login();
        // Book Club has admin 7, the logged-in user, and 3 unread messages. Chess is private
        // (status 1).
        replyEncrypted("v14/groups/getRooms.php", "[" + hubRow(1, group(11, 7, "Book Club", 2, 4), 3) + ","
                + hubRow(2, group(12, 9, "Runners", 2, 8), 0) + "," + hubRow(3, group(13, 9, "Chess", 1, 5), 0) + "]");
        replyEncrypted("v14/invites/getUserInvites.php", "[{\"id_gi\":5,\"createdAt\":1767225600,\"invite_status\":\"0\","
                + "\"sender\":" + user(9, "Bob") + ",\"room\":" + group(14, 9, "Hikers", 2, 3) + "}]");

        ManageGroupsActivity hub = Robolectric.buildActivity(ManageGroupsActivity.class).setup().get();

        // Rooms and invites load asynchronously. Waiting for the last room and for the invite
        // makes sure both lists are shown.
        waitShown(hub, "[Chess]", "Hikers");
        String shown = shown(hub);
        assertTrue(shown, shown.contains("[My rooms] [Book Club]"));
        assertTrue(shown, shown.contains("[3]"));
        assertTrue(shown, shown.contains("[Joined rooms] [Runners]"));
        assertTrue(shown, shown.contains("[Explore] [Chess]"));
        assertTrue(shown, shown.contains("[Bob invited you to join Hikers]"));
        JSONObject sent = request("v14/groups/getRooms.php").params;
        assertEquals(TOKEN, sent.getString("token"));
        // The first page, with no rooms loaded yet, sends ids "0".
        assertEquals("0", sent.getString("ids"));
        assertEquals(TOKEN, request("v14/invites/getUserInvites.php").params.getString("token"));

        // Positions 1, 3 and 5 are the three rooms, each after its section header.
        tap(row(hub, R.id.rv, 1));
        Intent mine = shadowOf(hub).getNextStartedActivity();
        // A room of type 1, administered by the user, opens the admin chat.
        assertEquals(RoomChatActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(11, mine.getIntExtra("Room ID", 0));
        tap(row(hub, R.id.rv, 3));
        Intent joined = shadowOf(hub).getNextStartedActivity();
        assertEquals(RoomChatMemberActivity.class.getName(), joined.getComponent().getClassName());
        assertEquals(12, joined.getIntExtra("Room ID", 0));

        replyEncrypted("v13/invites/createRoomJoinRequest.php", "{\"id_req\":\"31\",\"id_admin\":\"9\",\"id_group\":\"13\","
                + "\"user_sender\":\"7\",\"user_receiver\":\"9\",\"req_status\":\"0\"}");
        tap(row(hub, R.id.rv, 5).findViewById(R.id.buttonSendJoinRequest));
        // A pending reply (req_status "0") turns the button into a cancel button.
        waitShown(hub, "[Cancel request]");
        assertEquals("13", request("v13/invites/createRoomJoinRequest.php").params.getString("room"));
    }

    @Test
    public void theNextPageOfTheHubPutsEachRoomInItsSection() throws Exception {
        login();
        replyEncrypted("v14/groups/getRooms.php", "[" + hubRow(1, group(11, 7, "Book Club", 2, 4), 0) + "]");
        replyEncrypted("v14/invites/getUserInvites.php", "[]");
        ManageGroupsActivity hub = Robolectric.buildActivity(ManageGroupsActivity.class).setup().get();
        waitShown(hub, "[Book Club]");
        // This reply is registered after the first page shows, so it answers the next page. Its
        // types come out of order: Explore, My, Explore.
        replyEncrypted("v14/groups/getRooms.php", "[" + hubRow(3, group(13, 9, "Chess", 1, 5), 0) + ","
                + hubRow(1, group(15, 7, "Garden", 2, 2), 0) + "," + hubRow(3, group(16, 9, "Poker", 2, 6), 0) + "]");

        dragUp(hub.findViewById(R.id.rv));

        waitShown(hub, "[Poker]");
        // The next page sends the id of the one room already loaded.
        assertEquals("11", request("v14/groups/getRooms.php").params.getString("ids"));
        String shown = shown(hub);
        int[] at = {shown.indexOf("[My rooms]"), shown.indexOf("[Book Club]"), shown.indexOf("[Garden]"), shown.indexOf("[Explore]"),
                shown.indexOf("[Chess]"), shown.indexOf("[Poker]")};
        // Each index must exist and come after the previous one. So Garden joins Book Club under
        // My rooms, before the Explore header, Chess and Poker.
        for (int i = 1; i < at.length; i++) assertTrue(shown, at[i - 1] >= 0 && at[i - 1] < at[i]);
    }
}
