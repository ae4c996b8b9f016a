/*
 * Bottom sheet of a user post's edit history. adapter() fetches the earlier versions of news and
 * gives them to HistoryPostAdapter, together with this dialog and the post.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.HistoryPostAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;

/**
 * Earlier versions of an edited user's post, loaded from the server when the sheet opens. Callers
 * set news.
 */
public class pop_history_post extends PopBase {
    public News news;

    @Override
    protected RecyclerView.Adapter adapter() throws Exception {
        // news must be set before the sheet loads, since it is passed both to the fetch and to the
        // adapter.
        return new HistoryPostAdapter(DAOG2.getPostHistory(getActivity(), news), getActivity(), this, news);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return sheet(getString(R.string.pops_edit_history), true);
    }
}
