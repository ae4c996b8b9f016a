/*
 * Follows a member's chat of room 15 from first load into polling. The room header, member count,
 * messages in oldest-first order and the server calls for room, members, messages and last seen
 * are all checked. A queued poll reply then adds message 103 and drops message 101, and the poll's
 * own parameters are verified.
 */
package com.example.hmo.bns.jobs.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import standin.StandIn;

/** Read a room's chat: room, members, messages, then the 3 s polling. */
public class ReadRoomChatTest extends Rooms {

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void memberSeesTheRoomItsMembersAndMessagesThenPolledChanges() throws Exception {
        login();
        chatRoom(9, message(102, 9, "Bob Stone", "See you at eight"), message(101, 7, "Ana", "Who comes tonight?"));

        RoomChatMemberActivity chat = open(RoomChatMemberActivity.class, room(RoomChatMemberActivity.class, 15));

        waitShown(chat, "[Book Club]", "[Public - 3 members]", "[Bob Stone]", "[Who comes tonight?]", "[See you at eight]");
        // Oldest first: message 101 must come before message 102 in the shown text, although
        // chatRoom received 102 first.
        assertTrue(shown(chat), shown(chat).indexOf("Who comes tonight?") < shown(chat).indexOf("See you at eight"));
        assertEquals("15", request("v13/groups/getRoomById.php").params.getString("room"));
        // The first messages request sends lastLoadedIds "0".
        assertEquals("0", request("v14/messages/getRoomChatMessages.php").params.getString("lastLoadedIds"));
        JSONObject members = request("v13/members/getRoomMembers.php").params;
        assertEquals(TOKEN, members.getString("token"));
        assertEquals("15", members.getString("room"));
        // After loading, the newest message, 102, is reported as last seen.
        assertEquals("102", request("v13/messages/saveLastSeenMessage.php").params.getString("lastSeenMsgId"));

        // The poll reply adds message 103 and lists message 101 in its second argument, and the
        // next waits check that 103 appears and 101 is removed.
        replyEncrypted("v14/messages/getRoomChatMessagesRealTime.php", poll(message(103, 9, "Bob Stone", "Bring the book"), "{\"id_msg\":101}", "", 0));
        waitShown(chat, "[Bring the book]");
        assertNewestOnScreen(chat, "Bring the book");
        // The removal is awaited separately because it can land after the new message is drawn.
        waitUntil(() -> !shown(chat).contains("Who comes tonight?"));
        JSONObject polled = request("v14/messages/getRoomChatMessagesRealTime.php").params;
        assertEquals(TOKEN, polled.getString("token"));
        assertEquals("15", polled.getString("room"));
        // Either 102 or 103 is accepted, because a poll can go out before or after message 103 has
        // been merged.
        assertTrue(polled.toString(), polled.getString("lastMsgId").matches("10[23]"));
    }
}
