/*
 * Describes the entries of a content options menu, each with an id, icon, title, description and a
 * type that callers act on. getOptionsBannSource fills one static list from the context's
 * drawables and strings and returns it, so each call clears and refills the list that earlier
 * callers hold.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class OptionDialog {

    private int id = 0;
    private  int icon = 0;
    private  String title = "";
    private  String description = "";
    /**
     * In every entry built here, type equals id, so either one identifies the chosen action.
     */
    private  int type = 0;
    /**
     * Shared across calls; after a call it holds seven entries, or eight when the font size entry
     * is included.
     */
    private static ArrayList<OptionDialog>optionsBannSourceList=new ArrayList<>();


    public OptionDialog() {
    }

    /**
     * Builds the menu in display order: font size first only when showFontSize is 1, then save, report,
     * remove, disable notifications, block source, block topic and cancel.
     */
    public static ArrayList<OptionDialog> getOptionsBannSource(Context context,int showFontSize)
    {
        // Clearing first stops repeated calls from appending duplicates.
        optionsBannSourceList.clear();

        OptionDialog dialog =new OptionDialog();

        dialog.setId(5);
        dialog.setIcon(R.drawable.ic_font_size);
        dialog.setTitle(context.getString(R.string.font_size));
        dialog.setDescription(context.getString(R.string.font_size_description));
        dialog.setType(5);

        // The entry is still built when showFontSize is not 1 but then never added.
        if(showFontSize==1)
        optionsBannSourceList.add(dialog);

        // Each entry needs a new object because the list keeps references; reusing one would make
        // every slot show the last settings.
        dialog =new OptionDialog();

        dialog.setId(4);
        dialog.setIcon(R.drawable.mark);
        dialog.setTitle(context.getString(R.string.savenews));
        dialog.setDescription(context.getString(R.string.savenews_description));
        dialog.setType(4);

        optionsBannSourceList.add(dialog);

        dialog =new OptionDialog();

        dialog.setId(6);
        dialog.setIcon(R.drawable.ic_report);
        dialog.setTitle(context.getString(R.string.report));
        dialog.setDescription(context.getString(R.string.report_news_desc));
        dialog.setType(6);

        optionsBannSourceList.add(dialog);

        dialog =new OptionDialog();

        dialog.setId(8);
        dialog.setIcon(R.drawable.hide_icon);
        dialog.setTitle(context.getString(R.string.remove_content));
        dialog.setDescription(context.getString(R.string.click_here_to_remove_content));
        dialog.setType(8);

        optionsBannSourceList.add(dialog);

        dialog =new OptionDialog();

        // Ids do not follow list order: this entry, id 7, comes after id 8, so callers should
        // match on id or type, not on position.
        dialog.setId(7);
        dialog.setIcon(R.drawable.notif_disabled);
        dialog.setTitle(context.getString(R.string.disable_notif));
        dialog.setDescription(context.getString(R.string.disable_notif_desc_news));
        dialog.setType(7);

        optionsBannSourceList.add(dialog);



        dialog =new OptionDialog();

        dialog.setId(1);
        dialog.setIcon(R.drawable.hide_icon);
        dialog.setTitle(context.getString(R.string.block_this_content));
        dialog.setDescription(context.getString(R.string.bann_source_description));
        dialog.setType(1);

        optionsBannSourceList.add(dialog);

        dialog =new OptionDialog();

        dialog.setId(2);
        dialog.setIcon(R.drawable.hide_topic);
        dialog.setTitle(context.getString(R.string.bann_Topic));
        dialog.setDescription(context.getString(R.string.bann_Topic_description));
        dialog.setType(2);

         optionsBannSourceList.add(dialog);

        dialog =new OptionDialog();

        // Added last whether or not the font size entry is present, so its index is always the
        // list size minus one.
        dialog.setId(3);
        dialog.setIcon(R.drawable.cancel_dialog);
        dialog.setTitle(context.getString(R.string.cancel_bann));
        dialog.setDescription(context.getString(R.string.cancel_bann_description));
        dialog.setType(3);

         optionsBannSourceList.add(dialog);

         return optionsBannSourceList;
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
