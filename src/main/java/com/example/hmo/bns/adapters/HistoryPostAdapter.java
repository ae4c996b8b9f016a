/*
 * Lists HistoryPost entries, each showing its post text parsed as HTML and a relative time. The
 * relative time is built from a numeric timestamp string by TimeUtils.ago. Rows reuse the
 * row_history_comment layout with a single view type.
 */
package com.example.hmo.bns.adapters;

import android.app.DialogFragment;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.HistoryPost;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.TimeUtils;

import java.util.ArrayList;

public class HistoryPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<HistoryPost> mDataset;
    private Context context;
    private DialogFragment dialogFragment;
    private News news;

    /**
     * The list is kept by reference, so changes to it appear only after the caller notifies this
     * adapter.
     */
    public HistoryPostAdapter( ArrayList<HistoryPost> dataset, Context context, DialogFragment dialogFragment, News news) {
        mDataset = dataset;
        this.context = context;
        this.news = news;
        this.dialogFragment = dialogFragment;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // This adapter reuses the comment-history row layout, so that layout must keep its timeago
        // and texte ids.
        return new myViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history_comment, parent, false));
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The outer catch covers the timestamp parse below; a failure leaves a recycled row
        // showing its earlier content.
        try {
            final HistoryPost data = mDataset.get(position);
            if (holder != null) {
                final myViewHolder cholder = (myViewHolder) holder;


                try {
                    // Html.fromHtml turns the stored text's markup into styled text rather than
                    // showing tags literally.
                    cholder.texte.setText(Html.fromHtml(data.getTextpost()));
                } catch (Exception e) {
                }

                // getTimeago must parse as a long; any non-numeric value throws
                // NumberFormatException, which the outer catch swallows, leaving the time text
                // unchanged.
                cholder.timeago.setText(TimeUtils.ago(Long.parseLong(data.getTimeago()), context, false));



            }
        } catch (Exception e) {
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, matching the single layout inflated in onCreateViewHolder.
        return 0;
    }

    /**
     * Caches the row's two text views so each bind only sets their text.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView timeago;
        public TextView texte;

        public myViewHolder(View itemView) {
            super(itemView);
            timeago = (TextView) itemView.findViewById(R.id.timeago);
            texte = (TextView) itemView.findViewById(R.id.texte);
        }
    }
}
