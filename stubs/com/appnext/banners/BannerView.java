// Stand-in for the Appnext SDK's BannerView (com.appnext.banners.BannerView): a plain empty view
// that layouts can hold; a load request is recorded and answered only by a test.
package com.appnext.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.appnext.core.AppnextError;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {

    /**
     * Load requests not answered yet, oldest first. A test answers them with simulateLoaded() or
     * simulateError(String), or clears the list.
     */
    public static final List<BannerView> pendingLoads = new ArrayList<>();

    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The stand-in banner stays an empty view, so the size changes nothing.
     */
    public void setBannerSize(BannerSize bannerSize) {
    }

    /**
     * The request is not read and nothing is fetched, whereas the SDK's BannerView loads a banner
     * into itself.
     */
    public void loadAd(BannerAdRequest request) {
        if (!pendingLoads.contains(this)) {
            pendingLoads.add(this);
        }
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * Test hook: every pending request gets its ad and its listener hears onAdLoaded. The stand-in
     * banner has no placement id, so that argument is null.
     */
    public static void simulateLoaded() {
        List<BannerView> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (BannerView banner : answered) {
            if (banner.listener != null) {
                banner.listener.onAdLoaded(null);
            }
        }
    }

    /**
     * Test hook: every pending request fails and its listener hears onError.
     */
    public static void simulateError(String message) {
        List<BannerView> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (BannerView banner : answered) {
            if (banner.listener != null) {
                banner.listener.onError(new AppnextError(message));
            }
        }
    }
}
