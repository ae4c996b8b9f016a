/*
 * Chooses which actions a comment's menu shows, depending on the signed-in user and on who wrote
 * the comment. getOptionsComment builds every candidate item with text from the Context's string
 * resources, then adds a subset to one static list in a fixed order and returns that list.
 * Authorship is decided by comparing email addresses. The author of the original comment gets hide
 * and approve. The comment's own author gets delete, edit and notification actions. Other users
 * get ban, remove and report actions, plus block when the author has a name. Cancel ends the list.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class OptionsComment {
    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;

    /**
     * Shared across calls and cleared first, so a caller keeping a list from an earlier call sees
     * it rebuilt.
     */
    private static ArrayList<OptionsComment> optionsComments = new ArrayList<OptionsComment>();

    public static ArrayList<OptionsComment> getOptionsComment(Comment comment, Context context){
// The whole build sits inside one try with an empty catch, so any exception makes the method
// return the list as filled so far. For example, if comment.getUser() returns null, the contact
// title fails before anything is added and an empty list comes back.
try {
    //clear options
    optionsComments.clear();

    //cancel
    OptionsComment option = new OptionsComment();
    // Every item in this method gets equal id and type, so either can drive the action; cancel
    // uses 0.
    option.setId(0);
    option.setIcon(R.drawable.cancel_dialog);
    option.setTitle(context.getString(R.string.cancel));
    option.setDescription(context.getString(R.string.cancel_bann_description));
    option.setType(0);

    //delete comment
    OptionsComment option5 = new OptionsComment();
    option5.setId(4);
    option5.setIcon(R.drawable.ic_deletecomment);
    option5.setTitle(context.getString(R.string.deletecomment));
    option5.setDescription(context.getString(R.string.deletecommentdesc));
    option5.setType(4);

    //disable sub comments
    OptionsComment option13 = new OptionsComment();
    option13.setId(6);
    option13.setIcon(R.drawable.ic_hide);
    option13.setTitle(context.getString(R.string.disable_sub_comments));
    option13.setDescription(context.getString(R.string.disablesubcommentsdesc));
    option13.setType(6);

    //approve sub comments
    OptionsComment option14 = new OptionsComment();
    option14.setId(10);
    option14.setIcon(R.drawable.ic_approved);
    option14.setTitle(context.getString(R.string.approve_subcomments));
    option14.setDescription(context.getString(R.string.approve_subcomments_desc));
    option14.setType(10);

    //hide comment
    OptionsComment option6 = new OptionsComment();
    option6.setId(5);
    option6.setIcon(R.drawable.ic_hide);
    option6.setTitle(context.getString(R.string.hideComment));
    option6.setDescription(context.getString(R.string.hideCommentmessage));
    option6.setType(5);

    //approve comment
    OptionsComment option15 = new OptionsComment();
    option15.setId(11);
    option15.setIcon(R.drawable.ic_hide);
    option15.setTitle(context.getString(R.string.approve_this_comment));
    option15.setDescription(context.getString(R.string.approve_this_comment_desc));
    option15.setType(11);

    //ban this comment
    OptionsComment option1 = new OptionsComment();
    option1.setId(1);
    option1.setIcon(R.drawable.btn_action_bann);
    option1.setTitle(context.getString(R.string.banthiscomment));
    option1.setDescription(context.getString(R.string.clicktoban));
    option1.setType(1);

    //block user
    OptionsComment option2 = new OptionsComment();
    option2.setId(2);
    option2.setIcon(R.drawable.btn_action_bann_user);
    option2.setTitle(context.getString(R.string.blockthisuser));
    option2.setDescription(context.getString(R.string.clicktoblockuser));
    option2.setType(2);

    //contact this user
    OptionsComment option3 = new OptionsComment();
    option3.setId(3);
    option3.setIcon(R.drawable.ic_user_chat);
    option3.setTitle(context.getString(R.string.contact)+ " " + comment.getUser().getName());
    option3.setDescription(context.getString(R.string.desccontact));
    option3.setType(3);

    //edit comment
    OptionsComment option7 = new OptionsComment();
    option7.setId(7);
    option7.setIcon(R.drawable.ic_ic_edit);
    option7.setTitle(context.getString(R.string.edit_comment));
    option7.setDescription(context.getString(R.string.edit_comment_desc));
    option7.setType(7);

    //view history
    OptionsComment option8 = new OptionsComment();
    option8.setId(8);
    option8.setIcon(R.drawable.ic_view);
    option8.setTitle(context.getString(R.string.view_edit_history));
    option8.setDescription(context.getString(R.string.view_edit_history_desc));
    option8.setType(8);

    //disable notifications of the comments
    OptionsComment option9 = new OptionsComment();
    option9.setId(9);
    option9.setIcon(R.drawable.notif_disabled);
    option9.setTitle(context.getString(R.string.disable_notif));
    option9.setDescription(context.getString(R.string.disable_notif_desc_comment));
    option9.setType(9);

    //report offensive comment
    OptionsComment option10 = new OptionsComment();
    option10.setId(12);
    option10.setIcon(R.drawable.hide_topic);
    option10.setTitle(context.getString(R.string.remove_content));
    option10.setDescription(context.getString(R.string.click_here_to_remove_content));
    option10.setType(12);

    //report this user
    OptionsComment option11 = new OptionsComment();
    option11.setId(13);
    option11.setIcon(R.drawable.btn_action_bann_user);
    option11.setTitle(context.getString(R.string.report_this_user));
    option11.setDescription(context.getString(R.string.report_user_desc));
    option11.setType(13);

    // A null result skips the authorship checks and takes the last branch.
    User user = User.getUser(context, true);
    if (user != null) {
        try {
            // If the signed-in user wrote the original comment, hide (5) and approve (11) come
            // first. If the original comment or its user is missing, the exception is caught here
            // and the rest of the build continues.
            if (comment.getOriginalComment().getUser().getEmail().equals(user.getEmail())) {
                optionsComments.add(option6);
                optionsComments.add(option15);
            }
        } catch (Exception ex) {
        }
        // For the comment's own author the order is delete, then the two sub-comment switches on a
        // root comment, then edit and notifications, with history last when present.
        if (user.getEmail().equals(comment.getUser().getEmail())) {
            optionsComments.add(option5);//delete
            // A subcomment value of 0 marks a root comment, so only root comments offer disabling
            // and approving sub comments (ids 6 and 10).
            if (comment.getSubcomment() == 0)//this_root comment
            {
                //option comment
                optionsComments.add(option13);
                optionsComments.add(option14);
            }
            //edit comment
            optionsComments.add(option7);
            //notif option
            optionsComments.add(option9);
            if (comment.isHasHistory())
                //view history
                optionsComments.add(option8);
        } else if (comment.getUser().getName().isEmpty())// unknown user
        {
            //ban comment
            optionsComments.add(option1);
            //report offensive comment
            optionsComments.add(option10);
            //report this user
            optionsComments.add(option11);
        } else {
            //ban comment
            optionsComments.add(option1);
            //report offensive comment
            optionsComments.add(option10);
            //report this user
            optionsComments.add(option11);
            //block user
            optionsComments.add(option2);

            // A comment by another named user gets ban (1), remove content (12), report user (13)
            // and block (2), then history if any. A comment whose author's name is empty gets only
            // the first three, with no block and no history.
            if (comment.isHasHistory())
                optionsComments.add(option8);
        }
    } else {
        //ban comment
        optionsComments.add(option1);
        //report offensive comment
        optionsComments.add(option10);
        //report this user
        optionsComments.add(option11);
        //block user
        optionsComments.add(option2);
        // Same items as for another named author's comment, used when getUser returned null.
        if (comment.isHasHistory())
            optionsComments.add(option8);
    }
    // Cancel is appended last on every path that finishes without an exception. Example: if the
    // signed-in user wrote the original comment and a named user wrote this reply, which has
    // history, the list is hide, approve, ban, remove, report, block, history, cancel.
    optionsComments.add(option);
}catch (Exception e){}

        // Returns the shared static list, which may be empty or lack cancel if the build was cut
        // short.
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
