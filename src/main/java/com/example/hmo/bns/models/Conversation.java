/*
 * Holds a conversation's Messaging list and a typing flag; setMessages replaces the list
 * reference, so later getMessages calls return the caller's own list object.
 */
package com.example.hmo.bns.models;

import java.util.ArrayList;

public class Conversation implements java.io.Serializable{

    public static final long serialVersionUID = 4543633;

    private ArrayList<Messaging> messages = new ArrayList<>();
    /**
     * This is a boxed Boolean, so isTyping returns null if null was set.
     */
    private Boolean typing = false;

    public ArrayList<Messaging> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<Messaging> messages) {
        this.messages = messages;
    }

    public Boolean isTyping() {
        return typing;
    }

    public void setTyping(Boolean typing) {
        this.typing = typing;
    }
}
