// Stand-in for ExoPlayer 2 (not served at any version): the player plays nothing and reports no error.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** A source that is never read. */
public final class ExtractorMediaSource implements MediaSource {
    private ExtractorMediaSource() {
    }

    public static final class Factory {
        public Factory(DefaultDataSourceFactory dataSourceFactory) {
        }

        /**
         * Ignores the URI; ExoPlayer's source reads media from it.
         */
        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource();
        }
    }
}
