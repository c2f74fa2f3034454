// Stand-in for the Appnext SDK's NativeAd (com.appnext.nativeads.NativeAd): a load request is
// recorded and answered only by a test. A stand-in ad carries no creative: its texts and icon URL
// are null and there is nothing to put into the views it is given.
package com.appnext.nativeads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.appnext.core.AppnextError;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {

    /**
     * Load requests not answered yet, oldest first. A test answers them with simulateLoaded() or
     * simulateError(String), or clears the list.
     */
    public static final List<NativeAd> pendingLoads = new ArrayList<>();

    private NativeAdListener listener;

    /**
     * The context and placement id are ignored, unlike the SDK, which loads ads for that
     * placement.
     */
    public NativeAd(Context context, String placementId) {
    }

    /**
     * The stand-in shows no privacy policy icon, so its colour changes nothing.
     */
    public void setPrivacyPolicyColor(int color) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequest request) {
        if (!pendingLoads.contains(this)) {
            pendingLoads.add(this);
        }
    }

    public String getIconURL() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getStoreRating() {
        return null;
    }

    public String getAdDescription() {
        return null;
    }

    /**
     * There is no image behind a stand-in ad's (null) URL, so nothing is displayed.
     */
    public void downloadAndDisplayImage(ImageView imageView, String url) {
    }

    public void setMediaView(MediaView mediaView) {
    }

    /**
     * The views get no click handling here, unlike the SDK, where a tap on a registered view opens
     * the ad.
     */
    public void registerClickableViews(List<View> clickableViews) {
    }

    public void setNativeAdView(NativeAdView nativeAdView) {
    }

    /**
     * Test hook: every pending request gets its ad and its listener hears onAdLoaded.
     */
    public static void simulateLoaded() {
        List<NativeAd> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (NativeAd ad : answered) {
            if (ad.listener != null) {
                ad.listener.onAdLoaded(ad);
            }
        }
    }

    /**
     * Test hook: every pending request fails and its listener hears onError.
     */
    public static void simulateError(String message) {
        List<NativeAd> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (NativeAd ad : answered) {
            if (ad.listener != null) {
                ad.listener.onError(ad, new AppnextError(message));
            }
        }
    }
}
