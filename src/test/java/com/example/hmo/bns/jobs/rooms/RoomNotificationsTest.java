/*
 * Feeds room pushes straight into the app's messaging service and inspects what
 * NotificationManager holds, through Robolectric's shadow. push builds the data map a room push
 * carries and hands it to one service that is started once per test. notification reads what was
 * posted under an id, and opens reads the screen its tap would show. New-message pushes (type 7)
 * are looked up under the room id. Join requests, invites and accepts are looked up under 500 plus
 * the room id, which is the notif_id push sends.
 */
package com.example.hmo.bns.jobs.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import com.example.hmo.bns.MyFirebaseMessagingService;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.example.hmo.bns.rooms.presentation.manager.requests.RoomRequestsActivity;
import com.google.firebase.messaging.RemoteMessage;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Room notifications: pushes of new messages, join requests and invites. */
public class RoomNotificationsTest extends Rooms {

    /**
     * Created by the first push and kept for the rest of the test, so all pushes of a test reach
     * the same running service instance.
     */
    private MyFirebaseMessagingService service;

    /** A room push of pushType for room (id, name) from Bob (user 9), as FCM hands it to its running service. */
    private void push(int pushType, int roomId, String roomName, String msg) {
        push(pushType, roomId, roomName, msg, "9");
    }

    /**
     * notif_id is 500 + roomId, so room 15 gives 515, the id the join request test reads. Passing
     * "7" as senderId makes the push come from the logged-in user.
     */
    private void push(int pushType, int roomId, String roomName, String msg, String senderId) {
        Map<String, String> data = new HashMap<>();
        data.put("pushType", String.valueOf(pushType));
        data.put("group_id", String.valueOf(roomId));
        data.put("notif_id", String.valueOf(500 + roomId));
        data.put("group_name", roomName);
        data.put("sender_id", senderId);
        data.put("sender_name", "Bob Stone");
        data.put("sender_picture", "");
        data.put("admin_id", "9");
        data.put("msg", msg);
        data.put("msg_type", "0");
        // setupService runs the service's create step first, as the system would before delivering
        // a message.
        if (service == null) service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("rooms@fcm").setData(data).build());
    }

    /**
     * Returns null when nothing was posted under id. The muted and own-message test relies on that
     * null.
     */
    private static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /** The screen that tapping the notification opens (the top of its back stack). */
    private static Intent opens(Notification notification) {
        // The saved intents are the whole back stack the PendingIntent starts. The last one is the
        // screen shown on top; earlier ones are the parents behind it.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    @Test
    public void aNewMessageIsNotifiedAsTheRoomsConversationAndOpensItsChat() {
        login();

        // Type 7 is a new chat message; its notification is posted under the room id, 15.
        push(7, 15, "Book Club", "See you at eight");

        Notification shown = notification(15);
        NotificationCompat.MessagingStyle style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(shown);
        assertEquals("Book Club", style.getConversationTitle().toString());
        assertEquals("See you at eight", style.getMessages().get(0).getText().toString());
        assertEquals("Bob Stone", style.getMessages().get(0).getPerson().getName().toString());
        Intent chat = opens(shown);
        assertEquals(RoomChatMemberActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(15, chat.getIntExtra("Room ID", 0));
    }

    @Test
    public void noMessageIsNotifiedFromARoomWithNotificationsOffNorTheUsersOwn() {
        login();
        // DBS is initialised with the application first, so that its static toggle has storage to
        // write to. The toggle then turns room 16's message notifications off.
        DBS.getInstance(RuntimeEnvironment.getApplication());
        DBS.toggleRoomsMessagesNotifications(16);

        push(7, 16, "Runners", "Run at six");
        // Room 16 is switched off and room 15's push comes from user 7 himself, so neither may
        // notify. Room 17 is the control, showing that a message push does notify.
        push(7, 15, "Book Club", "I am in", "7");
        push(7, 17, "Chess", "Your move");

        assertNotNull(notification(17));
        assertNull(notification(16));
        assertNull(notification(15));
    }

    @Test
    public void dismissingARoomsNotificationForgetsThatConversationOnly() throws Exception {
        login();
        push(7, 15, "Book Club", "See you at eight");
        push(7, 16, "Runners", "Run at six");

        // deleteIntent is what the system fires when the user swipes the notification away.
        // Sending it by hand runs the same path.
        PendingIntent dismiss = notification(16).deleteIntent;
        dismiss.send();
        // currentGroupConversations is static state of the service class. The wait lets the
        // dismissal's handling run before the checks.
        waitUntil(() -> !MyFirebaseMessagingService.currentGroupConversations.containsKey(16));

        // Only the dismissed room is forgotten; room 15's conversation must remain.
        assertTrue(MyFirebaseMessagingService.currentGroupConversations.containsKey(15));
    }

    @Test
    public void aJoinRequestAnAcceptAndAnInviteAreNotifiedAndOpenTheirScreens() {
        login();

        // Types as the asserted texts show them: 1 is a join request, 6 an invite, 3 an accepted
        // invitation. Each is posted under 500 plus its room id.
        push(1, 15, "Book Club", "");
        push(6, 16, "Runners", "");
        push(3, 17, "Chess", "");

        Notification request = notification(515);
        assertEquals("Bob Stone asked to join Book Club", shadowOf(request).getContentText().toString());
        // A join request opens the requests screen for room 15, while an invite opens the member
        // chat of its room.
        assertEquals(RoomRequestsActivity.class.getName(), opens(request).getComponent().getClassName());
        assertEquals(15, opens(request).getIntExtra("Room ID", 0));
        Notification invite = notification(516);
        assertEquals("Bob Stone invited you to join Runners", shadowOf(invite).getContentText().toString());
        assertEquals(RoomChatMemberActivity.class.getName(), opens(invite).getComponent().getClassName());
        assertEquals(16, opens(invite).getIntExtra("Room ID", 0));
        Notification accepted = notification(517);
        assertEquals("Bob Stone accepted your invitation to Chess", shadowOf(accepted).getContentText().toString());
        assertEquals(17, opens(accepted).getIntExtra("Room ID", 0));
    }
}
