/*
 * Shows the matches card options in PopBase's default untitled sheet, built on the main thread.
 * The card item, its list and adapter are passed with this pop to the option adapter at creation.
 */
package com.example.hmo.bns.pops;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.adapters.OptionSportAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionSport;

import java.util.ArrayList;

/**
 * Option sheet of the matches card in a news list; the options act on the caller's list and adapter.
 */
public class popOptionSport extends PopBase {
    public News news;
    public NewsAdapter adaper;
    public ArrayList<News> mDataset;

    @Override
    protected RecyclerView.Adapter adapter() {
        return new OptionSportAdapter(OptionSport.getOptions(getActivity()), getActivity(), this, news, adaper, mDataset);
    }
}
