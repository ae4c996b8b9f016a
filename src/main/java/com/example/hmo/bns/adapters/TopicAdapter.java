/*
 * Binds the topics of one category into grid cells, each showing a title, an image loaded with
 * Glide, and a followed or unfollowed look. On bind, the stored follow state from
 * Topic.isTopicFollowed picks the look, passed with a change of 0. On tap, the Topic's in-memory
 * selected flag picks the toggle direction, the row is repainted with a change of ±1, and only
 * then is the new state stored with Topic.insertTopic and sent with
 * DAOG2.updateUserServerPreferences. Each repaint calls the owning TopicCatAdapter, which recounts
 * from storage and rewrites the shared followed-topics label. The two paint methods are the only
 * places here that set the selected flag.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owning category adapter; every repaint calls its updateSelectedTopics so the shared count
     * label stays in step with the rows.
     */
    private TopicCatAdapter topicCatAdapter;

    /**
     * Held by reference as passed in, so getItemCount and binding read the caller's list directly.
     */
    private ArrayList<Topic> mDataset;

    private Context context;

    /**
     * Caches the row's child views once per inflation, so rebinding a recycled row skips the view
     * lookups.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public LinearLayout topicZone;
        public ImageView checked;
        public TextView topicTitle;
        public ImageView topicImage;


        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            topicZone = (LinearLayout) v.findViewById(R.id.topicZone);
            checked = (ImageView) v.findViewById(R.id.checked);
            topicTitle=(TextView)v.findViewById(R.id.topicTitle);
            topicImage=(ImageView)v.findViewById(R.id.topicImage);

        }
    }

    public TopicAdapter(ArrayList<Topic> myDataset, Context C, TopicCatAdapter topicCatAdapter) {
        mDataset = myDataset;
        context = C;
        this.topicCatAdapter=topicCatAdapter;
    }

    /**
     * Paints a row as followed and marks the topic selected. The count label is recounted from
     * storage plus change: 1 for a tap, made before the follow is stored, and 0 for a bind.
     */
    private void udateFollowedUi(myViewHolder itemHolder, Topic topic,ImageView checkedIcon, int change){

        itemHolder.topicZone
                .setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        itemHolder.topicTitle.setTextColor(Color.parseColor("#FFFFFF"));
        topic.setSelected(true);
        topicCatAdapter.updateSelectedTopics(change);
        updateTotalTopicsDisplay();
        checkedIcon.setVisibility(View.VISIBLE);
    }
    /**
     * Paints a row as not followed. change is -1 for a tap, made before the unfollow is stored, and
     * 0 for a bind; the owner clamps negative totals to zero.
     */
    private void udateUnfollowedUi(myViewHolder itemHolder, Topic topic,ImageView checkedIcon, int change){

        itemHolder.topicZone
                .setBackgroundColor(Color.parseColor("#FFFFFF"));
        itemHolder.topicTitle.setTextColor(Color.parseColor("#333333"));
        topic.setSelected(false);
        topicCatAdapter.updateSelectedTopics(change);
        updateTotalTopicsDisplay();
        checkedIcon.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_topic, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            final Topic topic= mDataset.get(position);
            if (holder != null) {
                final myViewHolder itemHolder = (myViewHolder) holder;
                final View cview = itemHolder.cview;
                final ImageView checkedIcon= itemHolder.checked;

                final TextView topicTitle=itemHolder.topicTitle;
                final ImageView topicImage=itemHolder.topicImage;
                // Font and image are set on every bind because a recycled holder still shows the
                // previous topic's content.
                topicTitle.setTypeface(Tools.getFont(context));
                topicTitle.setText(topic.getTitle());
                Glide.with(context)
                        .load(topic.getPhoto())
                        .into(topicImage);
                // Storage already counts this topic, so the change is 0 and the label simply shows
                // the stored total, e.g. 3 stored follows show a total of 3.
                if (Topic.isTopicFollowed(context,topic.getId(),true))
                {
                    udateFollowedUi(itemHolder,topic,checkedIcon,0);
                }else{
                    udateUnfollowedUi(itemHolder,topic,checkedIcon,0);
                }
                // Set again on each bind so a recycled holder's listener refers to the topic now
                // at this position.
                cview.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles on the flag left by the last paint. Example: with 2 stored
                            // follows, tapping an unfollowed topic shows 2 + 1 = 3 before
                            // insertTopic stores the follow.
                            if (topic.isSelected()){
                                udateUnfollowedUi(itemHolder,topic,checkedIcon,-1);
                                Topic.insertTopic(context,topic,false);
                            }
                            else {
                                udateFollowedUi(itemHolder,topic,checkedIcon,1);
                                Topic.insertTopic(context,topic,true);
                            }
                            // Runs after the local store on both branches, so the server receives
                            // the list that already includes this change.
                            DAOG2.updateUserServerPreferences(context);
                        }
                    });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    private void updateTotalTopicsDisplay() {

    }

}
