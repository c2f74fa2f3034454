// Stand-in for the Appnext SDK's BannerListener (com.appnext.banners.BannerListener): callbacks of a
// BannerView, empty unless overridden.
package com.appnext.banners;

import com.appnext.core.AppnextError;

public abstract class BannerListener {

    public void onAdLoaded(String placementId) {
    }

    public void onError(AppnextError appnextError) {
    }

    public void onAdClicked() {
    }

    public void adImpression() {
    }
}
