/*
 * Immutable serializable snapshot of a room user: a name, an int image value and a login flag, all
 * fixed at construction.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

public class RoomUser implements Serializable {
    private final String userName;
    private final int userImage;
    /**
     * Captured once in the constructor, so it does not follow later changes in login state.
     */
    private final boolean isLoggedIn;

    public RoomUser(String userName, int userImage, boolean isLoggedIn) {
        this.userName = userName;
        this.userImage = userImage;
        this.isLoggedIn = isLoggedIn;
    }

    public int getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }
}
