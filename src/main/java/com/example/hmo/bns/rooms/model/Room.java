/*
 * Immutable room summary for display: an int image value, a name, info text and an unread count.
 * The constructor fixes all four and there are no setters, so changing any of them needs a new
 * Room.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

public class Room implements Serializable {
    private final int imgUrl;

    private final String roomName;
    private final String info;
    private final int unreadMessages;


    public Room(int imgUrl, String roomName, String info, int unreadMessages) {
        this.imgUrl = imgUrl;
        this.roomName = roomName;
        this.info = info;
        this.unreadMessages=unreadMessages;

    }

    public int getImgUrl() {
        return imgUrl;
    }

    public String getInfo() {
        return info;
    }


    public String getRoomName() {
        return roomName;
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

}
