// Stand-in for ExoPlayer's DefaultBandwidthMeter (not served here).
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
