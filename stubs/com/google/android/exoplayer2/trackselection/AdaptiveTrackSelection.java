// Stand-in for ExoPlayer 2 (not served at any version): the player plays nothing and reports no error.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory {
        /**
         * The bandwidth meter is ignored here.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
