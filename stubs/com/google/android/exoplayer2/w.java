// Stand-in for ExoPlayer's PlaybackParameters (not served here), under the name the app's listeners use.
// This player reports no parameter changes.
package com.google.android.exoplayer2;

public final class w {

    private w() {
    }
}
