/*
 * Walks through an admin's work on room 15, whose admin is user 7: the chat badge counting join
 * requests, the requests screen that accepts or declines them, the manager that removes members
 * and deletes the room, and the edit form that renames the room and changes its mode. adminChat
 * opens the chat with one message and a poll reply carrying the request count. manage,
 * deleteConfirmed and editForm build on adminChat, each answering the paths its screens need
 * before opening them. Each test then checks the parameters sent and where the app goes next.
 */
package com.example.hmo.bns.jobs.rooms;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.example.hmo.bns.rooms.presentation.form.update.RoomUpdateActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import com.example.hmo.bns.rooms.presentation.manager.group.DialogueDeleteRoomFragment;
import com.example.hmo.bns.rooms.presentation.groups.ManageGroupsActivity;
import com.example.hmo.bns.rooms.presentation.manager.group.ManageRoomActivity;
import org.robolectric.shadows.ShadowDialog;
import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.presentation.chat.admin.RoomChatActivity;
import com.example.hmo.bns.rooms.presentation.manager.requests.RoomRequestsActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The admin's jobs: join requests, manage members, edit a room, delete a room. */
public class RoomAdminTest extends Rooms {

    /** An admin's chat of room 15 (Ana, user 7, is its admin). */
    private RoomChatActivity adminChat(int joinRequests) throws Exception {
        login();
        chatRoom(7, message(102, 9, "Bob Stone", "See you at eight"));
        // The last poll argument is the pending join-request count, which the chat's badge shows.
        replyEncrypted("v14/messages/getRoomChatMessagesRealTime.php", poll("", "", "", joinRequests));
        RoomChatActivity chat = open(RoomChatActivity.class, room(RoomChatActivity.class, 15));
        // Waits for Bob's message so the chat has loaded before a test reads its badge or menu.
        waitShown(chat, "[See you at eight]");
        return chat;
    }

    /** A pending join request row: {user, request}. */
    private static String joinRequest(int id, int userId, String name) {
        // Builds a pending request (req_status 0) from the given user to admin 7 for room 15, with
        // a fixed request time.
        return "{\"user\":" + user(userId, name) + ",\"request\":{\"id_req\":\"" + id + "\",\"id_admin\":\"7\",\"id_group\":\"15\","
                + "\"user_sender\":\"" + userId + "\",\"user_receiver\":\"7\",\"req_status\":\"0\",\"time_req\":\"1767225600\"}}";
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theAdminSeesHowManyAskToJoinAndAcceptsOneAndDeclinesTheOther() throws Exception {
        replyEncrypted("v13/invites/getRoomJoinRequests.php", "[" + joinRequest(31, 12, "Carla") + "," + joinRequest(32, 13, "Dan") + "]");
        reply("v13/invites/acceptJoinRequest.php", "1");
        reply("v13/invites/declineJoinRequest.php", "1");
        RoomChatActivity chat = adminChat(2);
        assertNewestOnScreen(chat, "See you at eight");

        // The badge appears only after the poll reply arrives, so the test polls for it.
        waitUntil(() -> chat.findViewById(R.id.imageViewPendingRequests).isShown());
        // The badge shows 2 because adminChat(2) passed that count in the poll reply.
        assertEquals("2", ((TextView) chat.findViewById(R.id.textViewPendingRequests)).getText().toString());
        tap(chat.findViewById(R.id.imageViewPendingRequests));
        RoomRequestsActivity requests = follow(chat, RoomRequestsActivity.class);

        waitShown(requests, "[Carla]", "[Dan]");
        assertEquals("15", request("v13/invites/getRoomJoinRequests.php").params.getString("room"));
        tap(row(requests, R.id.rvRequests, 0).findViewById(R.id.buttonAccept));
        waitUntil(() -> !shown(requests).contains("[Carla]"));
        JSONObject accepted = request("v13/invites/acceptJoinRequest.php").params;
        assertEquals("31", accepted.getString("requestId"));
        assertEquals(TOKEN, accepted.getString("token"));
        // sender is Carla's key pub-12.
        assertEquals("pub-12", accepted.getString("sender"));
        assertEquals("15", accepted.getString("room"));

        // With Carla gone, Dan moves up to row 0.
        tap(row(requests, R.id.rvRequests, 0).findViewById(R.id.buttonDecline));
        // Declining the last request leaves none, and the screen finishes.
        waitUntil(requests::isFinishing);
        assertEquals("32", request("v13/invites/declineJoinRequest.php").params.getString("requestId"));
    }

    @Test
    public void aRoomWithoutJoinRequestsSaysSo() throws Exception {
        login();
        replyEncrypted("v13/invites/getRoomJoinRequests.php", "[]");

        // room(..., 15) builds the intent that opens the requests screen for room 15.
        RoomRequestsActivity requests = open(RoomRequestsActivity.class, room(RoomRequestsActivity.class, 15));

        waitShown(requests, "[No pending requests]");
        assertEquals(TOKEN, request("v13/invites/getRoomJoinRequests.php").params.getString("token"));
    }

    /** The admin's "Manage room" screen of room 15, opened from the chat's menu, listing Bob and Carla. */
    private ManageRoomActivity manage() throws Exception {
        // Members are answered before the chat opens, because the manager loads them as soon as it
        // starts.
        replyEncrypted("v14/members/searchRoomMembers.php", "[" + user(9, "Bob Stone") + "," + user(12, "Carla") + "]");
        RoomChatActivity chat = adminChat(0);
        tap(chat.findViewById(R.id.viewMenu));
        menu("Manage room");
        ManageRoomActivity manage = follow(chat, ManageRoomActivity.class);
        // Waiting for Carla makes sure the member list has loaded before a test taps a row.
        waitShown(manage, "[Manage Book Club]", "[Carla]");
        return manage;
    }

    @Test
    public void theAdminRemovesAMemberAndAFailedRemovalKeepsTheMember() throws Exception {
        ManageRoomActivity manage = manage();
        assertEquals("15", request("v14/members/searchRoomMembers.php").params.getString("room"));

        // No reply is set for deleteRoomMember yet, so removing Bob fails.
        tap(row(manage, R.id.recyclerViewMembers, 0).findViewById(R.id.buttonRemove));
        View bob = row(manage, R.id.recyclerViewMembers, 0);
        // After the failed removal, Bob's row shows its remove button again.
        waitUntil(() -> bob.findViewById(R.id.buttonRemove).isShown());
        // The reply is set only now, so the removal of Carla succeeds.
        reply("v13/members/deleteRoomMember.php", "1");
        tap(row(manage, R.id.recyclerViewMembers, 1).findViewById(R.id.buttonRemove));

        waitUntil(() -> !shown(manage).contains("[Carla]"));
        // Bob is still listed, which shows that the failed removal kept him.
        assertTrue(shown(manage).contains("[Bob Stone]"));
        JSONObject removed = request("v13/members/deleteRoomMember.php").params;
        // The token parameter carries the removed member's key pub-12, not the admin's token.
        assertEquals("pub-12", removed.getString("token"));
        assertEquals("15", removed.getString("groupId"));
    }

    /** The manager of room 15, whose delete dialog (from the manager's menu) is confirmed. */
    private ManageRoomActivity deleteConfirmed() throws Exception {
        reply("v13/groups/deleteRoom.php", "1");
        ManageRoomActivity manage = manage();
        // performIdentifierAction returns true only when the delete item was handled and opened
        // the dialog.
        assertTrue(((Toolbar) manage.findViewById(R.id.toolbarRoomManager)).getMenu().performIdentifierAction(R.id.action_delete_room, 0));
        // Waits until the confirm dialog shows its Delete button before tapping it.
        waitUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete") != null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        return manage;
    }

    @Test
    public void theAdminDeletesTheRoomFromTheManagersMenuAndIsBackInTheHub() throws Exception {
        ManageRoomActivity manage = deleteConfirmed();

        Intent hub = follow(manage, ManageGroupsActivity.class).getIntent();
        // FLAG_ACTIVITY_CLEAR_TOP brings the admin back to the hub rather than stacking a new hub
        // on top.
        assertTrue((hub.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        JSONObject deleted = request("v13/groups/deleteRoom.php").params;
        assertEquals(TOKEN, deleted.getString("token"));
        // gid 15 is the deleted room's id.
        assertEquals("15", deleted.getString("gid"));
    }

    @Test
    public void aDeleteDialogClosedWhileTheRoomIsDeletedLeavesTheManagerAsItIs() throws Exception {
        ManageRoomActivity manage = deleteConfirmed();

        ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag(DialogueDeleteRoomFragment.TAG)).dismiss();
        // Runs the dismissal now, so the dialog is gone before the delete reply is handled.
        manage.getSupportFragmentManager().executePendingTransactions();

        // Waits for the delete request, then settle leaves time for its reply to be handled.
        request("v13/groups/deleteRoom.php");
        settle(500);
        // With the dialog gone before the reply, the manager starts nothing.
        assertNull(shadowOf(manage).getNextStartedActivity());
    }

    /** The admin's edit form of private room 15 (topic 3), opened from the chat's menu once it shows the room. */
    private RoomUpdateActivity editForm() throws Exception {
        replyEncrypted("v13/groups/getTopics.php", "[{\"id_rt\":3,\"photo_rt\":\"\",\"name_rt\":\"Sports\"},"
                + "{\"id_rt\":4,\"photo_rt\":\"\",\"name_rt\":\"Books\"}]");
        reply("v14/groups/roomNameValidation.php", "false");
        RoomChatActivity chat = adminChat(0);
        // getRoomById is answered after the chat is open and before the menu opens the form, which
        // loads room 15 (private, topic 3) with it.
        replyEncrypted("v13/groups/getRoomById.php", group(15, 7, "Book Club", 1, 3));
        tap(chat.findViewById(R.id.viewMenu));
        menu("Edit room");
        RoomUpdateActivity form = follow(chat, RoomUpdateActivity.class);
        // Waiting for the name and the topic makes sure the form is filled before a test edits it.
        waitShown(form, "[Book Club]", "[Sports]");
        return form;
    }

    @Test
    public void theAdminRenamesTheRoomAndMakesItPublicThenIsBackInIt() throws Exception {
        // updateRoom answers 15, the room's id, which becomes the Room ID of the chat opened next.
        reply("v13/groups/updateRoom.php", "15");
        RoomUpdateActivity form = editForm();

        ((EditText) form.findViewById(R.id.editTextRoomName)).setText("Book Lovers");
        tap(form.findViewById(R.id.buttonPublicMode));
        tap(form.findViewById(R.id.buttonNext));

        Intent room = follow(form, RoomChatActivity.class).getIntent();
        assertEquals(15, room.getIntExtra("Room ID", 0));
        assertEquals("Book Lovers", request("v14/groups/roomNameValidation.php").params.getString("name"));
        JSONObject sent = request("v13/groups/updateRoom.php").params;
        assertEquals(TOKEN, sent.getString("token"));
        assertEquals(15, sent.getInt("gid"));
        // The topic was not changed, so topic 3 is sent.
        assertEquals(3, sent.getInt("topicId"));
        assertEquals("Book Lovers", sent.getString("groupName"));
        // Tapping public mode sends groupMode 0.
        assertEquals(0, sent.getInt("groupMode"));
        assertEquals("", sent.getString("groupPicUrl"));
    }

    @Test
    public void anEditTheServerRefusesShowsAnErrorAndKeepsTheRoomPrivate() throws Exception {
        // An answer of -1 is a refusal.
        reply("v13/groups/updateRoom.php", "-1");
        RoomUpdateActivity form = editForm();

        tap(form.findViewById(R.id.buttonNext));

        waitUntil(() -> dialogTexts().contains("[Could not save the room]"));
        // Public was not tapped, so the room's mode 1 is sent unchanged.
        assertEquals(1, request("v13/groups/updateRoom.php").params.getInt("groupMode"));
        assertFalse(form.isFinishing());
    }
}
