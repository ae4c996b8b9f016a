/*
 * Forwards edits in the members search field to RoomMembersActivity. onTextChanged passes each
 * change to the activity's static entry point, which starts a new member search. The before and
 * after callbacks are handed to TextChangeListeners helpers instead.
 */
package com.example.hmo.bns.rooms.presentation.members;

import android.text.Editable;

import com.example.hmo.bns.rooms.common.OnTextChangeListener;
import com.example.hmo.bns.rooms.common.TextChangeListeners;

public final class RoomMembersSearchWatcher implements OnTextChangeListener
{

    public final RoomMembersActivity activity;


    public RoomMembersSearchWatcher(RoomMembersActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        TextChangeListeners.dispatchAfterTextChanged(this, s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        TextChangeListeners.dispatchOnTextChanged(this, s, start, count, after);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        RoomMembersActivity.notifySearchTextChanged(activity, s, start, before, count);
    }

}
