// Stand-in for ExoPlayer's BandwidthMeter (not served here). This stand-in measures nothing.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
