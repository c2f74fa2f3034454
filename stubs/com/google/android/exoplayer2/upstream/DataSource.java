// Stand-in for ExoPlayer's DataSource and DataSource.Factory (not served here; no app code names them): a
// source of bytes at a URI, as the player reads a media source's data.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    /** Opens the data at the URI for reading from its start; throws when it cannot be opened. */
    void open(Uri uri) throws IOException;

    /** Reads up to length bytes into buffer at offset; -1 at the end of the data. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;

    interface Factory {

        DataSource createDataSource();
    }
}
