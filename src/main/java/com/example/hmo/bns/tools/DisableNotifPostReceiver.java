/*
 * Handles the two notification buttons according to the "action" extra. The first changes the
 * follow-notification setting through DAOG2 and leaves the user's FCM topic. The second unfollows
 * locally with DBS, then on the server on a background thread. Any action then cancels the
 * notification by its id extra.
 */
package com.example.hmo.bns.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The two actions of a new-post notification: "action1" turns off the notifications for the
 * posting user's posts, "action2" unfollows that user. Either way the notification (id = the
 * post id) goes away.
 */
public class DisableNotifPostReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            final User user = (User) intent.getSerializableExtra("user");
            String action = intent.getStringExtra("action");
            if ("action1".equals(action)) {
                DAOG2.enabledisablenotiffollow(context, user, 0);
                // Leaving the "user_" plus id topic stops messages sent to that topic from
                // reaching this device.
                FirebaseMessaging.getInstance().unsubscribeFromTopic("user_" + user.getId());
            } else if ("action2".equals(action)) {
                DBS.unfollowUser(user);
                // Keeps the broadcast alive until the thread below finishes.
                final PendingResult result = goAsync();
                new Thread() {
                    @Override
                    public void run() {
                        DAOG2.followuser(user, 0, context);
                        result.finish();
                    }
                }.start();
            }
            // Runs for any action value, and the id arrives as a string extra. A missing or
            // non-numeric id throws here; the error is only printed and the notification stays.
            NotificationManagerCompat.from(context).cancel(Integer.parseInt(intent.getStringExtra("id")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
