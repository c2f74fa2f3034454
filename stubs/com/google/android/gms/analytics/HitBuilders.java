// Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics.HitBuilders): builds
// hit parameter maps for Tracker.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * Builds a screen-view hit.
     */
    public static class ScreenViewBuilder {

        /**
         * The hit's parameters, hit type "screenview".
         */
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
