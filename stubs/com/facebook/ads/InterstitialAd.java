// Stand-in for Facebook Audience Network's InterstitialAd (com.facebook.ads.InterstitialAd): a load request
// is recorded and answered only by a test.
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd implements Ad {

    /**
     * Load requests not answered yet, oldest first. A test answers them with simulateLoaded() or
     * simulateError(String), or clears the list.
     */
    public static final List<InterstitialAd> pendingLoads = new ArrayList<>();

    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Sets the listener (setAdListener).
     */
    public void a(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Requests an ad (loadAd).
     */
    public void a() {
        if (!pendingLoads.contains(this)) {
            pendingLoads.add(this);
        }
    }

    /**
     * Drops the ad and any pending request (destroy).
     */
    public void b() {
        pendingLoads.remove(this);
        loaded = false;
    }

    /**
     * Whether an ad is loaded and not yet shown (isAdLoaded).
     */
    public boolean c() {
        return loaded;
    }

    /**
     * Shows the loaded ad, which uses it up (show).
     */
    public boolean d() {
        if (!loaded) {
            return false;
        }
        // Showing never calls the listener's d(ad) or e(ad) here, unlike Audience Network, which
        // reports onInterstitialDisplayed and onInterstitialDismissed as the ad appears and is
        // closed.
        loaded = false;
        return true;
    }

    /**
     * Test hook: every pending request gets its ad and its listener hears a(ad).
     */
    public static void simulateLoaded() {
        List<InterstitialAd> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (InterstitialAd ad : answered) {
            ad.loaded = true;
            if (ad.listener != null) {
                ad.listener.a(ad);
            }
        }
    }

    /**
     * Test hook: every pending request fails and its listener hears a(ad, error).
     */
    public static void simulateError(String message) {
        List<InterstitialAd> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (InterstitialAd ad : answered) {
            if (ad.listener != null) {
                ad.listener.onError(ad, new AdError(message));
            }
        }
    }
}
