/*
 * When a notification is cancelled, removes the room given by the intent's Room ID extra from
 * MyFirebaseMessagingService's shared currentGroupConversations collection.
 */
package com.example.hmo.bns.rooms.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.hmo.bns.MyFirebaseMessagingService;

public class OnNotificationCancelBroadcastReceiver extends BroadcastReceiver {

    private static final String KEY_ROOM_ID = "Room ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        final int roomId = intent.getIntExtra(KEY_ROOM_ID, -1);

        // Boxing selects remove(Object), so a List drops the matching room id rather than an
        // index. A missing extra gives -1.
        MyFirebaseMessagingService.currentGroupConversations.remove(Integer.valueOf(roomId));
    }
}
