/*
 * Builds the fixed menu of ticket actions (close, delete, cancel) as OptionTicket items whose
 * titles and descriptions come from the given Context's string resources. getOptions empties one
 * static list, refills it and returns that same list. Every call therefore hands back the same
 * object, and a list obtained earlier changes under whoever holds it. Each item carries a drawable
 * id, its text, and an id that matches its type, which callers can use to tell the choices apart.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class OptionTicket {
    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;

    /**
     * Shared by all calls of getOptions. It is cleared at the start of each call, so it holds
     * exactly three items once a call returns.
     */
    private static ArrayList<OptionTicket> options = new ArrayList<OptionTicket>();

    public static ArrayList<OptionTicket> getOptions(Context context){
        //clear options
        options.clear();

        //close
        OptionTicket option1 = new OptionTicket();
        // Every item here gets the same value for id and type: 1 for close, 2 for delete, 3 for
        // cancel.
        option1.setId(1);
        option1.setIcon(R.drawable.ic_lock);
        option1.setTitle(context.getString(R.string.close));
        option1.setDescription(context.getString(R.string.close_ticket_desc));
        option1.setType(1);
        options.add(option1);

        //delete
        OptionTicket option2 = new OptionTicket();
        option2.setId(2);
        option2.setIcon(R.drawable.ic_delete);
        option2.setTitle(context.getString(R.string.delete));
        option2.setDescription(context.getString(R.string.delete_ticket_des));
        option2.setType(2);
        options.add(option2);

        //cancel
        OptionTicket option3 = new OptionTicket();
        option3.setId(3);
        option3.setIcon(R.drawable.cancel_dialog);
        option3.setTitle(context.getString(R.string.cancel_bann));
        option3.setDescription(context.getString(R.string.cancel_bann_description));
        option3.setType(3);
        options.add(option3);

        return options;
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

    public int getType() {
        return type;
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

    public void setType(int type) {
        this.type = type;
    }
}
