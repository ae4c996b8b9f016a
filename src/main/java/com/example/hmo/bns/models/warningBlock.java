/*
 * Defines the two warning banners, one asking the user to complete their profile and one asking
 * them to sign in, each with an id, localized title and description and a resolved colour.
 * getwarningblocks rebuilds both from resources into one shared static list, and getWarningBlock
 * searches that freshly rebuilt list by id. checkTooltip asks the DBS store about an id and turns
 * any exception into false.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DBS;

import java.util.ArrayList;

public class warningBlock {

    /**
     * Shared by every caller and refilled on each getwarningblocks call, so a list obtained
     * earlier changes when the blocks are rebuilt.
     */
    private static ArrayList<warningBlock> warningblocks = new ArrayList<>();


    private String title;
    private String description;
    private int icon = 0;
    private int id;
    private int color = 0;

    /**
     * Null by default; neither built-in block sets it or an icon, so callers must allow for a null
     * class and an icon of 0.
     */
    private Class classGo = null;

    /**
     * Any exception from the store, including one while opening it, is swallowed and reported as
     * false.
     */
    public static boolean checkTooltip(int id, Context context) {
        try {
            return DBS.getInstance(context).checkTooltip(id);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Rebuilds the list, then scans it in order; ids 1 and 2 match, and any other id returns null,
     * so callers must check for null.
     */
    public static warningBlock getWarningBlock(int id, Context context) {

        for (warningBlock block : getwarningblocks(context)) {

            if (block.getId() == id) {
                return block;
            }

        }

        return null;

    }


    /**
     * Clearing first keeps exactly two entries however many times this runs.
     */
    public static ArrayList<warningBlock> getwarningblocks(Context context) {


        warningblocks.clear();

        warningBlock s = new warningBlock();
        s.setId(1);
        s.setTitle(context.getResources().getString(R.string.missing_infos));
        s.setDescription(context.getResources().getString(R.string.complete_profile));
        // The colour resource is resolved to an ARGB int here, so the block holds the final colour
        // value, not a resource id.
        s.setColor(context.getResources().getColor(R.color.colorPrimary));
        warningblocks.add(s);


        warningBlock s2 = new warningBlock();
        s2.setId(2);
        s2.setTitle(context.getResources().getString(R.string.signin));
        s2.setDescription(context.getResources().getString(R.string.create_an_account_to_have_full_access));
        s2.setColor(context.getResources().getColor(R.color.warning));
        warningblocks.add(s2);

        return warningblocks;
    }


    public Class getClassGo() {
        return classGo;
    }

    public int getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }


    public void setClassGo(Class classGo) {
        this.classGo = classGo;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
