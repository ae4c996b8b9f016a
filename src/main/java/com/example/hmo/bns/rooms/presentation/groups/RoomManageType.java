/*
 * Names room list kinds: four content kinds with int codes 1 to 4, plus four header kinds that
 * have no code.
 */
package com.example.hmo.bns.rooms.presentation.groups;

public enum RoomManageType {
    MY,
    JOIN,
    EXPLORE,
    INVITES,
    HEADER_MY_ROOM,
    HEADER_JOIN_ROOM,
    HEADER_EXPLORE_ROOM,
    HEADER_INVITES;

    /**
     * Maps 1 to 4 onto MY, JOIN, EXPLORE and INVITES; any other value, such as 0 or 5, returns
     * null.
     */
    public static RoomManageType fromInt(int i) {
        switch (i) {
            case 1:
                return MY;
            case 2:
                return JOIN;
            case 3:
                return EXPLORE;
            case 4:
                return INVITES;
        }
        return null;
    }

    /**
     * Reverses fromInt for the four content kinds; every HEADER_ constant falls through to -1,
     * which fromInt turns into null.
     */
    public int toInt() {
        switch (this) {
            case MY:
                return 1;
            case JOIN:
                return 2;
            case EXPLORE:
                return 3;
            case INVITES:
                return 4;
        }
        return -1;

    }
}
