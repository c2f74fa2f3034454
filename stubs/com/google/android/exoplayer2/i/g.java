// Stand-in for ExoPlayer's TrackSelectionArray (not served here), under the name the app's listeners use.
// This player reports no track selections.
package com.google.android.exoplayer2.i;

public final class g {

    private g() {
    }
}
