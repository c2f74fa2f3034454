// Stand-in for ExoPlayer's DefaultBandwidthMeter (not served here), under the name the app calls.
package com.google.android.exoplayer2.j;

public class m implements d {
}
