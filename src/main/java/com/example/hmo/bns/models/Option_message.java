/*
 * Produces the two actions offered for a conversation, delete and cancel, reading titles and
 * descriptions from the Context's string resources. getOptions clears the static list, fills it
 * with both items and returns it, so repeated calls return the same list object. The class is
 * Serializable, so an item can be stored in a Bundle or Intent as a serializable extra.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.io.Serializable;
import java.util.ArrayList;

public class Option_message implements Serializable {
    /**
     * Set explicitly so serialized instances stay readable as long as the fields keep their names
     * and types.
     */
    public static final long serialVersionUID = 4523631L;

    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;

    /**
     * Static, so it is not part of any serialized instance. One list is shared by all callers and
     * refilled on every getOptions call.
     */
    private static ArrayList<Option_message> options = new ArrayList<Option_message>();

    public static ArrayList<Option_message> getOptions(Context context){
        //clear options
        options.clear();

        //Delete
        Option_message option = new Option_message();
        // Delete has id and type 1, and cancel has id and type 2.
        option.setId(1);
        option.setIcon(R.drawable.ic_rubbish);
        option.setTitle(context.getString(R.string.delete));
        option.setDescription(context.getString(R.string.delete_conversation_description));
        option.setType(1);
        options.add(option);

        //Cancel
        Option_message option2 = new Option_message();
        option2.setId(2);
        option2.setIcon(R.drawable.cancel_dialog);
        option2.setTitle(context.getString(R.string.cancel));
        option2.setDescription(context.getString(R.string.cancel_bann_description));
        option2.setType(2);
        options.add(option2);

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
