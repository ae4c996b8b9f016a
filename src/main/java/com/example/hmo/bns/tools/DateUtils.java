/*
 * Static helpers over Calendar and System.currentTimeMillis, working in the device's default time
 * zone. They give the start of today, fields of a given Calendar, whole days between two
 * calendars, and server timestamps converted to milliseconds. Nothing is stored between calls.
 */
package com.example.hmo.bns.tools;

import java.util.Calendar;

/**
 * Calendar helpers for the usage and ratio tracking in DBS and the notification worker.
 */
public class DateUtils {

    public static long getInMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Today at 00:00:00.000, so every moment of one calendar date gives the same value.
     */
    public static long getCurrentDateInMillis() {
        // A new Calendar set to now, in the default zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // Calendar.DAY_OF_WEEK: 1 is Sunday, 7 is Saturday.
    public static int getDayOfWeek(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int getHour(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Calendar calendar) {
        return calendar.get(Calendar.MINUTE);
    }

    public static int getSecond(Calendar calendar) {
        return calendar.get(Calendar.SECOND);
    }

    /**
     * Whole days from start to end (24-hour periods, truncated).
     */
    public static long daysBetween(Calendar start, Calendar end) {
        // Truncates toward zero: 36 hours gives 1, and an end before the start gives a negative
        // count. Across a daylight-saving change, midnight to midnight can be 23 hours, which
        // gives 0.
        return (end.getTimeInMillis() - start.getTimeInMillis()) / (24 * 60 * 60 * 1000L);
    }

    /**
     * A timestamp text in seconds or milliseconds, as the server sends it, in milliseconds: values
     * below 10^12 are seconds.
     */
    public static long fromString(String time) {
        long value = Long.parseLong(time.trim());
        // "1500" gives 1500000, while a 13-digit value is kept as it is. A null or non-numeric
        // text throws from trim or parseLong.
        return value < 1000000000000L ? value * 1000 : value;
    }

    /**
     * Minutes passed since a time given in milliseconds.
     */
    public static long getTimePassedMillis(long millis) {
        // The result is minutes, truncated, not milliseconds: 150000 ms ago gives 2. A time in the
        // future gives zero or a negative number.
        return (System.currentTimeMillis() - millis) / (60 * 1000L);
    }
}
