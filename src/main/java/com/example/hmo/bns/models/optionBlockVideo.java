/*
 * Builds the fixed menu of two options for a video block, each with an id, a drawable icon, a
 * localized title and description, and a type. getOptions rebuilds the entries from string
 * resources on every call and returns one shared static list.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class optionBlockVideo {

    /**
     * One list shared by all callers; getOptions empties and refills it, so a list kept from an
     * earlier call is changed by the next call.
     */
    private static ArrayList<optionBlockVideo> options = new ArrayList<>();

    /**
     * Empty strings and zeros are the defaults for an option whose setters were not called.
     */
    private String description = "";
    private String title = "";
    private int id = 0;
    private int icon = 0;
    private int type = 0;

    /**
     * Needs a Context only to resolve the strings; clearing first keeps the list at exactly two
     * entries however often this runs.
     */
    public static ArrayList<optionBlockVideo> getOptions(Context mContext) {
        options.clear();
        optionBlockVideo s = new optionBlockVideo();
        s.setId(1);
        s.setIcon(R.drawable.ic_hide);
        s.setTitle( mContext.getString(R.string.hide_block_video) );
        s.setDescription(  mContext.getString(R.string.hide_block_video_desc) );
        // Type matches the id in both entries: 1 for the hide option and 2 for the cancel option.
        s.setType(1);

        options.add(s);

        optionBlockVideo s2 = new optionBlockVideo();
        s2.setId(2);
        s2.setIcon(R.drawable.cancel_dialog);
        s2.setTitle( mContext.getString(R.string.cancel_bann) );
        s2.setDescription(  mContext.getString(R.string.cancel_bann_description) );
        s2.setType(2);

        options.add(s2);

        return options;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
