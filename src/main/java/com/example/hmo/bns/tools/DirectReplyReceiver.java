/*
 * Reads the typed reply from RemoteInput, and the sender, notification id and channel name from
 * the intent. On a background thread it sends the text with DAOG2 and rebuilds the notification
 * through MyFirebaseMessagingService. goAsync keeps the broadcast alive until that thread is done.
 */
package com.example.hmo.bns.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.example.hmo.bns.MyFirebaseMessagingService;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.notificationObject;

/**
 * Inline reply to a message notification: the text typed under "key_text_reply" is sent to the
 * sender as a direct message, then shown as the user's own message in the same notification.
 */
public class DirectReplyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle results = RemoteInput.getResultsFromIntent(intent);
        // A broadcast with no remote-input results, or without this key, is dropped.
        if (results == null || results.getCharSequence("key_text_reply") == null) return;
        final String text = results.getCharSequence("key_text_reply").toString();
        final User sender = (User) intent.getSerializableExtra("sender");
        // Defaults to 0 when the extra is missing.
        final int idnotif = intent.getIntExtra("idnotif", 0);
        final String chanelname = intent.getStringExtra("chanelname");
        // Must be taken before onReceive returns; the finish call below releases it.
        final PendingResult result = goAsync();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Network work stays off the main thread, where onReceive runs.
                    DAOG2.addMessage(sender, text, context, "", (int) System.currentTimeMillis());
                    notificationObject no = new notificationObject();
                    no.setUser(sender);
                    no.setMessage(true);
                    no.setNotifId(idnotif);
                    no.setChannelName(chanelname);
                    no.setType(201);
                    // The title is the signed-in user's name, so the entry reads as the user's own
                    // reply.
                    no.setTitle(User.getUser(context, true).getName());
                    no.setDescription(text);
                    MyFirebaseMessagingService.notificationEngineMessage(context, no, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the catch, so it runs whether sending succeeded or threw.
                result.finish();
            }
        }.start();
    }
}
