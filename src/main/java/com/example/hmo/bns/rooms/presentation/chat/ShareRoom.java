/*
 * Builds a plain-text send intent whose text is the room link for the given id, and starts it
 * through a chooser titled with the share string.
 */
package com.example.hmo.bns.rooms.presentation.chat;

import android.app.Activity;
import android.content.Intent;

import com.example.hmo.bns.R;

/**
 * Shares a room as a https://www.newsapp.example/rooms/<id> link, the form RoomDeepLinkActivity
 * opens, through the system chooser.
 */
public class ShareRoom {

    public static void shareRoom(Activity activity, int roomId) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The id is appended as decimal text, so id 42 gives a link ending in /rooms/42.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://www.newsapp.example/rooms/" + roomId);
        activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share)));
    }
}
