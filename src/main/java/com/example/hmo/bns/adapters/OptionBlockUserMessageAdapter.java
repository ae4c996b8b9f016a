/*
 * Shows the option rows of a chat dialog and carries out the chosen action on the user being
 * chatted with. Each row is filled from an Optionchat entry. The row with id 2 is then relabelled
 * as block or unblock, based on the user's current block state. A click on id 1 deletes the
 * conversation and opens MessagesACtivity. A click on id 2 toggles the block and records an
 * engagement change. Every click ends by dismissing the dialog that hosts the list.
 */
package com.example.hmo.bns.adapters;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.MessagesACtivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Optionchat;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class OptionBlockUserMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {




    private ArrayList<Optionchat> mDataset;
    private Context context;
    private DialogFragment dialogFragment;
    private User chatUser;

    /**
     * Keeps the given references as they are. Rows read the dataset by position at bind time, so
     * any change to that list must be followed by a notify call on this adapter.
     */
    public OptionBlockUserMessageAdapter(ArrayList<Optionchat> myDataset,

                                         Context context,
                                         DialogFragment dialogFragment,
                                         User chatUser


    )
    {
        mDataset = myDataset;
        this.context=context;
        this.dialogFragment=dialogFragment;
        this.chatUser=chatUser;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v =    LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optiondialog, parent, false);
        return new myViewHolder(v);
    }


    /**
     * Looks up the four row views once per inflated row, so binding never searches the layout
     * again.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public ImageButton iconOption;
        public TextView titleOption;
        public TextView descriptionOption;


        public myViewHolder(View v) {
            super(v);
            cview  =   v.findViewById(R.id.bannsource);
            iconOption = v.findViewById(R.id.iconOpion);
            titleOption = v.findViewById(R.id.titleOption);
            descriptionOption = v.findViewById(R.id.descriptionOption);
        }
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The option's type only sorts recycled rows into pools, because creation does not use it.
        return mDataset.get(position).getType();
    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        try {
            final Optionchat option = mDataset.get(position);
            if (holder != null) {
                final View cview  =   ((myViewHolder) holder).cview;
                final ImageView iconOption = ((myViewHolder) holder).iconOption;
                final TextView titleOption = ((myViewHolder) holder).titleOption;
                final TextView descriptionOption = ((myViewHolder) holder).descriptionOption;

                // These defaults from the option stay for every id except 2, whose text and icon
                // are replaced below.
                iconOption.setImageResource(option.getIcon());
                titleOption.setText(option.getTitle());
                descriptionOption.setText(option.getDescription());


                // Option 2 toggles between blocking and unblocking the chat user
                if( option.getId() == 2){
                    // Block state is read once, at bind time. The label does not follow later
                    // changes until the row is bound again.
                    if (!chatUser.isUserBlocked(context)){
                        titleOption.setText(context.getResources().getString(R.string.blockthisuser));
                        descriptionOption.setText(context.getResources().getString(R.string.clicktoblockuser));
                        iconOption.setImageResource(R.drawable.btn_action_bann_user);
                    }else{
                        titleOption.setText(context.getResources().getString(R.string.unblockthisuser));
                        descriptionOption.setText(context.getResources().getString(R.string.clicktounblockuser));
                        iconOption.setImageResource(R.drawable.btn_action_bann_unblockuser);
                    }


                }


                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Options with ids other than 1 and 2 do nothing here except close the
                        // dialog.
                        if( option.getId() == 1){
                            try {

                                // If the delete throws, the toast and the navigation are skipped
                                // silently, but the dialog is still dismissed below.
                                DAOG2.deleteconversation(context,chatUser);
                                Tools.toast(context,context.getResources().getString(R.string.deleted_successfully), Toast.LENGTH_SHORT);
                                Intent intent = new Intent(context, MessagesACtivity.class);
                                context.startActivity(intent);

                            }catch (Exception e){}

                        }
                        else if( option.getId() == 2){
                            try {
                                // The state is read again at click time, so the toggle acts on the
                                // user's actual state even if the label is stale.
                                if (chatUser.isUserBlocked(context)){
                                    chatUser.unblockUser(context);
                                    // Unblocking reports +20 through both DBS and Comment.
                                    // Blocking reports -20 only through Comment.
                                    DBS.trackengagement(chatUser,20);
                                    Comment.trackengagement(context,chatUser,20);
                                    Tools.showToast(context.getResources().getString(R.string.you_have_deblocked), OptionBlockUserMessageAdapter.this.context);

                                }else{
                                    chatUser.blockUser(context);

                                    Comment.trackengagement(context,chatUser,-20);

                                    Tools.showToast(context.getResources().getString(R.string.you_have_blocked), OptionBlockUserMessageAdapter.this.context);
                                }

                            }catch (Exception e){}

                        }
                        // Runs for every option and also after any exception caught above, so the
                        // dialog always closes on click.
                        dialogFragment.dismiss();
                    }
                });


            }
        }catch (Exception e){

        }

    }

}
