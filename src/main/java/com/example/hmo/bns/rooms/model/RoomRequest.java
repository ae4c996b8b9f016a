/*
 * Immutable holder for a user shown in a room request list: a long user id, an int image value, a
 * name and an info string, all set once in the constructor.
 */
package com.example.hmo.bns.rooms.model;

public class RoomRequest {

    private final long userId;
    private final int userImage;
    private final String userName;
    private final String requestInfo;

    /**
     * Stores the strings as given; a null passed here is returned as null by the getters.
     */
    public RoomRequest(long userId, int userImage, String userName, String requestInfo) {
        this.userId = userId;
        this.userImage = userImage;
        this.userName = userName;
        this.requestInfo = requestInfo;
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
}
