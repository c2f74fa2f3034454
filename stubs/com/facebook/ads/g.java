// Stand-in for Facebook Audience Network's banner AdView (com.facebook.ads.AdView, named `g` by the
// callers): a plain empty view; a load request is recorded and answered only by a test.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class g extends FrameLayout implements Ad {

    /**
     * Load requests not answered yet, oldest first. A test answers them with simulateLoaded() or
     * simulateError(String), or clears the list.
     */
    public static final List<g> pendingLoads = new ArrayList<>();

    private d listener;

    public g(Context context, String placementId, f adSize) {
        super(context);
    }

    public void setAdListener(d listener) {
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
     * Test hook: every pending request gets its ad and its listener hears a(ad).
     */
    public static void simulateLoaded() {
        List<g> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (g ad : answered) {
            if (ad.listener != null) {
                ad.listener.a(ad);
            }
        }
    }

    /**
     * Test hook: every pending request fails and its listener hears a(ad, error).
     */
    public static void simulateError(String message) {
        List<g> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (g ad : answered) {
            if (ad.listener != null) {
                ad.listener.a(ad, new AdError(message));
            }
        }
    }
}
