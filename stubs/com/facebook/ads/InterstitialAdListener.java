// Stand-in for Facebook Audience Network's InterstitialAdListener (com.facebook.ads.InterstitialAdListener).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    /**
     * The interstitial is on screen (onInterstitialDisplayed).
     */
    void d(Ad ad);

    /**
     * The interstitial was closed (onInterstitialDismissed).
     */
    void e(Ad ad);
}
