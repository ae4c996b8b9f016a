/*
 * Supplies a two-item menu for sports content. The first entry has id and type 1 and uses the
 * showblocksport title and description; the second is a cancel entry with id and type 2.
 * getOptions clears the shared static list, rebuilds both entries with localized text from the
 * Context, and returns the same list, so earlier results change on each call.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class OptionSport {

    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;

    private static ArrayList<OptionSport> optionsList = new ArrayList<OptionSport>();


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
     * With no try block, an exception from context.getString reaches the caller. The cancel entry
     * here is id 2, not 0 as in the reason menus.
     */
    public static ArrayList<OptionSport> getOptions(Context context) {
        optionsList.clear();
        OptionSport options0 = new OptionSport();
        options0.setId(1);
        options0.setIcon(R.drawable.ic_eyenews);
        options0.setTitle(context.getString(R.string.showblocksport));
        options0.setDescription(context.getString(R.string.showblocksport_desc));
        options0.setType(1);

        OptionSport options1 = new OptionSport();
        options1.setId(2);
        options1.setIcon(R.drawable.cancel_dialog);
        options1.setTitle(context.getString(R.string.cancel_bann));
        options1.setDescription(context.getString(R.string.cancel_bann_description));
        options1.setType(2);

        optionsList.add(options0);
        optionsList.add(options1);

        return optionsList;
    }

}
