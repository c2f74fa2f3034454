// Stand-in for AdMob's AdRequest (com.google.android.gms.ads.AdRequest) and its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds a request.
     */
    public static class Builder {

        /**
         * Names a test device. Test devices only change what the ad server sends;
         * the stand-in has no server, so nothing is kept.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /**
         * The request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
