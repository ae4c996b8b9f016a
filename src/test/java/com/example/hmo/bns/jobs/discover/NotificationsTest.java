package com.example.hmo.bns.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.NotificationActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.pops.notificationsPop;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import standin.StandIn;

/** The signed-in user's notifications: listed, marked seen, one opened, all marked read. */
public class NotificationsTest extends StandInTest {

    /**
     * One test walks the whole flow, because each step relies on the list that the earlier wait
     * loaded.
     */
    @Test
    public void notificationsAreListedOpenedAndMarkedRead() throws Exception {
        Rows.signIn();
        // Two rows: 71 points to news 101; 72 is a follow from user 62 with no news, so it is the
        // one that offers a follow-back.
        replyEncrypted("v01/getNotifications.php", "[{\"idNotif\":71,\"typeNotif\":1,\"notifText\":\"Sam Stone liked your comment\","
                + "\"tempsNotif\":\"1767225600\",\"seenNotif\":0,\"clickedNotif\":0,\"contentToPing\":\"0\",\"senderNotif\":\"61\","
                + "\"uemail\":\"sam@mail.example\",\"username\":\"Sam Stone\",\"userphoto\":\"\",\"u_public_key\":\"pub-61\",\"newsid\":101},"
                + "{\"idNotif\":72,\"typeNotif\":2,\"notifText\":\"Ana Ruiz follows you\",\"tempsNotif\":\"1767225600\",\"seenNotif\":0,"
                + "\"clickedNotif\":0,\"contentToPing\":\"0\",\"senderNotif\":\"62\",\"uemail\":\"ana@mail.example\",\"username\":\"Ana Ruiz\","
                + "\"userphoto\":\"\",\"u_public_key\":\"pub-62\",\"newsid\":0}]");

        Activity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();

        // The list loads in the background, so the screen is only checked once the first
        // notification's text appears.
        waitUntil(() -> shown(screen).contains("[Sam Stone liked your comment]"));
        // The list request carries the user's token as email and starts at offset 0. Listing also
        // sends updateseenAllNotifications, checked below, with no tap needed.
        StandIn.Request asked = Rows.first("v01/getNotifications.php");
        assertEquals("priv-55", asked.params.getString("email"));
        assertEquals(0, asked.params.getInt("start"));
        assertEquals("priv-55", request("v01/updateseenAllNotifications.php").params.getString("token"));

        RecyclerView list = screen.findViewById(R.id.notificationsList);
        // Row 0 holds notification 71. Tapping its zone starts ReadNewsActivity with News 101 and
        // reports 71 through updatenotification.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notificationZone));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReadNewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, ((News) opened.getSerializableExtra("news")).getId());
        assertEquals(71, request("v01/updatenotification.php").params.getInt("notification"));

        // Row 1 may not be bound yet, so the list is scrolled to it and the test waits for its
        // holder before tapping.
        list.scrollToPosition(1);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        View followBack = list.findViewHolderForAdapterPosition(1).itemView;
        tap(followBack.findViewById(R.id.follow));
        assertTrue(shown(followBack).contains("[Following]"));
        // The follow-back sends the sender's public key (pub-62), not its numeric id 62.
        assertEquals("pub-62", request("v01/followuser.php").params.getString("followed"));

        // The seen button marks every notification read, sending the same token as the list
        // request.
        tap(screen.findViewById(R.id.seen));
        assertEquals("priv-55", request("v01/updateAllNotifications.php").params.getString("token"));
    }

    /** Nothing in the app shows notificationsPop; it is shown here as a dialog of a screen. */
    @Test
    public void theNotificationsPopListsTheNotifications() throws Exception {
        Rows.signIn();
        replyEncrypted("v01/getNotifications.php", "[{\"idNotif\":73,\"typeNotif\":1,\"notifText\":\"Sam Stone liked your post\","
                + "\"tempsNotif\":\"1767225600\",\"seenNotif\":0,\"clickedNotif\":0,\"contentToPing\":\"0\",\"senderNotif\":\"61\","
                + "\"uemail\":\"sam@mail.example\",\"username\":\"Sam Stone\",\"userphoto\":\"\",\"u_public_key\":\"pub-61\",\"newsid\":101}]");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // The pop is a DialogFragment shown on a plain Activity, so its text is read from the
        // latest dialog rather than the screen.
        notificationsPop.getInstance().show(host.getFragmentManager(), "");

        waitUntil(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog()).contains("[Sam Stone liked your post]"));
    }

    @Test
    public void withoutUserTheListAsksToSignIn() throws Exception {
        // No sign-in this time. The list reply is empty, so only the signed-out state can explain
        // what the screen shows.
        replyEncrypted("v01/getNotifications.php", "[]");

        Activity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();

        waitUntil(() -> screen.findViewById(R.id.loginfirst).isShown());
        // Signed out, neither the no-notifications message nor the seen button may be visible.
        assertTrue(!screen.findViewById(R.id.nonotifs).isShown() && !screen.findViewById(R.id.seen).isShown());
    }
}
