// Stand-in for AdMob's InterstitialAd (com.google.android.gms.ads.InterstitialAd): a load request is recorded
// and answered only by a test.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {

    /**
     * Load requests not answered yet, oldest first. A test answers them with simulateLoaded() or
     * simulateError(int), or clears the list.
     */
    public static final List<InterstitialAd> pendingLoads = new ArrayList<>();

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Sets the ad unit id (setAdUnitId). The stand-in has no server to send it to.
     */
    public void a(String adUnitId) {
    }

    /**
     * Requests an ad (loadAd).
     */
    public void a(AdRequest adRequest) {
        if (!pendingLoads.contains(this)) {
            pendingLoads.add(this);
        }
    }

    /**
     * Sets the listener (setAdListener).
     */
    public void a(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Whether an ad is loaded and not yet shown (isLoaded).
     */
    public boolean a() {
        return loaded;
    }

    /**
     * Shows the loaded ad, which uses it up (show).
     */
    public void b() {
        // Showing calls no listener method here, unlike AdMob, which reports the ad opened and,
        // once the user closes it, closed.
        loaded = false;
    }

    /**
     * Test hook: every pending request gets its ad and its listener hears d().
     */
    public static void simulateLoaded() {
        List<InterstitialAd> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (InterstitialAd ad : answered) {
            ad.loaded = true;
            if (ad.listener != null) {
                ad.listener.d();
            }
        }
    }

    /**
     * Test hook: every pending request fails and its listener hears a(errorCode).
     */
    public static void simulateError(int errorCode) {
        List<InterstitialAd> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (InterstitialAd ad : answered) {
            if (ad.listener != null) {
                ad.listener.a(errorCode);
            }
        }
    }
}
