// Stand-in for ExoPlayer's TrackGroupArray (not served here). This player reports no tracks.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    private TrackGroupArray() {
    }
}
