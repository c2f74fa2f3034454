// Stand-in for ExoPlayer's TrackSelector (not served here). This player selects no tracks: it reads the
// media's data as a whole.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
