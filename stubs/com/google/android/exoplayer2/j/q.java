// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (not served here), under the name the app calls. The
// app only constructs it; its media is read through util.CacheDataSourceFactory.
package com.google.android.exoplayer2.j;

public class q {

    public q(String userAgent) {
    }
}
