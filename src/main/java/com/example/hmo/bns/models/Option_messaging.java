/*
 * Builds the action list for a single message: delete and cancel, with text from the Context's
 * string resources. getOptions empties a static list, appends the two items and returns that same
 * list. Each call therefore overwrites the contents the previous caller received.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.io.Serializable;
import java.util.ArrayList;

public class Option_messaging implements Serializable {
    /**
     * A fixed serial id keeps serialized instances compatible while the field names and types stay
     * the same.
     */
    public static final long serialVersionUID = 4533631L;
    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;

    /**
     * Static, so it is left out of serialization; one list serves every call.
     */
    private static ArrayList<Option_messaging> options = new ArrayList<Option_messaging>();

    public static ArrayList<Option_messaging> getOptions(Context context){
        //clear options
        options.clear();

        //Delete
        Option_messaging option = new Option_messaging();
        // Numbering starts at 2 here: delete is id and type 2, cancel is 3, and no entry uses 1.
        // Code that matches on these values must use 2 and 3.
        option.setId(2);
        option.setIcon(R.drawable.ic_delete);
        option.setTitle(context.getString(R.string.delete));
        option.setDescription(context.getString(R.string.delete_message_desc));
        option.setType(2);
        options.add(option);

        //cancel
        Option_messaging option3 = new Option_messaging();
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
