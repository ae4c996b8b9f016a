/*
 * Caches the views of a standard news feed row, found once by resource ID at construction. An
 * adapter binds the row's title, image, source, timestamp, city badge, author line, reaction
 * counters, buttons and live label through these public fields. It carries the same detail,
 * reaction and source fields as the live-news row holder. In place of the watching-now list and
 * typing label, it holds a single live text view. Nothing is bound or listened to here; all state
 * on these views comes from the adapter after construction.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;

public class newsViewHolder  extends RecyclerView.ViewHolder {

    //detail views
    public TextView news_title;
    public TextView text_breaking;
    public ImageView news_image;
    /**
     * Overflow-menu button, found through the ic_more_news ID.
     */
    public ImageButton showpop;
    public TextView news_source_name;
    public TextView text_timeago;
    public View cityBadgeZone;
    public TextView cityName;
    public ImageView userPhoto;
    public TextView username;
    public TextView timecontent;

    //reaction views
    public View open_link_zone;
    public TextView news_likes;
    public TextView news_comments;
    public TextView news_shares;
    public LinearLayout block_likes;
    public LinearLayout block_comments;
    public LinearLayout block_shares;
    public ImageButton btn_like;
    public ImageButton btn_comment;
    public ImageButton btn_share;
    public View overlayblock;
    public ImageView play_btn;
    public View parentview;

    //source
    public View blocksources;
    public ImageView sourceicon;
    public ImageView trusted;
    public ImageButton btnabout;

    public View blockimage;

    public TextView text_live;

    /**
     * A lookup returns null when the inflated layout has no view with that ID, so a field left
     * null would throw NullPointerException on first use while binding.
     */
    public newsViewHolder(@NonNull View itemView) {
        super(itemView);

        news_title = itemView.findViewById(R.id.news_title);
        text_breaking = itemView.findViewById(R.id.text_breaking);
        news_image = itemView.findViewById(R.id.news_image);
        showpop = itemView.findViewById(R.id.ic_more_news);
        news_source_name = itemView.findViewById(R.id.news_source_name);
        text_timeago = itemView.findViewById(R.id.text_timeago);

        cityBadgeZone = itemView.findViewById(R.id.cityBadgeZone);
        cityName = itemView.findViewById(R.id.cityName);

        userPhoto =  itemView.findViewById(R.id.userPhoto);
        username = itemView.findViewById(R.id.username);
        timecontent = itemView.findViewById(R.id.timecontent);

        //reaction
        open_link_zone = itemView.findViewById(R.id.open_link_zone);
        news_likes = itemView.findViewById(R.id.news_likes);
        news_comments = itemView.findViewById(R.id.news_comments);
        news_shares = itemView.findViewById(R.id.news_shares);

        block_likes = itemView.findViewById(R.id.block_likes);
        block_comments = itemView.findViewById(R.id.block_comments);
        block_shares =  itemView.findViewById(R.id.block_shares);

        btn_like = itemView.findViewById(R.id.btn_like);
        btn_comment =  itemView.findViewById(R.id.btn_comment);
        btn_share = itemView.findViewById(R.id.btn_share);

        overlayblock = itemView.findViewById(R.id.overlayblock);
        play_btn = itemView.findViewById(R.id.play_btn);

        parentview = itemView.findViewById(R.id.parentview);

        blocksources =  itemView.findViewById(R.id.blocksources);
        sourceicon = itemView.findViewById(R.id.sourceicon);

        sourceicon = itemView.findViewById(R.id.sourceicon);
        trusted = itemView.findViewById(R.id.trusted);
        btnabout = itemView.findViewById(R.id.btnabout);

        blockimage = itemView.findViewById(R.id.blockimage);
        // Live label for this row; it takes the place the watching-now list and typing label hold
        // in the live-news row holder.
        text_live = itemView.findViewById(R.id.text_live);
    }
}
