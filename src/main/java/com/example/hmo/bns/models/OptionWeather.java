/*
 * Supplies the two choices for the weather block menu, show weather block and cancel, with text
 * from the Context's string resources. getOptions clears one static list, adds both items and
 * returns that list. Each call therefore returns the same object with freshly built contents.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class OptionWeather {
    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;


    /**
     * Kept across calls, so a reference taken from an earlier call sees the list rebuilt.
     */
    private static ArrayList<OptionWeather> optionsList = new ArrayList<OptionWeather>();

    //get options
    public static ArrayList<OptionWeather> getOptions(Context context){
        optionsList.clear();

        //show weather block
        OptionWeather option1 = new OptionWeather();
        // Both items use the same value for id and type: 1 shows the block and 2 cancels.
        option1.setId(1);
        option1.setIcon(R.drawable.ic_eyenews);
        option1.setTitle(context.getString(R.string.showblockweather));
        option1.setDescription(context.getString(R.string.showblockweather_desc));
        option1.setType(1);
        optionsList.add(option1);

        //cancel
        OptionWeather option4 = new OptionWeather();
        // Cancel uses the same title and description resources as the cancel entries in the
        // ticket, messaging and chat menus.
        option4.setId(2);
        option4.setIcon(R.drawable.cancel_dialog);
        option4.setTitle(context.getString(R.string.cancel_bann));
        option4.setDescription(context.getString(R.string.cancel_bann_description));
        option4.setType(2);
        optionsList.add(option4);

        return optionsList;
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

    public int getType() {
        return type;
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

    public void setType(int type) {
        this.type = type;
    }
}
