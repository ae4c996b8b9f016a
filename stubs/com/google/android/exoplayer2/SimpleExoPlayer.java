// Stand-in for ExoPlayer 2 (not served at any version): the player plays nothing and reports no error.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

/** Stays idle whatever it is given, so its listeners never hear anything. */
public final class SimpleExoPlayer implements ExoPlayer {
    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
    }

    public void removeListener(Player.EventListener listener) {
    }

    public void prepare(MediaSource mediaSource) {
    }

    public void setPlayWhenReady(boolean playWhenReady) {
    }

    public int getPlaybackState() {
        // Always idle, unlike ExoPlayer, whose player reaches ready and ended.
        return STATE_IDLE;
    }

    public void release() {
    }
}
