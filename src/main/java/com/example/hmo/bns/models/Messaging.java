/*
 * Holds one chat message with its sender, the local user, seen state, a relative time string and
 * flags for typing and for locally created messages, plus two static helpers that throttle message
 * notifications. equals identifies a message by microTime when both sides have a non-zero one,
 * otherwise by idmessage. canShowMessageNotification and setMessageDisplayed share the lastMsgTime
 * and lastMsgUser keys in the default SharedPreferences: the second records when and for which
 * user a notification was shown, and the first reads those values back to decide.
 */
package com.example.hmo.bns.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.Serializable;

public class Messaging implements Serializable {

    public static final long serialVersionUID = 43255637L;

    private int idmessage;
    private String message;
    private User user;
    private User me;
    /**
     * Boxed Boolean that defaults to false; seen has no initializer and stays null until set.
     */
    private Boolean isme = false;
    private Boolean seen;
    private String ago;
    private boolean istypin = false;
    private String imageChat = "";
    private boolean localmsg = false;
    /**
     * Zero means no micro time, and equals then compares idmessage instead.
     */
    private int microTime = 0;


    public String getAgo() {
        return ago;
    }

    public int getIdmessage() {
        return idmessage;
    }

    public String getImageChat() {
        return imageChat;
    }

    public Boolean getIsme() {
        return isme;
    }

    public User getMe() {
        return me;
    }

    public String getMessage() {
        return message;
    }

    public int getMicroTime() {
        return microTime;
    }

    public Boolean getSeen() {
        return seen;
    }

    public User getUser() {
        return user;
    }

    public boolean isIstypin() {
        return istypin;
    }

    public boolean isLocalmsg() {
        return localmsg;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public void setIdmessage(int idmessage) {
        this.idmessage = idmessage;
    }

    public void setImageChat(String imageChat) {
        this.imageChat = imageChat;
    }

    public void setIsme(Boolean isme) {
        this.isme = isme;
    }

    public void setIstypin(boolean istypin) {
        this.istypin = istypin;
    }

    public void setLocalmsg(boolean localmsg) {
        this.localmsg = localmsg;
    }

    public void setMe(User me) {
        this.me = me;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMicroTime(int microTime) {
        this.microTime = microTime;
    }

    public void setSeen(Boolean seen) {
        this.seen = seen;
    }

    public void setUser(User user) {
        this.user = user;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Messaging messaging = (Messaging) o;
        // Prefer the local micro time when both messages have one
        if(getMicroTime() != 0 && messaging.getMicroTime() !=0){
            return microTime == messaging.microTime;
        }else {
            // Reached when either side has microTime 0: 123 against 0 compares idmessage, while
            // two messages both at 123 are equal even if their idmessage values differ.
            return  idmessage == messaging.idmessage;
        }
    }


    public static boolean canShowMessageNotification(Context context, User user){

        try {
            // Whole seconds, the same unit setMessageDisplayed stores.
            Long now = System.currentTimeMillis() / 1000;
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            Long lastMsgTime = preferences.getLong("lastMsgTime", 0);
            int lastMsgUser = preferences.getInt("lastMsgUser", 0);
            // Suppresses only when the last recorded notification is under 7 seconds old and for
            // the same user: stored 1000 with now 1006 gives 1007 > 1006, so false; at now 1007 it
            // returns true. With nothing stored the time is 0 and the check passes.
            if(lastMsgTime + 7 > now && lastMsgUser == Integer.parseInt(user.getId())){
                return false;
            }
        }catch (Exception ignored){}

        // Any exception, such as a user id that does not parse as an int, lands here and allows
        // the notification.
        return  true;
    }

    public static void setMessageDisplayed(Context context, User user){

        try {
            Long now = System.currentTimeMillis() / 1000;
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("lastMsgTime", now);
            editor.putInt("lastMsgUser", Integer.parseInt(user .getId()));
            // commit writes synchronously, so a canShowMessageNotification call made right after
            // sees the new values; if parsing the id throws first, nothing is recorded.
            editor.commit();
        }catch (Exception ignored){}
    }
}
