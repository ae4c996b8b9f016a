/*
 * Maps a room id to its messaging topic name: room 7 gives group_7.
 */
package com.example.hmo.bns.util;

public class FirebaseUtil {

    /**
     * The messaging topic of a room, like the "user_" and "team_" topics of the rest of the app.
     */
    public static String getTopicId(int roomId) {
        return "group_" + roomId;
    }
}
