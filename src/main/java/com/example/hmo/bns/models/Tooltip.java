/*
 * Builds a fixed catalog of id-numbered tooltip texts from Android string resources and answers,
 * through DBS, a per-id check. getTooltip finds one entry by rebuilding the catalog and scanning
 * it, so each lookup costs a full rebuild and needs a Context for the strings.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DBS;

import java.util.ArrayList;

public class Tooltip {
    private  int id ;
    private String description;
    /**
     * One list shared by all callers: each getTooltips call clears and refills this same object,
     * so a list obtained earlier changes under its holder. Nothing synchronizes concurrent calls.
     */
    private static ArrayList<Tooltip> tooltips = new ArrayList<>();


    /**
     * Any exception from DBS, including one from getInstance, is reported as false.
     */
    public static boolean checkTooltip(int id, Context context) {
        try {
            return DBS.getInstance(context).checkTooltip(id);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns eight entries in the order 1, 2, 3, 4, 6, 5, 7, 8, not sorted by id. Ids 4 and 6 are
     * given the same description resource.
     */
    public static ArrayList<Tooltip> getTooltips(Context context) {
        tooltips.clear();
        Tooltip tooltip = new Tooltip();
        tooltip.setId(1);
        tooltip.setDescription(context.getString(R.string.youcanhidecomment));
        tooltips.add(tooltip);
        tooltip = new Tooltip();
        tooltip.setId(2);
        tooltip.setDescription(context.getString(R.string.clcikonphoto));
        tooltips.add(tooltip);
        tooltip = new Tooltip();
        tooltip.setId(3);
        tooltip.setDescription(context.getString(R.string.moreoptionsdescription));
        tooltips.add(tooltip);
        tooltip = new Tooltip();
        tooltip.setId(4);
        tooltip.setDescription(context.getString(R.string.chatoption));
        tooltips.add(tooltip);
        tooltip = new Tooltip();
        tooltip.setId(6);
        tooltip.setDescription(context.getString(R.string.chatoption));
        tooltips.add(tooltip);
        tooltip = new Tooltip();
        tooltip.setId(5);
        tooltip.setDescription(context.getString(R.string.sourcesresponsable));
        tooltips.add(tooltip);
        tooltip = new Tooltip();
        tooltip.setId(7);
        tooltip.setDescription(context.getString(R.string.alerttooltip));
        tooltips.add(tooltip);

        tooltip = new Tooltip();
        tooltip.setId(8);
        tooltip.setDescription(context.getString(R.string.alertcommenttxt));
        tooltips.add(tooltip);
        return tooltips;

    }

    /**
     * Linear search on id, not position: id 5 is found as the sixth element. An id outside the
     * catalog, such as 9, returns null, which callers must handle.
     */
    public static Tooltip getTooltip(int id, Context context) {
        for (Tooltip c:
                getTooltips(context)) {
            if (c.getId() == id) return c;
        }
        return null;
    }



    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }
}
