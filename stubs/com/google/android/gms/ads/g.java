// Stand-in for AdMob's InterstitialAd (com.google.android.gms.ads.InterstitialAd, named `g` by the
// callers): a load request is recorded and answered only by a test.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class g {

    /**
     * Load requests not answered yet, oldest first. A test answers them with simulateLoaded() or
     * simulateError(int), or clears the list.
     */
    public static final List<g> pendingLoads = new ArrayList<>();

    private a_2 listener;
    private boolean loaded;

    public g(Context context) {
    }

    /**
     * Sets the ad unit id (setAdUnitId). The stand-in has no server to send it to.
     */
    public void a(String adUnitId) {
    }

    /**
     * Requests an ad (loadAd).
     */
    public void a(c_2 adRequest) {
        if (!pendingLoads.contains(this)) {
            pendingLoads.add(this);
        }
    }

    /**
     * Sets the listener (setAdListener).
     */
    public void a(a_2 listener) {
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
        loaded = false;
    }

    /**
     * Test hook: every pending request gets its ad and its listener hears d().
     */
    public static void simulateLoaded() {
        List<g> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (g ad : answered) {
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
        List<g> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (g ad : answered) {
            if (ad.listener != null) {
                ad.listener.a(errorCode);
            }
        }
    }
}
