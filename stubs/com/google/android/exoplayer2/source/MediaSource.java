// Stand-in for ExoPlayer 2 (not served at any version): the player plays nothing and reports no error.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
