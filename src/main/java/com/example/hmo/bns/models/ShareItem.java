/*
 * Holds one share button's id, icon resource and click count, and names the database table and
 * columns that store share-button usage.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class ShareItem implements Serializable {
    private int id;
    private int icon;
    private int numberOfClicks;

    public ShareItem(int id, int icon, int numberOfClicks) {
        this.id = id;
        this.icon = icon;
        this.numberOfClicks = numberOfClicks;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    /**
     * numberOfClicks has no setter, so it keeps the value given to the constructor.
     */
    public int getNumberOfClicks() {
        return numberOfClicks;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Constants only; code that creates or queries the table must use these names so the columns
     * line up.
     */
    public static class Names{
        public static final String TABLE_NAME = "TrackShareButtons";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_ITEM_NAME = "name";
        public static final String  COLUMN_NAME_ITEM_ICON = "icon";
        public static final String  COLUMN_NAME_ITEM_CLICKS= "number_of_shares";
    }
}
