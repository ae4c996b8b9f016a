/*
 * Checks one-to-one messaging: the conversation list, the chat that polls and sends messages, and
 * how the chat reacts to each reply code of the send call. Fixed JSON rows stand for Bob's
 * conversation and his first message. Each test logs in, scripts its replies and opens a screen,
 * then waits on the shown text, toasts or dialogs. Requests carry the logged-in user's key
 * "pk-ana", and chats with Bob carry his public key "pub-bob" as "token".
 */
package com.example.hmo.bns.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.MessagesACtivity;
import com.example.hmo.bns.MessagingActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.VerifyProfileACtivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.StandIn;

public class MessagesTest extends SocialTest {

    /**
     * Bob's row in the conversation list: user 9, last message "See you at noon", public key
     * "pub-bob". Opening the chat from this row uses that key.
     */
    private static final String BOB_ROW = "{\"id\":\"71\",\"ago\":\"1767225600\",\"seenMessage\":\"0\",\"lastmsg\":\"See you at noon\","
            + "\"uid\":\"9\",\"username\":\"Bob\",\"userphoto\":\"\",\"lastconnect\":\"0\",\"uemail\":\"bob@mail.example\",\"u_public_key\":\"pub-bob\"}";

    /**
     * One poll result with a single message from Bob; isme "0" marks it as his, so it is drawn as
     * received.
     */
    private static final String BOB_SAYS_HI = "{\"typing\":\"0\",\"messaging\":[{\"id\":\"301\",\"message\":\"Hi Ana\",\"microtime_msg\":\"0\","
            + "\"ago\":\"1767225600\",\"isme\":\"0\",\"photo\":\"\",\"idhe\":\"9\",\"heemail\":\"bob@mail.example\",\"username\":\"Bob\","
            + "\"uwoman\":\"0\",\"idme\":\"5\",\"email\":\"ana@mail.example\",\"photome\":\"\"}]}";

    /** My conversations are listed; a row opens the chat with that user. */
    @Test
    public void conversationsListTheLastMessagesAndOpenTheChat() throws Exception {
        login();
        replyEncrypted("v01/getListunreadmessages.php", "[" + BOB_ROW + "]");
        replyEncrypted("v01/FriendsList_messages.php", "[]");
        replyEncrypted("v04/getMessages.php", BOB_SAYS_HI);
        Activity conversations = Robolectric.buildActivity(MessagesACtivity.class).setup().get();

        waitUntil(() -> shown(conversations).contains("[See you at noon]"));
        assertTrue(shown(conversations).contains("[Bob]"));
        // The list request sends the user's key under "email".
        assertEquals("pk-ana", request("v01/getListunreadmessages.php").params.getString("email"));
        // Only the row's notificationZone is tapped, and that opens the chat.
        tap(row(conversations.findViewById(R.id.notificationsList), 0).findViewById(R.id.notificationZone));
        Activity chat = next(conversations);

        assertEquals(MessagingActivity.class, chat.getClass());
        waitUntil(() -> shown(chat).contains("[Hi Ana]"));
        // The chat opened from the row uses the key taken from BOB_ROW.
        assertEquals("pub-bob", request("v04/getMessages.php").params.getString("token"));
    }

    /** The chat shows the polled messages and sends mine with v05/addmessage.php. */
    @Test
    public void chatShowsTheMessagesAndSendsMine() throws Exception {
        login();
        replyEncrypted("v04/getMessages.php", BOB_SAYS_HI);
        // A send reply of "0" is a success: the message appears and the box empties.
        reply("v05/addmessage.php", "0");
        Activity chat = chat();
        waitUntil(() -> shown(chat).contains("[Hi Ana]"));
        assertTrue(shown(chat).contains("[Bob]"));
        assertEquals("pk-ana", request("v04/getMessages.php").params.getString("email"));

        ((EditText) chat.findViewById(R.id.addMessageTxt)).setText("Hello Bob");
        tap(chat.findViewById(R.id.sendBdn));

        StandIn.Request sent = request("v05/addmessage.php");
        assertEquals("Hello Bob", sent.params.getString("message"));
        // The send carries the sender's key as "me" and the recipient's key as "token".
        assertEquals("pk-ana", sent.params.getString("me"));
        assertEquals("pub-bob", sent.params.getString("token"));
        waitUntil(() -> shown(chat).contains("[Hello Bob]"));
        assertEquals("", ((EditText) chat.findViewById(R.id.addMessageTxt)).getText().toString());
    }

    /** The send reply codes 1 to 3 each tell why the message was refused; a send with no answer says so. */
    @Test
    public void refusedMessagesSayWhy() throws Exception {
        login();
        replyEncrypted("v04/getMessages.php", "{\"typing\":\"0\",\"messaging\":[]}");
        Activity chat = chat();
        String[] said = {"You have blocked this user", "This user has blocked you", "You should be friends to send a message"};
        // Each code maps to said[code - 1], so code 2 gives "This user has blocked you". Each pass
        // queues its reply before tapping send.
        for (int code = 1; code <= 3; code++) {
            reply("v05/addmessage.php", String.valueOf(code));
            ((EditText) chat.findViewById(R.id.addMessageTxt)).setText("try " + code);
            tap(chat.findViewById(R.id.sendBdn));
            String expected = said[code - 1];
            waitUntil(() -> expected.equals(toast()));
        }
        // An empty reply carries no code, and the chat reports a connection error.
        reply("v05/addmessage.php", "");
        ((EditText) chat.findViewById(R.id.addMessageTxt)).setText("try again");
        tap(chat.findViewById(R.id.sendBdn));
        waitUntil(() -> "Connection error".equals(toast()));
        // Four sends in all: three coded refusals and the empty reply. None is repeated by the
        // chat.
        assertEquals(4, StandIn.requests().stream().filter(r -> r.path.endsWith("v05/addmessage.php")).count());
    }

    /** Send reply code 4: a suspended account gets the notice, which leads to the profile verification. */
    @Test
    public void suspendedAccountGetsTheNoticeLeadingToVerification() throws Exception {
        login();
        replyEncrypted("v04/getMessages.php", BOB_SAYS_HI);
        reply("v05/addmessage.php", "4");
        Activity chat = chat();
        waitUntil(() -> shown(chat).contains("[Hi Ana]"));
        ((EditText) chat.findViewById(R.id.addMessageTxt)).setText("Hello");
        tap(chat.findViewById(R.id.sendBdn));

        // Code 4 shows a dialog, not a toast.
        Dialog notice = dialog();
        assertTrue(shown(notice).contains("Your account is suspended. To verify it, write to us: contact@support.example"));
        tap(notice.findViewById(R.id.send));
        assertEquals(VerifyProfileACtivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // Its send button both starts the profile verification screen and closes the dialog.
        assertTrue(!notice.isShowing());
    }

    /**
     * Opens the chat straight from an intent whose "user" extra is Bob, skipping the conversation
     * list.
     */
    private Activity chat() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessagingActivity.class).putExtra("user", bob());
        return Robolectric.buildActivity(MessagingActivity.class, open).setup().get();
    }
}
