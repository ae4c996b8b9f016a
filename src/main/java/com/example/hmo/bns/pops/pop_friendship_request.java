/*
 * Dialog that answers a pending friend request. Both buttons go through answer, which sends the
 * new state to the server, updates the caller's User, shows a toast and refreshes the profile list
 * before dismissing.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

/**
 * Offers to accept or decline the friend request that the profile's user sent, as the friend
 * request notification does. Callers set user and the profile's newsadapter.
 */
public class pop_friendship_request extends PopBase {
    public User user;
    public NewsAdapter newsadapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pops_dialog, Gravity.CENTER);
        text(R.id.pops_title, user.getName());
        text(R.id.pops_text, getString(R.string.pops_friend_request));
        // Decline sends state 2 and accept sends state 1, and each passes its own toast text.
        button(R.id.pops_no, R.string.pops_decline, v -> answer(2, R.string.friendship_refused));
        button(R.id.pops_yes, R.string.accept_invitation, v -> answer(1, R.string.friendship_accepted));
        return dialog;
    }

    /**
     * State 1 accepts and 2 declines; a declined request leaves no request in either direction.
     */
    private void answer(int state, int toast) {
        DAOG2.updaterequestfriendship(getActivity(), user, state);
        // The caller's User is changed in place after the server call, so the profile reads the
        // new values without reloading.
        if (state == 1) {
            user.setFriendship(1);
        } else {
            user.setFriendship(-1);
            user.setUsersender(-1);
        }
        Tools.toast(getActivity(), getString(toast), Toast.LENGTH_SHORT);
        // The profile header redraws its friend button from the user.
        try {
            newsadapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
        dismiss();
    }
}
