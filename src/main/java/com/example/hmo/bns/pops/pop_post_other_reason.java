/*
 * Sheet of report reasons. Its adapter takes the options from
 * OptionDialogNewsReason.getOptionsReason and is handed this dialog and the post.
 */
package com.example.hmo.bns.pops;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.adapters.OptionsReportPostReasonsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionDialogNewsReason;

import java.util.ArrayList;

/**
 * Sheet of the reasons for reporting a user's post. newslist and newsadapter are set by the
 * caller, but the reason adapter only takes the post.
 */
public class pop_post_other_reason extends PopBase {
    public News news;
    public ArrayList<News> newslist;
    public NewsAdapter newsadapter;

    @Override
    protected RecyclerView.Adapter adapter() {
        // Unlike the history sheets, this adapter() declares no checked exception.
        return new OptionsReportPostReasonsAdapter(OptionDialogNewsReason.getOptionsReason(getActivity()), getActivity(), this, news);
    }
}
