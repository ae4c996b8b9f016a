/*
 * Describes the notification-frequency choices as items with an id, a title, a description, an
 * icon and a background drawable. getNotifBn fills one static list with three entries, ids 1, 2
 * and 3, takes their texts from the context's string resources, and returns that same list. The
 * list is static and cleared on each call, so any caller that kept an earlier result sees it
 * refilled when getNotifBn runs again. setNotifbnfreqlist installs the list that later calls will
 * clear and fill.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.io.Serializable;
import java.util.ArrayList;

public class NotifBnFreq implements Serializable{
    private int id = 0;
    /**
     * Shared by all callers; getNotifBn clears and refills this list rather than building a new
     * one.
     */
    private static ArrayList<NotifBnFreq>notifbnfreqlist= new ArrayList<>();
    private  int icon = 0;
    private  int background=0;
    private  String title = "";
    private  String description = "";

    public NotifBnFreq() {
    }

    /**
     * Fixed so that serialized instances keep matching this class when they are read back.
     */
    public static final long serialVersionUID=4513631L;

    /**
     * Leaves description empty and background 0; only the setters, as used by getNotifBn, fill
     * those in.
     */
    public NotifBnFreq(int id,  String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public static ArrayList<NotifBnFreq> getNotifBn(Context context)
    {

        // Clearing first stops repeated calls from stacking duplicates, so the list holds exactly
        // three entries when the call returns.
        notifbnfreqlist.clear();
        NotifBnFreq freq=new NotifBnFreq();

        freq.setId(1);
        freq.setTitle(context.getString(R.string.allbnnotif));
        freq.setDescription(context.getString(R.string.allbnnotif_description));
        freq.setIcon(R.drawable.notificon1);
        freq.setBackground(R.drawable.allnotifbg);

        notifbnfreqlist.add(freq);


        // Each entry needs a new object because the list keeps references; reusing freq would
        // leave every slot showing the last entry's settings.
        freq=new NotifBnFreq();

        freq.setId(2);
        freq.setTitle(context.getString(R.string.urgentonly));
        freq.setDescription(context.getString(R.string.urgentonly_description));
        freq.setIcon(R.drawable.notificon2);
        freq.setBackground(R.drawable.notifurgentbg);

        notifbnfreqlist.add(freq);

        freq=new NotifBnFreq();

        freq.setId(3);
        freq.setTitle(context.getString(R.string.notifrarly));
        freq.setDescription(context.getString(R.string.notifrarly_description));
        freq.setIcon(R.drawable.notificon3);
        freq.setBackground(R.drawable.notifrarlybg);


        notifbnfreqlist.add(freq);


        return notifbnfreqlist;
    }

    public int getBackground() {
        return background;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public static ArrayList<NotifBnFreq> getNotifbnfreqlist() {
        return notifbnfreqlist;
    }

    /**
     * Replaces the shared list itself, so the next getNotifBn call clears and fills the list
     * passed here.
     */
    public static void setNotifbnfreqlist(ArrayList<NotifBnFreq> notifbnfreqlist) {
        NotifBnFreq.notifbnfreqlist = notifbnfreqlist;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
