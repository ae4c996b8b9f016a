/*
 * Serializable record of one ticket message: its id, text, a time string stored as given, the User
 * who wrote it, its MessageAttachment list and an int viewType for display.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageTicket implements Serializable {

    public static final long serialVersionUID = 4743631L;


    private int id;
    private String textmessage;
    private String temps;
    private User user;
    /**
     * Starts as an empty list, so the getter returns a list and not null unless
     * setAttachmentsmessage is given null; the setter stores the passed list itself, not a copy.
     */
    private ArrayList<MessageAttachment> attachmentsmessage = new ArrayList<>();
    /**
     * Stays 0 until setViewType is called.
     */
    private int viewType = 0;



    public ArrayList<MessageAttachment> getAttachmentsmessage() {
        return attachmentsmessage;
    }

    public int getId() {
        return id;
    }

    public String getTemps() {
        return temps;
    }

    public String getTextmessage() {
        return textmessage;
    }

    public User getUser() {
        return user;
    }

    public int getViewType() {
        return viewType;
    }




    public void setAttachmentsmessage(ArrayList<MessageAttachment> attachmentsmessage) {
        this.attachmentsmessage = attachmentsmessage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTemps(String temps) {
        this.temps = temps;
    }

    public void setTextmessage(String textmessage) {
        this.textmessage = textmessage;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
