// Stand-in for Facebook Audience Network's NativeAdListener (com.facebook.ads.NativeAdListener) as
// NativeAd takes it; its members carry the names the callers use.
package com.facebook.ads;

public interface NativeAdListener {

    /**
     * The ad is loaded (onAdLoaded).
     */
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    /**
     * The ad was clicked (onAdClicked).
     */
    void b(Ad ad);

    /**
     * An impression was logged (onLoggingImpression).
     */
    void c(Ad ad);

    /**
     * All media of the ad are downloaded (onMediaDownloaded).
     */
    void d(Ad ad);
}
