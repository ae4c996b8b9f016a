/*
 * Lists topic categories, each row holding a nested three-column staggered grid backed by a
 * TopicAdapter for that category's topics. It also owns the followed-topics label. Nested adapters
 * call updateSelectedTopics, which recounts follows from storage, adds the pending change and
 * writes a localized text.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.TopicCat;

import java.util.ArrayList;

public class TopicCatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<TopicCat> mDataset;
    private Context context;

    public static class myViewHolder extends RecyclerView.ViewHolder {
        RecyclerView sectionsList;

        public myViewHolder(View v) {
            super(v);
            sectionsList = (RecyclerView) v.findViewById(R.id.sectionsNewsList);

        }
    }

    /**
     * topicSelected is the label that updateSelectedTopics rewrites on each call.
     */
    public TopicCatAdapter(ArrayList<TopicCat> myDataset, Context C, TextView topicSelected) {
        mDataset = myDataset;
        context = C;
        this.totalSelectedItems=topicSelected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_topic_cat, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TopicCat cat = mDataset.get(position);
        myViewHolder vh = (myViewHolder) holder;
        RecyclerView sectionsList = vh.sectionsList;
        // A fresh layout manager and adapter are made on every bind so a recycled row shows only
        // its new category; passing this lets the nested adapter update the count.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        sectionsList.setLayoutManager(staggeredGridLayoutManager);
        TopicAdapter topicAdapter = new TopicAdapter(cat.getTopics(), context,this);
        sectionsList.setAdapter(topicAdapter);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    /**
     * Overwritten by each recount rather than kept as a running tally.
     */
    private int totalItems=0;
    private TextView totalSelectedItems;
    public int nbrOfSelectedTopics(){
        totalItems= Topic.getFollowedTopics(context,true,0).size();
        return totalItems;
    }
    /**
     * i is the change not yet stored. Examples: stored 1 and i = -1 gives 0 and the none text;
     * stored 0 and i = -1 gives -1, clamped to 0; stored 2 and i = 1 gives "3 " plus the plural
     * text.
     */
    public void updateSelectedTopics(int i) {
        String s="";
        nbrOfSelectedTopics();
        totalItems=totalItems+i;
        if (totalItems<0){
            totalItems=0;
            s=context.getString(R.string.No_topics_followed_yet);
        }else{
        if (totalItems == 0) {
            s=context.getString(R.string.No_topics_followed_yet);
        } else if (totalItems == 1) {
            s=context.getString(R.string.one_Topic_followed);
        } else {
            s = totalItems + " " + context.getString(R.string.x_Topics_followed);
        }
    }
        totalSelectedItems.setText(s);

    }
}
