/*
 * Empties the shared MESSAGES collection of MyFirebaseMessagingService whenever this broadcast
 * arrives. Any exception is swallowed.
 */
package com.example.hmo.bns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent){
        try {
            MyFirebaseMessagingService.MESSAGES.clear();
        } catch (Exception e){}
    }
}
