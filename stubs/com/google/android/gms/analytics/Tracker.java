// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics.Tracker): its
// implementation is not served, so it records the hits it is sent instead of sending them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    /**
     * Every hit sent so far, oldest first, each with the screen name set at the time ("&cd").
     */
    public final List<Map<String, String>> sentHits = new ArrayList<>();

    private String screenName;

    /**
     * Sets the screen name that the following hits carry (setScreenName).
     */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Sends a hit built by HitBuilders (send).
     */
    public void a(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        sentHits.add(hit);
    }
}
