/*
 * Describes the entries of an options menu shown for ads, each with an id, icon, title,
 * description and type. getOptions clears one static list, fills it from the context's drawables
 * and strings, and returns it, so earlier callers holding the list see it refilled.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class OptionDialogAds {

    private int id = 0;
    private  int icon = 0;
    private  String title = "";
    private  String description = "";
    private  int type = 0;
    /**
     * Shared by all calls to getOptions; its contents are replaced, never the list object itself.
     */
    private static ArrayList<OptionDialogAds>optionslist=new ArrayList<>();


    public OptionDialogAds() {
    }

    public static ArrayList<OptionDialogAds> getOptions(Context context)
    {
        // Clearing first stops repeated calls from appending duplicate entries.
        optionslist.clear();

        OptionDialogAds dialog=new OptionDialogAds();


        // The returned list holds report (id 1), block (id 3) and cancel (id 0) in that order,
        // each with type equal to id.
        dialog.setId(1);
        dialog.setIcon(R.drawable.ic_report);
        dialog.setTitle(context.getString(R.string.report));
        dialog.setDescription(context.getString(R.string.report_desc));
        dialog.setType(1);

        optionslist.add(dialog);

        dialog=new OptionDialogAds();


        dialog.setId(3);
        dialog.setIcon(R.drawable.hide_icon);
        dialog.setTitle(context.getString(R.string.block_this_content));
        dialog.setDescription(context.getString(R.string.click_here_to_remove_content));
        dialog.setType(3);

        optionslist.add(dialog);

        dialog=new OptionDialogAds();


        dialog.setId(2);
        dialog.setIcon(R.drawable.ic_remove);
        dialog.setTitle(context.getString(R.string.remove_ads));
        dialog.setDescription(context.getString(R.string.removeads_des));
        dialog.setType(2);

        dialog=new OptionDialogAds();


        // Cancel uses id and type 0, the same values OptionDialogAdsReason gives its cancel entry.
        dialog.setId(0);
        dialog.setIcon(R.drawable.cancel_dialog);
        dialog.setTitle(context.getString(R.string.cancel_bann));
        dialog.setDescription(context.getString(R.string.cancel_bann_description));
        dialog.setType(0);

        optionslist.add(dialog);


        return optionslist;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;

    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
