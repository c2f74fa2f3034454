// Stand-in for ExoPlayer's MediaSource (not served here): media the player can prepare.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public interface MediaSource {

    /** Opens this media's data for reading; throws when it cannot be opened. */
    DataSource open() throws IOException;
}
