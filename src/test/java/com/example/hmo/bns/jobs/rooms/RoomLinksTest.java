/*
 * Tests the room links from end to end: a shared room link, sharing a room from its chat, and the
 * sign-up gate for a visitor who is not logged in. Each test gives canned server replies
 * (replyEncrypted) and opens the first screen. It then follows the screens it starts (follow) and
 * checks their extras and the parameters the app sent (request). The StartedStacks shadow
 * installed by @Config records the screens of task stacks. Without it, follow could not find
 * screens that DeepActivity starts through TaskStackBuilder.
 */
package com.example.hmo.bns.jobs.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import com.example.hmo.bns.DeepActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.bnsingup.SignUpActivity;
import com.example.hmo.bns.rooms.PleaseSignupActivity;
import com.example.hmo.bns.rooms.presentation.RoomDeepLinkActivity;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.example.hmo.bns.rooms.presentation.groups.DialogueSharedRoomFragment;
import com.example.hmo.bns.rooms.presentation.groups.ManageGroupsActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/** Open a shared room link, share a room, the sign-up gate. */
@Config(shadows = RoomLinksTest.StartedStacks.class)
public class RoomLinksTest extends Rooms {

    /**
     * Robolectric records the screens of Activity.startActivities but not those of
     * android.app.TaskStackBuilder (startActivitiesAsUser), which DeepActivity uses; recorded alike.
     */
    @Implements(Instrumentation.class)
    public static class StartedStacks extends ShadowInstrumentation {
        /**
         * Passes the whole stack to execStartActivities, so its intents join the queue that
         * getNextStartedActivity reads. The userId is dropped.
         */
        @Implementation
        protected int execStartActivitiesAsUser(Context who, IBinder thread, IBinder token, Activity target, Intent[] intents,
                Bundle options, int userId) {
            execStartActivities(who, thread, token, target, intents, options);
            return 0;
        }
    }

    /**
     * The explicit class makes Robolectric build RoomDeepLinkActivity directly, without intent
     * resolution. The ACTION_VIEW data still carries the URL the screen parses.
     */
    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(RuntimeEnvironment.getApplication(), RoomDeepLinkActivity.class);
    }

    @Test
    public void aSharedRoomLinkOpensTheChatOfAMember() throws Exception {
        // Logging in first stores the token, which the role request must carry (checked at the
        // end).
        login();
        // The role "member" is the reply that sends the link to the member chat, not to the hub.
        replyEncrypted("v14/members/getUserRole.php", "member");

        RoomDeepLinkActivity deepLink = open(RoomDeepLinkActivity.class, link("https://www.newsapp.example/rooms/15"));

        // The role lookup answers asynchronously, and the link screen finishes itself once it has
        // routed.
        waitUntil(deepLink::isFinishing);
        Intent chat = follow(deepLink, RoomChatMemberActivity.class).getIntent();
        // getIntExtra falls back to 0, so a missing extra fails here as 0 against 15.
        assertEquals(15, chat.getIntExtra("Room ID", 0));
        assertTrue(chat.getBooleanExtra("com.example.hmo.KEY_ISROOMSHARE", false));
        // The room id parsed from the link path goes out as the string "15".
        assertEquals("15", request("v14/members/getUserRole.php").params.getString("room"));
        assertEquals(TOKEN, request("v14/members/getUserRole.php").params.getString("token"));
    }

    /** A non-member opens the link of room 15 (status 2 public, 1 private): the hub shows it in a sheet. */
    private Activity sharedRoomSheet(int status, String reqStatus) throws Exception {
        login();
        // An empty role marks user 7 as a non-member, so the link leads to the hub's sheet instead
        // of a chat.
        replyEncrypted("v14/members/getUserRole.php", "");
        // The status argument decides the sheet's label. The value 3 is the member count it shows.
        replyEncrypted("v13/groups/getRoomById.php", group(15, 9, "Book Club", status, 3));
        replyEncrypted("v14/groups/getRooms.php", "[]");
        // The req_status of the reply is a parameter. Callers pair the public status 2 with "1"
        // and the private status 1 with "0".
        replyEncrypted("v13/invites/createRoomJoinRequest.php", "{\"id_req\":\"31\",\"id_admin\":\"9\",\"id_group\":\"15\","
                + "\"user_sender\":\"7\",\"user_receiver\":\"9\",\"req_status\":\"" + reqStatus + "\"}");
        RoomDeepLinkActivity deepLink = open(RoomDeepLinkActivity.class, link("https://www.newsapp.example/rooms/15"));
        Activity hub = follow(deepLink, ManageGroupsActivity.class);
        // The room loads asynchronously, and its title in the sheet shows that loading is done.
        waitUntil(() -> dialogTexts().contains("[Book Club]"));
        return hub;
    }

    @Test
    public void aNonMemberSeesTheSharedRoomInTheHubAndJoinsIt() throws Exception {
        // With a public room (status 2), tapping Join leads straight into the member chat.
        Activity hub = sharedRoomSheet(2, "1");

        assertTrue(dialogTexts(), dialogTexts().contains("[Public - 3 members]"));
        menu("Join");
        Intent chat = follow(hub, RoomChatMemberActivity.class).getIntent();
        assertEquals(15, chat.getIntExtra("Room ID", 0));
        // For this public room the app sends the join request with status "1".
        assertEquals("1", request("v13/invites/createRoomJoinRequest.php").params.getString("status"));
    }

    @Test
    public void aSharedPrivateRoomIsAskedToJoinAndTheSheetCloses() throws Exception {
        // A private room (status 1) gets a pending request (req_status "0") and no chat.
        Activity hub = sharedRoomSheet(1, "0");

        assertTrue(dialogTexts(), dialogTexts().contains("[Private - 3 members]"));
        menu("Join");
        // dialogTexts returns "" once the last dialog is no longer showing, so this waits for the
        // sheet to close.
        waitUntil(() -> dialogTexts().isEmpty());
        assertEquals("0", request("v13/invites/createRoomJoinRequest.php").params.getString("status"));
        // Drains every started intent until the queue is empty; none may be the member chat. An
        // empty queue passes.
        for (Intent next; (next = shadowOf(hub).getNextStartedActivity()) != null; ) {
            assertNotEquals(RoomChatMemberActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /**
     * Fails with an exception if no fragment has the sheet's tag. Running the pending transactions
     * makes the dismissal happen now, before any later reply is handled.
     */
    private static void closeSheet(Activity hub) {
        FragmentManager fragments = ((AppCompatActivity) hub).getSupportFragmentManager();
        ((DialogFragment) fragments.findFragmentByTag(DialogueSharedRoomFragment.TAG)).dismiss();
        fragments.executePendingTransactions();
    }

    /**
     * The hub is built with the share flag and room 15 directly, so no role request is involved.
     * The sheet is closed before the room reply is handled.
     */
    @Test
    public void aSharedRoomSheetClosedBeforeTheRoomLoadsStaysClosed() throws Exception {
        login();
        replyEncrypted("v13/groups/getRoomById.php", group(15, 9, "Book Club", 2, 3));
        replyEncrypted("v14/groups/getRooms.php", "[]");
        Activity hub = Robolectric.buildActivity(ManageGroupsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ManageGroupsActivity.class)
                .putExtra("com.example.hmo.KEY_ISROOMSHARE", true).putExtra("Room ID", 15)).create().start().resume().get();

        // The sheet already exists right after resume, so it can be closed before its room has
        // loaded.
        closeSheet(hub);

        request("v13/groups/getRoomById.php");
        // Lets the late room reply be handled, which must not bring the sheet back.
        settle(500);
        assertEquals("", dialogTexts());
    }

    @Test
    public void aSharedRoomSheetClosedWhileJoiningOpensNoChat() throws Exception {
        Activity hub = sharedRoomSheet(2, "1");
        menu("Join");

        // Join has been tapped, but the sheet closes before the join reply arrives; the later
        // reply must not open a chat.
        closeSheet(hub);

        request("v13/invites/createRoomJoinRequest.php");
        settle(500);
        for (Intent next; (next = shadowOf(hub).getNextStartedActivity()) != null; ) {
            assertNotEquals(RoomChatMemberActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aRoomIsSharedAsALinkThatOpensIt() throws Exception {
        login();
        // Admin 9 makes user 7 an ordinary member, so the member chat opens.
        chatRoom(9, message(102, 9, "Bob Stone", "See you at eight"));
        RoomChatMemberActivity chat = open(RoomChatMemberActivity.class, room(RoomChatMemberActivity.class, 15));
        waitShown(chat, "[Book Club]");

        tap(chat.findViewById(R.id.viewMenu));
        menu("Share");

        // Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the link as
        // EXTRA_TEXT.
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT)));
        // Resolving the link as ACTION_VIEW checks that the manifest routes it to
        // RoomDeepLinkActivity.
        List<ResolveInfo> openers = chat.getPackageManager().queryIntentActivities(view, 0);
        assertTrue(openers.stream().anyMatch(r -> r.activityInfo.name.equals(RoomDeepLinkActivity.class.getName())));
        replyEncrypted("v14/members/getUserRole.php", "admin");
        RoomDeepLinkActivity opened = open(RoomDeepLinkActivity.class, view.setClass(chat, RoomDeepLinkActivity.class));
        waitUntil(opened::isFinishing);
        // The room id read back from the shared link matches room 15.
        assertEquals("15", request("v14/members/getUserRole.php").params.getString("room"));
    }

    @Test
    public void aRoomLinkAsksAVisitorToSignUpFirst() throws Exception {
        // No login happens, so the user is a visitor.
        replyEncrypted("v14/members/getUserRole.php", "");
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), DeepActivity.class)
                .putExtra("splashDeepLink", "https://www.newsapp.example/room/15/book-club");
        DeepActivity deep = open(DeepActivity.class, fromSplash);

        // Picking by class skips any back-stack screens that DeepActivity starts before the gate;
        // StartedStacks records them.
        Activity gate = follow(deep, PleaseSignupActivity.class);

        assertEquals(15, gate.getIntent().getIntExtra("Room ID", 0));
        tap(gate.findViewById(R.id.buttonSignUp));
        Intent signUp = shadowOf(gate).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("ok", signUp.getStringExtra("fromrooms"));
    }
}
