/*
 * Shows the options of a dialog opened for one notification and carries out the chosen one on the
 * caller's notification list. Tapping option 1 deletes the notification through DAOG2, removes it
 * from the shared list, refreshes the NotificationAdapter and shows a toast; any tap then
 * dismisses the dialog. The list, adapter and notification are the caller's references, so the
 * removal shows on the list screen after the refresh.
 */
package com.example.hmo.bns.adapters;

import android.app.DialogFragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Notification;
import com.example.hmo.bns.models.Option_notification;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class OptionsNotifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ArrayList<Option_notification>mDataset;
    /**
     * The notification every option acts on, set once in the constructor.
     */
    private com.example.hmo.bns.models.Notification notification;
    private ArrayList<Notification> notificationDataset;
    private Context context;
    private DialogFragment dialogFragment;
    private com.example.hmo.bns.adapters.NotificationAdapter adaper;
    /**
     * Takes the shared list and adapter before the notification, in a different argument order
     * from the ticket adapter.
     */
    public OptionsNotifAdapter(ArrayList<Option_notification> myDataset, Context context,
                               DialogFragment dialogFragment, ArrayList<Notification> notificationDataset,
                               com.example.hmo.bns.adapters.NotificationAdapter adaper, com.example.hmo.bns.models.Notification notification){
        mDataset = myDataset;
        this.context = context;
        this.notificationDataset = notificationDataset;
        this.adaper = adaper;
        this.dialogFragment = dialogFragment;
        this.notification = notification;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

            // The viewType is ignored; every type uses the same layout.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optiondialog, parent, false);


        return new myViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {


            final Option_notification option = mDataset.get(position);

            if (holder != null) {
                myViewHolder optionHolder = (myViewHolder)holder;



                    optionHolder.iconOption.setImageResource(option.getIcon());
                    optionHolder.titleOption.setText(option.getTitle());
                    optionHolder.descriptionOption.setText(option.getDescription());

                    optionHolder.cview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only id 1 has an action; other ids fall through to the dismissal.
                            switch (option.getId()) {
                                case 1:
                                    try{
                                       // The DAOG2 delete comes first; if it throws, the list
                                       // removal, the refresh and the toast are all skipped
                                       // because they share this try.
                                       DAOG2.deletenotification(notification,context);
                                       // Removal relies on Notification.equals; removing an item
                                       // that is not present leaves the list unchanged.
                                       notificationDataset.remove(notification);
                                        adaper.notifyDataSetChanged();
                                        Tools.toast(context,context.getResources().getString(R.string.deleted_successfully),0);
                                    }catch (Exception ex){}
                                    break;


                            }

                            // Runs after every tap, whether or not the delete succeeded.
                            dialogFragment.dismiss();
                        }
                    });


            }

        } catch (Exception er) {

        }
    }


    @Override
    public int getItemViewType(int position) {
        // The type comes from the option model and does not change the inflated layout.
        return mDataset.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Uses the same row_optiondialog ids as the other dialog adapters; iconOption is declared
     * ImageButton, so that id must be an ImageButton in the layout.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public ImageButton iconOption;
        public TextView titleOption;
        public TextView descriptionOption;


        public myViewHolder(View v) {
            super(v);

            cview=v.findViewById(R.id.bannsource);
            iconOption = v.findViewById(R.id.iconOpion);
            titleOption = v.findViewById(R.id.titleOption);
            descriptionOption = v.findViewById(R.id.descriptionOption);

        }


    }
}
