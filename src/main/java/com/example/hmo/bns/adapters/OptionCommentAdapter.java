/*
 * Shows the action rows of a comment's options dialog and carries out the chosen action when a row
 * is tapped. Each OptionsComment supplies an id, icon, title and description. For toggle ids,
 * binding replaces those texts with labels built from the comment's current state, so the row
 * names what a tap will do. A tap switches on the option id and, for many ids, calls DAOG2 or DBS.
 * It then updates the Comment and commentlist, notifies both comment adapters and finally
 * dismisses the options dialog. Several actions cast the Context to Activity, VideoActivity or
 * ReadNewsActivity, so it needs to be the hosting activity.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.MessagingActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.VideoActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionsComment;
import com.example.hmo.bns.pops.Pop_OtherReason;
import com.example.hmo.bns.pops.alertComment;
import com.example.hmo.bns.pops.pop_edit_comment;
import com.example.hmo.bns.pops.pop_history_comment;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * Rows come from mDataset in order. The adapter keeps references to the options dialog, the dialog
 * behind it and two comment adapters, so one tap can refresh both lists and close the dialogs.
 */
public class OptionCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /*---------------------- class properties --------------------*/
    private News news;

    private Context context ;
    /**
     * Notified together with adaper after each action that changes the comment or commentlist.
     */
    private CommentAdapter parentAdapter;
    /**
     * Adapter notified after each change to the comment. It is also handed to the report and edit
     * popups, so they can refresh it after their own changes.
     */
    private CommentAdapter adaper;
    /**
     * Dialog that hosts this option list. It is dismissed at the end of every click. Case 2 casts
     * it to alertComment, so it must be that type when a block toggle is offered.
     */
    private DialogFragment selfdialog;
    /**
     * Dismissed only when a delete leaves commentlist empty.
     */
    private DialogFragment parentdialog;
    private Comment comment;
    /**
     * List the comment is removed from on delete (4) or remove content (12). On delete, its
     * remaining size drives the header count and whether parentdialog closes.
     */
    private ArrayList<Comment> commentlist ;
    /**
     * Options in display order. Each entry's id selects both the label override during binding and
     * the action on click.
     */
    private ArrayList<OptionsComment> mDataset ;
    private int mtype;
    private Boolean isdisablesubcomment;

    /*------------------------------- <Constructors> --------------------------*/
    public OptionCommentAdapter(ArrayList<OptionsComment> myDataset, Context context, DialogFragment alertComment, Comment comment, CommentAdapter adaper,
                                ArrayList<Comment> commentlist, int type, CommentAdapter parentadapter, DialogFragment parentdialog, Boolean isdisablesub, News news) {

        this.mDataset = myDataset;
        this.context = context;
        this.comment = comment;
        this.selfdialog = alertComment;
        this.adaper = adaper;
        this.commentlist = commentlist;
        this.mtype = type;
        this.parentAdapter = parentadapter;
        this.parentdialog = parentdialog;
        this.isdisablesubcomment = isdisablesub;
        this.news = news;
    }
    /*-------------------------------- <functions> --------------------------*/
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Reports the option's own type as the view type. onCreateViewHolder ignores viewType, so
     * every type gets the same row layout.
     */
    @Override
    public int getItemViewType(int position) {
        return mDataset.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is wrapped in a catch-all. If anything before the listener fails, the row keeps
        // whatever was set so far and gets no click listener.
        try {
            // Final so the click listener below captures the option for this position.
            final OptionsComment option = mDataset.get(position) ;

            if (holder !=null) {
                // The cast holds because onCreateViewHolder only ever returns myViewHolder.
                myViewHolder vholder = (myViewHolder) holder;
                View view = vholder.cview;

                ImageView iconoption = (ImageView) (vholder.iconOption);
                TextView title = vholder.titleOption;
                TextView description = vholder.descriptionOption;

                // Defaults from the option itself; the id checks below overwrite them for the
                // toggle options.
                iconoption.setImageResource(option.getIcon());
                title.setText(option.getTitle());
                description.setText(option.getDescription());

                // set the text view. if the current user is blocked.
                if (option.getId() == 2){

                    // Uses the same predicate as case 2, so the label always offers the opposite
                    // of the current state: a user who is not blocked gets "block", a blocked one
                    // gets "unblock".
                    if(!comment.getUser().isUserBlocked(context) )
                    {
                        title.setText(context.getResources().getString(R.string.blockthisuser));
                        description.setText(context.getResources().getString(R.string.clicktoblockuser));
                        iconoption.setImageResource(R.drawable.btn_action_bann_user);
                    }
                    else
                    {
                        title.setText(context.getResources().getString(R.string.unblockthisuser));
                        description.setText(context.getResources().getString(R.string.clicktounblockuser));
                        iconoption.setImageResource(R.drawable.btn_action_bann_unblockuser);
                    }
                }

                // set the text views and icon , based on the current comment visibilty.
                if (option.getId() == 5){
                    // Example: when getHideComment() is true the row offers "display". A tap then
                    // calls hidecomment with 0 and flips the flag to false, so the next binding
                    // offers "hide".
                    if(comment.getHideComment())
                    {
                        title.setText(context.getResources().getString(R.string.displaythiscomment));
                        description.setText(context.getResources().getString(R.string.clicktodisplay));
                        iconoption.setImageResource(R.drawable.ic_display);
                    }
                    else
                    {
                        title.setText(context.getResources().getString(R.string.hideComment));
                        description.setText(context.getResources().getString(R.string.hideCommentmessage));
                        iconoption.setImageResource(R.drawable.ic_hide);
                    }
                }

                // set the text views and icon , based on whether sub comments are disabled.
                if (option.getId() == 6){
                    // Same pattern for sub comments: the label offers re-enabling them when they
                    // are currently disabled.
                    if(comment.getDisablesubcomments())
                    {
                        title.setText(context.getResources().getString(R.string.displaysubcomments));
                        description.setText(context.getResources().getString(R.string.displaysubcommentsdesc));
                        iconoption.setImageResource(R.drawable.ic_display);
                    }
                    else
                    {
                        title.setText(context.getResources().getString(R.string.disable_sub_comments));
                        description.setText(context.getResources().getString(R.string.disablesubcommentsdesc));
                        iconoption.setImageResource(R.drawable.ic_hide);
                    }
                }

                // set the text views and icon , based on whether sub comments need approval.
                if (option.getId() == 10){
                    // Here title and description use the same string in each branch.
                    if(comment.isApproveSubcomments())
                    {
                        title.setText(context.getResources().getString(R.string.disable_approved_subcomment));
                        description.setText(context.getResources().getString(R.string.disable_approved_subcomment));
                        iconoption.setImageResource(R.drawable.ic_not_approved);
                    }
                    else
                    {
                        title.setText(context.getResources().getString(R.string.enable_approved_subcomments));
                        description.setText(context.getResources().getString(R.string.enable_approved_subcomments));
                        iconoption.setImageResource(R.drawable.ic_approved);
                    }
                }


                if (option.getId() == 11){
                    // Only the title and icon differ between branches; the description string is
                    // the same either way.
                    if(comment.isApproved())
                    {
                        title.setText(context.getResources().getString(R.string.disapprove_this_comment));
                        description.setText(context.getResources().getString(R.string.approve_this_comment_desc));
                        iconoption.setImageResource(R.drawable.ic_not_approved);
                    }
                    else
                    {
                        title.setText(context.getResources().getString(R.string.approve_this_comment));
                        description.setText(context.getResources().getString(R.string.approve_this_comment_desc));
                        iconoption.setImageResource(R.drawable.ic_approved);
                    }
                }

                // The DBS lookup has its own catch, so a failure there only leaves the default
                // texts for this row. The click listener below is still attached.
                try {
                    if (option.getId() == 9){
                        if(DBS.isDisabledCommentNotif(comment))
                        {
                            title.setText(context.getResources().getString(R.string.enable_notif));
                            description.setText(context.getResources().getString(R.string.enable_notif_comment));
                            iconoption.setImageResource(R.drawable.icon_b_bell);
                        }
                        else
                        {
                            title.setText(context.getResources().getString(R.string.disable_notif));
                            description.setText(context.getResources().getString(R.string.disable_notif_desc_comment));
                            iconoption.setImageResource(R.drawable.notif_disabled);
                        }
                    }
                } catch (Exception e){}


                // set the on click listener.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Ids outside 0 to 13 do nothing here but still reach the dismiss after
                        // the switch.
                        switch (option.getId()) {

                            // Dismisses here and again after the switch.
                            case 0: selfdialog.dismiss(); break;

                            case 1: { // create new dailog to display "pop other" reason to REPORT the comment

                                // The report popup gets the comment, adapter and list so it can
                                // update them itself, with type 1. It is shown only while the
                                // activity is not finishing, because showing a fragment dialog on
                                // a closing activity can fail.
                                Pop_OtherReason reason = new Pop_OtherReason();
                                reason.comment = comment;
                                reason.cnAdapter = adaper;
                                reason.listComments = commentlist;
                                reason.type = 1;
                                // show the dialog
                                if(!((Activity) context).isFinishing()){
                                    reason.show(((Activity) context).getFragmentManager(),"");
                                }
                                break;
                            }

                            case 2: try { // block or unblock the current user and refresh the texts of this dialog alert
                                // Toggles the block state, then asks the options dialog to redraw
                                // its block texts and reloads the comment adapter.
                                if(comment.getUser().isUserBlocked(context) )
                                {
                                    comment.getUser().unblockUser(context);
                                }
                                else
                                {
                                    comment.getUser().blockUser(context);
                                }
                                ((alertComment) selfdialog).refreshBlockUserTexts();
                                adaper.notifyDataSetChanged(); // relode the data of current adapter.
                            }catch (Exception e){}
                                break ;

                            case 3: try {
                                // send message to this user. Send message should open the MessagingActivity.class form
                                Intent intent = new Intent(context, MessagingActivity.class);
                                // The user object travels as an intent extra, so MessagingActivity
                                // reads it back under the key "user".
                                intent.putExtra("user", comment.getUser());
                                context.startActivity(intent);
                                selfdialog.dismiss();
                            }
                            catch (Exception x){}
                                break;

                            case 4: // register the comment delete operation on the back end.
                                try {
                                    // Order matters: toast, backend delete, local removal, header
                                    // count, adapter refreshes, then the dialogs. The header and
                                    // the empty check both read the list after removal.
                                    Tools.showToast(context.getResources().getString(R.string.commenthasbeendeleted), context);

                                    // delete comment
                                    DAOG2.deletemycomment(comment, context);
                                    // ArrayList.remove(Object) matches with equals. If the comment
                                    // is not in the list, nothing is removed and the size is
                                    // unchanged.
                                    commentlist.remove(comment);

                                    try{

                                        // The hosting activity type is chosen by news.isVideo().
                                        // The inner catch keeps a mismatched activity from
                                        // skipping the notify calls below. Example: 3 comments,
                                        // one deleted, so the header receives 2.
                                        if(news.isVideo()) {((VideoActivity)context).refreshBlockCommentsHeader(commentlist.size());}
                                        else {((ReadNewsActivity)context).refreshBlockCommentsHeader(commentlist.size());}
                                    }
                                    catch (Exception e){}


                                    adaper.notifyDataSetChanged();
                                    parentAdapter.notifyDataSetChanged();
                                    // Example: deleting the only comment makes the size 1 to 0, so
                                    // the comments dialog behind closes as well.
                                    if(commentlist.size() == 0){ parentdialog.dismiss(); }
                                    selfdialog.dismiss();
                                }
                                catch (Exception x){}
                                break;

                            case 5: try {
                            // change comment visibilty and hide or display the comment {type}

                            if(comment.getHideComment())
                            {
                                Tools.showToast(context.getResources().getString(R.string.commentunhiddensuccess), context);
                                // The flag passed is 0 to show and 1 to hide. The local flag is
                                // flipped after the request, so a rebind shows the opposite label.
                                DAOG2.hidecomment(context, comment,0);
                            }
                            else
                            {
                                Tools.showToast(context.getResources().getString(R.string.commenthiddensuccess), context);
                                DAOG2.hidecomment(context, comment,1);
                            }

                            // change the visibilty of the comment.
                            comment.setHideComment(!comment.getHideComment());
                            // refresh data
                            adaper.notifyDataSetChanged();
                            parentAdapter.notifyDataSetChanged();
                            selfdialog.dismiss();
                        }catch (Exception c){}
                            break ;

                            case 6: try {
                                // change disablecomment visibilty and disable or display the sub comments {type}

                                if(comment.getDisablesubcomments())
                                {
                                    // Passes 0 when sub comments are currently disabled and 1
                                    // otherwise, then flips the comment's flag below.
                                    DAOG2.disableSubComs(context, comment, 0);
                                    isdisablesubcomment = true;
                                }
                                else
                                {
                                    DAOG2.disableSubComs(context, comment, 1);
                                    isdisablesubcomment = false;
                                }

                                // change the visibilty of the sub comment.
                                comment.setDisablesubcomments(!comment.getDisablesubcomments());
                                // refresh data
                                adaper.notifyDataSetChanged();
                                parentAdapter.notifyDataSetChanged();
                                selfdialog.dismiss();
                            }catch (Exception g){ g.printStackTrace(); }
                                break ;

                            case 7: try { // create new dailog to display "pop edit content" reason to EDIT the comment.
                                // The edit popup receives the comment and adaper so it can apply
                                // and show the edited text.
                                pop_edit_comment popup_edit_comment = new pop_edit_comment();
                                popup_edit_comment.comment = comment;
                                popup_edit_comment.cmAdapter = adaper;
                                popup_edit_comment.show(((Activity) context).getFragmentManager(),"");
                            }catch (Exception t){}break;


                            case 8: try { // create new dailog to display "pop displayHistory" to display all history of edited comment
                                // The history popup needs only the comment. Like the edit popup,
                                // it is shown through the activity's fragment manager, so context
                                // must be an Activity.
                                pop_history_comment history = new pop_history_comment();
                                history.comment = comment;
                                history.show(((Activity) context).getFragmentManager(), "");
                            }catch (Exception d){} break;

                            case 9: try{
                                // The notification state is toggled through DBS only. No adapter
                                // refresh follows; the row label is recomputed the next time the
                                // dialog binds.
                                if(DBS.isDisabledCommentNotif(comment))
                                {
                                    DBS.enableCommentNotification(comment);
                                }
                                else
                                {
                                    DBS.disableCommentNotification(comment);
                                }
                            }catch (Exception h){} break;

                            case 10: try {
                                // toggle whether sub comments of this comment need approval.

                                if(comment.isApproveSubcomments())
                                {
                                    // Same shape as case 6: 0 when approval is currently required,
                                    // 1 otherwise, then the local flag is flipped.
                                    DAOG2.disableApprovedSubcomments(context, comment, 0);
                                }
                                else
                                {
                                    DAOG2.disableApprovedSubcomments(context,comment,1);
                                }
                                comment.setApproveSubcomments(!comment.isApproveSubcomments());
                                adaper.notifyDataSetChanged();
                                parentAdapter.notifyDataSetChanged();
                                selfdialog.dismiss();
                            }catch (Exception c){ c.printStackTrace(); }
                                break ;

                            case 11: try {
                                // approve or disapprove the comment.

                                if(comment.isApproved())
                                {
                                    // Passes 0 to disapprove an approved comment and 1 to approve,
                                    // then flips isApproved so the row label swaps on the next
                                    // bind.
                                    DAOG2.approvecomment(context,comment,0);
                                }
                                else
                                {
                                    DAOG2.approvecomment(context,comment,1);
                                }
                                comment.setApproved(!comment.isApproved());
                                adaper.notifyDataSetChanged();
                                parentAdapter.notifyDataSetChanged();
                                selfdialog.dismiss();
                            }catch (Exception c){ c.printStackTrace(); }
                                break ;


                            case 12: // remove contnet
                                // Steps in order: server update with the reason text, two
                                // engagement records for the author, marking the comment as
                                // reported, then local removal.
                                DAOG2.updatecomment(comment.getId(), context,"Remove content");
                                DBS.trackengagement(comment.getUser(),-5); // <Remove content> selected  = -5 engagement.
                                Comment.trackengagement(context, comment.getUser(), 3);

                                // mark the comment as reported
                                try{ DBS.addReportedContent(comment.getId(), 1);}catch (Exception ex){}

                                try { // remove the comment from current list of comments form the {type} {-hot comments, new comments}
                                    // Unlike delete, this path does not refresh the header count
                                    // or close parentdialog when the list becomes empty.
                                    commentlist.remove(comment);
                                    adaper.notifyDataSetChanged();
                                    parentAdapter.notifyDataSetChanged();
                                }catch (Exception c){ c.printStackTrace();}
                                break;
                            
                            case 13: { // report user.
                                // The confirmation toast is shown before the report call, and the
                                // call's outcome does not change it.
                                Tools.showToast(context.getResources().getString(R.string.report_ads_recieved), context); // show susccess message.
                                try{DAOG2.reportUser(context, "UGC", comment.getUser());}catch (Exception f){} // add new report user item.
                                break;
                            }

                            
                        }
                            // Every id ends here. So after case 1, 7 or 8 opens its popup, the
                            // options dialog still closes, and case 0 reaches dismiss twice.
                            selfdialog.dismiss();
                    }
                });
            }
        }catch (Exception e){}
    }

    /**
     * Every view type inflates row_optionscomment without attaching it to the parent; RecyclerView
     * attaches it later.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create new views (invoked by the layout manager)
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optionscomment, parent, false);

        return new myViewHolder(v);
    }


    /*------------------------------- <ViewHolder class> --------------------------*/
    public static class myViewHolder extends RecyclerView.ViewHolder {

        /**
         * The row's container looked up by R.id.bannsource. onBindViewHolder attaches the click
         * listener to it, so a tap anywhere in it triggers the action.
         */
        public View cview ;
        /**
         * Declared as ImageButton; binding reads it through ImageView methods only.
         */
        public ImageButton iconOption;
        public TextView titleOption;
        public TextView descriptionOption;

        /**
         * The lookups run once per holder, so rebinding a recycled row only changes texts, icon
         * and listener.
         */
        public myViewHolder(View v) { super(v);

            cview  = v.findViewById(R.id.bannsource);
            iconOption = (ImageButton) v.findViewById(R.id.iconOpion);
            titleOption = (TextView) v.findViewById(R.id.titleOption);
            descriptionOption= (TextView) v.findViewById(R.id.descriptionOption);

        }
    }


}
