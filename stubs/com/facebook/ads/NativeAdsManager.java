// Stand-in for Facebook Audience Network's NativeAdsManager (com.facebook.ads.NativeAdsManager): a load
// request is recorded and answered only by a test, which gives it the requested number of native ads.
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {

    /**
     * Listener of a load.
     */
    public interface Listener {

        /**
         * The ads are loaded (onAdsLoaded).
         */
        void a();

        /**
         * The load failed (onAdError).
         */
        void a(AdError adError);
    }

    /**
     * Load requests not answered yet, oldest first. A test answers them with simulateLoaded() or
     * simulateError(String), or clears the list.
     */
    public static final List<NativeAdsManager> pendingLoads = new ArrayList<>();

    private final Context context;
    private final String placementId;
    private final int adCount;
    private final List<NativeAd> ads = new ArrayList<>();
    private int nextIndex;
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int adCount) {
        this.context = context;
        this.placementId = placementId;
        this.adCount = adCount;
    }

    /**
     * Sets the listener (setListener).
     */
    public void a(Listener listener) {
        this.listener = listener;
    }

    /**
     * Requests the ads (loadAds).
     */
    public void a(NativeAdBase.MediaCacheFlag mediaCacheFlag) {
        // The cache flag is ignored and no media are fetched, whereas Audience Network downloads
        // the chosen media along with the ads.
        if (!pendingLoads.contains(this)) {
            pendingLoads.add(this);
        }
    }

    /**
     * The number of loaded ads (getUniqueNativeAdCount).
     */
    public int a() {
        return ads.size();
    }

    /**
     * The next loaded ad, going round the loaded ones; null when none is loaded (nextNativeAd).
     */
    public NativeAd b() {
        if (ads.isEmpty()) {
            return null;
        }
        NativeAd ad = ads.get(nextIndex % ads.size());
        nextIndex++;
        return ad;
    }

    /**
     * Whether ads are loaded (isLoaded).
     */
    public boolean c() {
        return !ads.isEmpty();
    }

    /**
     * Test hook: every pending request gets its ads and its listener hears a().
     */
    public static void simulateLoaded() {
        List<NativeAdsManager> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (NativeAdsManager manager : answered) {
            manager.ads.clear();
            manager.nextIndex = 0;
            for (int i = 0; i < manager.adCount; i++) {
                NativeAd ad = new NativeAd(manager.context, manager.placementId);
                ad.loaded = true;
                manager.ads.add(ad);
            }
            if (manager.listener != null) {
                manager.listener.a();
            }
        }
    }

    /**
     * Test hook: every pending request fails and its listener hears a(error).
     */
    public static void simulateError(String message) {
        List<NativeAdsManager> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (NativeAdsManager manager : answered) {
            if (manager.listener != null) {
                manager.listener.a(new AdError(message));
            }
        }
    }
}
