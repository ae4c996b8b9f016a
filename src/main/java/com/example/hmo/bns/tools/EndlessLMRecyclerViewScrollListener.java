/*
 * Adds a direction filter to the paging listener, so only scrolls toward the end of the list, or
 * with no movement, reach the paging check.
 */
package com.example.hmo.bns.tools;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * EndlessRecyclerViewScrollListener for a LinearLayoutManager; a scroll back towards the start
 * (against the given orientation) is ignored.
 */
public abstract class EndlessLMRecyclerViewScrollListener extends EndlessRecyclerViewScrollListener {

    private final int orientation;

    public EndlessLMRecyclerViewScrollListener(LinearLayoutManager layoutManager, int visibleThreshold, int orientation) {
        super(layoutManager, visibleThreshold);
        this.orientation = orientation;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // VERTICAL reads dy and any other orientation reads dx. Zero passes, so the 0,0 scroll
        // that RecyclerView reports after a layout can also trigger loading.
        if ((orientation == RecyclerView.VERTICAL ? dy : dx) >= 0) super.onScrolled(view, dx, dy);
    }
}
