// Stand-in for ExoPlayer's ExoPlayerFactory (not served here), under the names the app calls: a(Context,
// TrackSelector) makes a new player.
package com.google.android.exoplayer2;

import android.content.Context;

public final class j_2 {

    private j_2() {
    }

    public static af a(Context context, com.google.android.exoplayer2.i.h trackSelector) {
        return new af();
    }
}
