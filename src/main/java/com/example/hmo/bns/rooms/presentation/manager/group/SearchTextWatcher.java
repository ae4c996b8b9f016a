/*
 * Routes the search field's text events. On-text-changed calls go through dispatchTextChanged to
 * ManageRoomActivity's search handler, while the before- and after-change callbacks are handed to
 * the shared TextChangeListeners helpers.
 */
package com.example.hmo.bns.rooms.presentation.manager.group;

import android.text.Editable;

import com.example.hmo.bns.rooms.common.OnTextChangeListener;
import com.example.hmo.bns.rooms.common.TextChangeListeners;

public final class SearchTextWatcher implements OnTextChangeListener {
    public final ManageRoomActivity activity;

    public SearchTextWatcher(ManageRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextChangeListeners.dispatchAfterTextChanged(this, s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The before-change arguments (start, count, after) are passed in that order to the
        // on-changed dispatcher.
        TextChangeListeners.dispatchOnTextChanged(this, s, start, count, after);
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        ManageRoomActivity.dispatchTextChanged(activity, charSequence, start, before, count);
    }
}
