/*
 * Notification kinds, with a pair of switches that turn them into stored integer codes and back.
 * Codes run from 1 to 8 and then jump to 88 and 888 for the friend invite replies. Adding a
 * constant means updating both switches.
 */
package com.example.hmo.bns.rooms.model;

public enum RoomNotificationsType {
    JOIN_REQUEST, REFUSE, ACCEPT, REMOVE, LEAVE, INVITE, MESSAGES, FRIEND_INVITE, FRIEND_INVITE_ACCEPT, FRIEND_INVITE_REFUSE, NON;

    /**
     * Any unlisted value gives NON, including 0, 9 and -1. Example: 88 gives FRIEND_INVITE_ACCEPT,
     * and toInt of that returns 88 again.
     */
    public static RoomNotificationsType fromInt(int i) {
        return switch(i) {
            case 1 -> JOIN_REQUEST;
            case 2 -> REFUSE;
            case 3 -> ACCEPT;
            case 4 -> REMOVE;
            case 5 -> LEAVE;
            case 6 -> INVITE;
            case 7 -> MESSAGES;
            case 8 -> FRIEND_INVITE;
            case 88 -> FRIEND_INVITE_ACCEPT;
            case 888 -> FRIEND_INVITE_REFUSE;
            default -> NON;
        };
    }
    /**
     * NON falls to the default and gives -1, which fromInt maps back to NON, so every constant
     * round-trips.
     */
    public int toInt() {
        return switch(this) {
            case JOIN_REQUEST -> 1;
            case REFUSE -> 2;
            case ACCEPT -> 3;
            case REMOVE -> 4;
            case LEAVE -> 5;
            case INVITE -> 6;
            case MESSAGES -> 7;
            case FRIEND_INVITE -> 8;
            case FRIEND_INVITE_ACCEPT -> 88;
            case FRIEND_INVITE_REFUSE -> 888;
            default -> -1;
        };
    }
}
