/*
 * Shows message attachments as images in a RecyclerView. Each row loads the attachment's content
 * string with Glide, and tapping the image opens a zoom dialog for that same string.
 * onCreateViewHolder always builds the private holder type, and onBindViewHolder casts back to it,
 * so the two must stay paired. The stored context is used for Glide and is also cast to the
 * Activity that hosts the dialog.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.MessageAttachment;
import com.example.hmo.bns.pops.pop_imagezoom_comment;

import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public Context context;
    public ArrayList<MessageAttachment> list;

    /**
     * The context must be an Activity, because the click handler casts it. The list is kept by
     * reference, so the caller's later edits show up once the adapter is notified.
     */
    public AttachmentAdapter(Context context, ArrayList<MessageAttachment> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int i) {

        final attachementViewholder viewholder = (attachementViewholder) holder;

        // Turns off Glide's disk cache for these loads, so attachment images are neither written
        // to nor read from disk.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);

        final MessageAttachment attachment = list.get(i);

        try {
            // An empty content string hides the image. A null one throws here and is caught, so
            // the row keeps whatever visibility the recycled holder last had.
            if(!attachment.getAttachmentcontent().isEmpty()) {
                viewholder.image_attachment.setVisibility(View.VISIBLE);
                Glide.with(this.context)
                        .load(attachment.getAttachmentcontent()).apply(options).into(viewholder.image_attachment);

            }else{
                viewholder.image_attachment.setVisibility(View.GONE);

            }
        }catch (Exception e){}

        // The listener captures this row's attachment. A rebind replaces it, so a recycled holder
        // never opens a previous row's image.
        viewholder.image_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_imagezoom_comment zoomDialog = new pop_imagezoom_comment();
                zoomDialog.urlimage = attachment.getAttachmentcontent();
                // Shows the dialog only while the activity is not finishing, because a fragment
                // transaction on a finishing activity can fail.
                if (!((Activity) context).isFinishing()) {
                    zoomDialog.show(((Activity) context).getFragmentManager(), "");
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_attachment_message_ticket, viewGroup, false);


        return new attachementViewholder(view);

    }



    /**
     * Looks up the image view once per inflated row so binds avoid repeated findViewById calls.
     */
    private class attachementViewholder extends RecyclerView.ViewHolder {
        private ImageView image_attachment;

        public attachementViewholder(@NonNull View itemView) {
            super(itemView);
            this.image_attachment = itemView.findViewById(R.id.image_attachment);
        }
    }




}
