/*
 * Shows the videos block options in PopBase's default untitled sheet, built on the main thread.
 * The block item, the caller's list and adapter are passed with this pop to the option adapter at
 * creation.
 */
package com.example.hmo.bns.pops;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.adapters.OptionBlockVideoAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.optionBlockVideo;

import java.util.ArrayList;

/**
 * Option sheet of the videos block in a news list; the options act on the caller's list and adapter.
 */
public class popOptionsVideos extends PopBase {
    public News news;
    public NewsAdapter adaper;
    public ArrayList<News> mDataset;

    @Override
    protected RecyclerView.Adapter adapter() {
        return new OptionBlockVideoAdapter(optionBlockVideo.getOptions(getActivity()), getActivity(), this, news, adaper, mDataset);
    }
}
