/*
 * Mutable record of session tracking for one id: a count of times, an average duration, an
 * indicator, and the last track date stored as a long. It has no explicit constructor, so every
 * field starts at 0 until a setter runs. The nested class exposes the table name string that
 * storage code can reference. Equals and hashCode cover all five fields.
 */
package com.example.hmo.bns.rooms.model;

public class TrackUserSessions {
    private long id;
    private long nb_times;
    private double moyenne_duration;

    private double indicator;

    private long last_track_date;

    /**
     * Holds the table name as a compile-time constant, so other code can use it without creating
     * an instance.
     */
    public static class TrackUserSessionsNames {
        public static final String TABLE_NAME = "TrackUserSessions";
    }

    /**
     * The doubles are compared with Double.compare rather than ==. As a result, two NaN values
     * count as equal, while 0.0 and -0.0 count as different, which matches how hashCode treats
     * their bit patterns.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TrackUserSessions that = (TrackUserSessions) o;

        if (id != that.id) return false;
        if (nb_times != that.nb_times) return false;
        if (Double.compare(that.moyenne_duration, moyenne_duration) != 0) return false;
        if (Double.compare(that.indicator, indicator) != 0) return false;
        return last_track_date == that.last_track_date;
    }

    public long getId() {
        return id;
    }

    public double getIndicator() {
        return indicator;
    }

    public long getLast_track_date() {
        return last_track_date;
    }

    public double getMoyenne_duration() {
        return moyenne_duration;
    }

    public long getNb_times() {
        return nb_times;
    }

    /**
     * Folds each long and each double bit pattern by XOR-ing the high half into the low half, the
     * same way Long.hashCode and Double.hashCode do. Example: id 1 with all other fields 0 gives
     * 1, multiplied by 31 four times, 923521.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (nb_times ^ (nb_times >>> 32));
        temp = Double.doubleToLongBits(moyenne_duration);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(indicator);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (int) (last_track_date ^ (last_track_date >>> 32));
        return result;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIndicator(double indicator) {
        this.indicator = indicator;
    }

    public void setLast_track_date(long last_track_date) {
        this.last_track_date = last_track_date;
    }

    public void setMoyenne_duration(double moyenne_duration) {
        this.moyenne_duration = moyenne_duration;
    }

    public void setNb_times(long nb_times) {
        this.nb_times = nb_times;
    }
}
