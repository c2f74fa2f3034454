// Stand-in for ExoPlayer's MediaSource (not served here), under the name the app uses: media the player can
// prepare.
package com.google.android.exoplayer2.g;

import com.google.android.exoplayer2.j.DataSource;

import java.io.IOException;

public interface j {

    /** Opens this media's data for reading; throws when it cannot be opened. */
    DataSource open() throws IOException;
}
