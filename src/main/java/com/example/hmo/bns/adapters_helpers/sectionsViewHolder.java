/*
 * Holds a row that shows a horizontally scrolling list of topic sections. It binds the row by
 * giving the nested list a fresh horizontal layout manager and a topic adapter built from the
 * outer news adapter's section list and context.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.LargeTopicAdapter;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;

public class sectionsViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView topicslist;
    public LinearLayout more_sections;
    public ImageButton ic_more_sections;

    public sectionsViewHolder(View itemView) {
        super(itemView);
        topicslist = (RecyclerView) itemView.findViewById(R.id.topicslist);
        more_sections = itemView.findViewById(R.id.more_sections);
        ic_more_sections = itemView.findViewById(R.id.ic_more_sections);
    }

    /**
     * Section data comes from newsAdapter.listsections, not from result, so every sections row
     * shows that same list. The cast runs before the try block, so a holder of another type throws
     * ClassCastException to the caller. Any failure inside the try is swallowed and leaves the
     * nested list as it was.
     */
    public static void binder(NewsAdapter newsAdapter, RecyclerView.ViewHolder holder, News result, int position, int type){
        sectionsViewHolder viewHolder = (sectionsViewHolder) holder;
        try{
            LinearLayoutManager horizontalLayout
                    = new LinearLayoutManager(newsAdapter.context, LinearLayoutManager.HORIZONTAL, false);
            viewHolder.topicslist.setLayoutManager(horizontalLayout);
            LargeTopicAdapter theadapter = new LargeTopicAdapter(newsAdapter.listsections, newsAdapter.context);
            viewHolder.topicslist.setAdapter(theadapter);
        }catch (Exception ignored) {}
    }
}
