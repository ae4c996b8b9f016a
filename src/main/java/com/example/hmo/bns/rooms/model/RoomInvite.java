/*
 * Immutable, non-Serializable display entry for an invite: a long user id, an int image value, a
 * name, request text and a sent flag, all fixed at construction.
 */
package com.example.hmo.bns.rooms.model;

public class RoomInvite {

    /**
     * Held as a long, unlike the int ids in the other room models.
     */
    private final long userId;
    private final int userImage;
    private final String userName;
    private final String requestInfo;
    private final boolean isSent;

    public RoomInvite(long userId, int userImage, String userName, String requestInfo, boolean isSent) {
        this.userId = userId;
        this.userImage = userImage;
        this.userName = userName;
        this.requestInfo = requestInfo;
        this.isSent = isSent;
    }

    public String getRequestInfo() {
        return requestInfo;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isSent() {
        return isSent;
    }
}
