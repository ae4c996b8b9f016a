/*
 * Converts an integer code to a join request state: 0 pending, 1 accepted, and any other value
 * NON.
 */
package com.example.hmo.bns.rooms.model;

public enum RoomJoinRequestStatus {
    PENDING, ACCEPTED, NON;
    public static RoomJoinRequestStatus from(int i) {
        return switch (i) {
            case 0 -> PENDING;
            case 1 -> ACCEPTED;
            default -> NON;
        };
    }
}
