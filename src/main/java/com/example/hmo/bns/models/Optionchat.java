/*
 * Builds the menu for a chat: block this user, delete conversation and cancel, with text read from
 * the Context's string resources. getOptionsBlockUser clears one static list, adds the three
 * entries and returns it, so all calls share the list object. The list order (block, delete,
 * cancel) does not follow the ids (2, 1, 3). Callers should therefore pick the action by id or
 * type, not by position.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.io.Serializable;
import java.util.ArrayList;

public class Optionchat implements Serializable {
    /**
     * A fixed serial id keeps serialized items compatible while the fields keep their names and
     * types.
     */
    public static final long serialVersionUID = 4563631L;
    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;

    /**
     * Static, so it is not serialized with an item. After each call it holds exactly three
     * entries.
     */
    private static ArrayList<Optionchat> optionsBlockUserList = new ArrayList<Optionchat>();

    public static ArrayList<Optionchat> getOptionsBlockUser(Context context){
        //clear options
        optionsBlockUserList.clear();

        //block this user
        Optionchat option1 = new Optionchat();
        // No icon is set for block, so its icon keeps the default 0 rather than a drawable id.
        option1.setId(2);
        option1.setTitle(context.getString(R.string.blockthisuser));
        option1.setDescription(context.getString(R.string.clicktoblockuser));
        option1.setType(2);
        optionsBlockUserList.add(option1);

        //delete
        Optionchat option2 = new Optionchat();
        option2.setId(1);
        option2.setIcon(R.drawable.ic_rubbish);
        option2.setTitle(context.getString(R.string.delete));
        option2.setDescription(context.getString(R.string.delete_conversation_description));
        option2.setType(1);
        optionsBlockUserList.add(option2);

        //cancel
        Optionchat option3 = new Optionchat();
        // Cancel has id and type 3, after block (2) and delete (1).
        option3.setId(3);
        option3.setIcon(R.drawable.cancel_dialog);
        option3.setTitle(context.getString(R.string.cancel_bann));
        option3.setDescription(context.getString(R.string.cancel_bann_description));
        option3.setType(3);
        optionsBlockUserList.add(option3);

        return optionsBlockUserList;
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
