package com.example.hmo.bns.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * A class to save and get the Id of the last seen message
 */
public class SharedPreferencesUtil {

    /**
     * The key and the file name built from it must stay the same, or values saved earlier can no
     * longer be read.
     */
    public static final String KEY_LAST_MESSAGE_ID = "Last Message Id";
    public static final String NAME = "Shared pREFERENCE fOR " + KEY_LAST_MESSAGE_ID;

    /**
     * Obtains the ID of the last seen message
     * @param activity the activity where it was called
     * @return an int being the ID of the last seen message
     */
    public static int getLastSeenMessage(Activity activity) {
        // -1 is the error code in case nothing is found
        return activity.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(KEY_LAST_MESSAGE_ID, -1);
    }

    /**
     * Saves the Id of the last view message
     * @param context the context where it was called
     * @param lastMessage the Id of the last seen message
     * @return true if there was success
     */
    public static boolean saveLastSeenMessage(Context context, int lastMessage) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);

        // Write the ID to the shared preferences as a private
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Overwrites any earlier ID; nothing is stored until commit below.
        editor.putInt(KEY_LAST_MESSAGE_ID, lastMessage);

        // commit must be called
        return editor.commit();
    }
}
