/*
 * Drives the member chat screen of a room through scripted server replies and checks both what
 * appears on screen and which parameters each request carried. openChat logs in, scripts the
 * room's history and a reply for message creation, then opens room 15 and waits for the old
 * message to be drawn. After that the tests type, tap or poll, and read back the recorded request
 * parameters. Each test queues any replies it needs before the action that triggers the call, so
 * the screen sees them on its first request.
 */
package com.example.hmo.bns.jobs.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ImageView;
import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.google.android.material.textfield.TextInputLayout;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Send a message (text, reply, link, like, sticker, GIF search), "is typing"; on the phone screen. */
@Config(qualifiers = "w411dp-h891dp")
public class SendMessagesTest extends Rooms {

    /**
     * Scripts a default answer "104" for message creation so any send succeeds unless a test
     * queues another reply later. It returns only once "See you at eight" is drawn, so later taps
     * act on a loaded chat.
     */
    private RoomChatMemberActivity openChat() throws Exception {
        login();
        chatRoom(9, message(102, 9, "Bob Stone", "See you at eight"));
        replyEncrypted("v14/messages/createRoomChatMessage.php", "104");
        RoomChatMemberActivity chat = open(RoomChatMemberActivity.class, room(RoomChatMemberActivity.class, 15));
        waitShown(chat, "[See you at eight]");
        return chat;
    }

    /**
     * The message box is the text field wrapped by the input layout, not a view with its own id.
     */
    private static EditText input(RoomChatMemberActivity chat) {
        return ((TextInputLayout) chat.findViewById(R.id.inputLayoutChatMessage)).getEditText();
    }

    @Test
    public void typedTextIsAnnouncedAsTypingThenSentAndShown() throws Exception {
        RoomChatMemberActivity chat = openChat();

        input(chat).setText("Hello all");
        // Setting the text alone triggers the typing call, before any tap on send.
        JSONObject typing = request("v13/messages/createUserRoomMessageTyping.php").params;
        assertEquals(TOKEN, typing.getString("token"));
        // The typing call carries id_group as a number, read with getInt, while the send call
        // below carries it as the string "15".
        assertEquals(15, typing.getInt("id_group"));
        assertEquals("Hello all", typing.getString("text"));
        tap(chat.findViewById(R.id.imageViewSend));

        waitShown(chat, "[Hello all]");
        JSONObject sent = request("v14/messages/createRoomChatMessage.php").params;
        assertEquals(TOKEN, sent.getString("token"));
        assertEquals("15", sent.getString("id_group"));
        // A plain text send has message_type "0" and is_replay "0". Later tests use "3" for a
        // reply, "2" for a link and "1" for a picture.
        assertEquals("0", sent.getString("message_type"));
        assertEquals("Hello all", sent.getString("text_message"));
        assertEquals("0", sent.getString("is_replay"));
        // The box is emptied after a successful send.
        assertEquals("", input(chat).getText().toString());
        // Sending clears the typing notice with a call whose room id is under "room", not
        // "id_group".
        assertEquals("15", request("v13/messages/deleteUserRoomMessageTyping.php").params.getString("room"));
    }

    @Test
    public void replyingToAMembersMessageSendsItsId() throws Exception {
        RoomChatMemberActivity chat = openChat();

        press(chat, "See you at eight");
        // Choosing Reply shows a header with the sender's name and the quoted text above the box.
        menu("Reply");
        waitShown(chat, "[Bob Stone] [See you at eight]");
        input(chat).setText("Count me in");
        tap(chat.findViewById(R.id.imageViewSend));

        JSONObject sent = request("v14/messages/createRoomChatMessage.php").params;
        assertEquals("3", sent.getString("message_type"));
        assertEquals("1", sent.getString("is_replay"));
        // 102 is the id that openChat gave Bob's message, so the reply points at the quoted
        // message.
        assertEquals("102", sent.getString("id_replay_msg"));
        assertEquals("Count me in", sent.getString("text_message"));
    }

    @Test
    public void aLinkIsSentAsALinkMessage() throws Exception {
        RoomChatMemberActivity chat = openChat();

        input(chat).setText("Read https://nimp2.newsportal.example/gone");
        tap(chat.findViewById(R.id.imageViewSend));

        JSONObject sent = request("v14/messages/createRoomChatMessage.php").params;
        assertEquals("2", sent.getString("message_type"));
        // The link text is sent unchanged; only message_type marks it as a link.
        assertEquals("Read https://nimp2.newsportal.example/gone", sent.getString("text_message"));
    }

    @Test
    public void likeAndAChosenStickerAreSentAsPictures() throws Exception {
        RoomChatMemberActivity chat = openChat();
        replyEncrypted("v13/messages/getRoomChatEmojisByType.php", "[{\"id\":\"5\",\"type_emoji\":\"2\",\"groupe\":\"1\",\"deleted\":\"0\","
                + "\"url_emoji\":\"" + picture("stickers/cat.png", 1024) + "\",\"name_emoji\":\"cat\"}]");

        // The like button sends a picture message whose text is an https address.
        tap(chat.findViewById(R.id.imageViewLike));
        JSONObject like = request("v14/messages/createRoomChatMessage.php").params;
        assertEquals("1", like.getString("message_type"));
        assertTrue(like.getString("text_message").startsWith("https://"));
        tap(chat.findViewById(R.id.imageViewEmojis));
        tap(chat.findViewById(R.id.imageViewStickers));
        // Opening the sticker tab asks the server for type "2", matching the type_emoji of the
        // scripted sticker.
        assertEquals("2", request("v13/messages/getRoomChatEmojisByType.php").params.getString("type"));
        // The row is tapped only after its picture has loaded.
        waitUntil(() -> row(chat, R.id.rvChatMessageStickers, 0) != null
                && ((ImageView) row(chat, R.id.rvChatMessageStickers, 0).findViewById(R.id.imageViewGif)).getDrawable() != null);
        tap(row(chat, R.id.rvChatMessageStickers, 0));

        // The like sent earlier has a different text, so waiting for the "cat.png" ending picks
        // out the sticker send.
        waitUntil(() -> request("v14/messages/createRoomChatMessage.php").params.optString("text_message").endsWith("cat.png"));
        assertEquals("1", request("v14/messages/createRoomChatMessage.php").params.getString("message_type"));
        waitUntil(() -> newestRow(chat) != null && ((ImageView) newestRow(chat).findViewById(R.id.imageView)).getDrawable() != null);
        // The new picture must fit fully on the 411 by 891 dp screen set in the class annotation.
        assertWhollyOnScreen(chat, newestRow(chat).findViewById(R.id.imageView));
    }

    @Test
    public void gifSearchSendsTheWordsAndTellsWhenNothingIsFound() throws Exception {
        RoomChatMemberActivity chat = openChat();
        replyEncrypted("v13/messages/getRoomChatEmojisByType.php", "[]");
        replyEncrypted("v13/messages/searchEmojisTypeByKeyword.php", "[]");

        tap(chat.findViewById(R.id.imageViewEmojis));
        tap(chat.findViewById(R.id.imageViewGifs));
        ((EditText) chat.findViewById(R.id.editTextGifsSearch)).setText("dancing cat");

        JSONObject search = request("v13/messages/searchEmojisTypeByKeyword.php").params;
        // GIF search uses type "3" and sends the typed words as "q", spaces included.
        assertEquals("3", search.getString("type"));
        assertEquals("dancing cat", search.getString("q"));
        // With an empty result the list hides and a status text shows in its place.
        waitUntil(() -> !chat.findViewById(R.id.rvChatMessageGifs).isShown());
        assertTrue(chat.findViewById(R.id.textViewStatusGifs).isShown());
    }

    @Test
    public void aRefusedMessageTellsTheUserAndLeavesTheRoom() throws Exception {
        RoomChatMemberActivity chat = openChat();
        // Replaces the "104" from openChat, so this send is refused with -1.
        replyEncrypted("v14/messages/createRoomChatMessage.php", "-1");

        input(chat).setText("Hello all");
        tap(chat.findViewById(R.id.imageViewSend));

        waitUntil(chat::isFinishing);
        assertEquals("You can't send messages in this room", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPolledTyperIsShownTypingUntilTheyStop() throws Exception {
        RoomChatMemberActivity chat = openChat();
        // Epoch seconds, so the typer's timing reads as current.
        long now = System.currentTimeMillis() / 1000;

        replyEncrypted("v14/messages/getRoomChatMessagesRealTime.php", poll("", "", "{\"typer\":{\"id_msgtyping\":\"1\",\"id_group\":\"15\","
                + "\"id_user\":\"9\",\"text\":\"I'm\",\"timing\":\"" + now + "\"},\"user\":" + user(9, "Bob Stone") + "}", 0));
        // Only the first word of "Bob Stone" is used in the typing label.
        waitShown(chat, "[Bob is typing…]");
        // A later poll with no typer removes the label.
        replyEncrypted("v14/messages/getRoomChatMessagesRealTime.php", poll("", "", "", 0));
        waitUntil(() -> !shown(chat).contains("is typing"));
    }

    @Test
    public void typingCallsAnsweredWithNoNumberGiveMinusOne() throws Exception {
        login();
        // Plain replies, one empty and one non-numeric, stand for answers that carry no number;
        // both client calls then return -1.
        reply("v13/messages/deleteUserRoomMessageTyping.php", "");
        reply("v13/messages/createUserRoomMessageTyping.php", "ok");

        assertEquals(-1, RoomClient.removeUserFromTypingMembers(RuntimeEnvironment.getApplication(), 15));
        assertEquals(-1, RoomClient.addUserToTypingMembers(RuntimeEnvironment.getApplication(), 15, "Hi"));
    }
}
