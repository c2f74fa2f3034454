// Stand-in for ExoPlayer's ExoPlayerFactory (not served here): newSimpleInstance makes a new player.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, com.google.android.exoplayer2.trackselection.TrackSelector trackSelector) {
        // The context and track selector are ignored here.
        return new SimpleExoPlayer();
    }
}
