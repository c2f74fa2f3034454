// Stand-in for ExoPlayer's ExtractorsFactory (not served here), under the name the app uses. This stand-in
// parses no containers.
package com.google.android.exoplayer2.d;

public interface h {
}
