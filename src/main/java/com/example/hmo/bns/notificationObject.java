/*
 * Serializable holder for one notification's data: texts and photos, channel, type, flags, the
 * pending intents for the tap and the turn-off and unfollow actions, users, icon, sound and
 * vibration pattern. It has only field accessors and no logic; callers fill it through setters and
 * read it back.
 */
package com.example.hmo.bns;

import android.app.PendingIntent;
import android.net.Uri;

import com.example.hmo.bns.models.User;

import java.io.Serializable;

public class notificationObject implements Serializable {
    /**
     * Fixed so serialized instances stay readable as the class changes; changing it makes
     * previously serialized instances fail to load.
     */
    public static final long serialVersionUID = 490444918L;

    int notifId;
    String title;
    String description;
    String photo;
    String sourcephoto;
    String channelName;
    int type;

    /**
     * These two flags start false explicitly; isNews starts false as a plain default.
     */
    boolean isMessage = false;
    boolean isnewPost = false;
    PendingIntent pendingIntent;
    PendingIntent turnoffnotifIntent;
    PendingIntent unfollowIntent;
    User user;
    User sender;
    int smallicon;
    Uri soundurl;
    /**
     * The setter stores the caller's array itself, so later changes to that array show through the
     * getter.
     */
    long[] vibration;
    boolean isNews;


    /**
     * Every field starts at its Java default: null for references, 0 for numbers, false for flags.
     */
    public notificationObject() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNotifId() {
        return notifId;
    }

    public void setNotifId(int notifId) {
        this.notifId = notifId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isIsnewPost() {
        return isnewPost;
    }

    public void setSourcephoto(String sourcephoto) {
        this.sourcephoto = sourcephoto;
    }

    public void setIsnewPost(boolean isnewPost) {
        this.isnewPost = isnewPost;
    }

    public String getSourcephoto() {
        return sourcephoto;
    }

    public boolean isIsnews() {
        return isNews;
    }

    public void setIsnews(boolean isNews) {
        this.isNews = isNews;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isMessage() {
        return isMessage;
    }

    /**
     * Writes isMessage; the matching getter is isMessage().
     */
    public void setMessage(boolean message) {
        isMessage = message;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public User getUser() {
        return user;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public PendingIntent getTurnoffnotifIntent() {
        return turnoffnotifIntent;
    }

    public void setTurnoffnotifIntent(PendingIntent turnoffnotifIntent) {
        this.turnoffnotifIntent = turnoffnotifIntent;
    }

    public PendingIntent getUnfollowIntent() {
        return unfollowIntent;
    }

    public void setUnfollowIntent(PendingIntent unfollowIntent) {
        this.unfollowIntent = unfollowIntent;
    }

    public int getSmallicon() {
        return smallicon;
    }

    public void setSmallicon(int smallicon) {
        this.smallicon = smallicon;
    }

    public Uri getSoundurl() {
        return soundurl;
    }

    public void setSoundurl(Uri soundurl) {
        this.soundurl = soundurl;
    }

    public long[] getVibration() {
        return vibration;
    }

    public void setVibration(long[] vibration) {
        this.vibration = vibration;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
