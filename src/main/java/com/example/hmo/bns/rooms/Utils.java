/*
 * Static helper for the rooms screens that opens a member's profile from their picture.
 */
package com.example.hmo.bns.rooms;

import android.content.Context;
import android.content.Intent;

import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.models.User;

/**
 * Helpers shared by the rooms screens.
 */
public class Utils {

    /**
     * Opens the tapped member's profile; ProfileActivity reads the User from the "user" extra.
     */
    public static void onUserImageClick(User user, Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        // A User can be put as an extra only if it is Serializable or Parcelable.
        intent.putExtra("user", user);
        context.startActivity(intent);
    }
}
