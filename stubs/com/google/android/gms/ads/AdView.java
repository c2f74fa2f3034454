// Stand-in for AdMob's banner AdView (com.google.android.gms.ads.AdView): a plain empty view that
// layouts can hold; a load request is recorded and answered only by a test.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AdView extends FrameLayout {

    /**
     * Load requests not answered yet, oldest first. A test answers them with simulateLoaded() or
     * simulateError(int), or clears the list.
     */
    public static final List<AdView> pendingLoads = new ArrayList<>();

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Requests an ad (loadAd).
     */
    public void a(AdRequest adRequest) {
        // No ad size or ad unit id is needed here, unlike AdMob, whose loadAd throws an
        // IllegalStateException when either is unset.
        if (!pendingLoads.contains(this)) {
            pendingLoads.add(this);
        }
    }

    /**
     * Drops any pending request (destroy).
     */
    public void c() {
        pendingLoads.remove(this);
    }

    /**
     * Test hook: every pending request gets its ad and its listener hears d().
     */
    public static void simulateLoaded() {
        List<AdView> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (AdView ad : answered) {
            if (ad.listener != null) {
                ad.listener.d();
            }
        }
    }

    /**
     * Test hook: every pending request fails and its listener hears a(errorCode).
     */
    public static void simulateError(int errorCode) {
        List<AdView> answered = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (AdView ad : answered) {
            if (ad.listener != null) {
                ad.listener.a(errorCode);
            }
        }
    }
}
