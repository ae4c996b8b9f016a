/*
 * Shows match events as rows split into a home half and an away half. For each event,
 * isHomeEvent() picks one half to show. That half is filled with the minute, the event text and an
 * icon found by Tools.geticonEvent. The other half is hidden. Every row uses the single
 * row_game_event layout, and each field is set inside its own try block, so one failing value
 * leaves the rest of the row filled.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.EventGame;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class EventsMatchAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is used directly, so position indexes must match what the caller holds
     * when the adapter is notified.
     */
    private ArrayList<EventGame> mDataset;
    private Context context;

    public EventsMatchAdapter(ArrayList<EventGame> dataset, Context context) {
        mDataset = dataset;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        return new myViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_game_event, parent, false));
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item is read before the null check, so position must be within mDataset's range even
        // when holder is null.
        final EventGame data = mDataset.get(position);
        if (holder != null) {
            myViewHolder cholder = (myViewHolder) holder;
            if (data.isHomeEvent()) {

                // Both halves are set on every bind because holders are recycled; a holder last
                // used for an away event would otherwise keep its away layout visible.
                cholder.homeLayout.setVisibility(View.VISIBLE);
                cholder.awayLayout.setVisibility(View.GONE);

                try {
                    // The minute is joined with an apostrophe, so a minute of 45 shows as "45'".
                    cholder.homeTime.setText(data.getMinute()+"'");
                } catch (Exception e) {
                }
                try {
                    cholder.homeText.setText(data.getTextEvent());
                } catch (Exception e) {
                }
                try {
                    // overrideOf(50, 50) makes Glide decode the icon at 50 by 50 pixels rather
                    // than at the view's measured size.
                    Glide.with(context).load(Tools.geticonEvent(data)).apply(RequestOptions.overrideOf(50, 50)).into(cholder.homeIcon);
                } catch (Exception s) {
                }


            } else {


                // The away branch mirrors the home branch, showing awayLayout and filling only the
                // away views.
                cholder.homeLayout.setVisibility(View.GONE);
                cholder.awayLayout.setVisibility(View.VISIBLE);

                try {
                    cholder.awayTime.setText(data.getMinute()+"'");
                } catch (Exception e) {
                }
                try {
                    cholder.awayText.setText(data.getTextEvent());
                } catch (Exception e) {
                }
                try {
                    Glide.with(context).load(Tools.geticonEvent(data)).apply(RequestOptions.overrideOf(50, 50)).into(cholder.awayIcon);
                } catch (Exception s) {
                }

            }
        }

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, matching the single layout built in onCreateViewHolder.
        return 0;
    }

    /**
     * Holds both halves' views so that a bind only switches visibility and text, without inflating
     * anything.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {

        View homeLayout, awayLayout;
        ImageButton homeIcon, awayIcon;
        TextView homeText, awayText, homeTime, awayTime;

        public myViewHolder(View itemView) {
            super(itemView);
            homeLayout = itemView.findViewById(R.id.homeTeam);
            awayLayout = itemView.findViewById(R.id.awayTeam);

            homeIcon = (ImageButton) itemView.findViewById(R.id.icon_event);
            awayIcon = (ImageButton) itemView.findViewById(R.id.awayicon_event);

            homeText = (TextView) itemView.findViewById(R.id.textEvent);
            awayText = (TextView) itemView.findViewById(R.id.awaytextEvent);

            homeTime = (TextView) itemView.findViewById(R.id.timeEvent);
            awayTime = (TextView) itemView.findViewById(R.id.awaytimeEvent);

        }
    }
}
