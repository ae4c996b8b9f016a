/*
 * Pairs a home and an away LineupPlayer as one row of a match lineup; either side is null until
 * set.
 */
package com.example.hmo.bns.models;

public class LineupMatch {

private LineupPlayer awayplayer;
    private LineupPlayer homeplayer;

    public LineupPlayer getAwayplayer() {
        return awayplayer;
    }

    public LineupPlayer getHomeplayer() {
        return homeplayer;
    }

    public void setAwayplayer(LineupPlayer awayplayer) {
        this.awayplayer = awayplayer;
    }

    public void setHomeplayer(LineupPlayer homeplayer) {
        this.homeplayer = homeplayer;
    }
}
