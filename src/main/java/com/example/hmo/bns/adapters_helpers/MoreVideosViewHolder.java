/*
 * Renders a "more videos" card in which the card, the button and the text all share one listener
 * that asks the dashboard to switch to tab -6.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;

import java.util.ArrayList;

public class MoreVideosViewHolder extends RecyclerView.ViewHolder {
    View cardView;
    ImageButton moreVideoButton;
    TextView moreVideoText;

    public MoreVideosViewHolder(View itemView){
        super(itemView);
        cardView = itemView.findViewById(R.id.cview);
        moreVideoButton = itemView.findViewById(R.id.ic_more_video);
        moreVideoText = itemView.findViewById(R.id.text_more_video);
    }

    public static void bind(NewsAdapter Nadaper, ViewHolder ViewHolder, News news, int position, int type, ArrayList<News> mDataset) {
        MoreVideosViewHolder holder=(MoreVideosViewHolder)   ViewHolder;

        View.OnClickListener gotoVideos = new View.OnClickListener() {
            public void onClick(View v) {
                // This works only when the adapter's context is a DashboardActivity; otherwise the
                // cast throws, is caught, and the tap does nothing.
                try {
                    ((DashboardActivity)  Nadaper.context).gotoTab(-6);
                } catch (Exception e){}

            }
        };
        holder.cardView.setOnClickListener(gotoVideos);
        holder.moreVideoButton.setOnClickListener(gotoVideos);
        holder. moreVideoText.setOnClickListener(gotoVideos);

    }
}
