/*
 * A RecyclerView adapter that lists the options of a comment's action dialog and carries out the
 * option the user taps, all for one shared PostComment. Binding copies each OptionsPostComments
 * entry into a row. For option ids 2, 5, 6, 9, 10 and 11 it then replaces the title, description
 * and icon so the row offers the opposite of the comment's current state. A click switches on the
 * option id and, for most ids, calls DAOG2 or DBS to store the change. It then flips the matching
 * flag on the shared comment, asks the comment adapters to redraw, and dismisses the hosting
 * dialog. The comment, list, adapters and dialogs all come from the caller, so changes made here
 * show up directly in the caller's views.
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
import com.example.hmo.bns.ReadPostActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.OptionsPostComments;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.pops.Pop_OtherReason;
import com.example.hmo.bns.pops.alertPostComment;
import com.example.hmo.bns.pops.pop_edit_post_comment;
import com.example.hmo.bns.pops.pop_history_post_comment;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class OptionsPostCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows to show, one per option. Its size is the item count, and each entry's type is used as
     * the view type.
     */
    private ArrayList<OptionsPostComments> mDataset;
    private Context                        context;
    /**
     * The comment that every option acts on. Its flags are read while binding and flipped on
     * click, and the caller's adapters show the same object.
     */
    private PostComment                     comment;
    /**
     * Dialog that hosts this list. It is dismissed after every click, and the block/unblock option
     * casts it to alertPostComment.
     */
    private DialogFragment                 dialogFragment;
    /**
     * Adapter showing commentlist. It is notified after each change and is also handed to the
     * report and edit popups.
     */
    private PostCommentAdapter adaper;
    private int                            mtype;
    /**
     * List that holds the comment. Deleting removes the comment from it, and the size left decides
     * whether parentdialog closes.
     */
    private ArrayList<PostComment> commentlist;
    /**
     * Second adapter, notified along with adaper after delete, hide, sub comment and approval
     * changes.
     */
    private PostCommentAdapter parentAdapter;
    /**
     * Overwritten by the sub comment toggle: it is set to true after the call with 0 and to false
     * after the call with 1.
     */
    private Boolean isdisablesubcomment;
    /**
     * Outer dialog, closed when a delete leaves commentlist empty.
     */
    private DialogFragment parentdialog;
    /**
     * Initialize the dataset of the Adapter
     *
     * @param dataset  list of OptionsPostComments to show
     */
    public OptionsPostCommentsAdapter(ArrayList<OptionsPostComments> dataset, Context cxt,
                                      DialogFragment dialog, PostComment cm,
                                      PostCommentAdapter adap, ArrayList<PostComment> cl,
                                      int type, PostCommentAdapter padap, DialogFragment parentd,
                                      Boolean isdisablesubcomment)
    {
        // Only references are stored, so later changes to the comment or the list are shared with
        // whoever built this adapter.
        mDataset = dataset;
        context = cxt;
        comment = cm;
        dialogFragment =dialog;
        this.adaper =adap;
        this.commentlist = cl;
        this.mtype = type;
        this.parentAdapter=padap;
        this.parentdialog= parentd;
        this.isdisablesubcomment = isdisablesubcomment;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount()
    {
        // One row per option entry.
        return mDataset.size();
    }
    /**
     * onCreateViewHolder ignores viewType and inflates the same layout, so the type only decides
     * which recycled holders RecyclerView will reuse for a row.
     */
    @Override
    public int getItemViewType(int position) { return mDataset.get(position).getType(); }

    // Replace the contents of a view (invoked by the layout manager)
    @Override

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        // Any exception during binding is swallowed, which can leave a recycled row showing part
        // of an earlier binding.
        try
        {
            // - get element from your dataset at this position
            final OptionsPostComments option = mDataset.get(position);

            // The cast below holds because onCreateViewHolder only ever creates myViewHolder
            // instances.
            if (holder != null)
            {
                // - replace the contents of each view with that element
                myViewHolder myHolder = (myViewHolder) holder;
                final View cview = myHolder.cview;
                final ImageView iconOption = myHolder.iconOption;
                final TextView titleOption = myHolder.titleOption;
                final TextView descriptionOption = myHolder.descriptionOption;
                // These defaults from the option entry are kept unless one of the id checks below
                // overrides them.
                iconOption.setImageResource(option.getIcon());
                titleOption.setText(option.getTitle());
                descriptionOption.setText(option.getDescription());


                //BLOCK OR UNBLOCK USER
                if(option.getId() == 2)
                {
                    // Id 2 offers the opposite of the current block state: a blocked user gets the
                    // unblock texts and icon, an unblocked one gets the block texts.
                    if(!comment.getUser().isUserBlocked(context))
                    {
                        titleOption.setText(context.getResources().getString(R.string.blockthisuser));
                        descriptionOption.setText(context.getResources().getString(R.string.clicktoblockuser));
                        iconOption.setImageResource(R.drawable.btn_action_bann_user);
                    }
                    else
                    {
                        titleOption.setText(context.getResources().getString(R.string.unblockthisuser));
                        descriptionOption.setText(context.getResources().getString(R.string.clicktounblockuser));
                        iconOption.setImageResource(R.drawable.btn_action_bann_unblockuser);
                    }
                }


                // Id 5 mirrors the hide flag: a hidden comment offers "display", a visible one
                // offers "hide".
                if(option.getId() == 5)
                {
                    if(comment.getHideComment())
                    {
                        titleOption.setText(context.getResources().getString(R.string.displaythiscomment));
                        descriptionOption.setText(context.getResources().getString(R.string.clicktodisplay));
                        iconOption.setImageResource(R.drawable.ic_display);
                    }
                    else
                    {
                        titleOption.setText(context.getResources().getString(R.string.hideComment));
                        descriptionOption.setText(context.getResources().getString(R.string.hideCommentmessage));
                        iconOption.setImageResource(R.drawable.ic_hide);
                    }
                }


                //HIDE POST SUB COMMENTS
                if(option.getId() == 6)
                {
                    // Id 6 offers re-enabling when sub comments are currently disabled, and
                    // disabling otherwise.
                    if(comment.getDisablesubcomments())
                    {
                        titleOption.setText(context.getResources().getString(R.string.displaysubcomments));
                        descriptionOption.setText(context.getResources().getString(R.string.displaysubcommentsdesc));
                        iconOption.setImageResource(R.drawable.ic_display);
                    }
                    else
                    {
                        titleOption.setText(context.getResources().getString(R.string.disable_sub_comments));
                        descriptionOption.setText(context.getResources().getString(R.string.disablesubcommentsdesc));
                        iconOption.setImageResource(R.drawable.ic_hide);
                    }

                }

                //DISABLE COMMENT NOTIFICATION
                if(option.getId() == 9)
                {
                    // Id 9 reads the stored notification setting from DBS, not a flag on the
                    // comment. The texts therefore follow whatever the click handler last wrote
                    // there.
                    if(!DBS.isDisabledPostCommentNotif(comment))
                    {
                        titleOption.setText(context.getResources().getString(R.string.disable_notif));
                        descriptionOption.setText(context.getResources().getString(R.string.disable_notif_desc_comment));
                        iconOption.setImageResource(R.drawable.notif_disabled);
                    }
                    else
                    {
                        titleOption.setText(context.getResources().getString(R.string.enable_notif));
                        descriptionOption.setText(context.getResources().getString(R.string.enable_notif_comment));
                        iconOption.setImageResource(R.drawable.icon_b_bell);
                    }
                }

                //APPROVE THIS COMMENT
                if(option.getId() == 10)
                {
                    // Id 10 offers to disapprove an approved comment and to approve any other; the
                    // description string is the same in both branches.
                    if(comment.isApproved())
                    {
                        titleOption.setText(context.getResources().getString(R.string.disapprove_this_comment));
                        descriptionOption.setText(context.getResources().getString(R.string.approve_this_comment_desc));
                        iconOption.setImageResource(R.drawable.ic_not_approved);
                    }
                    else
                    {
                        titleOption.setText(context.getResources().getString(R.string.approve_this_comment));
                        descriptionOption.setText(context.getResources().getString(R.string.approve_this_comment_desc));
                        iconOption.setImageResource(R.drawable.ic_approved);
                    }
                }

                //SWITCH APPROVE AND NOT APPROVE SUB COMMENT
                if(option.getId() == 11)
                {
                    // Id 11 uses one string for both title and description, picked by whether sub
                    // comment approval is on.
                    if(comment.isApproveSubcomments())
                    {
                        titleOption.setText(context.getResources().getString(R.string.disable_approved_subcomment));
                        descriptionOption.setText(context.getResources().getString(R.string.disable_approved_subcomment));
                        iconOption.setImageResource(R.drawable.ic_not_approved);
                    }
                    else
                    {
                        titleOption.setText(context.getResources().getString(R.string.enable_approved_subcomments));
                        descriptionOption.setText(context.getResources().getString(R.string.enable_approved_subcomments));
                        iconOption.setImageResource(R.drawable.ic_approved);
                    }
                }


                //OPTION CLICK EVENT
                cview.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Each case ends in break, and the dismiss after the switch runs for every
                        // id. Options that open another popup (1, 7, 8) therefore still close this
                        // dialog, and an id with no case only closes it.
                        switch (option.getId())
                        {
                            // - CLOSE DIALOG
                            case 0:
                                // Id 0 only closes the dialog.
                                dialogFragment.dismiss();
                                break;

                            // - REPORT THIS COMMENT WITH ANOTHER REASON
                            case 1:
                                // The popup's fields are filled before show, so it can act on the
                                // same comment, list and adapter.
                                Pop_OtherReason dialogpop = new Pop_OtherReason();
                                dialogpop.postComment = comment;
                                dialogpop.cpAdapter = adaper;
                                dialogpop.listPostComment = commentlist;
                                dialogpop.type = 2;
                                 // Showing a dialog on a finishing activity is skipped. The cast
                                 // assumes the context is an Activity.
                                 if (!((Activity) context).isFinishing()) {
                                    dialogpop.show(((Activity) context).getFragmentManager(), "");
                                }

                                break;

                       // - BLOCK OR UNBLOCK THE COMMENT'S USER
                            case 2:
                                // The branch is picked by the same blocked check used while
                                // binding, so the action always matches the text the row showed.
                                try
                                {
                                    //UNBLOCK USER
                                    if(comment.getUser().isUserBlocked(context))
                                    {
                                        comment.getUser().unblockUser(context);
                                    }
                                    //BLOCK USER
                                    else
                                    {
                                        comment.getUser().blockUser(context);
                                    }
                                    ((alertPostComment) dialogFragment).refreshBlockUserTexts();
                                    adaper.notifyDataSetChanged();
                                }
                                catch (Exception e)
                                { }

                                break;

                            // - MESSAGE USER
                            case 3:
                                try
                                {
                                    // Opens messaging with the comment's user passed under the
                                    // "user" extra, then closes this dialog.
                                    Intent intent1 = new Intent(context, MessagingActivity.class);
                                    intent1.putExtra("user",comment.getUser());
                                    context.startActivity(intent1);
                                    dialogFragment.dismiss();
                                }
                                catch (Exception e)
                                { }

                                break;

                            // - DELETE MY COMMENT
                            case 4:
                                try
                                {
                                    // The toast is shown before the delete call, so it appears
                                    // even if DAOG2 throws. In that case the list is left
                                    // unchanged.
                                    Tools.showToast(context.getResources().getString(R.string.commenthasbeendeleted), context);
                                    DAOG2.deletemypostcomment(comment, context);
                                    // The comment is removed from the shared list only after the
                                    // delete call returns, so the adapters redraw without it.
                                    commentlist.remove(comment);
                                    try
                                    {
                                        ((ReadPostActivity) context).refreshBlockCommentsHeader(commentlist.size());
                                    } catch (Exception e)
                                    {
                                    }

                                    adaper.notifyDataSetChanged();
                                    parentAdapter.notifyDataSetChanged();
                                    // For example, deleting the only remaining comment leaves size
                                    // 0, and the outer dialog closes as well.
                                    if(commentlist.size() ==0)
                                        parentdialog.dismiss();
                                    dialogFragment.dismiss();
                                }
                                catch (Exception e){ }

                                break;

                            // - HIDE COMMENT
                            case 5:
                                try
                                {
                                    // DAOG2 receives 0 to unhide a hidden comment and 1 to hide a
                                    // visible one.
                                    if(comment.getHideComment())
                                    {
                                        Tools.showToast(context.getResources().getString(R.string.commentunhiddensuccess), context);
                                        DAOG2.hidePostcomment(context, comment,0);
                                    }
                                    else
                                    {
                                        Tools.showToast(context.getResources().getString(R.string.commenthiddensuccess), context);
                                        DAOG2.hidePostcomment(context, comment,1);
                                    }

                                    // The local flag flips only after the DAOG2 call returns. If
                                    // that call throws, the flag, the adapters and the dialog stay
                                    // as they were.
                                    comment.setHideComment(!comment.getHideComment());
                                    adaper.notifyDataSetChanged();
                                    parentAdapter.notifyDataSetChanged();
                                    dialogFragment.dismiss();
                                }
                                catch (Exception e){ }

                                break;

                            //HIDE OR DISPLAY SUB COMMENTS ON THIS POST
                            case 6:
                                try
                                {
                                    // Passes 0 when sub comments are disabled and 1 when they are
                                    // enabled, then flips the local flag the same way as hiding
                                    // does.
                                    if(comment.getDisablesubcomments())
                                    {
                                        DAOG2.disablePostSubComs(context, comment,0);
                                        isdisablesubcomment = true;
                                    }
                                    else
                                    {
                                        DAOG2.disablePostSubComs(context, comment,1);
                                        isdisablesubcomment = false;
                                    }

                                    comment.setDisablesubcomments(!comment.getDisablesubcomments());
                                    adaper.notifyDataSetChanged();
                                    parentAdapter.notifyDataSetChanged();
                                    dialogFragment.dismiss();
                                }
                                catch (Exception e)
                                { }

                                break;

                            //EDIT COMMENT
                            case 7:
                                try
                                {
                                    // The edit popup gets the comment and adapter, so it can show
                                    // its changes in the same list.
                                    pop_edit_post_comment editDialog = new pop_edit_post_comment();
                                    editDialog.comment = comment;
                                    editDialog.cmAdapter = adaper;
                                    editDialog.show(((Activity) context).getFragmentManager(), "");
                                }
                                catch (Exception e)
                                { }

                                break;

                            // - READ COMMENT HISTORY
                            case 8:
                                try
                                {
                                    // The history popup only needs the comment.
                                    pop_history_post_comment historyPopup = new pop_history_post_comment();
                                    historyPopup.comment = comment;
                                    historyPopup.show(((Activity) context).getFragmentManager(), "");
                                }
                                catch (Exception e)
                                { }

                                break;


                            //ENABLE / DISABLE COMMENT NOTIFICATION
                            case 9:
                                try
                                {
                                    // The change is stored through DBS alone. No adapter is
                                    // notified, so the new state is seen the next time this row is
                                    // bound.
                                    if (!DBS.isDisabledPostCommentNotif(comment))
                                    {
                                        DBS.disablePostCommentNotification(comment);
                                    }
                                    else
                                    {
                                        DBS.enablePostCommentNotification(comment);
                                    }
                                } catch (Exception e)
                                {

                                }
                                break;

                            //CHECK OR UNCHECK THIS COMMENT
                            case 10:
                                try
                                {
                                    // 0 withdraws approval from an approved comment and 1 approves
                                    // any other. The flag then flips only if the call succeeds.
                                    if(comment.isApproved())
                                        DAOG2.approvePostcomment(context, comment,0);
                                    else
                                        DAOG2.approvePostcomment(context, comment,1);

                                    comment.setApproved(!comment.isApproved());
                                    adaper.notifyDataSetChanged();
                                    parentAdapter.notifyDataSetChanged();
                                    dialogFragment.dismiss();
                                }
                                catch (Exception e){ e.printStackTrace(); }

                                break;


                            //ENABLE / DISABLE APPROVAL FOR SUB COMMENTS
                            case 11:
                                try
                                {
                                    // Same 0/1 pattern as approval, applied to the sub comment
                                    // approval setting.
                                    if(comment.isApproveSubcomments())
                                        DAOG2.disableApprovedPostSubcomments(context, comment,0);
                                    else
                                        DAOG2.disableApprovedPostSubcomments(context, comment,1);

                                    comment.setApproveSubcomments(!comment.isApproveSubcomments());
                                    adaper.notifyDataSetChanged();
                                    parentAdapter.notifyDataSetChanged();
                                    dialogFragment.dismiss();
                                }
                                catch (Exception e){ e.printStackTrace(); }

                                break;


                            //REPORT COMMENT
                            case 12:
                                try
                                {
                                    // The toast comes first, then the three calls run in order. An
                                    // exception in one skips those after it, but the toast has
                                    // already shown.
                                    Tools.showToast(context.getResources().getString(R.string.report_comment_received),context);
                                    DAOG2.updatepostcomment(comment.getId(),context,"UCG");
                                    DBS.trackengagement(comment.getUser(),-5);
                                    Comment.trackengagement(context,comment.getUser(),3);
                                }
                                catch (Exception e){}
                                break;

                            //REPORT USER
                            case 13:
                                //show report recieved
                                Tools.showToast(context.getResources().getString(R.string.report_ads_recieved),context);
                                //report the user
                                try
                                {
                                    // The toast above sits outside the try, so it is shown even
                                    // when reportUser fails.
                                    DAOG2.reportUser(context,"UGC",comment.getUser());
                                }
                                catch (Exception e){}
                                break;

                        }

                        // Runs after every case, including those that already dismissed the
                        // dialog.
                        dialogFragment.dismiss();
                    }
                });
            }
        }
        catch (Exception ex)
        { }
    }

    // Method that repeatedly invokes inflates your XML layout file
    // and returns the holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every option row uses the same layout whatever its view type.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optionscomment, parent, false);
        return new myViewHolder(v);
    }

    // A custom ViewHolder that holds references to each subview
    public static class myViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The click listener is attached to this subview, not to itemView.
         */
        public View cview;
        /**
         * Declared as ImageButton but used as an ImageView while binding, which works because
         * ImageButton extends ImageView.
         */
        public ImageButton iconOption;
        public TextView titleOption;
        public TextView descriptionOption;

        public myViewHolder(View v)
        {
            super(v);
            // The found views are cached once per holder, so binding does no lookups.
            cview     			= v.findViewById(R.id.bannsource);
            iconOption 			= (ImageButton) v.findViewById(R.id.iconOpion);
            titleOption 		= (TextView)  v.findViewById(R.id.titleOption);
            descriptionOption 	= (TextView)  v.findViewById(R.id.descriptionOption);
        }
    }
}
