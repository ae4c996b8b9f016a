/*
 * Assembles the action menu for a post, choosing entries by three things: whether a user is signed
 * in, whether the post belongs to them, and whether its content has edit history. getOptionsPost
 * builds every candidate entry first, then appends the applicable ones to a shared static list
 * that it cleared at the start, and returns that list. Ids are unique per action, but type is 1
 * for most entries and 0, 11 or 12 for the rest, so handlers must distinguish actions by id.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class OptionPost {

    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;

    /**
     * Shared by all calls; cleared at the start of each build so entries from a previous post do
     * not remain.
     */
    private static ArrayList<OptionPost> optionsPosts = new ArrayList<OptionPost>();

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
     * A signed-in owner of a post with history gets remove 1, edit 5, approve-first 11, history 6,
     * disable-notification 7, hide-user 3 and cancel 0, seven items. A signed-in non-owner without
     * history gets block 2, hide-content 12, report 4, then 7, 3, 0. If getUser returns null, own
     * and news are not consulted and only 7, 3, 0 are returned.
     */
    public static ArrayList<OptionPost> getOptionsPost(Context context, boolean own, News news) {
        try {
            optionsPosts.clear();

            // Cancel is built first but appended last, so it is the final item whenever no
            // exception occurs.
            OptionPost cancel = new OptionPost();
            cancel.setId(0);
            cancel.setIcon(R.drawable.cancel_dialog);
            cancel.setTitle(context.getString(R.string.cancel));
            cancel.setDescription(context.getString(R.string.cancel_bann_description));
            cancel.setType(0);

            OptionPost remove = new OptionPost();
            remove.setId(1);
            remove.setIcon(R.drawable.hide_icon);
            remove.setTitle(context.getString(R.string.deletepost));
            remove.setDescription(context.getString(R.string.deletepostdesc));
            remove.setType(1);

            OptionPost blockuser = new OptionPost();
            blockuser.setId(2);
            blockuser.setIcon(R.drawable.btn_action_bann_user);
            blockuser.setTitle(context.getString(R.string.blockthisuser));
            blockuser.setDescription(context.getString(R.string.clicktoblockuser));
            blockuser.setType(1);

            OptionPost hidecontent = new OptionPost();
            hidecontent.setId(12);
            hidecontent.setIcon(R.drawable.hide_icon);
            hidecontent.setTitle(context.getString(R.string.block_this_content));
            hidecontent.setDescription(context.getString(R.string.click_here_to_remove_content));
            hidecontent.setType(12);


            OptionPost isApprovePost = new OptionPost();
            isApprovePost.setId(11);
            isApprovePost.setIcon(R.drawable.ic_approved);
            isApprovePost.setTitle(context.getString(R.string.approve_comments_first));
            isApprovePost.setDescription(context.getString(R.string.approve_comments_first_desc));
            isApprovePost.setType(11);

            OptionPost hideuser = new OptionPost();
            hideuser.setId(3);
            hideuser.setIcon(R.drawable.ic_hide);
            hideuser.setTitle(context.getString(R.string.hide_all_users_posts));
            hideuser.setDescription(context.getString(R.string.hide_posts_desc));
            hideuser.setType(1);

            OptionPost repport = new OptionPost();
            repport.setId(4);
            repport.setIcon(R.drawable.ic_report);
            repport.setTitle(context.getString(R.string.reportpost));
            repport.setDescription(context.getString(R.string.reportpostdesc));
            repport.setType(1);

            OptionPost editPost = new OptionPost();
            editPost.setId(5);
            editPost.setIcon(R.drawable.ic_ic_edit);
            editPost.setTitle(context.getString(R.string.edit_post));
            editPost.setDescription(context.getString(R.string.edit_post_desc));
            editPost.setType(1);

            OptionPost viewEditHistory = new OptionPost();
            viewEditHistory.setId(6);
            viewEditHistory.setIcon(R.drawable.ic_view);
            viewEditHistory.setTitle(context.getString(R.string.view_edit_history));
            viewEditHistory.setDescription(context.getString(R.string.view_edit_history_desc));
            viewEditHistory.setType(1);

            OptionPost disableNotif = new OptionPost();
            disableNotif.setId(7);
            disableNotif.setIcon(R.drawable.notif_disabled);
            disableNotif.setTitle(context.getString(R.string.disable_notif));
            disableNotif.setDescription(context.getString(R.string.disable_notif_desc));
            disableNotif.setType(1);

            // The own flag is taken from the caller as given and is not checked against this user
            // here.
            if (User.getUser(context, true) != null) {

                if (own) {
                    optionsPosts.add(remove);
                    optionsPosts.add(editPost);
                    optionsPosts.add(isApprovePost);
                }else {
                    optionsPosts.add(blockuser);
                    optionsPosts.add(hidecontent);
                    optionsPosts.add(repport);
                }

                // news and its content are dereferenced only inside this signed-in branch, so a
                // null news passed with no signed-in user does not throw.
                if (news.getContent().isHasHistory()) {
                    optionsPosts.add(viewEditHistory);
                }

            }
            // These entries are appended whether or not a user is signed in.
            optionsPosts.add(disableNotif);
            optionsPosts.add(hideuser);

            optionsPosts.add(cancel);

            return optionsPosts;

        }catch (Exception e) {

            // If something throws midway, such as a null news or content for a signed-in user, the
            // list is returned as filled so far. For an owner, that is remove, edit and
            // approve-first, without cancel.
            return optionsPosts;
        }
    }
}
