// Stand-in for ExoPlayer's TrackSelectionArray (not served here). This player reports no track selections.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    private TrackSelectionArray() {
    }
}
