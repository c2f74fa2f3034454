// Stand-in for ExoPlayer's ExoPlaybackException (not served here), under the name the app's listeners use:
// the error that stopped playback, such as the media source's data being unreadable.
package com.google.android.exoplayer2;

import java.io.IOException;

public class h_2 extends Exception {

    h_2(IOException cause) {
        super(cause);
    }
}
