// Stand-in for Facebook Audience Network's NativeAdListener as the native banner ad (`t`) takes it
// (named `r` by the callers).
package com.facebook.ads;

public interface r extends d {

    /**
     * All media of the ad are downloaded (onMediaDownloaded).
     */
    void d(Ad ad);
}
