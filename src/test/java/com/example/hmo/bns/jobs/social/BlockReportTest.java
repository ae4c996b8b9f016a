/*
 * Drives blocking, unblocking, profile sharing and user reporting through the real activities
 * under Robolectric. Server replies are queued before a screen is built, and each outgoing request
 * is then checked by its parameters. Every test logs in first, builds the activity with setup() so
 * it is created, started and resumed, then taps views and reads dialogs and toasts back. The block
 * test spans two activities: the chat sends the block, and a fresh settings screen lists the
 * blocked user and sends the unblock. Both calls reach the same blockuser path and differ only by
 * the action parameter.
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
import com.example.hmo.bns.MessagingActivity;
import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SettingsActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.StandIn;

public class BlockReportTest extends SocialTest {

    /** Blocking Bob from the chat sends it; the blocked list in the settings shows him and unblocks him. */
    @Test
    public void blockFromTheChatThenUnblockFromTheBlockedList() throws Exception {
        // Logging in comes first because every checked request carries the logged-in user's value
        // ("pk-ana") in its email or user field.
        login();
        // The chat gets an empty messaging array, since this test only needs the chat's alert
        // button, not its messages.
        replyEncrypted("v04/getMessages.php", "{\"typing\":\"0\",\"messaging\":[]}");
        // The lookup reply is queued this early, but only the blocked-users dialog later requests
        // it, sending the public key as token.
        replyEncrypted("v01/getUserById.php", "{\"uid\":\"9\",\"username\":\"Bob\",\"uemail\":\"bob@mail.example\",\"userphoto\":\"\","
                + "\"u_public_key\":\"pub-bob\",\"lastconnect\":\"0\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessagingActivity.class).putExtra("user", bob());
        Activity chat = Robolectric.buildActivity(MessagingActivity.class, open).setup().get();

        tap(chat.findViewById(R.id.alert));
        Dialog options = dialog();
        // The block option is found by its label, not its position, so reordering the options list
        // does not break the test.
        tap(rowWith(options.findViewById(R.id.optionDialogListRecyclerView), "Block this user").findViewById(R.id.bannsource));
        StandIn.Request block = request("v01/blockuser.php");
        assertEquals("pk-ana", block.params.getString("email"));
        assertEquals("pub-bob", block.params.getString("token"));
        // The block sends action 0; the unblock on the same path later sends action 1.
        assertEquals(0, block.params.getInt("action"));
        assertEquals("You have blocked this user", toast());

        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(rowWith(settings.findViewById(R.id.settingsListRecyclerView), "Blocked users").findViewById(R.id.setting_btn));
        Dialog blocked = dialog();
        RecyclerView list = blocked.findViewById(R.id.blockeduserlist);
        assertEquals("pub-bob", request("v01/getUserById.php").params.getString("token"));
        tap(rowWith(list, "Bob").findViewById(R.id.btnunblock));
        // Both calls share one path, so waiting for a second recorded call is what lets the next
        // assertion see the unblock's action 1 instead of the block's 0.
        waitUntil(() -> StandIn.requests().stream().filter(r -> r.path.endsWith("v01/blockuser.php")).count() == 2);
        assertEquals(1, request("v01/blockuser.php").params.getInt("action"));
        // After unblocking, the same row shows its block button again instead of leaving the list.
        assertTrue(row(list, 0).findViewById(R.id.btnblock).isShown());
    }

    /** The profile's share button hands the profile link to the share chooser. */
    @Test
    public void profileIsSharedWithItsLink() throws Exception {
        login();
        Activity profile = profileOfBob();
        tap(row(profile.findViewById(R.id.newsListRecyclerView), 0).findViewById(R.id.ic_share));

        // Robolectric records the started intent instead of launching it, so the chooser wrapper
        // is read here and the real share intent is unwrapped from EXTRA_INTENT.
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share the profile with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared link ends in the user's public key, not the numeric uid.
        assertEquals("https://www.newsportal.example/user/pub-bob", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Bob", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** A user is reported from the profile's options with a reason of my own; an empty reason is refused. */
    @Test
    public void userIsReportedWithAReason() throws Exception {
        login();
        Activity profile = profileOfBob();
        tap(row(profile.findViewById(R.id.newsListRecyclerView), 0).findViewById(R.id.ic_more));
        tap(rowWith(dialog().findViewById(R.id.optionDialogListRecyclerView), "Report").findViewById(R.id.bannsource));
        Dialog reason = dialog();
        // Sending with the field empty must show a toast and keep the dialog open, with no request
        // made.
        tap(reason.findViewById(R.id.send));
        assertEquals("Please fill in the field", toast());
        assertTrue(reason.isShowing());

        ((EditText) reason.findViewById(R.id.message)).setText("Fake account");
        tap(reason.findViewById(R.id.send));
        StandIn.Request report = request("v01/report_user.php");
        assertEquals("Fake account", report.params.getString("reason"));
        // Reporting identifies the user by the numeric uid "9", unlike the chat and block calls,
        // which use the public key.
        assertEquals("9", report.params.getString("usertoreport"));
        assertEquals("pk-ana", report.params.getString("user"));
        assertEquals("Thank you, your report has been received", toast());
    }

    /**
     * Opens the profile for bob() and waits until the name is shown, because the profile fills in
     * asynchronously and its rows do not exist earlier.
     */
    private Activity profileOfBob() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("user", bob());
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        waitUntil(() -> shown(profile).contains("[Bob]"));
        return profile;
    }
}
