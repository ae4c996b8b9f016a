/*
 * Forwards edits of the room search field to RoomsSearchActivity, whose onSearchTextChanged
 * restarts the search with the new text, while the before-change and after-change callbacks go to
 * the TextChangeListeners dispatch helpers.
 */
package com.example.hmo.bns.rooms.presentation.groups;

import android.text.Editable;

import com.example.hmo.bns.rooms.common.OnTextChangeListener;
import com.example.hmo.bns.rooms.common.TextChangeListeners;

public final class SearchTextWatcher implements OnTextChangeListener {

    public final RoomsSearchActivity activity;

    public SearchTextWatcher(RoomsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        RoomsSearchActivity.onSearchTextChanged(this.activity, s, start,
                before, count);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The before-change arguments go to dispatchOnTextChanged, not to the activity.
        TextChangeListeners.dispatchOnTextChanged(this,charSequence,i,i1,i2);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        TextChangeListeners.dispatchAfterTextChanged(this,editable);
    }
}
