/*
 * Serializable carrier for a request to join a room: the room id, the admin id, a sender token
 * string and an integer status code. The only constructor sets all four fields, so the 0 and
 * empty-string initialisers are overwritten on every construction. Setters can change each value
 * afterwards.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

public class RoomJoinRequest implements Serializable {
    private int roomId = 0;
    private int adminId = 0;
    private String senderToken = "";
    /**
     * Plain int with no range check; this class does not convert it to an enum.
     */
    private int requestStats;

    /**
     * Stores the token as given, so a null senderToken stays null.
     */
    public RoomJoinRequest(int roomId, int adminId, String senderToken, int requestStats) {
        this.roomId = roomId;
        this.adminId = adminId;
        this.senderToken = senderToken;
        this.requestStats = requestStats;
    }

    public int getAdminId() {
        return adminId;
    }

    public int getRequestStats() {
        return requestStats;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getSenderToken() {
        return senderToken;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public void setRequestStats(int requestStats) {
        this.requestStats = requestStats;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setSenderToken(String senderToken) {
        this.senderToken = senderToken;
    }
}
