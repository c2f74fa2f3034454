// Stand-in for AdMob's MobileAds (com.google.android.gms.ads.MobileAds, named `h` by the callers).
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    private h() {
    }

    /**
     * Initialises the SDK with the app id (initialize). The stand-in has no server to set up.
     */
    public static void a(Context context, String appId) {
    }
}
