/*
 * Lists reasons for reporting a comment and files the reason the user picks. The type given to the
 * constructor chooses the target for every row: 1 selects the Comment, and any other value selects
 * the PostComment. A tap switches on the option id. Id 0 closes the dialog. Ids 1 to 8 call report
 * with the matching localized reason, which sends it through DAOG2 and then records engagement for
 * the comment's author through DBS and Comment. Id 9 opens Pop_OtherReason for the chosen object.
 * The hosting dialog is dismissed after every tap.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.OptionReportReason;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.pops.Pop_OtherReason;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class OptionsReportReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<OptionReportReason> mDataset;
    private Context context;
    private Comment comment;
    private PostComment postcomment;
    /**
     * Used as the switch in report and copied into the free-text popup. Example: 1 reports comment
     * through DAOG2.updatecomment, and 2 reports postcomment through DAOG2.updatepostcomment.
     */
    private int type ;
    private DialogFragment dialogFragment;


    /**
     * Same lookups as the post reasons holder. cview is the bannsource child that receives taps.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder{
        public View cview;
        public ImageButton iconOption;
        public TextView titleOption;

        public myViewHolder(View cview){
            super(cview);
            this.cview = cview.findViewById(R.id.bannsource);
            this.iconOption = cview.findViewById(R.id.iconOpion);
            this.titleOption = cview.findViewById(R.id.titleOption);
        }

    }

    public OptionsReportReasonAdapter(ArrayList<OptionReportReason> mDataset, Context context, DialogFragment dialogFragment, Comment comment, PostComment postcomment, int type){
        this.mDataset = mDataset;
        this.context = context;
        this.comment = comment;
        this.postcomment = postcomment;
        this.type= type;
        this.dialogFragment= dialogFragment;
    }

    /**
     * commentType selects which of the two comment objects is reported. Calling this with 1 while
     * comment is null, or with any other value while postcomment is null, throws
     * NullPointerException, and nothing in this method catches it.
     */
    private void report(String reason,int commentType) {
        // The toast comes first and the server update second, so the user sees the confirmation
        // even if the update call throws.
        Tools.showToast(context.getResources().getString(R.string.report_comment_received),context);
        if(commentType==1) {
            DAOG2.updatecomment(comment.getId(),context, reason);
            // The author gets two engagement updates, -5 through DBS and 3 through Comment, in
            // this order and only after the update call returns.
            DBS.trackengagement(comment.getUser(), -5);
            Comment.trackengagement(context, comment.getUser(), 3);
        }
        else {
            DAOG2.updatepostcomment(postcomment.getId(),context, reason);
            DBS.trackengagement(postcomment.getUser(), -5);
            Comment.trackengagement(context, postcomment.getUser(), 3);

        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the model but is not used when creating holders; every row
        // inflates row_optionsreportcomment.
        return mDataset.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Binding errors are caught and ignored here. Listener code runs later, at click time,
        // outside this try.
        try{
            final OptionReportReason option = mDataset.get(position);
            if (holder != null){
                final myViewHolder vh = (myViewHolder) holder;
                final View cview = vh.cview;
                final ImageView iconOption = vh.iconOption;
                final TextView titleOption = vh.titleOption;
                //set content
                iconOption.setImageResource(option.getIcon());
                titleOption.setText(option.getTitle());

                //set listener

                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (option.getId()){
                            case 0:
                                dialogFragment.dismiss();
                                break;
                            case 1://insult
                                report(context.getResources().getString(R.string.insult),type);
                                break;
                            case 2://racism
                                report(context.getResources().getString(R.string.racisme),type);
                                break;
                            case 3://nudity
                                report(context.getResources().getString(R.string.nudity),type);
                                break;
                            case 4://terrorisme
                                report(context.getResources().getString(R.string.terrorisme),type);
                                break;
                            case 5://violence
                                report(context.getResources().getString(R.string.violence),type);
                                break;
                            case 6://spam
                                report(context.getResources().getString(R.string.spam),type);
                                break;
                            case 7://harassment
                                report(context.getResources().getString(R.string.harassment),type);
                                break;
                            case 8://unauthorized sales
                                report(context.getResources().getString(R.string.unauthorized_sales),type);
                                break;
                            case 9:// others reason
                                Pop_OtherReason frag = new  Pop_OtherReason();
                                // Only the object matching type is assigned on the popup, and type
                                // is passed along so the popup can tell which one to use.
                                if(type==1) frag.comment = comment;
                                else frag.postComment= postcomment;
                                frag.type = type;
                                // The context is cast to Activity to reach its fragment manager.
                                // The popup is shown only while that activity is not finishing.
                                if (!((Activity) context).isFinishing()) {
                                    frag.show(((Activity) context).getFragmentManager(), "");
                                }
                                break;
                        }

                        // Closes the reason list after every id, including 9, where the popup has
                        // just been shown.
                        dialogFragment.dismiss();
                    }
                });
            }
        }catch (Exception e){}
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches rows itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_optionsreportcomment,parent,false);
        return new OptionsReportReasonAdapter.myViewHolder(v);
    }
}
