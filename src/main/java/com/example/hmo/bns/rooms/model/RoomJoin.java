/*
 * Holds a room reference with two flags; both flags are final and initialised false, and neither
 * this class nor its constructor sets room.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

public class RoomJoin implements Serializable {
    private Room room;

    private final boolean isAccepted = false;
    private final boolean isSent = false;

    public RoomJoin() {

    }

    public Room getRoom() {
        return room;
    }

    public boolean isAccepted() {
        return isAccepted;
    }

    public boolean isSent() {
        return isSent;
    }
}
