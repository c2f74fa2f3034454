// Stand-in for Facebook Audience Network's NativeAd (com.facebook.ads.NativeAd): a load request is
// recorded and answered only by a test; the ad carries no creative, so its texts are null.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends NativeAdBase {

    /**
     * Load requests not answered yet, oldest first. A test answers them with simulateLoaded() or
     * simulateError(String), or clears the list.
     */
    public static final List<NativeAd> pendingLoads = new ArrayList<>();

    private NativeAdListener listener;
    boolean loaded;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Requests an ad (loadAd).
     */
    public void i() {
        if (!pendingLoads.contains(this)) {
            pendingLoads.add(this);
        }
    }

    /**
     * Whether the ad is unusable, i.e. not loaded (isAdInvalidated).
     */
    public boolean j() {
        return !loaded;
    }

    /**
     * The body text (getAdBodyText).
     */
    public String o() {
        return null;
    }

    /**
     * The body text as the home screen reads it.
     */
    public String p() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
        // Only the list is kept and no click handlers are set on the views, unlike Audience
        // Network, which makes the registered views open the ad when clicked.
        registeredViews = clickableViews;
    }

    /**
     * registerViewForInteraction without an icon view.
     */
    public void a(View view, MediaView mediaView, List<View> clickableViews) {
        registeredViews = clickableViews;
    }

    /**
     * Test hook: every pending request gets its ad and its listener hears a(ad).
     */
    public static void simulateLoaded() {
        List<NativeAd> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (NativeAd ad : answered) {
            ad.loaded = true;
            if (ad.listener != null) {
                ad.listener.a(ad);
            }
        }
    }

    /**
     * Test hook: every pending request fails and its listener hears onError(ad, error).
     */
    public static void simulateError(String message) {
        List<NativeAd> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (NativeAd ad : answered) {
            if (ad.listener != null) {
                ad.listener.onError(ad, new AdError(message));
            }
        }
    }
}
