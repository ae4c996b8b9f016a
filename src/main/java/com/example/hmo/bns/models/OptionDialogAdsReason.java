/*
 * Describes the reasons offered when reporting an ad: seven reasons followed by a cancel entry,
 * each with an id, icon, title, description and a type equal to its id. getOptionsReason builds
 * all eight items first and adds them to a static list only afterwards. It then returns that
 * shared list, which each call clears and refills.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class OptionDialogAdsReason {

    private int id = 0;
    private  int icon = 0;
    private  String title = "";
    private  String description = "";
    private  int type = 0;
    /**
     * Shared across calls, so callers holding an earlier result see it cleared and refilled.
     */
    private static ArrayList<OptionDialogAdsReason>optionslist=new ArrayList<>();


    public OptionDialogAdsReason() {
    }

    public static ArrayList<OptionDialogAdsReason> getOptionsReason(Context context)
    {
        // Any exception, such as a failing string lookup, is swallowed and the list is still
        // returned.
        try
        {
            // The list is cleared before any lookup, so an exception while building entries makes
            // the method return an empty list rather than a partial one.
            optionslist.clear();

            // The cancel entry is built first but added last, after every reason.
            OptionDialogAdsReason dialog=new OptionDialogAdsReason();


            dialog.setId(0);
            dialog.setIcon(R.drawable.cancel_dialog);
            dialog.setTitle(context.getString(R.string.cancel));
            dialog.setDescription(context.getString(R.string.cancel_bann_description));
            dialog.setType(0);



            OptionDialogAdsReason dialogadsreason=new OptionDialogAdsReason();


            dialogadsreason.setId(1);
            dialogadsreason.setIcon(R.drawable.ic_speaker);
            dialogadsreason.setTitle(context.getString(R.string.nudity_or_pornography));
            // Every reason entry has an empty description; only the cancel entry gets description
            // text.
            dialogadsreason.setDescription("");
            dialogadsreason.setType(1);

            OptionDialogAdsReason dialogadsreason1=new OptionDialogAdsReason();


            dialogadsreason1.setId(2);
            dialogadsreason1.setIcon(R.drawable.ic_race);
            dialogadsreason1.setTitle(context.getString(R.string.fraudulent_or_misleading_claims));
            dialogadsreason1.setDescription("");
            dialogadsreason1.setType(2);

            OptionDialogAdsReason dialogadsreason2=new OptionDialogAdsReason();


            dialogadsreason2.setId(3);
            dialogadsreason2.setIcon(R.drawable.ic_gender);
            dialogadsreason2.setTitle(context.getString(R.string.prohibited_content));
            dialogadsreason2.setDescription("");
            dialogadsreason2.setType(3);

            OptionDialogAdsReason dialogadsreason3=new OptionDialogAdsReason();


            dialogadsreason3.setId(4);
            dialogadsreason3.setIcon(R.drawable.ic_bomb);
            dialogadsreason3.setTitle(context.getString(R.string.violence_or_harm_to_others));
            dialogadsreason3.setDescription("");
            dialogadsreason3.setType(4);

            OptionDialogAdsReason dialogadsreason4=new OptionDialogAdsReason();


            dialogadsreason4.setId(5);
            dialogadsreason4.setIcon(R.drawable.ic_bat);
            dialogadsreason4.setTitle(context.getString(R.string.offensive_content));
            dialogadsreason4.setDescription("");
            dialogadsreason4.setType(5);

            OptionDialogAdsReason dialogadsreason5=new OptionDialogAdsReason();


            dialogadsreason5.setId(6);
            dialogadsreason5.setIcon(R.drawable.ic_spam);
            dialogadsreason5.setTitle(context.getString(R.string.low_quality_products));
            dialogadsreason5.setDescription("");
            dialogadsreason5.setType(6);

            OptionDialogAdsReason dialogadsreason6=new OptionDialogAdsReason();


            // Ids jump from 6 to 9 here, so callers should match on id or type rather than on
            // position.
            dialogadsreason6.setId(9);
            dialogadsreason6.setIcon(R.drawable.ic_list);
            dialogadsreason6.setTitle(context.getString(R.string.somthing_else));
            dialogadsreason6.setDescription("");
            dialogadsreason6.setType(9);



            // Added only after every entry is built, in this order: ids 1 to 6, then 9, then the
            // cancel entry with id 0, eight entries in all.
            optionslist.add(dialogadsreason);
            optionslist.add(dialogadsreason1);
            optionslist.add(dialogadsreason2);
            optionslist.add(dialogadsreason3);
            optionslist.add(dialogadsreason4);
            optionslist.add(dialogadsreason5);
            optionslist.add(dialogadsreason6);
            optionslist.add(dialog);

        }
        catch (Exception e)
        {

        }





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
