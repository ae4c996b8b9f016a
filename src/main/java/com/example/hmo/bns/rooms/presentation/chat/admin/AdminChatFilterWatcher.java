/*
 * Forwards text-change callbacks from a text field to a RoomChatActivity. onTextChanged goes
 * straight to the activity's static onGifSearchTextChanged with the same arguments.
 * afterTextChanged and beforeTextChanged are handed, together with this watcher, to the shared
 * TextChangeListeners dispatch helpers.
 */
package com.example.hmo.bns.rooms.presentation.chat.admin;

import android.text.Editable;

import com.example.hmo.bns.rooms.common.OnTextChangeListener;
import com.example.hmo.bns.rooms.common.TextChangeListeners;

public final class AdminChatFilterWatcher implements OnTextChangeListener {
    /**
     * Receiver of every forwarded onTextChanged call; it is fixed for the watcher's lifetime.
     */
    public final RoomChatActivity activity;

    public AdminChatFilterWatcher(RoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int count, int after) {
        RoomChatActivity.onGifSearchTextChanged(activity, text, start, count, after);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        TextChangeListeners.dispatchAfterTextChanged(this, editable);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        TextChangeListeners.dispatchOnTextChanged(this, text, start, count, after);
    }
}
