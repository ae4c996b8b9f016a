/*
 * Bridges text-change callbacks to FollowActivity by forwarding every change, with its arguments
 * unchanged, to the static onSearchTextChanged handler along with the activity held at
 * construction.
 */
package com.example.hmo.bns.bnsingup;

import com.example.hmo.bns.commons.OnTextChangeListener;

public final class FollowActivityTextListener implements OnTextChangeListener {
    public final FollowActivity followActivity;

    public FollowActivityTextListener(FollowActivity followActivity) {
        this.followActivity = followActivity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The activity is passed first so the static handler can act on that particular instance.
        FollowActivity.onSearchTextChanged(this.followActivity, s, start, before, count);
    }
}
