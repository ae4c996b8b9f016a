/*
 * Lists live match commentary, one row per LiveTextMatch, showing its minute and its text. Rows
 * are all the same type, and each bind overwrites both texts.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.LiveTextMatch;

import java.util.ArrayList;

/**
 * Live commentary of a match: the minute and the text of each entry.
 */
public class LiveTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<LiveTextMatch> mDataset;
    private Context context;

    public LiveTextAdapter(ArrayList<LiveTextMatch> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_live_text, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            LiveTextMatch item = mDataset.get(position);
            myViewHolder vh = (myViewHolder) holder;
            // The minute gets a trailing apostrophe, so a match time of 45 shows as 45'.
            vh.matchTime.setText(item.getMatchTime() + "'");
            // If anything above throws, the catch below leaves the row with the text from its
            // earlier bind.
            vh.content.setText(item.getContentText());
        } catch (Exception e) {
        }
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        TextView matchTime, content;

        public myViewHolder(View v) {
            super(v);
            // The holder expects the row layout to provide both ids, and a missing id leaves its
            // field null.
            matchTime = v.findViewById(R.id.livetexttime);
            content = v.findViewById(R.id.livetextcontent);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
