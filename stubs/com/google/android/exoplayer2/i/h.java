// Stand-in for ExoPlayer's TrackSelector (not served here), under the name the app uses. This player selects
// no tracks: it reads the media's data as a whole.
package com.google.android.exoplayer2.i;

public abstract class h {
}
