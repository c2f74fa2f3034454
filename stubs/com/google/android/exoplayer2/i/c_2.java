// Stand-in for ExoPlayer's DefaultTrackSelector (not served here), under the names the app calls.
package com.google.android.exoplayer2.i;

public class c_2 extends h {

    public c_2(a_2.a_3 trackSelectionFactory) {
    }
}
