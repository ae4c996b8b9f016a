/*
 * Process-wide holder of a private SharedPreferences file that remembers the id of the last room
 * visited. getInstance creates the single instance on its first call, under a class lock, and
 * returns that same instance afterwards. The Context passed on later calls is ignored.
 */
package com.example.hmo.bns.rooms.data;

import android.content.Context;
import android.content.SharedPreferences;

public class RoomsPreference {

    private static final String NAME_SHARED_PREFERENCE_SETTING = "com.safe.bn.rooms.RoomsPreferences";
    public static final String KEY_ROOM_LAST_VISITED_ROOM = "com.safe.bn.KEY_ROOM_LAST_VISITED_ROOM";
    private final SharedPreferences sharedPreferences;
    private static volatile RoomsPreference INSTANCE;

    private RoomsPreference(Context context) {
        sharedPreferences = context.getSharedPreferences(NAME_SHARED_PREFERENCE_SETTING, Context.MODE_PRIVATE);
    }

    public static RoomsPreference getInstance(Context context) {
        synchronized(RoomsPreference.class) {
            INSTANCE = (INSTANCE != null) ? INSTANCE : new RoomsPreference(context);
            return INSTANCE;
        }
    }

    public int getLastVisitedRoom() {
        // Returns -1 when no room has been saved yet.
        return sharedPreferences.getInt(KEY_ROOM_LAST_VISITED_ROOM, -1);
    }

    public boolean saveLastVisitedRoom(int roomId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_ROOM_LAST_VISITED_ROOM, roomId);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }
}
