// Stand-in for ExoPlayer's BandwidthMeter (not served here), under the name the app uses. This stand-in
// measures nothing.
package com.google.android.exoplayer2.j;

public interface d {
}
