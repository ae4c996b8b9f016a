/*
 * Holds one timestamp, read through getTime(); the class itself offers no setter.
 */
package com.example.hmo.bns.tools;

/**
 * A candidate notification for NotificationsManager.canGetSmartNotification; time is in seconds.
 */
public class SmartNotification {

    private long time;

    public long getTime() {
        return time;
    }
}
