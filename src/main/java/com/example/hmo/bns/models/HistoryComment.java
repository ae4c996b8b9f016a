/*
 * Holds one past comment as its text plus a ready-made relative time string; nothing here computes
 * the time, and it is stored as given.
 */
package com.example.hmo.bns.models;

public class HistoryComment {
    private String textcomment;
    private String  timeago;

    public String getTextcomment() {
        return textcomment;
    }

    public String getTimeago() {
        return timeago;
    }

    public void setTextcomment(String textcomment) {
        this.textcomment = textcomment;
    }

    public void setTimeago(String timeago) {
        this.timeago = timeago;
    }
}
