/*
 * Maps a role string: empty gives NON, exactly "member" gives MEMBER, and any other text gives
 * ADMIN. A null string throws.
 */
package com.example.hmo.bns.rooms.model;

public enum UserRoomRole {
    ADMIN, MEMBER, NON;

    public static UserRoomRole fromString(String s) {
        if (s.isEmpty()) return NON;
        return s.equals("member") ? MEMBER : ADMIN;
    }
}
