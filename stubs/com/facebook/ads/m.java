// Stand-in for Facebook Audience Network's InterstitialAdListener
// (com.facebook.ads.InterstitialAdListener, named `m` by the callers).
package com.facebook.ads;

public interface m extends d {

    /**
     * The interstitial is on screen (onInterstitialDisplayed).
     */
    void d(Ad ad);

    /**
     * The interstitial was closed (onInterstitialDismissed).
     */
    void e(Ad ad);
}
