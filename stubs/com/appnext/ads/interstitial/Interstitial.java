// Stand-in for the Appnext SDK's Interstitial (com.appnext.ads.interstitial.Interstitial): a load
// request is recorded and answered only by a test.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

import java.util.ArrayList;
import java.util.List;

public class Interstitial {

    /**
     * Load requests not answered yet, oldest first. A test answers them with simulateLoaded() or
     * simulateError(String), or clears the list.
     */
    public static final List<Interstitial> pendingLoads = new ArrayList<>();

    private final String placementId;
    private OnAdLoaded onAdLoaded;
    private OnAdError onAdError;
    private boolean loaded;

    /**
     * The context is ignored here; the Appnext SDK's Interstitial keeps it to load and show the
     * ad.
     */
    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        if (!pendingLoads.contains(this)) {
            pendingLoads.add(this);
        }
    }

    /**
     * Whether an ad is loaded and not yet shown.
     */
    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows the loaded ad, which uses it up.
     */
    public void showAd() {
        // Only the flag is cleared and nothing is displayed, unlike the SDK, which opens the ad
        // full screen.
        loaded = false;
    }

    public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }

    /**
     * Nothing is ever clicked in the stand-in, so the callback is not kept.
     */
    public void setOnAdClickedCallback(OnAdClicked onAdClicked) {
    }

    /**
     * Test hook: every pending request gets its ad and its OnAdLoaded callback hears the
     * placement id.
     */
    public static void simulateLoaded() {
        List<Interstitial> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (Interstitial ad : answered) {
            ad.loaded = true;
            if (ad.onAdLoaded != null) {
                ad.onAdLoaded.adLoaded(ad.placementId);
            }
        }
    }

    /**
     * Test hook: every pending request fails and its OnAdError callback hears the message.
     */
    public static void simulateError(String message) {
        List<Interstitial> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (Interstitial ad : answered) {
            if (ad.onAdError != null) {
                ad.onAdError.adError(message);
            }
        }
    }
}
