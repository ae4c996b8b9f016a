/*
 * Lists the actions offered in a dialog for one chat message and carries out the one tapped. Rows
 * are filled from Option_messaging entries, and their reported view type comes from each option's
 * type. A tap on the row whose option id is 2 deletes the message through DAOG2, removes it from
 * the caller's message list and refreshes the MessageingAdapter passed in. Any tap then closes the
 * dialog. The message, the list and the adapter come from the caller, so the removal happens on
 * the caller's own list object.
 */
package com.example.hmo.bns.adapters;

import android.app.DialogFragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.models.Option_messaging;

import java.util.ArrayList;

public class OptionMessagingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>   {
    private ArrayList<Option_messaging> mDataset;
    private Context context;
    private DialogFragment dialogFragment;
    private MessageingAdapter mAdapter;
    private Messaging message;
    /**
     * The caller's message list; only removal happens here, by equals on the message.
     */
    private ArrayList<Messaging> messagingDataset;


    public OptionMessagingAdapter(ArrayList<Option_messaging> myDataset, Context context, DialogFragment dialogFragment, Messaging message, ArrayList<Messaging> messagingDataset, MessageingAdapter mAdapter) {
        mDataset = myDataset;
        this.context=context;
        this.dialogFragment=dialogFragment;
        this.message=message;
        this.messagingDataset=messagingDataset;
        this.mAdapter=mAdapter;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Reports the option's type as the view type, but onCreateViewHolder inflates the same
        // layout whatever that type is.
        return mDataset.get(position).getType();
    }




    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {
            // Any exception while binding, including a failed holder cast, is ignored and leaves
            // the row unbound.
            final Option_messaging option = mDataset.get(position);
            if (holder != null) {
                myViewHolder itemholder = (myViewHolder) holder;
                View cview = itemholder.cview;
                ImageView iconOption = itemholder.iconOption;
                TextView titleOption = itemholder.titleOption;
                TextView descriptionOption = itemholder.descriptionOption;

                iconOption.setImageResource(option.getIcon());
                titleOption.setText(option.getTitle());
                descriptionOption.setText(option.getDescription());
                // Each row's listener captures its own option; all rows share the one message, so
                // only the option id picks the action.
                cview.setOnClickListener(new View.OnClickListener() {
                    @Override   public void onClick(View v) {
                        if (option.getId() == 2) {//delete chat
                            // Delete, removal and refresh sit in one try, so if the DAOG2 call
                            // throws, the message stays in the list and the adapter is not
                            // notified.
                            try {
                                DAOG2.deleteMychatMessage(context, message);
                                messagingDataset.remove(message);
                                mAdapter.notifyDataSetChanged();
                            }catch (Exception e){}
                        }
                        // Reached for every option id, after the delete attempt when the id is 2.
                        dialogFragment.dismiss();
                    }
                });
            }
        }catch (Exception e){}
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every option shares row_optiondialog. attachToRoot is false
        // because RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optiondialog, parent, false);
        return new myViewHolder(v);
    }


    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView titleOption;
        public TextView descriptionOption;
        public ImageButton iconOption;
        public View cview;

        public myViewHolder(View v) {
            super(v);
            // The click target is the bannsource child, not the row root. The ImageButton cast
            // throws here if the iconOpion view is of another type.
            cview=v.findViewById(R.id.bannsource);
            iconOption=(ImageButton)v.findViewById(R.id.iconOpion);
            titleOption=(TextView)v.findViewById(R.id.titleOption);
            descriptionOption=(TextView)v.findViewById(R.id.descriptionOption);
        }

    }
}
