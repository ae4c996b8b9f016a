/*
 * Serializable pair of an int id and a string attachmentcontent, kept in the attachment list of a
 * MessageTicket; it has only getters and setters and checks nothing.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class MessageAttachment implements Serializable {

    public static final long serialVersionUID = 4643631L;


    private int id;
    private String attachmentcontent;


    public String getAttachmentcontent() {
        return attachmentcontent;
    }

    public int getId() {
        return id;
    }

    public void setAttachmentcontent(String attachmentcontent) {
        this.attachmentcontent = attachmentcontent;
    }

    public void setId(int id) {
        this.id = id;
    }
}
