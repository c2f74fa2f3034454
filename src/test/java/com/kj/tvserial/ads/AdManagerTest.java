/*
 * Robolectric tests for AdManager's interstitial rotation and cooldown, and for BannerAdHelper's
 * banner fallback. The stubbed Appnext, Facebook and AdMob classes record load requests in static
 * lists; the tests answer them with simulate hooks and move the paused main-looper clock with
 * idleFor. clearStandIns also resets AdManager.canShowInterstitial, a static flag that every
 * AdManager shares, so a cooldown left by one test would otherwise carry into the next.
 */
package com.kj.tvserial.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.LinearLayout;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerView;
import com.facebook.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearStandIns() {
        Interstitial.pendingLoads.clear();
        InterstitialAd.pendingLoads.clear();
        com.google.android.gms.ads.InterstitialAd.pendingLoads.clear();
        BannerView.pendingLoads.clear();
        com.facebook.ads.AdView.pendingLoads.clear();
        AdManager.canShowInterstitial = true;
    }

    /**
     * Moves the main looper's clock ahead by that many seconds and runs the tasks that fall due,
     * such as the end of the cooldown.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Interstitials go Appnext, then Facebook, then AdMob; a shown one blocks the next for 30 s, though
     * another screen's AdManager was built 20 s before.
     */
    @Test
    public void interstitialRotationAndCooldown() {
        // An earlier AdManager, as another screen would make, is built 20 s ahead; the cooldown
        // below still takes a full 30 s from the shown ad.
        new AdManager(context);
        wait(20);
        // Drops the first manager's load requests, so the get(0) calls below take the second
        // manager's, and resets the shared flag.
        clearStandIns();
        AdManager manager = new AdManager(context);
        Interstitial appnext = Interstitial.pendingLoads.get(0);
        InterstitialAd facebook = InterstitialAd.pendingLoads.get(0);
        com.google.android.gms.ads.InterstitialAd admob = com.google.android.gms.ads.InterstitialAd.pendingLoads.get(0);
        Interstitial.simulateLoaded();
        InterstitialAd.simulateLoaded();
        com.google.android.gms.ads.InterstitialAd.simulateLoaded();

        // Timeline from here: Appnext shows at 0 s, nothing at 29 s, Facebook at 30 s, AdMob at 60
        // s, and nothing is left to show at 90 s.
        manager.showInterstitial();
        assertFalse("Appnext shown first", appnext.isAdLoaded());
        assertTrue(facebook.c());
        assertTrue(admob.a());
        assertFalse(AdManager.canShowInterstitial);
        // Showing Appnext used up its ad and asked for a fresh one. It is the only request
        // pending, because simulateLoaded emptied the list.
        assertEquals("fresh Appnext load requested", 1, Interstitial.pendingLoads.size());

        wait(29);
        manager.showInterstitial();
        assertTrue("nothing shown within 30 s", facebook.c());

        wait(1);
        manager.showInterstitial();
        assertFalse("Facebook next", facebook.c());
        assertTrue(admob.a());

        wait(30);
        manager.showInterstitial();
        assertFalse("AdMob last", admob.a());

        wait(30);
        manager.showInterstitial();
        // The fresh Appnext request was never answered, so no ad is loaded, none is shown and the
        // flag stays true.
        assertTrue("no ad loaded: no cooldown", AdManager.canShowInterstitial);
    }

    /** The Appnext banner fills the container; its error replaces it by a requested Facebook banner. */
    @Test
    public void bannerFallsBackToFacebook() {
        LinearLayout container = new LinearLayout(context);
        new BannerAdHelper(context, container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof BannerView);

        // The banner's error swaps it for a Facebook AdView, which is the same view that is
        // pending load.
        BannerView.simulateError("no fill");
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(container.getChildAt(0), com.facebook.ads.AdView.pendingLoads.get(0));

        // A second helper on the same container, with the extra argument 1, leaves a single child.
        // After its banner loads, that child is still the BannerView, not a Facebook fallback.
        new BannerAdHelper(context, container, 1);
        BannerView.simulateLoaded();
        assertEquals(1, container.getChildCount());
        assertTrue("a loaded large banner stays", container.getChildAt(0) instanceof BannerView);
    }
}
