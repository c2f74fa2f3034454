// Stand-in for Facebook Audience Network's banner AdView (com.facebook.ads.AdView): a plain empty view; a
// load request is recorded and answered only by a test.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AdView extends FrameLayout implements Ad {

    /**
     * Load requests not answered yet, oldest first. A test answers them with simulateLoaded() or
     * simulateError(String), or clears the list.
     */
    public static final List<AdView> pendingLoads = new ArrayList<>();

    private AdListener listener;

    /**
     * The placement id and size are ignored, unlike Audience Network's AdView, which requests ads
     * for that placement at that size.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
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
        List<AdView> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (AdView ad : answered) {
            if (ad.listener != null) {
                ad.listener.a(ad);
            }
        }
    }

    /**
     * Test hook: every pending request fails and its listener hears a(ad, error).
     */
    public static void simulateError(String message) {
        List<AdView> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (AdView ad : answered) {
            if (ad.listener != null) {
                ad.listener.onError(ad, new AdError(message));
            }
        }
    }
}
