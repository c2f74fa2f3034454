// Stand-in for ExoPlayer's AdaptiveTrackSelection (not served here) and its Factory.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory {

        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
