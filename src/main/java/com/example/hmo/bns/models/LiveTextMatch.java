/*
 * Holds one line of live match text: the match time as an int and the content string, both stored
 * and returned unchanged.
 */
package com.example.hmo.bns.models;

public class LiveTextMatch {

    private int matchTime;
    private String contentText;


    public String getContentText() {
        return contentText;
    }

    public int getMatchTime() {
        return matchTime;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setMatchTime(int matchTime) {
        this.matchTime = matchTime;
    }
}
