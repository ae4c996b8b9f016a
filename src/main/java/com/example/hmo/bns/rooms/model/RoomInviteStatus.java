/*
 * Maps an integer code to an invite state: 0 pending, 1 accepted, 2 refused, and any other value
 * NON.
 */
package com.example.hmo.bns.rooms.model;

public enum RoomInviteStatus {
    PENDING, ACCEPTED, REFUSED, NON;
    public static RoomInviteStatus from(int i) {
        return switch (i) {
            case 0 -> PENDING;
            case 1 -> ACCEPTED;
            case 2 -> REFUSED;
            default -> NON;
        };
    }
}
