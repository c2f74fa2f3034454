// Stand-in for Facebook Audience Network's AdSize (com.facebook.ads.AdSize, named `f` by the
// callers).
package com.facebook.ads;

public class f {

    /**
     * The 50 dp high banner (BANNER_HEIGHT_50).
     */
    public static final f c = new f();

    private f() {
    }
}
