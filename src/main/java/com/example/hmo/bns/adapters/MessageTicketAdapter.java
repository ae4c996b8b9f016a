/*
 * Shows the messages of a support ticket, one row per MessageTicket. Each bind sets the text, then
 * the relative time and the author in separately guarded blocks, so one failure does not stop the
 * rest. The row ends with a horizontal list of attachments backed by a new AttachmentAdapter.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.MessageTicket;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.tools.TimeUtils;

import java.util.ArrayList;

/**
 * Messages of a support ticket: author photo and name, text, time and the attached images
 * (AttachmentAdapter).
 */
public class MessageTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<MessageTicket> mDataset;
    private Context context;

    public MessageTicketAdapter(ArrayList<MessageTicket> myDataset, Context context, Ticket ticket) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_ticket, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            MessageTicket item = mDataset.get(position);
            myViewHolder vh = (myViewHolder) holder;
            vh.messagetext.setText(item.getTextmessage());
            // The time is blanked first, so a value that fails to parse leaves an empty label
            // rather than another message's time.
            vh.messagetime.setText("");
            try {
                // getTemps is parsed as a long before it goes to TimeUtils.ago, so anything that
                // isn't a number, or is null, leaves the label blank.
                vh.messagetime.setText(TimeUtils.ago(Long.parseLong(item.getTemps()), context, false));
            } catch (Exception e) {}
            try {
                // If the message has no user, the name and photo keep what the recycled row last
                // showed, and the rest of the bind goes on.
                vh.username.setText(item.getUser().getName());
                item.getUser().putPhoto(context, vh.userphoto, false);
            } catch (Exception e) {}
            // A new horizontal layout manager and a new adapter are set on every bind, replacing
            // those of the message this row showed before.
            vh.attachments.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            vh.attachments.setAdapter(new AttachmentAdapter(context, item.getAttachmentsmessage()));
        } catch (Exception e) {
        }
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        TextView username, messagetext, messagetime;
        ImageView userphoto;
        RecyclerView attachments;

        public myViewHolder(View v) {
            super(v);
            username = v.findViewById(R.id.username);
            userphoto = v.findViewById(R.id.userphoto);
            messagetext = v.findViewById(R.id.messagetext);
            messagetime = v.findViewById(R.id.messagetime);
            attachments = v.findViewById(R.id.attachments);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
