/*
 * Turns a timestamp into a short relative phrase: a count such as minutes or hours followed by a
 * localized unit from the string resources. ago handles past times. inTime handles future ones and
 * hands any time not after now to ago. Both accept seconds or milliseconds and pick exactly one
 * branch from a fixed ladder of thresholds on the gap. agoInSeconds returns a plain difference in
 * seconds.
 */
package com.example.hmo.bns.tools;

import android.content.Context;

import com.example.hmo.bns.R;

public class TimeUtils {

    /**
     * Millisecond sizes of each unit; both ladders compare the gap against multiples of these.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * Expects time in seconds since the epoch, because it is subtracted from the current time
     * divided by 1000; a time 90 seconds old returns 90. The context argument is not read.
     */
    public static long agoInSeconds(long time, Context context) {
        long now = System.currentTimeMillis() / 1000;
        return now - time;
    }

    public static String ago(long time, Context context, Boolean shortstring) {
        // Any value below 10^12 is taken as seconds, so 1,700,000,000 becomes 1,700,000,000,000
        // ms. A negative value stays negative after scaling and is caught by the next check.
        if (time < 1000000000000L) time *= 1000;  // if timestamp given in seconds, convert to millis
        long now = System.currentTimeMillis();
        // Times more than one minute ahead, or not positive, yield an empty string; times up to a
        // minute ahead get the "now" string below.
        if (time > now + MINUTE_MILLIS || time <= 0) return "";

        if (time > now)
            return context.getString(R.string.now);

        long diff = now - time;
        String result;
        String unit = "";
        // Ladder: under 1 min gives seconds, under 2 min one minute, under 50 min minutes, under
        // 90 min one hour, under 24 h hours, under 48 h yesterday, else days. A gap of exactly 50
        // minutes (3,000,000 ms) already reads as one hour.
        if (diff < MINUTE_MILLIS) {
            int seconds = (int) (diff / SECOND_MILLIS);
            // A gap of 0 or 1 whole second returns the "now" string with no number.
            if (seconds <= 1) {
                unit = context.getString(R.string.now);
                return unit;
            } else if (seconds < 11)
                unit = shortstring ? context.getString(R.string.second_ago_short) : context.getString(R.string.second_ago);
            else
                unit = shortstring ? context.getString(R.string.second_ago_short) : context.getString(R.string.seconds_ago);

            long cur = (long) seconds;
            // The number is joined straight to the unit string, so the resource carries its own
            // spacing; a 45,000 ms gap gives "45" followed by the unit.
            result = cur + unit;
        } else if (diff < 2 * MINUTE_MILLIS) {
            unit = shortstring ? context.getString(R.string.one_minute_ago_short) : context.getString(R.string.one_minute_ago);
            result = unit;
        } else if (diff < 50 * MINUTE_MILLIS) {
            int minutes = (int) (diff / MINUTE_MILLIS);
            unit = shortstring ? context.getString(R.string.minutes_ago_short) : context.getString(R.string.minutes_ago);
            result = minutes + unit;
        } else if (diff < 90 * MINUTE_MILLIS) {
            unit = shortstring ? context.getString(R.string.one_hour_ago_short) : context.getString(R.string.one_hour_ago);
            result = unit;

        } else if (diff < 24 * HOUR_MILLIS) {
            // Integer division truncates, so 10,800,000 ms is 3 hours and 86,399,999 ms is still
            // 23.
            int hours = (int) (diff / HOUR_MILLIS);
            unit = shortstring ? context.getString(R.string.hours_ago_short) : context.getString(R.string.hours_ago);
            result = hours + unit;

        } else if (diff < 48 * HOUR_MILLIS) {
            unit = shortstring ? context.getString(R.string.Yesterday_short) : context.getString(R.string.Yesterday);
            result = unit;

        } else {
            // Reached only from 48 hours on, so days is at least 2; a gap of 200,000,000 ms gives
            // 2.
            int days = (int) (diff / DAY_MILLIS);
            unit = shortstring ? context.getString(R.string.days_ago_short) : context.getString(R.string.days_ago);
            result = days + unit;
        }
        return result;
    }

    public static String inTime(long time, Context context, Boolean shortstring) {
        if (time < 1000000000000L) time *= 1000;  // if timestamp given in seconds, convert to millis
        long now = System.currentTimeMillis();
        // Unlike ago, no upper limit applies here, since future times are what this method
        // formats.
        if (time <= 0) return "";

        // Past times and the current instant go to ago, which formats them with its past ladder.
        if (time <= now)
            return ago(time, context, shortstring);

        // Gap to the future moment, run through the same ladder and resource strings as ago; a
        // time 3 hours ahead gives "3" followed by the hours unit.
        long diff = time - now;
        String result;
        String unit = "";
        if (diff < MINUTE_MILLIS) {
            int seconds = (int) (diff / SECOND_MILLIS);
            if (seconds <= 1) {
                unit = context.getString(R.string.now);
                return unit;
            } else if (seconds < 11)
                unit = shortstring ? context.getString(R.string.second_ago_short) : context.getString(R.string.second_ago);
            else
                unit = shortstring ? context.getString(R.string.second_ago_short) : context.getString(R.string.seconds_ago);

            long cur = (long) seconds;
            result = cur + unit;
        } else if (diff < 2 * MINUTE_MILLIS) {
            unit = shortstring ? context.getString(R.string.one_minute_ago_short) : context.getString(R.string.one_minute_ago);
            result = unit;
        } else if (diff < 50 * MINUTE_MILLIS) {
            int minutes = (int) (diff / MINUTE_MILLIS);
            unit = shortstring ? context.getString(R.string.minutes_ago_short) : context.getString(R.string.minutes_ago);
            result = minutes + unit;
        } else if (diff < 90 * MINUTE_MILLIS) {
            unit = shortstring ? context.getString(R.string.one_hour_ago_short) : context.getString(R.string.one_hour_ago);
            result = unit;

        } else if (diff < 24 * HOUR_MILLIS) {
            int hours = (int) (diff / HOUR_MILLIS);
            unit = shortstring ? context.getString(R.string.hours_ago_short) : context.getString(R.string.hours_ago);
            result = hours + unit;

        } else if (diff < 48 * HOUR_MILLIS) {
            unit = shortstring ? context.getString(R.string.Yesterday_short) : context.getString(R.string.Yesterday);
            result = unit;

        } else {
            int days = (int) (diff / DAY_MILLIS);
            unit = shortstring ? context.getString(R.string.days_ago_short) : context.getString(R.string.days_ago);
            result = days + unit;
        }
        return result;
    }
}
