/*
 * Bottom sheet of a post comment's edit history. It reuses HistoryCommentAdapter and fills it with
 * the versions that getPostCommentHistory returns.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.HistoryCommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.PostComment;

/**
 * Earlier versions of an edited post comment, loaded from the server when the sheet opens. Callers
 * set comment.
 */
public class pop_history_post_comment extends PopBase {
    public PostComment comment;

    @Override
    protected RecyclerView.Adapter adapter() throws Exception {
        // null goes where pop_history_comment passes its Comment, because this sheet holds only a
        // PostComment.
        return new HistoryCommentAdapter(DAOG2.getPostCommentHistory(getActivity(), comment), getActivity(), this, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return sheet(getString(R.string.pops_edit_history), true);
    }
}
