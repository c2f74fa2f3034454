// Stand-in for Facebook Audience Network's NativeBannerAd (com.facebook.ads.NativeBannerAd): a load request
// is recorded and answered only by a test; the ad carries no creative, so its texts are null.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    /**
     * Load requests not answered yet, oldest first. A test answers them with simulateLoaded() or
     * simulateError(String), or clears the list.
     */
    public static final List<NativeBannerAd> pendingLoads = new ArrayList<>();

    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    /**
     * Sets the listener (setAdListener).
     */
    public void a(NativeAdListener listener) {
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
     * Whether the ad has a call to action (hasCallToAction).
     */
    public boolean l() {
        // q() always gives null in this stub, so this is always false, unlike Audience Network,
        // where an ad with a call to action gives true.
        return q() != null;
    }

    /**
     * The "Sponsored" label text (getSponsoredTranslation).
     */
    public String s() {
        return null;
    }

    /**
     * Forgets the views registered for interaction (unregisterView).
     */
    public void x() {
        registeredViews = null;
    }

    /**
     * Registers the views that open the ad when clicked (registerViewForInteraction).
     */
    public void a(View view, AdIconView adIconView, List<View> clickableViews) {
        registeredViews = clickableViews;
    }

    /**
     * Test hook: every pending request gets its ad and its listener hears a(ad).
     */
    public static void simulateLoaded() {
        List<NativeBannerAd> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (NativeBannerAd ad : answered) {
            if (ad.listener != null) {
                ad.listener.a(ad);
            }
        }
    }

    /**
     * Test hook: every pending request fails and its listener hears a(ad, error).
     */
    public static void simulateError(String message) {
        List<NativeBannerAd> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (NativeBannerAd ad : answered) {
            if (ad.listener != null) {
                ad.listener.onError(ad, new AdError(message));
            }
        }
    }
}
