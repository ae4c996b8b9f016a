/*
 * Records one usage span as a day, start and end hours and a duration, compared by value: equals,
 * hashCode and toString all use the same four fields, so instances can serve as set members or map
 * keys while no setter changes them. Nothing checks that hourEnd follows hourStart or that any
 * value is in range.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class DayUsage implements Serializable {
    private int day;
    private int hourStart;
    private int hourEnd;
    private long duration;

    public DayUsage(int day, int hourStart, int hourEnd, long duration) {
        this.day = day;
        this.hourStart = hourStart;
        this.hourEnd = hourEnd;
        this.duration = duration;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHourStart() {
        return hourStart;
    }

    public void setHourStart(int hourStart) {
        this.hourStart = hourStart;
    }

    public int getHourEnd() {
        return hourEnd;
    }

    public void setHourEnd(int hourEnd) {
        this.hourEnd = hourEnd;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }





    @Override
    public String toString() {
        return "DayUsage{" +
                "day=" + day +
                ", hourStart=" + hourStart +
                ", hourEnd=" + hourEnd +
                ", duration=" + duration +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a subclass instance never equals a DayUsage,
        // even with equal fields.
        if (o == null || getClass() != o.getClass()) return false;

        DayUsage dayUsage = (DayUsage) o;

        if (day != dayUsage.day) return false;
        if (hourStart != dayUsage.hourStart) return false;
        if (hourEnd != dayUsage.hourEnd) return false;
        return duration == dayUsage.duration;

    }

    @Override
    public int hashCode() {
        int result = day;
        result = 31 * result + hourStart;
        result = 31 * result + hourEnd;
        // The long duration is folded into an int by xoring its high and low halves: for 5000 the
        // high half is 0, so 5000 is added unchanged.
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        return result;
    }
}
