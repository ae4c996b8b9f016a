/*
 * Wraps one immutable int, set in the constructor and read back through getUrl.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

public class RoomMember implements Serializable {
    private final int url;

    public RoomMember (int url) {
        this.url = url;
    }

    public int getUrl() {
        return url;
    }
}
