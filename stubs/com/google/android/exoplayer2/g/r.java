// Stand-in for ExoPlayer's TrackGroupArray (not served here), under the name the app's listeners use. This
// player reports no tracks.
package com.google.android.exoplayer2.g;

public final class r {

    private r() {
    }
}
