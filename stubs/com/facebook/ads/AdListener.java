// Stand-in for Facebook Audience Network's AdListener (com.facebook.ads.AdListener): callbacks of a banner or
// an interstitial.
package com.facebook.ads;

public interface AdListener {

    /**
     * The ad is loaded (onAdLoaded).
     */
    void a(Ad ad);

    /**
     * The load failed (onError).
     */
    void onError(Ad ad, AdError adError);

    /**
     * The ad was clicked (onAdClicked).
     */
    void b(Ad ad);

    /**
     * An impression was logged (onLoggingImpression).
     */
    void c(Ad ad);
}
