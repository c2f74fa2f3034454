// Stand-in for ExoPlayer's PlaybackParameters (not served here). This player reports no parameter changes.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    private PlaybackParameters() {
    }
}
