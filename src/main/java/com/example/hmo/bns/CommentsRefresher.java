/*
 * Runnable that posts a CommentsUpdater 500 ms later on the calling thread's looper, holding the
 * activity, extra count and filter flag that the updater reads.
 */
package com.example.hmo.bns;

import android.os.Handler;

class CommentsRefresher implements Runnable {

    final NewsVideoActivity activity;
    final boolean filterUnpopular;
    final int extraCount;

    CommentsRefresher(NewsVideoActivity activity, int extraCount, boolean filterUnpopular) {
        this.activity = activity;
        this.extraCount = extraCount;
        this.filterUnpopular = filterUnpopular;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new CommentsUpdater(this), 500);
    }
}
