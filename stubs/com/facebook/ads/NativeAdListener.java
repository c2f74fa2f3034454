// Stand-in for Facebook Audience Network's NativeAdListener (com.facebook.ads.NativeAdListener): the
// callbacks of a NativeAd or a NativeBannerAd; its members carry the names the callers use.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    /**
     * All media of the ad are downloaded (onMediaDownloaded).
     */
    void d(Ad ad);
}
