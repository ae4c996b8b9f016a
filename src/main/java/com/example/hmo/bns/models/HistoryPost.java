/*
 * Same shape as HistoryComment but for a past post: the post text and a preformatted relative-time
 * string, both stored as given.
 */
package com.example.hmo.bns.models;

public class HistoryPost {
    private String textpost;
    private String  timeago;

    public String getTextpost() {
        return textpost;
    }

    public String getTimeago() {
        return timeago;
    }

    public void setTextpost(String textpost) {
        this.textpost = textpost;
    }

    public void setTimeago(String timeago) {
        this.timeago = timeago;
    }
}
