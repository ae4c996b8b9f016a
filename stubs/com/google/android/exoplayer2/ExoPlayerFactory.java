// Stand-in for ExoPlayer 2 (not served at any version): the player plays nothing and reports no error.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
                                                    DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        // Ignores all three arguments and returns a player that never plays, unlike ExoPlayer's.
        return new SimpleExoPlayer();
    }
}
