/*
 * Builds the fixed menu of reasons offered when reporting a news item. Each entry carries a
 * numeric id, a drawable resource, a localized title taken from the Context, and a type code.
 * getOptionsReason empties the shared static list, creates nine reasons with ids 1 to 9 plus a
 * cancel entry with id 0, and appends them in display order. Type equals id on every entry, so
 * callers can switch on either value. The same static list is returned on every call, so a list
 * obtained earlier is emptied and refilled by the next call.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

/**
 * Holder for one menu row; fields start at 0 or "", so an entry built without setters still has
 * non-null strings.
 */
public class OptionDialogNewsReason {

    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;

    /**
     * Shared by all calls; getOptionsReason clears it first, so it never holds more than the ten
     * entries of one build.
     */
    private static ArrayList<OptionDialogNewsReason> optionslist = new ArrayList<OptionDialogNewsReason>();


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
     * Returns ten entries: the nine reasons by ascending id, then cancel. Index i holds id i+1 for
     * i below 9, and the last index 9 holds id 0. Titles come from context.getString, so the text
     * follows the Context's current locale.
     */
    public static ArrayList<OptionDialogNewsReason> getOptionsReason(Context context) {
        try {
            // Clearing before any entry is built means a thrown exception leaves the list empty
            // rather than holding a previous call's entries.
            optionslist.clear();

            OptionDialogNewsReason sexualContent = new OptionDialogNewsReason();
            sexualContent.setId(1);
            sexualContent.setIcon(R.drawable.ic_speaker);
            sexualContent.setTitle(context.getString(R.string.sexually));
            sexualContent.setDescription("");
            sexualContent.setType(1);

            OptionDialogNewsReason offensiveContent = new OptionDialogNewsReason();
            offensiveContent.setId(2);
            offensiveContent.setIcon(R.drawable.ic_race);
            offensiveContent.setTitle(context.getString(R.string.violence_oroffensive_content));
            offensiveContent.setDescription("");
            offensiveContent.setType(2);

            OptionDialogNewsReason fakeNews = new OptionDialogNewsReason();
            fakeNews.setId(3);
            fakeNews.setIcon(R.drawable.ic_gender);
            fakeNews.setTitle(context.getString(R.string.fake_news));
            fakeNews.setDescription("");
            fakeNews.setType(3);

            OptionDialogNewsReason biasedContent = new OptionDialogNewsReason();
            biasedContent.setId(4);
            biasedContent.setIcon(R.drawable.ic_bomb);
            biasedContent.setTitle(context.getString(R.string.biased_content));
            biasedContent.setDescription("");
            biasedContent.setType(4);

            OptionDialogNewsReason clickbait = new OptionDialogNewsReason();
            clickbait.setId(5);
            clickbait.setIcon(R.drawable.ic_bat);
            clickbait.setTitle(context.getString(R.string.clickbait));
            clickbait.setDescription("");
            clickbait.setType(5);

            OptionDialogNewsReason oldNews = new OptionDialogNewsReason();
            oldNews.setId(6);
            oldNews.setIcon(R.drawable.ic_spam);
            oldNews.setTitle(context.getString(R.string.old_or_repetitive_news));
            oldNews.setDescription("");
            oldNews.setType(6);

            OptionDialogNewsReason advertisingSpam = new OptionDialogNewsReason();
            advertisingSpam.setId(7);
            advertisingSpam.setIcon(R.drawable.ic_gender2);
            advertisingSpam.setTitle(context.getString(R.string.advertising_spam));
            advertisingSpam.setDescription("");
            advertisingSpam.setType(7);

            OptionDialogNewsReason dontLikeIt = new OptionDialogNewsReason();
            dontLikeIt.setId(8);
            dontLikeIt.setIcon(R.drawable.ic_discount);
            dontLikeIt.setTitle(context.getString(R.string.dontlikeit));
            dontLikeIt.setDescription("");
            dontLikeIt.setType(8);

            OptionDialogNewsReason other = new OptionDialogNewsReason();
            other.setId(9);
            other.setIcon(R.drawable.ic_list);
            other.setTitle(context.getString(R.string.somthing_else));
            other.setDescription("");
            other.setType(9);

            OptionDialogNewsReason cancel = new OptionDialogNewsReason();
            cancel.setId(0);
            cancel.setIcon(R.drawable.cancel_dialog);
            cancel.setTitle(context.getString(R.string.cancel));
            // Cancel is the only entry with a non-empty description; every reason above leaves it
            // "".
            cancel.setDescription(context.getString(R.string.cancel_bann_description));
            cancel.setType(0);


            // Entries are appended only after all ten have been built, so the list is either
            // complete or, after a failure, empty.
            optionslist.add(sexualContent);
            optionslist.add(offensiveContent);
            optionslist.add(fakeNews);
            optionslist.add(biasedContent);
            optionslist.add(clickbait);
            optionslist.add(oldNews);
            optionslist.add(advertisingSpam);
            optionslist.add(dontLikeIt);
            optionslist.add(other);
            optionslist.add(cancel);

            return optionslist;

        }catch (Exception e) {

            // Any exception while building entries, such as a NullPointerException from a null
            // context, is caught here, and the cleared, empty list is returned instead of the
            // exception propagating.
            return optionslist;
        }
    }
}
