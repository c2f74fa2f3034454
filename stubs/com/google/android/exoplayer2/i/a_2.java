// Stand-in for ExoPlayer's AdaptiveTrackSelection (not served here), under the names the app calls: a_3 is
// its Factory.
package com.google.android.exoplayer2.i;

import com.google.android.exoplayer2.j.d;

public final class a_2 {

    private a_2() {
    }

    public static final class a_3 {

        public a_3(d bandwidthMeter) {
        }
    }
}
