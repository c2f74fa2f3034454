// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (not served here). The app only constructs it; its
// media is read through util.CacheDataSourceFactory.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {

    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
