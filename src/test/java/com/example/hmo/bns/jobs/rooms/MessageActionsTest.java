/*
 * Tests the long-press menu on messages in a member's chat of room 15. Deleting one's own message
 * asks for confirmation, and a server answer of "0" to the delete is reported with a toast.
 * Another member's message offers copy, share, report and forward, but not delete. openChat() logs
 * in and loads a chat holding one message by user 9 and one by user 7. confirm() waits for the
 * AppCompat confirmation dialog and presses its positive button. Each check then reads the
 * clipboard, the started chooser, the latest toast or the posted request.
 */
package com.example.hmo.bns.jobs.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delete a message, act on another member's message (reply is in SendMessagesTest). */
public class MessageActionsTest extends Rooms {

    private RoomChatMemberActivity openChat() throws Exception {
        login();
        // The first argument 9 makes user 9 the admin, so the signed-in user 7 is a plain member.
        // Message 101 is the user's own, and message 102 belongs to another member.
        chatRoom(9, message(102, 9, "Bob Stone", "See you at eight"), message(101, 7, "Ana", "Who comes tonight?"));
        RoomChatMemberActivity chat = open(RoomChatMemberActivity.class, room(RoomChatMemberActivity.class, 15));
        waitShown(chat, "[Who comes tonight?]", "[See you at eight]");
        return chat;
    }

    private static void confirm() {
        // Both conditions are required, so the positive-button lookup runs on the dialog the
        // Delete item opened, once it is on screen.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void ownMessageIsDeletedAfterConfirmation() throws Exception {
        RoomChatMemberActivity chat = openChat();
        // A reply of "1" is the success answer of the delete endpoint.
        reply("v13/messages/deleteRoomChatMessage.php", "1");

        press(chat, "Who comes tonight?");
        menu("Delete");
        confirm();

        // Success shows as the own message leaving the list while the other message stays.
        waitUntil(() -> !shown(chat).contains("Who comes tonight?"));
        JSONObject sent = request("v13/messages/deleteRoomChatMessage.php").params;
        assertEquals("15", sent.getString("room"));
        // The deleted message is identified by its id 101 together with room 15.
        assertEquals("101", sent.getString("msgId"));
        assertTrue(shown(chat).contains("[See you at eight]"));
    }

    @Test
    public void aRefusedDeleteIsReported() throws Exception {
        RoomChatMemberActivity chat = openChat();
        // A reply of "0" is the refusal answer, which must leave a toast instead of removing the
        // message.
        reply("v13/messages/deleteRoomChatMessage.php", "0");

        press(chat, "Who comes tonight?");
        menu("Delete");
        confirm();

        waitUntil(() -> "Could not delete the message".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anotherMembersMessageIsCopiedSharedReportedAndForwarded() throws Exception {
        RoomChatMemberActivity chat = openChat();
        reply("v11/report_room_message.php", "1");
        replyEncrypted("v08/FriendsList.php", "[{\"uid\":\"12\",\"username\":\"Carla\",\"uemail\":\"c@mail.example\",\"userphoto\":\"\","
                + "\"totalfollowers\":3,\"lastconnect\":0,\"u_public_key\":\"pub-12\"}]");
        reply("v05/addmessage.php", "1");

        press(chat, "See you at eight");
        // The menu for another member's message must not offer Delete.
        assertTrue(dialogTexts(), !dialogTexts().contains("[Delete]"));
        menu("Copy");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the message text as the first item of the primary clip.
        assertEquals("See you at eight", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        press(chat, "See you at eight");
        menu("Share");
        // Share starts a chooser that wraps a send intent whose text is the message.
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("See you at eight", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        press(chat, "See you at eight");
        menu("Report");
        JSONObject report = request("v11/report_room_message.php").params;
        // The reporter is sent as the session TOKEN, and the message by its id 102.
        assertEquals(TOKEN, report.getString("uid"));
        assertEquals("102", report.getString("message"));
        assertEquals("Thank you, your report has been received", ShadowToast.getTextOfLatestToast());

        press(chat, "See you at eight");
        menu("Forward");
        // Forward first shows the friends list from FriendsList, and picking a friend sends the
        // message to that friend's key, pub-12.
        menu("Carla");
        JSONObject forwarded = request("v05/addmessage.php").params;
        assertEquals("pub-12", forwarded.getString("token"));
        assertEquals("See you at eight", forwarded.getString("message"));
        // The friends list is requested with type 8.
        assertEquals(8, request("v08/FriendsList.php").params.getInt("type"));
    }
}
