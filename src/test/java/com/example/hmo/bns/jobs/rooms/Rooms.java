package com.example.hmo.bns.jobs.rooms;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.R;
import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.models.User;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.StandIn;

/** What the rooms job tests share: the logged-in user, reply pieces, list rows; a tall screen. */
@Config(qualifiers = "w411dp-h4000dp")
abstract class Rooms extends StandInTest {
    static final String TOKEN = "priv-7";
    static final String KEY = "pub-7";

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Creates and shows a screen as Android would; it is stopped after the test (chat polling ends). */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** The screen that from starts (waiting for it), opened as Android would. */
    protected Activity follow(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return open(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]);
    }

    /** Waits until from has started a screen of class screen (a back stack may come first) and opens it. */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return open(screen, found[0]);
    }

    /** Intent for a screen that takes the room under "Room ID", as the app's callers put it. */
    static Intent room(Class<? extends Activity> screen, int roomId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Room ID", roomId);
    }

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the test
            }
        }
    }

    /** Waits until screen shows every text (each as " [text]" or a part of one). */
    static void waitShown(Activity screen, String... texts) {
        try {
            waitUntil(() -> {
                String now = shown(screen);
                for (String text : texts) if (!now.contains(text)) return false;
                return true;
            });
        } catch (AssertionError e) {
            fail("shown:" + shown(screen) + "\nrequests: " + StandIn.requests());
        }
    }

    /** Logs user 7 (Ana) in as the app's own login does (User.updateUserAccount). */
    static User login() {
        User user = new User();
        user.setId("7");
        user.setName("Ana");
        user.setEmail("ana@mail.example");
        user.setPhoto("");
        user.setPrivatekey(TOKEN);
        user.setPublickey(KEY);
        User.updateUserAccount(user, RuntimeEnvironment.getApplication());
        return user;
    }

    /** A user (U) as Parser.parseUser reads it. */
    static String user(int id, String name) {
        return "{\"uid\":\"" + id + "\",\"userphoto\":\"\",\"username\":\"" + name + "\",\"uemail\":\"u" + id + "@mail.example\","
                + "\"totallikes\":0,\"totaldislikes\":0,\"totalcomment\":0,\"u_public_key\":\"pub-" + id + "\",\"lastconnect\":0,"
                + "\"trusteduser\":0,\"uwoman\":\"0\",\"ucountry\":\"ES\"}";
    }

    /** A room (G): status 1 private, else public. */
    static String group(int id, int admin, String title, int status, int members) {
        return "{\"id_group\":\"" + id + "\",\"admin_group\":\"" + admin + "\",\"id_rt\":\"3\",\"title_group\":\"" + title
                + "\",\"status_group\":" + status + ",\"photo_group\":\"\",\"members_total\":\"" + members + "\"}";
    }

    /** A rooms hub row (RM) of type 1 MY, 2 JOIN, 3 EXPLORE with its group and unread count. */
    static String hubRow(int type, String group, int unread) {
        return "{\"type\":" + type + ",\"group\":" + group.replace("}", ",\"messages_num\":\"" + unread + "\"}") + "}";
    }

    /** A message (M) of room 15, type 0 text .. 5, from user (id, name); media for photos. */
    static String message(int id, int userId, String name, int type, String text, String media) {
        return "{\"message\":{\"id_msg\":\"" + id + "\",\"id_group\":\"15\",\"id_user\":\"" + userId + "\",\"text_message\":\"" + text
                + "\",\"link_img\":\"\",\"link_title\":\"\",\"link_favicon\":\"\",\"link_domain\":\"\",\"time_message\":\"" + (1767225600 + id)
                + "\",\"time_message_str\":\"2026-01-01 00:00:" + id % 60 + "\",\"media_msg\":\"" + media + "\",\"message_type\":\"" + type
                + "\"},\"user\":" + user(userId, name) + "}";
    }

    static String message(int id, int userId, String name, String text) {
        return message(id, userId, name, 0, text, "");
    }

    /** A poll reply of the chat (getRoomChatMessagesRealTime). */
    static String poll(String newMessages, String deleted, String typers, int joinRequests) {
        return "{\"newMessages\":[" + newMessages + "],\"deletedMessages\":[" + deleted + "],\"typers\":[" + typers
                + "],\"number_join_requests\":" + joinRequests + "}";
    }

    /** Room 15 "Book Club" (admin 9 unless said) with members and messages, newest first, as the chat loads it. */
    void chatRoom(int admin, String... messagesNewestFirst) throws Exception {
        replyEncrypted("v13/groups/getRoomById.php", group(15, admin, "Book Club", 2, 3));
        replyEncrypted("v13/members/getRoomMembers.php", "[" + user(9, "Bob Stone") + "," + user(7, "Ana") + "]");
        replyEncrypted("v14/messages/getRoomChatMessages.php", "[" + String.join(",", messagesNewestFirst) + "]");
        replyEncrypted("v14/messages/getRoomChatMessagesRealTime.php", poll("", "", "", 0));
        reply("v13/messages/saveLastSeenMessage.php", "1");
        reply("v13/messages/createUserRoomMessageTyping.php", "1");
        reply("v13/messages/deleteUserRoomMessageTyping.php", "1");
    }

    /** The shown TextView whose whole text is text, or null. */
    static TextView find(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text as a user would: the nearest view around it that reacts to a tap. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) fail("no [" + text + "] in" + shown(root));
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        tap(view);
    }

    /** The chat's newest message (the last row of its list) shows text, shown and wholly on the screen. */
    static void assertNewestOnScreen(Activity chat, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View newest = newestRow(chat);
        TextView message = newest == null ? null : find(newest, text);
        if (message == null) fail("the newest row shows no [" + text + "]; shown:" + shown(chat));
        assertWhollyOnScreen(chat, message);
    }

    /** The chat's newest message row (the last row of its list), or null while it is not laid out. */
    static View newestRow(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.rvRoomChat);
        RecyclerView.ViewHolder newest = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return newest == null ? null : newest.itemView;
    }

    /** The view is shown and wholly on the chat's screen. */
    static void assertWhollyOnScreen(Activity chat, View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect(), screen = new Rect();
        chat.getWindow().getDecorView().getGlobalVisibleRect(screen);
        assertTrue(view + " " + view.getWidth() + "x" + view.getHeight() + " is seen at " + seen + " of " + screen,
                view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight()
                        && screen.contains(seen));
    }

    /** Long-presses a shown text (a chat message). */
    static void press(Activity screen, String text) {
        TextView view = find(screen.getWindow().getDecorView(), text);
        if (view == null) fail("no [" + text + "] in" + shown(screen));
        view.performLongClick();
    }

    /** Taps the entry title in the sheet or dialog shown last, once it shows it. */
    static void menu(String title) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title);
    }

    /** The texts the dialog shown last shows. */
    static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : shown(dialog);
    }

    /** A finger drags list up and lets go, as a person scrolls to the end of it; the list then comes to rest. */
    static void dragUp(RecyclerView list) {
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 150, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 150, 0));
    }

    /** The item view of row position of list, laid out. */
    static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
