/*
 * Rebuilds the activity's shown comment list from the news item's full comment list, with optional
 * filtering and a size cap, then refreshes the adapter and the load-more, progress and load-button
 * views. CommentsRefresher supplies the activity, extra count and filter flag and posts this after
 * a delay.
 */
package com.example.hmo.bns;

import android.view.View;

import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.tools.Tools;

class CommentsUpdater implements Runnable {

    final CommentsRefresher refresher;

    CommentsUpdater(CommentsRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        // The target size is the current shown count plus extraCount, capped at the total. For
        // example, 5 shown, 10 extra and 12 total gives min(15, 12) = 12. A null list leaves the
        // earlier value, because each step has its own try.
        int limite = refresher.extraCount;
        try { limite = limite+refresher.activity.allComments.size(); } catch (Exception e) {}
        try { if(limite>refresher.activity.news.getComments().size()) {limite = refresher.activity.news.getComments().size();} } catch (Exception e) {}

        try{ refresher.activity.allComments.clear(); } catch (Exception e) {}
        // The loop stops at the target size only when extraCount is above 0. With 0, every comment
        // that passes the filter is kept.
        try {for (Comment data : refresher.activity.news.getComments()) {
            // when filtering, keep only popular comments, my own, or those of users I follow
            if(!refresher.filterUnpopular) {refresher.activity.allComments.add(data);}
            else {if(!refresher.filterUnpopular || data.getUser().getUserpopularity()>-1 || refresher.activity.isItMyComment(refresher.activity.currentUser,data) || refresher.activity.doIFollowHem(data)) {refresher.activity.allComments.add(data);}
            }
            // after each comment add we will check its size for limit
            if (refresher.activity.allComments.size() == limite){if(refresher.extraCount>0){break;}}
        }}catch (Exception e){}
        refresher.activity.commentAdapter.notifyDataSetChanged();

        try {
            if(NewsVideoActivity.getRemainingCommentCount(refresher.activity)>0) {
                // show load more button
                refresher.activity.loadMoreButton.setText(refresher.activity.getResources().getString(R.string.loadmoretest) + " ("+NewsVideoActivity.getRemainingCommentCount(refresher.activity) +")");
                if(!Tools.isHideComment(refresher.activity.getActivity())) {
                    refresher.activity.loadMoreBlock.setVisibility(View.VISIBLE);
                }
            } else {
                // hide it
                refresher.activity.loadMoreBlock.setVisibility(View.GONE);
            }
        } catch (Exception e) {}

        refresher.activity.commentsProgress.setVisibility(View.GONE);
        refresher.activity.loadButtonBlock.setVisibility(View.VISIBLE);
    }
}
