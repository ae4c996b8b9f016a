/*
 * Holds one social feed entry: its author, the linked item and content as untyped Objects, post
 * text, time, five reaction counts and comments. Loading and posting entries are delegated to
 * DAOG2. feedNews, feedContent and originalComment are declared Object, so readers must cast to
 * the type they expect.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DAOG2;

import java.io.Serializable;
import java.util.ArrayList;

public  class NewsFeed implements Serializable {
    /**
     * Fixed serialization version; changing it breaks deserializing instances written under the
     * old value.
     */
    public static final long serialVersionUID = 422255637L;

    /**
     * These fields are package-private, so classes in this package can read them without the
     * accessors.
     */
    int feedId;
    int feedType;

    User feedUser;
    Object feedNews;
    Object feedContent;
    String postText;
    String feedTime;
    Object originalComment;
    int contentId;

    private int clikes = 0, chaha = 0, cwow = 0, cangry = 0, csad = 0;
    private ArrayList<Comment> comments = new ArrayList<Comment>();
    private  int ttcomments = 0;


    /**
     * Passes all five arguments unchanged to DAOG2.loadNewsFeed and returns its result; declares
     * throws Exception, so callers must handle failures.
     */
    public static  ArrayList<NewsFeed> loadNewsFeed(int offset,int pagesize,Context c,int uid,int  flexType)  throws Exception {
        return DAOG2.loadNewsFeed(offset, pagesize, c,uid,flexType);

    }
    /**
     * No try block, so unchecked exceptions from DAOG2 reach the caller.
     */
    public static void newNewsFeedContent(NewsFeed newsfeed,Context c) {
        DAOG2.addNewNewsFeedContent(newsfeed,   c);

    }

    public int getId() {
        return feedId;
    }

    public void setId(int feedId) {
        this.feedId = feedId;
    }

    public Object getContent() {
        return feedContent;
    }
    public Object getNews() {
        return feedNews;
    }


    public int getType() {
        return feedType;
    }

    public User getUser() {
        return feedUser;
    }


    public String getTime() {

        return feedTime;


    }





    public int getClikes() {
        return clikes;
    }


    public int getChaha() {
        return chaha;
    }

    public int getCwow() {
        return cwow;
    }

    public int getCangry() {
        return cangry;
    }

    public int getCsad() {
        return csad;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public int getTtcomments() {
        return ttcomments;
    }

    public void setContent(Object feedContent) {
        this.feedContent = feedContent;
    }

    public void setNews(Object feedNews) {
        this.feedNews = feedNews;
    }

    public void setType(int feedType) {
        this.feedType = feedType;
    }

    public void setUser(User feedUser) {
        this.feedUser = feedUser;
    }

    public void setTime(String feedTime) {
        this.feedTime = feedTime;
    }

    public void setClikes(int clikes) {
        this.clikes = clikes;
    }

    public void setChaha(int chaha) {
        this.chaha = chaha;
    }

    public void setCwow(int cwow) {
        this.cwow = cwow;
    }

    public void setCangry(int cangry) {
        this.cangry = cangry;
    }

    public void setCsad(int csad) {
        this.csad = csad;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public void setTtcomments(int ttcomments) {
        this.ttcomments = ttcomments;
    }

    public int totalReactions()
    {
        // Adds the five reaction counts: clikes 2, chaha 1, cwow 0, csad 0, cangry 3 give 6.
        return getClikes()+getChaha()+getCwow()+getCsad()+getCangry();
    }

    public Object getOriginalcomment() {
        return originalComment;
    }

    public void setOriginalcomment(Object originalComment) {
        this.originalComment = originalComment;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    /**
     * Placeholder entry whose only set field is type 99; user, news, content and time stay null.
     */
    public static NewsFeed getAds() {
        NewsFeed feed = new NewsFeed();
        feed.setType(99);
        return feed;
    }
    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }


}
