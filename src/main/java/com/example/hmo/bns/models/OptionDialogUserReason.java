package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

/**
 * One entry of the menu offered when flagging a user, built only by getOptionsReason, with the
 * same fields as the news reason options.
 */
public class OptionDialogUserReason {

    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;

    /**
     * One list shared across calls; each call clears and refills it and returns the same instance,
     * so earlier results change too.
     */
    private static ArrayList<OptionDialogUserReason> optionslist = new ArrayList<OptionDialogUserReason>();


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
     * Builds seven reasons with ids 1 to 6 and 9, then cancel with id 0, eight entries in all. Ids
     * 7 and 8 are not used, so code shared with the news reasons must not assume ids are
     * contiguous.
     */
    public static ArrayList<OptionDialogUserReason> getOptionsReason(Context context) {
        try {
            // Clearing first keeps repeated calls from duplicating entries in the shared list.
            optionslist.clear();

            OptionDialogUserReason repport = new OptionDialogUserReason();
            repport.setId(1);
            repport.setIcon(R.drawable.ic_speaker);
            repport.setTitle(context.getString(R.string.sexually));
            repport.setDescription("");
            repport.setType(1);

            OptionDialogUserReason racisme = new OptionDialogUserReason();
            racisme.setId(2);
            racisme.setIcon(R.drawable.ic_race);
            racisme.setTitle(context.getString(R.string.violence_oroffensive_content));
            racisme.setDescription("");
            racisme.setType(2);

            OptionDialogUserReason nudit = new OptionDialogUserReason();
            nudit.setId(3);
            nudit.setIcon(R.drawable.ic_gender);
            nudit.setTitle(context.getString(R.string.biased_content));
            nudit.setDescription("");
            nudit.setType(3);

            OptionDialogUserReason terorisme = new OptionDialogUserReason();
            terorisme.setId(4);
            terorisme.setIcon(R.drawable.ic_bomb);
            terorisme.setTitle(context.getString(R.string.clickbait));
            terorisme.setDescription("");
            terorisme.setType(4);

            OptionDialogUserReason violence = new OptionDialogUserReason();
            violence.setId(5);
            violence.setIcon(R.drawable.ic_bat);
            violence.setTitle(context.getString(R.string.advertising_spam));
            violence.setDescription("");
            violence.setType(5);

            OptionDialogUserReason unautorised = new OptionDialogUserReason();
            unautorised.setId(6);
            unautorised.setIcon(R.drawable.ic_spam);
            unautorised.setTitle(context.getString(R.string.dontlikeit));
            unautorised.setDescription("");
            unautorised.setType(6);

            // Id 9 is kept for "something else" even though it follows 6, so it lines up with the
            // same reason in the other reason lists.
            OptionDialogUserReason other = new OptionDialogUserReason();
            other.setId(9);
            other.setIcon(R.drawable.ic_list);
            other.setTitle(context.getString(R.string.somthing_else));
            other.setDescription("");
            other.setType(9);

            OptionDialogUserReason cancel = new OptionDialogUserReason();
            cancel.setId(0);
            cancel.setIcon(R.drawable.cancel_dialog);
            cancel.setTitle(context.getString(R.string.cancel));
            cancel.setDescription(context.getString(R.string.cancel_bann_description));
            cancel.setType(0);


            optionslist.add(repport);
            optionslist.add(racisme);
            optionslist.add(nudit);
            optionslist.add(terorisme);
            optionslist.add(violence);
            optionslist.add(unautorised);
            optionslist.add(other);
            optionslist.add(cancel);

            return optionslist;

        }catch (Exception e) {

            return optionslist;
        }
    }
}
