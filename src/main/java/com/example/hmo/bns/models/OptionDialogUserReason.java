/*
 * Builds the fixed menu of reasons offered when reporting a user. Each entry holds an id, a
 * drawable resource, a localized title and a type code. getOptionsReason clears the shared static
 * list, builds seven reasons and a cancel entry, and returns them in display order. Ids run 1 to
 * 6, then 9 for the catch-all reason and 0 for cancel, with type equal to id on every entry. The
 * same static list object is handed back on each call and refilled in place.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

/**
 * One menu row; its values are filled in only through the setters.
 */
public class OptionDialogUserReason {

    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;

    /**
     * Shared by every call and cleared at the start of getOptionsReason, so it holds at most eight
     * entries.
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
     * Returns eight entries with ids 1, 2, 3, 4, 5, 6, 9, 0 in that order; ids 7 and 8 are not
     * used here. Ids therefore do not match list positions: for example, index 6 holds id 9.
     */
    public static ArrayList<OptionDialogUserReason> getOptionsReason(Context context) {
        try {
            // Clearing first means a failure during building returns an empty list, not stale
            // entries.
            optionslist.clear();

            OptionDialogUserReason sexualContent = new OptionDialogUserReason();
            sexualContent.setId(1);
            sexualContent.setIcon(R.drawable.ic_speaker);
            sexualContent.setTitle(context.getString(R.string.sexually));
            sexualContent.setDescription("");
            sexualContent.setType(1);

            OptionDialogUserReason offensiveContent = new OptionDialogUserReason();
            offensiveContent.setId(2);
            offensiveContent.setIcon(R.drawable.ic_race);
            offensiveContent.setTitle(context.getString(R.string.violence_oroffensive_content));
            offensiveContent.setDescription("");
            offensiveContent.setType(2);

            OptionDialogUserReason biasedContent = new OptionDialogUserReason();
            biasedContent.setId(3);
            biasedContent.setIcon(R.drawable.ic_gender);
            biasedContent.setTitle(context.getString(R.string.biased_content));
            biasedContent.setDescription("");
            biasedContent.setType(3);

            OptionDialogUserReason clickbait = new OptionDialogUserReason();
            clickbait.setId(4);
            clickbait.setIcon(R.drawable.ic_bomb);
            clickbait.setTitle(context.getString(R.string.clickbait));
            clickbait.setDescription("");
            clickbait.setType(4);

            OptionDialogUserReason advertisingSpam = new OptionDialogUserReason();
            advertisingSpam.setId(5);
            advertisingSpam.setIcon(R.drawable.ic_bat);
            advertisingSpam.setTitle(context.getString(R.string.advertising_spam));
            advertisingSpam.setDescription("");
            advertisingSpam.setType(5);

            OptionDialogUserReason dontLikeIt = new OptionDialogUserReason();
            dontLikeIt.setId(6);
            dontLikeIt.setIcon(R.drawable.ic_spam);
            dontLikeIt.setTitle(context.getString(R.string.dontlikeit));
            dontLikeIt.setDescription("");
            dontLikeIt.setType(6);

            // This entry uses id and type 9, the same value the news-reason menu gives the same
            // title.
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


            // Entries are added only after all eight are constructed, so the result is
            // all-or-nothing.
            optionslist.add(sexualContent);
            optionslist.add(offensiveContent);
            optionslist.add(biasedContent);
            optionslist.add(clickbait);
            optionslist.add(advertisingSpam);
            optionslist.add(dontLikeIt);
            optionslist.add(other);
            optionslist.add(cancel);

            return optionslist;

        }catch (Exception e) {

            // Exceptions, such as a NullPointerException from a null context, are caught here and
            // the emptied list is returned.
            return optionslist;
        }
    }
}
