// Stand-in for ExoPlayer's ExoPlaybackException (not served here): the error that stopped playback, such as
// the media source's data being unreadable.
package com.google.android.exoplayer2;

import java.io.IOException;

public class ExoPlaybackException extends Exception {

    ExoPlaybackException(IOException cause) {
        super(cause);
    }
}
