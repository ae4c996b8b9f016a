/*
 * Bottom dialog of topics. onCreateDialog sets the title, keeps the text view used for the count,
 * adds OK and starts the load with list(true). adapter() then fetches categories and topics and
 * hands that count view to TopicCatAdapter.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.TopicCatAdapter;
import com.example.hmo.bns.data.DAOG2;

/**
 * Topics of the current edition to follow or unfollow, loaded from the server; the topic rows
 * store each choice and keep the count line up to date.
 */
public class selectTopics extends PopBase {
    /**
     * Set in onCreateDialog and null before it, so adapter() must not be called earlier.
     */
    private TextView count;

    @Override
    protected RecyclerView.Adapter adapter() throws Exception {
        return new TopicCatAdapter(DAOG2.getCatsAndTopics(getActivity(), 0), getActivity(), count);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pops_dialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        text(R.id.pops_title, getString(R.string.My_Topics));
        // Set before the load starts, since the adapter is built with it on the worker thread.
        count = part(R.id.pops_text);
        button(R.id.pops_yes, R.string.ok, close);
        list(true);
        return dialog;
    }
}
