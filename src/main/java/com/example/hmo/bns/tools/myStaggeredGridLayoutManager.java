/*
 * Wraps the layout pass of a staggered grid so that an IndexOutOfBoundsException from the base
 * class is logged and swallowed rather than thrown.
 */
package com.example.hmo.bns.tools;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A StaggeredGridLayoutManager for the news feeds, whose lists are filled by background tasks: a
 * layout pass that meets a list changed under it (IndexOutOfBoundsException) is skipped instead of
 * crashing, and the next pass lays the list out.
 */
public class myStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public myStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; any other failure of the layout pass still
        // propagates to the caller.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
