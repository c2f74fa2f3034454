// Stand-in for Facebook Audience Network's NativeAdBase (com.facebook.ads.NativeAdBase): what NativeAd and
// NativeBannerAd share. A stand-in ad carries no creative, so its texts are null.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public abstract class NativeAdBase implements Ad {

    /**
     * Which media to fetch with the ads.
     */
    public enum MediaCacheFlag {
        ALL
    }

    /**
     * The views registered for interaction; clicks on them would open the ad.
     */
    List<View> registeredViews;

    /**
     * The advertiser's name (getAdvertiserName).
     */
    public String n() {
        return null;
    }

    /**
     * The call-to-action text (getAdCallToAction).
     */
    public String q() {
        return null;
    }

    /**
     * The social context text (getAdSocialContext).
     */
    public String r() {
        return null;
    }
}
