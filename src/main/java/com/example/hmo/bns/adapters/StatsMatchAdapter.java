/*
 * Lists match statistics, one row per StatsGame, each with a title, the home and away values as
 * whole numbers, and two progress bars. Every row uses the same layout and view type 0.
 * onBindViewHolder parses the two value strings after stripping percent signs and asks Tools for
 * the title and bar values. Most steps have their own try, so one failure leaves the other fields
 * set.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.StatsGame;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class StatsMatchAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference, not copied, and getItemCount and onBindViewHolder read it
     * directly.
     */
    private ArrayList<StatsGame> mDataset;

    private Context context;

    // Provide a suitable constructor (depends on the kind of dataset)
    public StatsMatchAdapter(ArrayList<StatsGame> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is not used; every row inflates row_game_stat.
        v = inflater.inflate(R.layout.row_game_stat, parent, false);
        return new myViewHolder(v);


    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        try {

            StatsGame item = mDataset.get(position);
            if (holder == null) {
                return;
            }
            myViewHolder vh = ((myViewHolder) holder);

            final TextView hometeampercent;
            final TextView awayteampercent;
            final TextView titlestats;

            final ProgressBar hometeamper;
            final ProgressBar awayteamper;

            titlestats = vh.titleStats;

            hometeampercent = vh.homeTeamPercent;
            awayteampercent = vh.awayTeamPercent;
            hometeamper = vh.homeTeamProgress;
            awayteamper = vh.awayTeamProgress;

            // Both values default to 0 and keep it when the string is missing or not a whole
            // number.
            int homevalue = 0;
            int awayvalue = 0;

            try {
                // Every % is removed before parsing: "45%" becomes 45, while "45.5%" makes
                // parseInt throw and the value stays 0.
                homevalue = Integer.parseInt(item.getHometeam().replace("%",
                        ""));
            } catch (Exception e) {
            }
            try {
                awayvalue = Integer.parseInt(item.getAwyteam().replace("%",
                        ""));
            } catch (Exception e) {
            }

            try {
                // %d prints the parsed integer without the percent sign, for example 45.
                hometeampercent.setText(String.format("%d", homevalue));
            } catch (Exception e) {
            }
            try {
                awayteampercent.setText(String.format("%d", awayvalue));
            } catch (Exception e) {
            }

            try {
                // The title and both bar values come from Tools, working on the whole item rather
                // than on homevalue and awayvalue.
                titlestats.setText(Tools.getTitlestats(item, context));
            } catch (Exception e) {
            }

            try {
                hometeamper.setProgress(Tools.getHomeTeamStats(item));
            } catch (Exception e) {
            }

            // This call has no try of its own, so a failure here falls to the outer catch after
            // the other fields have already been set.
            awayteamper.setProgress(Tools.getAwayTeamStats(item));
        } catch (Exception e) {
        }
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {

        TextView titleStats;
        TextView homeTeamPercent;
        TextView awayTeamPercent;

        ProgressBar homeTeamProgress;
        ProgressBar awayTeamProgress;

        public myViewHolder(View v) {
            super(v);

            titleStats = v.findViewById(R.id.titlestats);
            homeTeamPercent = v.findViewById(R.id.hometeam);
            awayTeamPercent = v.findViewById(R.id.awayteam);
            homeTeamProgress = v.findViewById(R.id.progesshome);
            awayTeamProgress = v.findViewById(R.id.progessaway);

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
}
