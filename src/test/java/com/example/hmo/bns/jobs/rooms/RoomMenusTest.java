/*
 * Drives the room menu of a plain member's chat through Robolectric. Each test logs user 7 in,
 * loads room 15 with one message from user 9, and opens the member chat. It then taps the menu
 * button and picks an entry by its title. The checks read back the parameters the app sent to each
 * endpoint, and what the next screen, toast or dialog shows.
 */
package com.example.hmo.bns.jobs.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.example.hmo.bns.rooms.presentation.members.RoomMembersActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A member's room menu: members, report, mute, leave. */
public class RoomMenusTest extends Rooms {

    /**
     * Shared setup for every test. Waiting for the loaded message means the chat's first load has
     * finished before any menu is opened.
     */
    private RoomChatMemberActivity openChat() throws Exception {
        login();
        chatRoom(9, message(102, 9, "Bob Stone", "See you at eight"));
        RoomChatMemberActivity chat = open(RoomChatMemberActivity.class, room(RoomChatMemberActivity.class, 15));
        waitShown(chat, "[See you at eight]");
        return chat;
    }

    @Test
    public void membersAreListedFromTheMenuAndTheRoomCanBeReported() throws Exception {
        RoomChatMemberActivity chat = openChat();
        // Replies are registered before any tap, so the members screen and the report call find
        // them as soon as they ask.
        replyEncrypted("v14/members/searchRoomMembers.php", "[" + user(9, "Bob Stone") + "," + user(12, "Carla") + "]");
        reply("v11/report_room.php", "1");

        tap(chat.findViewById(R.id.viewMenu));
        menu("Members");
        // follow waits for the Intent the chat started and opens that screen. The cast fails the
        // test if the menu entry opened anything other than the members list.
        RoomMembersActivity members = (RoomMembersActivity) follow(chat);
        waitShown(members, "[Carla]");
        JSONObject search = request("v14/members/searchRoomMembers.php").params;
        assertEquals("15", search.getString("room"));
        assertEquals(TOKEN, search.getString("token"));

        // The report is made through the chat's own menu again. The member list screen only served
        // the previous check.
        tap(chat.findViewById(R.id.viewMenu));
        menu("Report");
        JSONObject report = request("v11/report_room.php").params;
        assertEquals("15", report.getString("room"));
        // The report sends the logged-in token under "uid", while the member search sends it under
        // "token".
        assertEquals(TOKEN, report.getString("uid"));
        assertEquals("Thank you, your report has been received", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unmutingAMutedRoomTakesEffectAtOnce() throws Exception {
        RoomChatMemberActivity chat = openChat();

        tap(chat.findViewById(R.id.viewMenu));
        menu("Unmute");
        // The room starts out muted, so the menu offers Unmute. Waiting for that menu to close
        // before reopening it makes dialogTexts read the new menu rather than the stale one.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(chat.findViewById(R.id.viewMenu));

        // The reopened menu offering Disable notifications and Mute shows the mute state changed
        // without reloading the room.
        waitUntil(() -> dialogTexts().contains("[Disable notifications]"));
        assertTrue(dialogTexts(), dialogTexts().contains("[Mute]"));
    }

    @Test
    public void leavingTheRoomAfterConfirmationClosesIt() throws Exception {
        RoomChatMemberActivity chat = openChat();
        reply("v13/members/leaveRoom.php", "1");

        tap(chat.findViewById(R.id.viewMenu));
        menu("Leave room");
        // The menu sheet is also a Dialog, so the wait checks for the AlertDialog type to know the
        // confirmation is the one showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // The chat finishing is the visible result. Only then is the leave request checked, and it
        // carries the room under "groupId" rather than "room".
        waitUntil(chat::isFinishing);
        JSONObject sent = request("v13/members/leaveRoom.php").params;
        assertEquals(TOKEN, sent.getString("token"));
        assertEquals("15", sent.getString("groupId"));
    }
}
