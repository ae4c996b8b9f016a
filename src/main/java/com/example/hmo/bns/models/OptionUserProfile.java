/*
 * Builds the action menu shown for a user's profile: message, block, report and cancel, with text
 * read from the Context's string resources. getOptionsUserProfile clears one static list, refills
 * it and returns it, so all callers share one list object across calls. The message entry depends
 * on friendship, on the signed-in user's karma and on the two accounts being different. The other
 * three entries are always added, in a fixed order.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class OptionUserProfile {
    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;

    /**
     * Reused by every call and cleared first, so it ends with three or four entries.
     */
    private static ArrayList<OptionUserProfile> optionsComments = new ArrayList<OptionUserProfile>();

    public static ArrayList<OptionUserProfile> getOptionsUserProfile(User user, Context context){
        //clear options
        optionsComments.clear();

        //cancel
        OptionUserProfile option = new OptionUserProfile();
        option.setId(0);
        option.setIcon(R.drawable.cancel_dialog);
        option.setTitle(context.getString(R.string.cancel));
        option.setDescription(context.getString(R.string.cancel_bann_description));
        option.setType(0);

        //block this user
        OptionUserProfile option1 = new OptionUserProfile();
        option1.setId(1);
        option1.setIcon(R.drawable.btn_action_bann_user);
        option1.setTitle(context.getString(R.string.blockthisuser));
        option1.setDescription(context.getString(R.string.clicktoblockuser));
        option1.setType(1);

        //report user
        OptionUserProfile option3 = new OptionUserProfile();
        // The variable names don't follow the ids: option3 is report with id 2, and option2 is
        // message with id 3. Match actions by id or type, not by variable name.
        option3.setId(2);
        option3.setIcon(R.drawable.ic_report);
        option3.setTitle(context.getString(R.string.report));
        option3.setDescription(context.getString(R.string.report_user_desc));
        option3.setType(2);

        //chat user
        OptionUserProfile option2 = new OptionUserProfile();
        option2.setId(3);
        option2.setIcon(R.drawable.ic_message_chat);
        option2.setTitle(context.getString(R.string.message));
        option2.setDescription(context.getString(R.string.chatoption));
        option2.setType(3);

        //add message option
        try {
            // The message entry is added only if friendship is 1, Tools.getKarma returns more than
            // 100, and the profile's email differs from the signed-in user's. A karma of exactly
            // 100 fails the check. Any exception thrown during the check, such as from a missing
            // email or a failed user lookup, is swallowed and simply leaves the entry out.
            if(user.getFriendship() == 1
                && Tools.getKarma(context) > 100
                && !user.getEmail().equals(User.getUser(context, true).getEmail()))
                optionsComments.add(option2);
        }catch (Exception ex){}

        // These are added after the optional message entry, so the list reads message (if
        // present), block, report, cancel, and cancel is always last.
        optionsComments.add(option1);
        optionsComments.add(option3);
        optionsComments.add(option);
        return optionsComments;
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
