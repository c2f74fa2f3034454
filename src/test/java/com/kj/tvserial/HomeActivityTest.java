/*
 * Robolectric tests of HomeActivity covering its tiles and links, the ad slot with its fallback,
 * handing a video to PlayVideo by extras or by a dynamic link, the exit dialog and two helper
 * methods. Each test builds a fresh activity with launch, clicks its views, and reads what it
 * started through next, which it shares with MainActivityTest. clearAds runs before each test so
 * ad loads queued by one test cannot be answered in a later one.
 */
package com.kj.tvserial;

import static com.kj.tvserial.MainActivityTest.idle;
import static com.kj.tvserial.MainActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.kj.tvserial.fragments.FavouriteVideoListing;
import com.kj.tvserial.fragments.PlayVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void clearAds() {
        com.appnext.nativeads.NativeAd.pendingLoads.clear();
        com.facebook.ads.NativeAd.pendingLoads.clear();
    }

    private static HomeActivity launch(Intent intent) {
        // setup() drives the activity through create, start and resume, so its views exist and its
        // start-up requests are made before the test acts.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent click(HomeActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        // Gives what the click started, or null when nothing was started, as the satatus_saver
        // check relies on.
        return next(activity);
    }

    /** Tiles, rate / share / more apps, banner slider, Appnext native ad, notification. */
    @Test
    public void homeScreen() {
        HomeActivity activity = launch(new Intent());
        // The start tile passes language 1 on to the screen it opens.
        assertEquals(1, click(activity, R.id.lystart).getIntExtra("language", -1));
        assertEquals(MainActivity.class.getName(), click(activity, R.id.lymoreappsmain).getComponent().getClassName());
        assertEquals(OfflineVideoActivity.class.getName(), click(activity, R.id.lymywork).getComponent().getClassName());
        assertEquals(FavouriteVideoListing.class.getName(), click(activity, R.id.liked_videos).getComponent().getClassName());
        assertEquals(OfflineVideoFromDatabase.class.getName(), click(activity, R.id.updated_video).getComponent().getClassName());
        // The satatus_saver tile starts no activity.
        assertNull(click(activity, R.id.satatus_saver));
        assertEquals("market://details?id=" + activity.getPackageName(), click(activity, R.id.lypick1).getDataString());
        // Share wraps its intent in a chooser, so the store link is read from the wrapped
        // EXTRA_INTENT.
        Intent shared = click(activity, R.id.lypick2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://play.google.com/store/apps/dev?id=", click(activity, R.id.lymoreapps).getDataString());

        View slider = activity.findViewById(R.id.banner_slider1);
        // The slider's first child is its ViewPager, which is expected to hold two pages.
        assertEquals(2, ((ViewPager) ((ViewGroup) slider).getChildAt(0)).getAdapter().getCount());
        ViewGroup adSlot = activity.findViewById(R.id.native_ad_container);
        // The slot stays empty until the Appnext ad reports that it has loaded.
        assertEquals(0, adSlot.getChildCount());
        com.appnext.nativeads.NativeAd.simulateLoaded();
        // Once the ad has loaded, its view fills the slot and the banner slider is hidden.
        assertEquals(R.id.mainCont, adSlot.getChildAt(0).getId());
        assertEquals(View.GONE, slider.getVisibility());

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 must carry the app name and open MainActivity when tapped.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals(activity.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** An Appnext error toasts and falls back to a Facebook native ad in the slot. */
    @Test
    public void appnextErrorFallsBackToFacebook() {
        HomeActivity activity = launch(new Intent());
        // No Facebook load is pending yet, which shows the fallback is requested only after the
        // Appnext error.
        assertTrue(com.facebook.ads.NativeAd.pendingLoads.isEmpty());
        com.appnext.nativeads.NativeAd.simulateError("No Ads");
        assertEquals("Error loading ads", ShadowToast.getTextOfLatestToast());
        // The slider stays visible until the fallback ad loads.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_slider1).getVisibility());
        com.facebook.ads.NativeAd.simulateLoaded();
        ViewGroup adSlot = activity.findViewById(R.id.native_ad_container);
        assertEquals(1, adSlot.getChildCount());
        // The fallback view is recognised by its call-to-action button.
        assertTrue(adSlot.getChildAt(0).findViewById(R.id.native_ad_call_to_action) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.banner_slider1).getVisibility());
    }

    /** HomeActivity's hand-off: VIDEO_ID / VIDEO_TITLE extras or a dynamic link open PlayVideo. */
    @Test
    public void handOffOpensPlayVideo() {
        // A title alone is enough for the hand-off: the ID extra stays null and the activity
        // finishes itself.
        HomeActivity byExtras = launch(new Intent().putExtra("VIDEO_TITLE", "All Full Screen 2"));
        Intent play = next(byExtras);
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("All Full Screen 2", play.getStringExtra("TITLE"));
        assertNull(play.getStringExtra("ID"));
        assertTrue(byExtras.isFinishing());

        String deepLink = "https://tvserial.example/?id=tvs1c&title=All%20Full%20Screen%203";
        // The real link is percent-encoded inside the link parameter. Its id becomes the ID extra
        // and full screen is passed as "0", and unlike the extras path, HomeActivity stays open.
        HomeActivity byLink = launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://tvserial.page.link/?link=" + Uri.encode(deepLink))));
        play = next(byLink);
        assertEquals("tvs1c", play.getStringExtra("ID"));
        assertEquals("0", play.getStringExtra("IS_FULL_SCREEN"));
        assertFalse(byLink.isFinishing());
    }

    /** Back shows the exit dialog; rate opens the store, later keeps the screen, exit closes it. */
    @Test
    public void exitDialog() {
        HomeActivity activity = launch(new Intent());
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Rate opens the store but leaves the dialog showing, so later can still be clicked
        // afterwards.
        dialog.findViewById(R.id.rl_rate).performClick();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), next(activity).getData());
        dialog.findViewById(R.id.tv_later).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // A second back press builds a new dialog, which is why getLatestDialog is called again.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    /** md5Hex gives 32 lowercase hex digits with single digits zero-padded; an unknown package has no signature. */
    @Test
    public void md5HexAndSignature() {
        // An empty array must give this fixed 32-digit lowercase value; its 00 and 04 pairs check
        // that bytes below 16 keep their leading zero.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", HomeActivity.md5Hex(new byte[0]));
        // getPackageSignature gives empty text rather than an exception for a package that is not
        // installed.
        assertEquals("", launch(new Intent()).getPackageSignature("no.such.package"));
    }
}
