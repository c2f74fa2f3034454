// Stand-in for AdMob's AdRequest (com.google.android.gms.ads.AdRequest, named `c_2` by the callers)
// and its Builder (`c_2.a_2`).
package com.google.android.gms.ads;

public class c_2 {

    private c_2() {
    }

    /**
     * Builds a request (AdRequest.Builder).
     */
    public static class a_2 {

        /**
         * Names a test device (addTestDevice). Test devices only change what the ad server sends;
         * the stand-in has no server, so nothing is kept.
         */
        public a_2 b(String deviceId) {
            return this;
        }

        /**
         * The request (build).
         */
        public c_2 a() {
            return new c_2();
        }
    }
}
