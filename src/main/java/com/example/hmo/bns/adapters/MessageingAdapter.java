/*
 * Binds each Messaging item of the caller's list to a row_messaging row, choosing the side, photo,
 * text, time and picture for that item. The adapter keeps the caller's list as given, so the
 * caller changes that list and then notifies the adapter. There is only one view type, so every
 * row is a myViewHolder. Errors while binding a row are swallowed, and the row stays as far as it
 * was filled.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.pops.pop_imagezoom_comment;
import com.example.hmo.bns.tools.TimeUtils;

import java.util.ArrayList;

/**
 * A conversation: my messages on the right, the other user's on the left with their photo, the
 * typing row as "...", and an attached image that opens zoomed.
 */
public class MessageingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself: onBindViewHolder reads it by position and getItemCount uses its
     * size.
     */
    private ArrayList<Messaging> mDataset;
    /**
     * This must be an Activity for the image zoom, which casts it to show the pop through its
     * fragment manager.
     */
    private Context context;

    public MessageingAdapter(ArrayList<Messaging> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_messaging, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final Messaging item = mDataset.get(position);
            myViewHolder vh = (myViewHolder) holder;
            // A null flag counts as the other user's message, so the row goes to the left with a
            // photo.
            boolean isme = item.getIsme() != null && item.getIsme();
            // Holders are recycled, so gravity, photo visibility and time are set on every bind
            // rather than kept from the previous item.
            vh.root.setGravity(isme ? Gravity.END : Gravity.START);
            vh.userphoto.setVisibility(isme ? View.GONE : View.VISIBLE);
            try {
                if (!isme) item.getUser().putPhoto(context, vh.userphoto, false);
            } catch (Exception e) {}
            // A typing row shows "..." and no time below it.
            vh.messagetext.setText(item.isIstypin() ? "..." : item.getMessage());
            // The time is cleared first, so a recycled row never keeps an old time when the item
            // is typing or its ago value does not parse as a long.
            vh.messagetime.setText("");
            try {
                if (!item.isIstypin()) vh.messagetime.setText(TimeUtils.ago(Long.parseLong(item.getAgo()), context, true));
            } catch (Exception e) {}
            // The picture is hidden when the value is null or empty. A recycled row that had a
            // picture keeps its old click listener, but a hidden view cannot be tapped.
            if (item.getImageChat() == null || item.getImageChat().isEmpty()) {
                vh.messageimage.setVisibility(View.GONE);
            } else {
                vh.messageimage.setVisibility(View.VISIBLE);
                Glide.with(context).load(item.getImageChat()).into(vh.messageimage);
                vh.messageimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop_imagezoom_comment zoom = new pop_imagezoom_comment();
                        zoom.urlimage = item.getImageChat();
                        // No zoom is shown over an activity that is finishing.
                        if (!((Activity) context).isFinishing()) {
                            zoom.show(((Activity) context).getFragmentManager(), "");
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView userphoto, messageimage;
        TextView messagetext, messagetime;

        public myViewHolder(View v) {
            super(v);
            // The root of the row is the LinearLayout whose gravity moves the message to either
            // side.
            root = (LinearLayout) v;
            userphoto = v.findViewById(R.id.userphoto);
            messagetext = v.findViewById(R.id.messagetext);
            messagetime = v.findViewById(R.id.messagetime);
            messageimage = v.findViewById(R.id.messageimage);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
