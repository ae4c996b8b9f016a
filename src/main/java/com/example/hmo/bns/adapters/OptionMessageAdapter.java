/*
 * Shows the options for one message notification and carries out the chosen one. Rows take their
 * icon, title and description unchanged from each Option_message. The only handled id, 1, deletes
 * the conversation with the notification's user through DAOG2, removes the notification from the
 * caller's list, refreshes that list's adapter and shows a toast. Every tap then closes the
 * hosting dialog.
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.NotifMessage;
import com.example.hmo.bns.models.Option_message;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class OptionMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Option_message> mDataset;
    private Context context;
    private DialogFragment dialogFragment;
    /**
     * Notification the options act on. Its messaging user identifies the conversation to delete.
     */
    private NotifMessage notification;
    private NotifMessageAdapter adaper;
    /**
     * Caller's list from which the deleted notification is removed. adaper must be the adapter
     * showing this list for the refresh to take effect.
     */
    private ArrayList<NotifMessage> notificationDataset;

    public OptionMessageAdapter(ArrayList<Option_message> myDataset, Context context,
                               DialogFragment dialogFragment
            , ArrayList<NotifMessage> notificationDataset, NotifMessageAdapter adaper
                               , NotifMessage notification) {
        this.mDataset = myDataset;
        this.context = context;
        this.notificationDataset = notificationDataset;
        this.adaper = adaper;
        this.dialogFragment = dialogFragment;
        this.notification = notification;
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {

        public View cview;
        public ImageButton iconOption;
        public TextView titleOption;
        public TextView descriptionOption;

        public myViewHolder(View itemView) {
            super(itemView);
            this.cview = itemView.findViewById(R.id.bannsource);
            this.iconOption = (ImageButton) itemView.findViewById(R.id.iconOpion);
            this.titleOption = (TextView) itemView.findViewById(R.id.titleOption);
            this.descriptionOption = (TextView) itemView.findViewById(R.id.descriptionOption);
        }
    }



    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the option, but every type inflates the same row layout.
        return mDataset.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optiondialog, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {

            final Option_message option = mDataset.get(position);
            if (holder == null) return;


            myViewHolder myHolder = (myViewHolder) holder;
            ImageView iconOption = myHolder.iconOption;
            TextView titleOption = myHolder.titleOption;
            TextView descriptionOption = myHolder.descriptionOption;

            iconOption.setImageResource(option.getIcon());
            titleOption.setText(option.getTitle());
            descriptionOption.setText(option.getDescription());
            myHolder.cview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    switch (option.getId()) {
                        case 1:
                            try {
                                // These steps share one try and run in this order. If the delete
                                // call throws, the notification stays in the list and no toast
                                // appears. Removal uses equals and drops only the first match.
                                DAOG2.deleteconversation(context, notification.getMessaging().getUser());
                                notificationDataset.remove(notification);
                                adaper.notifyDataSetChanged();
                                Tools.toast(context, context.getResources().getString(R.string.deleted_successfully),
                                        Toast.LENGTH_SHORT);
                            } catch (Exception e) {
                            }
                            break;
                    }
                    // Runs for every id, including ids with no case.
                    dialogFragment.dismiss();
                }
            });

        } catch (Exception e) {
        }
    }


}
