// Stand-in for AdMob's MobileAds (com.google.android.gms.ads.MobileAds).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * Initialises the SDK with the app id. The stand-in has no server to set up.
     */
    public static void initialize(Context context, String appId) {
    }
}
