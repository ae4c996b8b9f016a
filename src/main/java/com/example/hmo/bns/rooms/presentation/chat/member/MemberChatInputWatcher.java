/*
 * Forwards text-change callbacks from the chat input to a RoomChatMemberActivity. onTextChanged
 * goes straight to the activity's static onChatInputTextChanged with the same arguments.
 * afterTextChanged and beforeTextChanged are handed, together with this watcher, to the shared
 * TextChangeListeners dispatch helpers.
 */
package com.example.hmo.bns.rooms.presentation.chat.member;

import android.text.Editable;

import com.example.hmo.bns.rooms.common.OnTextChangeListener;
import com.example.hmo.bns.rooms.common.TextChangeListeners;

public final class MemberChatInputWatcher implements OnTextChangeListener {
    /**
     * Receiver of every forwarded onTextChanged call; it is fixed for the watcher's lifetime.
     */
    public final RoomChatMemberActivity activity;

    public MemberChatInputWatcher(RoomChatMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int count, int after) {
        RoomChatMemberActivity.onChatInputTextChanged(activity, text, start, count, after);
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
