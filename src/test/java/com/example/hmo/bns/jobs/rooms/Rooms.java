package com.example.hmo.bns.jobs.rooms;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.models.User;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.StandIn;

/** What the rooms job tests share: the logged-in user, reply pieces, list rows; a tall screen. */
@Config(qualifiers = "w411dp-h4000dp")
abstract class Rooms extends StandInTest {
    static final String TOKEN = "priv-7";
    static final String KEY = "pub-7";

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

    /** A message (M) of type 0..5 from user. */
    static String message(int id, int room, String userJson, int type, String text) {
        return "{\"message\":{\"id_msg\":\"" + id + "\",\"id_group\":\"" + room + "\",\"id_user\":\"" + userJson.replaceAll(".*\"uid\":\"(\\d+)\".*", "$1")
                + "\",\"text_message\":\"" + text + "\",\"link_img\":\"\",\"link_title\":\"\",\"link_favicon\":\"\",\"link_domain\":\"\","
                + "\"time_message\":\"" + (1767225600 + id) + "\",\"time_message_str\":\"\",\"media_msg\":\"\",\"message_type\":\"" + type
                + "\"},\"user\":" + userJson + "}";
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
