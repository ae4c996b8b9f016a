/*
 * Shows a card holding a nested list of matches, a link that opens the topic screen, and an
 * options menu. Each call to bind builds a new inner NewsAdapter over the current item's matches,
 * so a recycled holder never shows the previous item's list. The same call wires the plus text,
 * plus icon and more button.
 */
package com.example.hmo.bns.adapters_helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.NewsTopicActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.pops.popOptionSport;

import java.util.ArrayList;

public class MatchslistViewHolder extends RecyclerView.ViewHolder {
    RecyclerView matchesList;
    TextView plusText;
    ImageButton plusIcon;
    ImageButton moreIcon;
    public MatchslistViewHolder(View itemView) {
        super(itemView);
        matchesList = itemView.findViewById(R.id.gameslist);
        plusText = itemView.findViewById(R.id.text_plus);
        plusIcon =  itemView.findViewById(R.id.ic_plus);
        moreIcon = itemView.findViewById(R.id.ic_more);
    }



    public static void bind(NewsAdapter Nadaper, ViewHolder ViewHolder, News news, int position, int type, ArrayList<News> mDataset) {
     MatchslistViewHolder holder=(MatchslistViewHolder) ViewHolder;
        //init matches adapter
        try {
            // A one-column vertical staggered grid lays the matches out as a plain vertical list.
            StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            holder. matchesList.setLayoutManager(gaggeredGridLayoutManager);
            // The inner adapter reuses the outer adapter's context and is fed only this item's
            // matches.
            NewsAdapter Nadaper2 = new NewsAdapter( Nadaper.context, news.getMatchs(), false, 0, 0, null);
            holder. matchesList .setAdapter(Nadaper2);
            ((SimpleItemAnimator)   holder. matchesList .getItemAnimator()).setSupportsChangeAnimations(false);
            holder.matchesList.setItemAnimator(null);
        } catch (Exception e) {
        }

        View.OnClickListener gotoMatches = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The plus text and the plus icon both open the topic screen for this item's
                // topic.
                Intent intent = new Intent( Nadaper.context, NewsTopicActivity.class);
                intent.putExtra("topic", news.getTopic());
                 Nadaper.context.startActivity(intent);
            }
        };
        View.OnClickListener moreOption = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popOptionSport popOptionSport = new popOptionSport();
                    // The sheet receives the outer adapter, the item and the full dataset. It is
                    // shown only while the activity is not finishing.
                    popOptionSport.adaper =Nadaper;
                    popOptionSport.news = news;
                    popOptionSport.mDataset = mDataset;
                    if (!((Activity)   Nadaper.context).isFinishing()) {
                        popOptionSport.show((( Activity)  Nadaper.context).getFragmentManager(), "");
                    }
                } catch (Exception e) {
                }
            }
        };
   holder.plusText.setOnClickListener(gotoMatches);
holder.plusIcon.setOnClickListener(gotoMatches);
 holder.moreIcon.setOnClickListener(moreOption);

    }
}
