/*
 * Shows the news report reasons in PopBase's default untitled sheet, built on the main thread. The
 * adapter receives this pop with the news item, the caller's list and its adapter, all read when
 * the dialog is created, so these three fields must be set before showing.
 */
package com.example.hmo.bns.pops;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.adapters.OptionReportNewsReasonAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionDialogNewsReason;

import java.util.ArrayList;

/**
 * Sheet of the reasons for reporting a news item; the list and adapter go on to the free-text
 * reason dialog.
 */
public class Pop_ReportnewsReason extends PopBase {
    public News news;
    public ArrayList<News> newslist;
    public NewsAdapter newsadapter;

    @Override
    protected RecyclerView.Adapter adapter() {
        return new OptionReportNewsReasonAdapter(OptionDialogNewsReason.getOptionsReason(getActivity()), getActivity(), this, news, newslist, newsadapter);
    }
}
