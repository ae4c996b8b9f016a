/*
 * Shows the profile options in PopBase's default untitled sheet, built on the main thread. user is
 * used both to build the option list and, with this pop, as an argument to the adapter.
 */
package com.example.hmo.bns.pops;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.OptionsUserAdapter;
import com.example.hmo.bns.models.OptionUserProfile;
import com.example.hmo.bns.models.User;

/**
 * Option sheet of another user's profile: message, block, report or cancel. Callers set user.
 */
public class alertUserProfile extends PopBase {
    public User user;

    @Override
    protected RecyclerView.Adapter adapter() {
        return new OptionsUserAdapter(OptionUserProfile.getOptionsUserProfile(user, getActivity()), getActivity(), this, user);
    }
}
