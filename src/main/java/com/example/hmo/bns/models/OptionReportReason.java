/*
 * Builds the fixed list of reasons a user can pick when reporting something. Each entry holds an
 * id, a drawable resource, a localized title and a type code. getOptionsReason clears the shared
 * static list, constructs nine reasons with ids 1 to 9 and a cancel entry with id 0, appends them
 * in that order and returns the list. Type mirrors id on every entry, and only cancel has a
 * non-empty description.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class OptionReportReason {

    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;

    /**
     * Static and reused: each getOptionsReason call empties and refills this one list, so a
     * reference kept from an earlier call sees the new contents.
     */
    private static ArrayList<OptionReportReason> optionsComments = new ArrayList<OptionReportReason>();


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
     * Positions map directly to ids for the reasons: index 0 holds id 1, through index 8 holding
     * id 9. Index 9 is cancel with id 0, giving ten entries in all.
     */
    public static ArrayList<OptionReportReason> getOptionsReason(Context context) {
        try {
            // Clearing before construction means a failure returns an empty list instead of the
            // last call's entries.
            optionsComments.clear();

            OptionReportReason insult = new OptionReportReason();
            insult.setId(1);
            insult.setIcon(R.drawable.ic_speaker);
            insult.setTitle(context.getString(R.string.insult));
            insult.setDescription("");
            insult.setType(1);

            OptionReportReason racisme = new OptionReportReason();
            racisme.setId(2);
            racisme.setIcon(R.drawable.ic_race);
            racisme.setTitle(context.getString(R.string.racisme));
            racisme.setDescription("");
            racisme.setType(2);

            OptionReportReason nudit = new OptionReportReason();
            nudit.setId(3);
            nudit.setIcon(R.drawable.ic_gender);
            nudit.setTitle(context.getString(R.string.nudity));
            nudit.setDescription("");
            nudit.setType(3);

            OptionReportReason terorisme = new OptionReportReason();
            terorisme.setId(4);
            terorisme.setIcon(R.drawable.ic_bomb);
            terorisme.setTitle(context.getString(R.string.terrorisme));
            terorisme.setDescription("");
            terorisme.setType(4);

            OptionReportReason violence = new OptionReportReason();
            violence.setId(5);
            violence.setIcon(R.drawable.ic_bat);
            violence.setTitle(context.getString(R.string.violence));
            violence.setDescription("");
            violence.setType(5);

            OptionReportReason spam = new OptionReportReason();
            spam.setId(6);
            spam.setIcon(R.drawable.ic_spam);
            spam.setTitle(context.getString(R.string.spam));
            spam.setDescription("");
            spam.setType(6);

            OptionReportReason harecelment = new OptionReportReason();
            harecelment.setId(7);
            harecelment.setIcon(R.drawable.ic_gender2);
            harecelment.setTitle(context.getString(R.string.harassment));
            harecelment.setDescription("");
            harecelment.setType(7);

            OptionReportReason unautorised = new OptionReportReason();
            unautorised.setId(8);
            unautorised.setIcon(R.drawable.ic_discount);
            unautorised.setTitle(context.getString(R.string.unauthorized_sales));
            unautorised.setDescription("");
            unautorised.setType(8);

            // Id 9 is the catch-all choice; the dialog reason menus use the same id and title for
            // it.
            OptionReportReason other = new OptionReportReason();
            other.setId(9);
            other.setIcon(R.drawable.ic_list);
            other.setTitle(context.getString(R.string.somthing_else));
            other.setDescription("");
            other.setType(9);

            // Cancel uses id and type 0, so a handler can tell it apart from every reason by
            // checking for 0.
            OptionReportReason cancel = new OptionReportReason();
            cancel.setId(0);
            cancel.setIcon(R.drawable.cancel_dialog);
            cancel.setTitle(context.getString(R.string.cancel));
            cancel.setDescription(context.getString(R.string.cancel_bann_description));
            cancel.setType(0);


            // Entries are appended only after every one is built, so the list is never partly
            // filled.
            optionsComments.add(insult);
            optionsComments.add(racisme);
            optionsComments.add(nudit);
            optionsComments.add(terorisme);
            optionsComments.add(violence);
            optionsComments.add(spam);
            optionsComments.add(harecelment);
            optionsComments.add(unautorised);
            optionsComments.add(other);
            optionsComments.add(cancel);

            return optionsComments;

        }catch (Exception e) {

            // Any exception while building, such as one from a null context, is caught here and
            // the empty list is returned.
            return optionsComments;
        }
    }
}
