/*
 * Supplies the two-item action menu for a message ticket: a delete entry (id and type 1) and a
 * cancel entry (id and type 2), each with a drawable, a localized title and a localized
 * description. getOptions clears the shared static list, rebuilds both entries from the Context
 * and returns that same list, so earlier results are refilled in place.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class OptionMessageTicket {

    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;

    private static ArrayList<OptionMessageTicket> options = new ArrayList<OptionMessageTicket>();


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * There is no try block here, so an exception from context.getString, including one caused by
     * a null context, reaches the caller. Cancel is id 2 in this menu, not 0 as in the reason
     * menus, so handlers must check ids per menu.
     */
    public static ArrayList<OptionMessageTicket> getOptions(Context context) {
        options.clear();
        OptionMessageTicket options0 = new OptionMessageTicket();
        options0.setId(1);
        options0.setIcon(R.drawable.ic_delete);
        options0.setTitle(context.getString(R.string.delete));
        options0.setDescription(context.getString(R.string.delete_ticket_des));
        options0.setType(1);

        OptionMessageTicket options1 = new OptionMessageTicket();
        options1.setId(2);
        options1.setIcon(R.drawable.cancel_dialog);
        options1.setTitle(context.getString(R.string.cancel_bann));
        options1.setDescription(context.getString(R.string.cancel_bann_description));
        options1.setType(2);

        options.add(options0);
        options.add(options1);

        return options;
    }

}
