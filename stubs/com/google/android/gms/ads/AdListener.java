// Stand-in for AdMob's AdListener (com.google.android.gms.ads.AdListener): callbacks of an AdView or an
// interstitial, empty unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * The ad was closed (onAdClosed).
     */
    public void a() {
    }

    /**
     * The load failed with this error code (onAdFailedToLoad).
     */
    public void a(int errorCode) {
    }

    /**
     * The user left the app (onAdLeftApplication).
     */
    public void b() {
    }

    /**
     * The ad was opened (onAdOpened).
     */
    public void c() {
    }

    /**
     * The ad is loaded (onAdLoaded).
     */
    public void d() {
    }

    /**
     * The ad was clicked (onAdClicked).
     */
    public void e() {
    }

    /**
     * An impression was recorded (onAdImpression).
     */
    public void f() {
    }
}
