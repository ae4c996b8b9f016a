/*
 * Models one activity notification: its type, text, time, the user, news or feed item it refers
 * to, and whether it has been seen or clicked. getText turns the stored text into display text by
 * replacing placeholder tokens with localized strings from the context.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.io.Serializable;

public class Notification implements Serializable{
    private int id;
    /**
     * Read and written only through getType and setType.
     */
    private int Type;
    /**
     * Stays 0 until setContentToPing is called.
     */
    private int contentToPing=0;
    private News news;
    private String text,time;
    private User user;
    private NewsFeed newsFeed;
    /**
     * Both flags start false for a new notification.
     */
    private boolean seen=false,clicked=false;

    /**
     * Fixed so that serialized instances stay readable by this class.
     */
    public static final long serialVersionUID = 4523631;

    public Notification() {
    }

    public int getContentToPing() {
        return contentToPing;
    }

    public int getId() {
        return id;
    }

    public News getNews() {
        return news;
    }

    public NewsFeed getNewsFeed() {
        return newsFeed;
    }

    /**
     * Replaces every occurrence of each of the seven tokens, such as {personne}, {et} or
     * {commentfeed}. text must have been set, because replace is called on it directly. No token
     * appears inside another; for example, {comment} does not match within {commentfeed} because
     * of its closing brace.
     */
    public String getText(Context context)
    {
        return text.replace("{personne}",context.getResources().getString(R.string.notif_personne))
                .replace("{aimecom}",context.getResources().getString(R.string.notif_aimecom))
                .replace("{followyou}",context.getResources().getString(R.string.followyou)).replace("{comment}",context.getResources().getString(R.string.replyyourcomment))
                .replace("{et}",context.getResources().getString(R.string.and))
                .replace("{autresaimentcom}",context.getResources().getString(R.string.autresaimentcom)).replace("{commentfeed}",context.getResources().getString(R.string.commentyourfeed));
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return Type;
    }

    public User getUser() {
        return user;
    }



    public boolean isClicked() {
        return clicked;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setContentToPing(int contentToPing) {
        this.contentToPing = contentToPing;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public void setNewsFeed(NewsFeed newsFeed) {
        this.newsFeed = newsFeed;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
