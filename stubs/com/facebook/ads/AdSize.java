// Stand-in for Facebook Audience Network's AdSize (com.facebook.ads.AdSize).
package com.facebook.ads;

public class AdSize {

    /**
     * The 50 dp high banner.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
