/*
 * Binds a list of NotifMessage entries to RecyclerView rows that show the sender's photo, name,
 * last message, trust badge, online indicator and relative time, with the background and text
 * colour marking read or unread. Tapping a row opens MessagingActivity for that user. The more
 * button or a long press opens a popMessageOptions dialog that receives the entry, the shared list
 * and this adapter, so it works on the same list the adapter displays. The context passed in must
 * be an Activity, because every click handler casts it.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.MessagingActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.NotifMessage;
import com.example.hmo.bns.pops.popMessageOptions;
import com.example.hmo.bns.tools.TimeUtils;

import java.util.ArrayList;

public class NotifMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference rather than copied, so changes made through popMessageOptions affect what
     * getItemCount and onBindViewHolder see.
     */
    private ArrayList<NotifMessage> mDataset;
    private Dialog dialog;
    private Context context;



    /**
     * A non-Activity context fails only when a row is clicked, at the casts inside the listeners.
     */
    public NotifMessageAdapter(ArrayList<NotifMessage> aDataset, Context aContext) {
        mDataset = aDataset;
        context = aContext;
    }
    /**
     * Inside the anonymous listeners `this` is the listener itself, so they call this method to
     * reach the adapter.
     */
    private NotifMessageAdapter getAdapter(){
        return this;
    }
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // Declared final so the click listeners below can capture the entry for this position.
        final NotifMessage notif = mDataset.get(position);

        if(holder!=null){
            // The cast holds because onCreateViewHolder only ever creates myViewHolder.
            myViewHolder myV = (myViewHolder)holder;

            // Photo and name are not wrapped in try, so a missing messaging object or user throws
            // here rather than being skipped.
            notif.getMessaging().getUser().putPhoto(context,myV.notifPhoto,false);
            myV.usernameView.setText(notif.getMessaging().getUser().getName());

            // Rows are recycled, so a failed set leaves whatever text the previous row had.
            try{myV.lastMessageView.setText(notif.getMessaging().getMessage());}catch (Exception e){}

            try{
                // Only trust level 1 shows the badge; any other value hides it.
                if(notif.getMessaging().getUser().getTrustLevel()==1){myV.trustedBadge.setVisibility(View.VISIBLE);}else myV.trustedBadge.setVisibility(View.GONE);
            }catch (Exception e){}

            // The online indicator is the only difference between branches; time formatting is
            // identical.
            if(notif.getMessaging().getUser().isConnected()){
                myV.userLiveButton.setVisibility(View.VISIBLE);
                // Both branches ignore a failure to parse the ago value.
                try {
                    myV.timeAgoView.setText(TimeUtils.ago(Long.parseLong(notif.getMessaging().getAgo()),context,false));
                }catch (Exception e){}
            }else{
                myV.userLiveButton.setVisibility(View.GONE);
                try {
                    myV.timeAgoView.setText(TimeUtils.ago(Long.parseLong(notif.getMessaging().getAgo()),context,false));
                }catch (Exception e){}
            }


            // Both colours are set explicitly so a recycled row never keeps the previous row's
            // read state.
            if(notif.getMessaging().getSeen()){
                myV.notificationZone.setBackgroundColor(context.getResources().getColor(R.color.color_bg_white_clear));
            }else{
                myV.notificationZone.setBackgroundColor(context.getResources().getColor(R.color.unread_notif));
            }

            try{
                if(notif.getMessaging().getSeen()){
                    myV.lastMessageView.setTextColor(ContextCompat.getColor(context,R.color.color_last_msg));
                }else{
                    myV.lastMessageView.setTextColor(ContextCompat.getColor(context,R.color.color_text_black_title));
                }
            }catch (Exception e){}

            // Passes the sender as the "user" extra and plays a slide transition after starting
            // the activity.
            myV.notificationZone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Intent intent = new Intent(context, MessagingActivity.class);
                        intent.putExtra("user",notif.getMessaging().getUser());
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);

                }
            });

            // The more button and the long press build the same dialog with the same entry, list
            // and adapter.
            myV.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popMessageOptions popMO = new popMessageOptions();
                    popMO.notification = notif;
                    popMO.notificationDataset = mDataset;
                    popMO.adaper = getAdapter();
                    popMO.show(((Activity)context).getFragmentManager(), "");

                }
            });


            myV.notificationZone.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    popMessageOptions popMO = new popMessageOptions();
                    popMO.notification = notif;
                    popMO.notificationDataset = mDataset;
                    popMO.adaper = getAdapter();
                    popMO.show(((Activity)context).getFragmentManager(), "");
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });

        }

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification_message, parent, false);
        return new myViewHolder(v);
    }


    /**
     * Looks up each row's views once when the row is inflated, so binding reuses the references.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {

        View notificationZone;

        ImageView notifPhoto;
        TextView usernameView;
        TextView  timeAgoView;
        TextView  lastMessageView;
        ImageButton userLiveButton,moreButton;
        ImageView trustedBadge;

        public myViewHolder(View v) {
            super(v);

            notificationZone = v.findViewById(R.id.notificationZone);
            notifPhoto = v.findViewById(R.id.notifPhoto);
            usernameView = v.findViewById(R.id.username);
            usernameView = v.findViewById(R.id.username);
            timeAgoView = v.findViewById(R.id.timeago);
            userLiveButton = v.findViewById(R.id.userLive);
            moreButton = v.findViewById(R.id.ic_more);
            lastMessageView = v.findViewById(R.id.last_message);
            trustedBadge = v.findViewById(R.id.trusted);


        }
    }

}
