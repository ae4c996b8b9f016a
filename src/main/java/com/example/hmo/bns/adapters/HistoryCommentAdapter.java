/*
 * Lists HistoryComment entries, each showing its text parsed as HTML and a relative time. The
 * relative time is built from a numeric timestamp string by TimeUtils.ago. Every row uses the
 * row_history_comment layout and a single view type.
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
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.HistoryComment;
import com.example.hmo.bns.tools.TimeUtils;

import java.util.ArrayList;

public class HistoryCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<HistoryComment> mDataset;
    private Context context;
    private DialogFragment dialogFragment;
    private Comment comment;

    /**
     * The list is kept by reference, so changes to it appear only after the caller notifies this
     * adapter.
     */
    public HistoryCommentAdapter( ArrayList<HistoryComment> dataset, Context context, DialogFragment dialogFragment,Comment comment) {
        mDataset = dataset;
        this.context = context;
        this.comment = comment;
        this.dialogFragment = dialogFragment;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        return new myViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history_comment, parent, false));
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The outer catch covers the lines below, including the timestamp parse; a failure leaves
        // a recycled row with its earlier text.
        try {
            final HistoryComment data = mDataset.get(position);
            if (holder != null) {
                final myViewHolder cholder = (myViewHolder) holder;


                try {
                    // Html.fromHtml renders tags as styled text and decodes entities, so markup in
                    // the stored text is not shown literally.
                    cholder.texte.setText(Html.fromHtml(data.getTextcomment()));
                } catch (Exception e) {
                }

                // getTimeago must hold a decimal long; a value like "abc" throws
                // NumberFormatException, which the outer catch swallows, leaving timeago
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
        // Always 0, matching the single layout inflated above.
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
