/*
 * Binds a feed row that holds a horizontal strip of videos and a more button. bind casts the
 * generic holder, gives the inner RecyclerView a horizontal LinearLayoutManager and a new
 * NewsAdapter over the item's videos, then turns off change animations for that strip. The more
 * button opens a popOptionsVideos dialog, which gets the outer adapter, the clicked item and the
 * shared dataset.
 */
package com.example.hmo.bns.adapters_helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.example.hmo.bns.NewsTopicActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.pops.popOptionsVideos;

import java.util.ArrayList;

public class VideoslistViewHolder extends RecyclerView.ViewHolder {
    /**
     * Inner list that shows the item's videos side by side; it is looked up once per holder and
     * reused across binds.
     */
    RecyclerView videosList;
    ImageButton moreButton;

    public VideoslistViewHolder(View view) {
        super(view);
        videosList = view.findViewById(R.id.videoslist);
        moreButton = view.findViewById(R.id.ic_more); // Initialize the moreButton


    }

    /**
     * The holder must have been created as a VideoslistViewHolder, since the cast below throws
     * otherwise. Only the more button gets a listener; the topic listener gotoTopic is built but never
     * attached.
     */
    public static void bind(final NewsAdapter adapter, RecyclerView.ViewHolder holder, final News news, int viewType, int cardWidth, final ArrayList<News> mDataset) {

        VideoslistViewHolder recHolder = (VideoslistViewHolder) holder;


        // Any failure while setting up the strip is swallowed, so the row still shows but its
        // strip may keep its earlier adapter or have none.
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(adapter.context, LinearLayoutManager.HORIZONTAL, false);
            recHolder.videosList.setLayoutManager(layoutManager);

            // A fresh adapter is built on every bind, so a recycled holder never shows videos from
            // the item it held before.
            NewsAdapter adpt = new NewsAdapter(adapter.context, news.getVideos(), false, 0, 0, null);
            recHolder.videosList.setAdapter(adpt);
            // The cast throws if the current animator is null or not a SimpleItemAnimator; the
            // catch then skips the rest of this block.
            SimpleItemAnimator animator = (SimpleItemAnimator) recHolder.videosList.getItemAnimator();
            animator.setSupportsChangeAnimations(false);
            // With no animator at all, updates to the strip's items appear at once rather than
            // animated.
            recHolder.videosList.setItemAnimator(null);

        } catch (Exception e) {
        }


        View.OnClickListener gotoTopic = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(adapter.context, NewsTopicActivity.class);
                intent.putExtra("topic", news.getTopic());
                adapter.context.startActivity(intent);
            }
        };

        // The dialog's fields are filled in before show, so they are in place when the dialog is
        // displayed.
        View.OnClickListener moreOption = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    popOptionsVideos popupMenuv = new popOptionsVideos();
                    popupMenuv.adaper = adapter;
                    popupMenuv.news = news;
                    popupMenuv.mDataset = mDataset;
                    // The cast throws if the adapter's context is not an Activity, and the catch
                    // drops the click; the finishing check keeps a dialog from being shown on an
                    // activity that is closing.
                    if (!((Activity) adapter.context).isFinishing()) {
                        popupMenuv.show(((Activity) adapter.context).getFragmentManager(), "");
                    }
                } catch (Exception e) {
                }
            }
        };

        recHolder.moreButton.setOnClickListener(moreOption);
    }

}
