/*
 * Launches SplashScreen and MainActivity under Robolectric and checks the category tabs built from
 * assets, the drawer, the options menu, the exit dialog, hand-offs to PlayVideo, the analytics
 * hit, remote config and permission results. Each test starts from a fresh launch. clearAds
 * empties the static pendingLoads lists of the ad classes before each test, and resetConfig sets
 * video_status_updated back to false after it, so neither ad loads nor the flag carry over between
 * tests. next skips the bare intent that the storage permission request queues, so
 * started-activity checks see the screen, link or chooser that a tap produced.
 */
package com.kj.tvserial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.appnext.banners.BannerView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.kj.tvserial.fragments.FavouriteVideoListing;
import com.kj.tvserial.fragments.MyListingFragment;
import com.kj.tvserial.fragments.PlayVideo;
import com.kj.tvserial.fragments.ShareVideoLinkDialogFragment;
import com.kj.tvserial.util.SBApp;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The runner gives each test a new application object, which is why analyticsHitAndRemoteConfig
 * can expect exactly one sent hit.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // The backend address is set once for the class, before any activity reads ApiConfig.
        System.setProperty(com.kj.tvserial.util.ApiConfig.SERVER_PROPERTY, StubServer.start());
    }

    @Before
    public void clearAds() {
        // These lists are static, so the entries they gain from one test's banner and native ads
        // would otherwise still be there in the next test.
        BannerView.pendingLoads.clear();
        com.appnext.nativeads.NativeAd.pendingLoads.clear();
        com.facebook.ads.NativeAd.pendingLoads.clear();
    }

    @After
    public void resetConfig() {
        // setFetchedValue changes a value shared across tests, and analyticsHitAndRemoteConfig
        // sets it to true.
        FirebaseRemoteConfig.setFetchedValue("video_status_updated", "false");
    }

    static void idle() {
        // Drains the main looper ten times in a row, so that work posted while one drain runs also
        // gets run.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Titles of the cards the list shows, sorted. */
    private static List<String> titles(RecyclerView rv) {
        // Only the laid-out children are read. The titles are sorted so the comparison does not
        // depend on the order of cells in a grid.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        Collections.sort(titles);
        return titles;
    }

    private static RecyclerView list(MainActivity activity, String category) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A tab's fragment is found by its QUERY argument, not by its position. The fragment
            // must already be attached, or the AssertionError below names the missing tab.
            if (f instanceof MyListingFragment && category.equals(f.getArguments().getString("QUERY"))) {
                return f.getView().findViewById(R.id.rvListing);
            }
        }
        throw new AssertionError("no tab " + category);
    }

    /** The next activity started by this one that is not the permission request. */
    static Intent next(android.app.Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null && intent.getData() == null && !intent.hasExtra(Intent.EXTRA_INTENT));
        return intent;
    }

    /** SplashScreen opens MainActivity and closes. */
    @Test
    public void splashOpensMainAndFinishes() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash must start MainActivity and finish itself during setup, with no looper drain.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Eight tabs, each asset video once (grid on the first tab, list elsewhere), banner slot, storage request. */
    @Test
    public void mainListsCategoriesFromAssets() {
        MainActivity activity = launch(new Intent());
        SmartTabLayout tabs = activity.findViewById(R.id.tabs);
        String[] names = {"All Full Screen", "Bepanaah Video Status", "Female Video Status", "Girl Attitude Video Status",
                "Lyrical Video Status", "Naamkaran Avni Neil Video Status", "New Feeling Love Video Status", "TV Serial Video Status"};
        for (int i = 0; i < names.length; i++) {
            // The tabs must appear in this order, which is alphabetical.
            assertEquals(names[i], ((TextView) tabs.getTabAt(i)).getText().toString());
        }
        RecyclerView first = list(activity, names[0]);
        // The first tab uses a two-column grid, and each of its three asset videos appears exactly
        // once.
        assertEquals(2, ((GridLayoutManager) first.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("All Full Screen 1", "All Full Screen 2", "All Full Screen 3"), titles(first));
        RecyclerView second = list(activity, names[1]);
        assertFalse(second.getLayoutManager() instanceof GridLayoutManager);
        // The adapter's count is used rather than the child count, so the two videos are counted
        // even if a row is not laid out.
        assertEquals(2, second.getAdapter().getItemCount());

        ViewGroup banner = activity.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof BannerView);
        // Launch must ask for write-external-storage permission and nothing else.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    /** Drawer entries and close button, options menu, exit dialog on back. */
    @Test
    public void drawerMenuAndExitDialog() {
        MainActivity activity = launch(new Intent());
        ListView drawer = activity.findViewById(R.id.listViewDrawer);
        Class<?>[] screens = {FavouriteVideoListing.class, OfflineVideoActivity.class, OfflineVideoFromDatabase.class};
        for (int i = 0; i < screens.length; i++) {
            // Drawer positions 0, 1 and 2 must open the three screens in the order of the screens
            // array.
            drawer.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), next(activity).getComponent().getClassName());
        }
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, but the close button animates. The loop advances
        // the clock by 100 ms twenty times, about 2 s, and calls computeScroll so the drawer
        // finishes sliding shut.
        drawerLayout.openDrawer(Gravity.START, false);
        activity.findViewById(R.id.imgCloseDrawer).performClick();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawerLayout.computeScroll();
        }
        assertFalse(drawerLayout.isDrawerOpen(Gravity.START));

        // Rate opens the store's details page for this package, both from the menu and from the
        // exit dialog.
        String market = "market://details?id=" + activity.getPackageName();
        shadowOf(activity).clickMenuItem(R.id.mn_rate);
        assertEquals(Uri.parse(market), next(activity).getData());
        shadowOf(activity).clickMenuItem(R.id.mn_share);
        Intent shared = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        // Share goes through a chooser whose wrapped intent carries the store web link for this
        // package.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), shared.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.mn_more);
        assertEquals("https://play.google.com/store/apps/dev?id=", next(activity).getDataString());

        // The first back press shows the exit dialog. Rate in it opens the store, and Later closes
        // it without finishing the activity.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Later", ((TextView) dialog.findViewById(R.id.tv_later)).getText().toString());
        dialog.findViewById(R.id.rl_rate).performClick();
        assertEquals(Uri.parse(market), next(activity).getData());
        dialog.findViewById(R.id.tv_later).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // A second back press builds a new dialog, and its Exit finishes the activity and
        // dismisses the dialog.
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_exit).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }

    /** VIDEO_ID / VIDEO_TITLE extras or the share sheet's link, resolved to MainActivity, open PlayVideo. */
    @Test
    public void handOffOpensPlayVideo() {
        // The VIDEO_ID and VIDEO_TITLE extras must be passed on as ID and TITLE, with
        // isFromFragment set to 3, and MainActivity must finish.
        MainActivity byExtras = launch(new Intent().putExtra("VIDEO_ID", "tvs1a").putExtra("VIDEO_TITLE", "All Full Screen 1"));
        Intent play = next(byExtras);
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("tvs1a", play.getStringExtra("ID"));
        assertEquals("All Full Screen 1", play.getStringExtra("TITLE"));
        assertEquals(3, play.getIntExtra("isFromFragment", 0));
        assertTrue(byExtras.isFinishing());

        ShareVideoLinkDialogFragment.newInstance("tvs2b", "Bepanaah Video Status 2", "https://img.example/tvs2b.jpg")
                .show(byExtras.getSupportFragmentManager(), "link");
        idle();
        // The share dialog's link is turned into a browsable VIEW intent. It must resolve to
        // MainActivity through the manifest, and launching with it must hand PlayVideo the id and
        // title taken from the link alone.
        TextView txtLink = byExtras.getSupportFragmentManager().findFragmentByTag("link").getView().findViewById(R.id.txtLink);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(txtLink.getText().toString())).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(), byExtras.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        MainActivity byLink = launch(view);
        play = next(byLink);
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("tvs2b", play.getStringExtra("ID"));
        assertEquals("Bepanaah Video Status 2", play.getStringExtra("TITLE"));
    }

    /** MainActivity sends its screen hit; remote config's video_status_updated (default false) starts the update. */
    @Test
    public void analyticsHitAndRemoteConfig() throws Exception {
        MainActivity activity = launch(new Intent());
        // The application's tracker records the hits it sends. Exactly one screenview hit is
        // expected, and its &cd field is the app name.
        List<Map<String, String>> hits = ((SBApp) RuntimeEnvironment.getApplication()).getTracker().sentHits;
        assertEquals(1, hits.size());
        assertEquals("screenview", hits.get(0).get("&t"));
        assertEquals(activity.getString(R.string.app_name), hits.get(0).get("&cd"));
        assertFalse(activity.videoStatusUpdated);

        // The fetched value is set before launch so that the activity's fetch reads true.
        FirebaseRemoteConfig.setFetchedValue("video_status_updated", "true");
        MainActivity updated = launch(new Intent());
        assertTrue(updated.videoStatusUpdated);
        // The snackbar is set asynchronously, so it is polled for up to 100 rounds of 50 ms before
        // its text is read.
        for (int i = 0; i < 100 && updated.snackbar == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("new video updated", ((TextView) updated.snackbar.getView().findViewById(R.id.snackbar_text)).getText().toString());
    }

    /** A denied or cancelled storage request shows "Permission denied", a grant shows nothing. */
    @Test
    public void permissionResult() {
        MainActivity activity = launch(new Intent());
        // Counting from the current toast total ignores any toast shown during launch.
        int shown = ShadowToast.shownToastCount();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(shown, ShadowToast.shownToastCount());
        // Empty arrays stand for a cancelled request. Together with the denial they must add
        // exactly two toasts, while the grant adds none.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(shown + 2, ShadowToast.shownToastCount());
        assertEquals("Permission denied ", ShadowToast.getTextOfLatestToast());
    }

    /** Without a store app, rate and more apps (menu and exit dialog) say so instead of crashing. */
    @Test
    public void noStoreAppToast() {
        MainActivity activity = launch(new Intent());
        // With checkActivities on, startActivity throws when no activity resolves the intent,
        // which is what happens on a device without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int shown = ShadowToast.shownToastCount();
        shadowOf(activity).clickMenuItem(R.id.mn_rate);
        shadowOf(activity).clickMenuItem(R.id.mn_more);
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_rate).performClick();
        // Three toasts are expected, one each from the rate menu item, the more-apps menu item and
        // Rate in the exit dialog.
        assertEquals(shown + 3, ShadowToast.shownToastCount());
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
