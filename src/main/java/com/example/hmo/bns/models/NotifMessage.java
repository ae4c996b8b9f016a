/*
 * Holds a message notification that pairs a Messaging with a message count, and loads pages of
 * them through DAOG2.getNotifMessage.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DAOG2;

import java.io.Serializable;
import java.util.ArrayList;

public class NotifMessage implements Serializable {

    private int id ;
    private Messaging messaging;
    private int nbrmessage;


    /**
     * Passes page, page size and context straight to DAOG2, and any exception it throws reaches
     * the caller.
     */
    public static ArrayList<NotifMessage> getMessageList(final int page, final int pagesize, final Context context) throws Exception{

         return DAOG2.getNotifMessage(page,pagesize,context);

    }


    /**
     * Two notifications are equal when the user ids of their Messaging objects are equal, whatever
     * their own ids or counts. The argument must be a NotifMessage, and both sides need a
     * Messaging with a user and a non-null id.
     */
    @Override
    public boolean equals(Object ob)
    {

        if(this.getMessaging().getUser().getId().equals(((NotifMessage)ob).getMessaging().getUser().getId()))
        {
            return true;
        }
        return false;

    }

    public int getId() {
        return id;
    }

    public Messaging getMessaging() {
        return messaging;
    }

    public int getNbrmessage() {
        return nbrmessage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessaging(Messaging messaging) {
        this.messaging = messaging;
    }

    public void setNbrmessage(int nbrmessage) {
        this.nbrmessage = nbrmessage;
    }
}
