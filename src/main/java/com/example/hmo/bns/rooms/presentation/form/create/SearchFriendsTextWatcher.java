/*
 * Adapts the shared text-change listener interface to the invite screen: only onTextChanged is
 * tied to the activity's reload-or-search choice, while the before and after callbacks are handed
 * to TextChangeListeners.
 */
package com.example.hmo.bns.rooms.presentation.form.create;

import android.text.Editable;

import com.example.hmo.bns.rooms.common.OnTextChangeListener;
import com.example.hmo.bns.rooms.common.TextChangeListeners;

public final class SearchFriendsTextWatcher implements OnTextChangeListener {
    /**
     * Held for the watcher's whole lifetime, so every change reaches the same screen.
     */
    public final RoomCreateInvitesActivity activity;

    public SearchFriendsTextWatcher(RoomCreateInvitesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        TextChangeListeners.dispatchOnTextChanged(this, s, start, count, after);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        RoomCreateInvitesActivity.onSearchTextChanged(activity, s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextChangeListeners.dispatchAfterTextChanged(this, s);
    }
}
