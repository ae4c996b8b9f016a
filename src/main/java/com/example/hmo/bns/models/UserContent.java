package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post-like item holding its author, text, media, link preview and counters. It is Serializable,
 * so field changes affect stored or passed instances.
 */
public class UserContent implements Serializable {
    private int id;
    /**
     * Fixed so serialized copies stay compatible after edits.
     */
    public static final long serialVersionUID = 455232637L;
    private User user;
    private String text;
    private String photo="";
    private City location;
    private String linkUrl ="";
    private String linkTitle ="";
    private String linkPhoto ="";
    private String time="";
    private int likes=0;
    private int shares=0;
    private int totalComments=0;
    private String linkDescription="";
    private User userContentProfile;
    private boolean showingMore =false;
    private ArrayList<PostComment> comments;
    private String userContent="";
    private String PhotouserContent ="";
    private String tempsContent ="0";
    private int typeContent=0;
    private int contentToPing=0;
    private boolean hasHistory =false;
    private boolean approveFirst =false;
    private boolean inReview =false;
    public UserContent() {
        // comments starts as an empty list and has no setter, so getComments never returns null.
        this.comments = new ArrayList<>();
    }


    /**
     * Comma-joins the content ids of the given news items, skipping items without content. For
     * contents 5 and 8 the result is "5,8". Items that throw are skipped without adding a comma.
     */
    public static String postsListToString(ArrayList<News> newses){
        String str="";
        for(News i : newses){
            try {
                if(i.getContent()!=null) {
                    if(str.isEmpty()){
                        str+=i.getContent().getId();
                    }else{
                        str+=","+i.getContent().getId();
                    }
                }
            }catch (Exception e){}
        }
        return str;
    }
    public ArrayList<PostComment> getComments() {
        return comments;
    }

    public boolean isShowingMore() {
        return showingMore;
    }

    public void setShowingMore(boolean showingMore) {
        this.showingMore = showingMore;
    }

    public int getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(int typeContent) {
        this.typeContent = typeContent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUserContentProfile() {
        return userContentProfile;
    }

    public void setUserContentProfile(User puser) {
        this.userContentProfile=puser;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getShares() {
        return shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public City getLocation() {
        return location;
    }

    public void setLocation(City location) {
        this.location = location;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLinkPhoto() {
        return linkPhoto;
    }

    public void setLinkPhoto(String linkPhoto) {
        this.linkPhoto = linkPhoto;
    }

    public String getUserContent() {
        return userContent;
    }

    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }


    public String getPhotouserContent() {
        return PhotouserContent;
    }

    public void setPhotouserContent(String photouserContent) {
        PhotouserContent = photouserContent;
    }

    public String getTempsContent() {
        return tempsContent;
    }

    public void setTempsContent(String tempsContent) {
        this.tempsContent = tempsContent;
    }


    public String getLinkDescription() {
        return linkDescription;
    }

    public void setLinkDescription(String linkDescription) {
        this.linkDescription = linkDescription;
    }

    public int getContentToPing() {
        return contentToPing;
    }

    public void setContentToPing(int contentToPing) {
        this.contentToPing = contentToPing;
    }

    public boolean isHasHistory() {
        return hasHistory;
    }

    public void setHasHistory(boolean hasHistory) {
        this.hasHistory = hasHistory;
    }

    public boolean isApproveFirst() {
        return approveFirst;
    }

    public void setApproveFirst(boolean approveFirst) {
        this.approveFirst = approveFirst;
    }

    public boolean isInReview() {
        return inReview;
    }

    public void setInReview(boolean inReview) {
        this.inReview = inReview;
    }

    /**
     * Unlike isNotifPostDisabled, store errors propagate to the caller here.
     */
    public  Boolean isLiked(Context c){
        DBS.getInstance(c);
        return DBS.isPostLiked(this);
    }
    public boolean isNotifPostDisabled(Context c){
        try {
            DBS.getInstance(c);
            return DBS.isDisabledPostNotif(this);
        }catch (Exception e){
            return false;
        }
    }
    /**
     * The local like is stored before the remote call with flag 1, so the UI state updates even if
     * the remote call fails. unlike mirrors this with flag 0.
     */
    public void like(Context c){
        DBS.getInstance(c);
        DBS.likePost(this);
        DAOG2.likePost(c,this,1);

    }
    public void unlike(Context c){
        DBS.getInstance(c);
        DBS.unlikePost(this);
        DAOG2.likePost(c,this,0);
    }

    public String sharingLink(){
        // The link is built from the numeric id only. An unsaved post with id 0 gives a link
        // ending in /0.
        return "https://www.newsapp.example/post/"+getId();
    }
}
