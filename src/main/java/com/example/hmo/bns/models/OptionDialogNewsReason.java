package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

/**
 * One entry of the menu offered when flagging a news item; instances are built only by
 * getOptionsReason and carry an id the caller can act on, a drawable resource for the icon, and
 * localized text.
 */
public class OptionDialogNewsReason {

    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;

    /**
     * Shared by every call: each call clears and refills this same list and returns it, so a list
     * kept from an earlier call changes under its holder on the next call.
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
     * Builds the nine flag reasons with ids 1 to 9 in that order, then the cancel entry with id 0,
     * ten entries in all. Callers should key on id or type, which are equal here, rather than on
     * position.
     */
    public static ArrayList<OptionDialogNewsReason> getOptionsReason(Context context) {
        try {
            // Clearing first keeps repeated calls from stacking entries; without it a second call
            // would return twenty items.
            optionslist.clear();

            // Variable names do not match the titles they carry, so go by the string resource when
            // mapping an id to its meaning.
            OptionDialogNewsReason repport = new OptionDialogNewsReason();
            repport.setId(1);
            repport.setIcon(R.drawable.ic_speaker);
            repport.setTitle(context.getString(R.string.sexually));
            repport.setDescription("");
            repport.setType(1);

            OptionDialogNewsReason racisme = new OptionDialogNewsReason();
            racisme.setId(2);
            racisme.setIcon(R.drawable.ic_race);
            racisme.setTitle(context.getString(R.string.violence_oroffensive_content));
            racisme.setDescription("");
            racisme.setType(2);

            OptionDialogNewsReason nudit = new OptionDialogNewsReason();
            nudit.setId(3);
            nudit.setIcon(R.drawable.ic_gender);
            nudit.setTitle(context.getString(R.string.fake_news));
            nudit.setDescription("");
            nudit.setType(3);

            OptionDialogNewsReason terorisme = new OptionDialogNewsReason();
            terorisme.setId(4);
            terorisme.setIcon(R.drawable.ic_bomb);
            terorisme.setTitle(context.getString(R.string.biased_content));
            terorisme.setDescription("");
            terorisme.setType(4);

            OptionDialogNewsReason violence = new OptionDialogNewsReason();
            violence.setId(5);
            violence.setIcon(R.drawable.ic_bat);
            violence.setTitle(context.getString(R.string.clickbait));
            violence.setDescription("");
            violence.setType(5);

            OptionDialogNewsReason spam = new OptionDialogNewsReason();
            spam.setId(6);
            spam.setIcon(R.drawable.ic_spam);
            spam.setTitle(context.getString(R.string.old_or_repetitive_news));
            spam.setDescription("");
            spam.setType(6);

            OptionDialogNewsReason harecelment = new OptionDialogNewsReason();
            harecelment.setId(7);
            harecelment.setIcon(R.drawable.ic_gender2);
            harecelment.setTitle(context.getString(R.string.advertising_spam));
            harecelment.setDescription("");
            harecelment.setType(7);

            // Id 8 is present here but not in the user reason list, which jumps from 6 to 9.
            OptionDialogNewsReason unautorised = new OptionDialogNewsReason();
            unautorised.setId(8);
            unautorised.setIcon(R.drawable.ic_discount);
            unautorised.setTitle(context.getString(R.string.dontlikeit));
            unautorised.setDescription("");
            unautorised.setType(8);

            OptionDialogNewsReason other = new OptionDialogNewsReason();
            other.setId(9);
            other.setIcon(R.drawable.ic_list);
            other.setTitle(context.getString(R.string.somthing_else));
            other.setDescription("");
            other.setType(9);

            // Cancel uses id 0 and is added last so it sits at the bottom; a handler can treat 0
            // as "do nothing".
            OptionDialogNewsReason cancel = new OptionDialogNewsReason();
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
            optionslist.add(spam);
            optionslist.add(harecelment);
            optionslist.add(unautorised);
            optionslist.add(other);
            optionslist.add(cancel);

            return optionslist;

        }catch (Exception e) {

            return optionslist;
        }
    }
}
