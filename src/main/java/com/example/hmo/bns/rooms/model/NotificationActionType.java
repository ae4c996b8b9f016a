/*
 * Three notification actions decoded from integer codes.
 */
package com.example.hmo.bns.rooms.model;

public enum NotificationActionType {
    NOTIFY,UPDATE,DELETE;

    /**
     * Maps 1, 2 and 3 to NOTIFY, UPDATE and DELETE; any other code, such as 0, falls back to
     * NOTIFY.
     */
    public static NotificationActionType from(int type) {
        if (type == 1) {
            return NOTIFY;
        } else if (type == 2) {
            return UPDATE;
        } else if (type == 3) {
            return DELETE;
        }
        return NOTIFY;
    }
}
