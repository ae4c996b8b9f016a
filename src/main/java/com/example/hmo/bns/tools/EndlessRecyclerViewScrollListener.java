/*
 * Keeps paging state across onScrolled calls: the page counter, the list size at the last check
 * and whether a page is awaited. Subclasses supply onLoadMore. No further request is made until
 * the list grows past the size recorded at the last request.
 */
package com.example.hmo.bns.tools;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page (onLoadMore) when the last visible row comes within visibleThreshold rows
 * of the end of the list. It asks once per list size: the next ask waits until the list has grown,
 * and a list that shrinks (a refresh) starts again from page 0.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private final RecyclerView.LayoutManager layoutManager;
    private final int visibleThreshold;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true so the first rows to arrive only set the baseline. After that, a request sets it
     * and growth of the list clears it.
     */
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager, int visibleThreshold) {
        this((RecyclerView.LayoutManager) layoutManager, visibleThreshold);
    }

    /**
     * Package-private so the linear subclass can pass a LinearLayoutManager; other callers use the
     * staggered constructor.
     */
    EndlessRecyclerViewScrollListener(RecyclerView.LayoutManager layoutManager, int visibleThreshold) {
        this.layoutManager = layoutManager;
        this.visibleThreshold = visibleThreshold;
    }

    private int getLastVisibleItem() {
        if (layoutManager instanceof LinearLayoutManager)
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // A staggered grid gives one last position per span, and the largest one is used.
        int last = 0;
        for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null))
            last = Math.max(last, position);
        return last;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // A shrinking list resets the page count and the baseline. An empty list also waits again
        // for its first rows.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) loading = true;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // With a threshold of 5 and 20 rows, last visible position 15 gives 20, which is not above
        // 20, so nothing happens. Position 16 gives 21 and asks for page 1.
        if (!loading && getLastVisibleItem() + visibleThreshold > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            // Set after the call, so rows a subclass adds inside onLoadMore are noticed on the
            // next scroll, not this one.
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
