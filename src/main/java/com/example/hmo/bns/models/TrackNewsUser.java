/*
 * Plain data record of one news-tracking entry: ids of the news item, topic and source, plus a
 * score, an integer creation time, country and language codes, a keyword and an integer type. It
 * has no behavior beyond getters and setters, so what the codes mean is set by the code that fills
 * and reads it.
 */
package com.example.hmo.bns.models;

public class TrackNewsUser {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int id_news;
    private int id_topic;
    private int id_source;
    private int score;
    /**
     * Held as an int, not a long or a date, so whatever time value is stored must fit in 32 bits.
     */
    private int timeCreated;
    private int country;
    private int langue;
    /**
     * Defaults to an empty string rather than null, so getNewsKeyword needs no null check unless
     * setNewsKeyword(null) was called.
     */
    private String newsKeyword = "";

    public int getCountry() {
        return country;
    }

    public int getId_news() {
        return id_news;
    }

    public int getId_source() {
        return id_source;
    }

    public int getId_topic() {
        return id_topic;
    }

    public int getLangue() {
        return langue;
    }

    public String getNewsKeyword() {
        return newsKeyword;
    }

    public int getScore() {
        return score;
    }

    public int getTimeCreated() {
        return timeCreated;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setId_news(int id_news) {
        this.id_news = id_news;
    }

    public void setId_source(int id_source) {
        this.id_source = id_source;
    }

    public void setId_topic(int id_topic) {
        this.id_topic = id_topic;
    }

    public void setLangue(int langue) {
        this.langue = langue;
    }

    public void setNewsKeyword(String newsKeyword) {
        this.newsKeyword = newsKeyword;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTimeCreated(int timeCreated) {
        this.timeCreated = timeCreated;
    }
}
