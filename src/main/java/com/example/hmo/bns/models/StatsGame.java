/*
 * Holds one row of match statistics: a title, home and away values as text, a free-text field and
 * an integer type, all set and read through plain accessors.
 */
package com.example.hmo.bns.models;

public class StatsGame {
    private String hometeam;
    /**
     * The field and both of its accessors are spelled awyteam, so a rename must change all three
     * together.
     */
    private String awyteam;
    private String titlestat;
    private String textStats;
    private int type;

    public String getAwyteam() {
        return awyteam;
    }

    public String getHometeam() {
        return hometeam;
    }

    public String getTextStats() {
        return textStats;
    }

    public String getTitlestat() {
        return titlestat;
    }

    public int getType() {
        return type;
    }

    public void setAwyteam(String awyteam) {
        this.awyteam = awyteam;
    }

    public void setHometeam(String hometeam) {
        this.hometeam = hometeam;
    }

    public void setTextStats(String textStats) {
        this.textStats = textStats;
    }

    public void setTitlestat(String titlestat) {
        this.titlestat = titlestat;
    }

    public void setType(int type) {
        this.type = type;
    }
}
