/*
 * Bottom dialog that searches the user's friends. Every edit stores the trimmed text in search
 * and, when it is not empty, calls list(true). adapter() reads search to fetch the matches and
 * wraps them in a UserListAdapter with its other arguments left null or 0.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;

/**
 * Searches the user's friends to start a new conversation; every change of the text runs a new
 * search.
 */
public class pop_serach_friends extends PopBase {
    /**
     * Starts empty. The watcher writes it and adapter() reads it, so it carries the typed text to
     * the list load.
     */
    private String search = "";

    @Override
    protected RecyclerView.Adapter adapter() {
        ArrayList<User> users = DAOG2.getFriendsSearch(getActivity(), search);
        // getFriendsSearch gives null when the search failed.
        return users == null ? null : new UserListAdapter(users, getActivity(), null, 0, null, null, null, null, null, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pops_dialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        text(R.id.pops_title, getString(R.string.pops_search_friends));
        EditText input = part(R.id.pops_input);
        input.setHint(R.string.pops_search);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search = s.toString().trim();
                // Clearing the field, or leaving only spaces, stores an empty search without
                // reloading, so the previous results stay listed.
                if (!search.isEmpty()) list(true);
            }
        });
        return dialog;
    }
}
