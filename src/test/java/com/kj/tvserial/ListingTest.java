/*
 * Drives MyListingFragment, hosted in a bare AppCompatActivity, and ApiClient against the backend
 * whose address the class setup writes into the ApiConfig system property, and checks liked videos
 * through DatabaseHelper and the Liked Videos screen. The helpers build the fragment, drain the
 * main looper and read back the visible TextView texts. Results arrive asynchronously, so await
 * alternates sleeps with looper drains. The cache file under external storage is shared by every
 * listing of the same category, so tests overwrite it before relying on its content.
 */
package com.kj.tvserial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kj.tvserial.fragments.ApiClient;
import com.kj.tvserial.fragments.FavouriteVideoListing;
import com.kj.tvserial.fragments.MyListingFragment;
import com.kj.tvserial.fragments.PlayVideo;
import com.kj.tvserial.listeners.OnVideoListResultListener;
import com.kj.tvserial.model.VideoResponse;
import com.kj.tvserial.util.ApiConfig;
import com.kj.tvserial.util.DatabaseHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** MyListingFragment's online path, ApiClient, and liking videos. */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {

    /**
     * Most tests use this category, and it also names the cache file, so the tests that use it
     * share one file on disk.
     */
    static final String Q = "Lyrical Video Status";

    /**
     * Runs once per class, and apiClientErrorMessages calls it again to restore the backend
     * address after pointing ApiClient at a closed port.
     */
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty(ApiConfig.SERVER_PROPERTY, StubServer.start());
    }

    /** Without a cache the online listing shows the backend's videos and writes the cache, which the next open reads; a pull loads from the backend again. */
    @Test
    public void onlineListingLoadsFromServerThenCache() throws Exception {
        // With online set to 1 and no cache file, the fragment must fetch from the backend. The
        // row text is awaited because the response lands asynchronously.
        View root = listing(Q, 1);
        RecyclerView list = root.findViewById(R.id.rvListing);
        await(() -> texts(list).contains("Lyrical Video Status 2"));
        assertTrue(texts(list).contains("Lyrical Video Status 1"));
        String cache = new String(Files.readAllBytes(cacheFile(Q).toPath()));
        // The backend ids tvs5a and tvs5b must appear inside a JSON array in the cache, which
        // shows the fetched list was saved.
        assertTrue(cache, cache.startsWith("[") && cache.contains("\"tvs5a\"") && cache.contains("\"tvs5b\""));

        // A one-item array with an id the backend never sends lets the next listing be seen
        // reading the cache rather than the backend.
        Files.write(cacheFile(Q).toPath(), "[{\"id\":\"c1\",\"title\":\"Cached one\"}]".getBytes());
        View grid = listing(Q, 1, 1);
        RecyclerView cached = grid.findViewById(R.id.rvListing);
        // This is checked without await, so the cached row must be shown by the time listing
        // returns.
        assertTrue(texts(cached).contains("Cached one"));
        // After the pull, the backend rows must replace the cached row, and the cache file must be
        // rewritten without c1.
        pull(grid);
        await(() -> texts(cached).contains("Lyrical Video Status 1"));
        assertFalse(texts(cached).contains("Cached one"));
        assertFalse(new String(Files.readAllBytes(cacheFile(Q).toPath())).contains("c1"));
        assertFalse(((SwipeRefreshLayout) grid.findViewById(R.id.swipeRefresh)).isRefreshing());
        // Exactly one decoration after the refresh means a reload must not add the item decoration
        // a second time.
        assertEquals(1, cached.getItemDecorationCount());
    }

    /** A server error and a pull without network say so; a malformed cache is replaced from the backend; each stops the spinner. */
    @Test
    public void listingNoNetworkAndBadCache() throws Exception {
        // This category makes the backend answer with an error. The toast is polled because the
        // failure is reported asynchronously.
        View failed = listing("No Such Category", 1);
        await(() -> "Please try again, pull to refresh".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwipeRefreshLayout) failed.findViewById(R.id.swipeRefresh)).isRefreshing());

        // The cache folder may not exist yet if this test runs before any listing wrote to it.
        cacheFile(Q).getParentFile().mkdirs();
        // A JSON object where an array is expected counts as a malformed cache. The listing must
        // load from the backend instead and rewrite the file as an array.
        Files.write(cacheFile(Q).toPath(), "{\"items\":[]}".getBytes());
        View bad = listing(Q, 1);
        RecyclerView list = bad.findViewById(R.id.rvListing);
        await(() -> texts(list).contains("Lyrical Video Status 1"));
        assertTrue(new String(Files.readAllBytes(cacheFile(Q).toPath())).startsWith("["));
        assertFalse(((SwipeRefreshLayout) bad.findViewById(R.id.swipeRefresh)).isRefreshing());

        // Clearing the active network makes the pull report no connection at once; the toast,
        // which ends in a space, is checked without awaiting.
        offline();
        View root = listing("Female Video Status", 1);
        pull(root);
        assertEquals("No Internet Connection ", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) root.findViewById(R.id.swipeRefresh)).isRefreshing());
    }

    /** ApiClient's results for a category, a server error, a refused connection and no network; a cancelled load gives none. */
    @Test
    public void apiClientErrorMessages() throws Exception {
        // got collects every listener result as a string, and cancelled must stay empty because
        // its request is cancelled before it can complete.
        List<String> got = new ArrayList<>();
        List<String> cancelled = new ArrayList<>();
        ApiClient client = new ApiClient();
        client.loadVideo(Q, into(cancelled), 1);
        client.cancelRequest();
        OnVideoListResultListener listener = into(got);
        client.loadVideo(Q, listener, 1);
        // Two loads run on one client after the cancel. Both must report, in either order, which
        // is why contains is used rather than positions.
        client.loadVideo("No Such Category", listener, 1);
        await(() -> got.size() == 2);
        assertTrue(got.toString(), got.contains("2 videos") && got.contains("Please try again, pull to refresh"));

        // Binding port 0 and then closing the socket leaves a free local port with nothing
        // listening, so a connect to it is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty(ApiConfig.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        try {
            new ApiClient().loadVideo(Q, listener, 1);
        } finally {
            // The finally block restores the backend address even if loadVideo throws, so the
            // loads that follow and later tests still reach the backend.
            server();
        }
        // The refused connection gives the third result. The offline load below gives the fourth
        // synchronously, since subList(2, 4) is read with no await and fails if it is missing.
        await(() -> got.size() == 3);
        offline();
        client.loadVideo(Q, listener, 1);
        assertEquals(List.of("Don't keep calm, Please try again", "No Internet Connection"), got.subList(2, 4));
        assertEquals(List.of(), cancelled);
    }

    /**
     * Turns a loaded list into "<count> videos" and an error into its message, so successes and
     * failures can be compared in one list, for example "2 videos".
     */
    static OnVideoListResultListener into(List<String> got) {
        return new OnVideoListResultListener() {
            public void onListLoaded(VideoResponse r) { got.add(r.getItems().size() + " videos"); }
            public void onListError(String e) { got.add(e); }
        };
    }

    /** Liking a row stores it; Liked Videos lists it and a tap plays it. */
    @Test
    public void likedVideoIsListedAndPlays() {
        // With online set to 0 the rows are present without awaiting. Tapping the like button must
        // store tvs5a, which makes checkFavourite return 1.
        row(listing(Q, 0).findViewById(R.id.rvListing), "Lyrical Video Status 1").findViewById(R.id.like_button).performClick();
        assertEquals(1, new DatabaseHelper(RuntimeEnvironment.getApplication()).checkFavourite("tvs5a"));

        Activity liked = start(FavouriteVideoListing.class);
        row(liked.findViewById(R.id.rvListing), "Lyrical Video Status 1").performClick();
        // A tap on the liked row must start PlayVideo with the stored id under the ID extra.
        Intent play = shadowOf(liked).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("tvs5a", play.getStringExtra("ID"));
    }

    /** A row shows the stored like, a second tap removes it, and an empty Liked Videos says so. */
    @Test
    public void likeToggles() {
        row(listing(Q, 0).findViewById(R.id.rvListing), "Lyrical Video Status 1").findViewById(R.id.like_button).performClick();
        // A new listing is built after the first tap, so the star shown comes from the stored like
        // and not from the tap's own update of the icon.
        ImageView like = row(listing(Q, 0).findViewById(R.id.rvListing), "Lyrical Video Status 1").findViewById(R.id.like_button);
        assertEquals(android.R.drawable.btn_star_big_on, shadowOf(like.getDrawable()).getCreatedFromResId());
        like.performClick();
        assertEquals(0, new DatabaseHelper(RuntimeEnvironment.getApplication()).checkFavourite("tvs5a"));
        // After the second tap removed the only like, Liked Videos must report that it found no
        // data.
        start(FavouriteVideoListing.class);
        assertEquals("No Data Found !", ShadowToast.getTextOfLatestToast());
    }

    static void offline() {
        // A null active network is what the app reads as offline for the rest of the test.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity")).setActiveNetworkInfo(null);
    }

    static File cacheFile(String name) {
        // The path where a category's list is cached, for example <external storage>/TV Serial
        // Video Status/Lyrical Video Status.json.
        return new File(Environment.getExternalStorageDirectory(), "TV Serial Video Status/" + name + ".json");
    }

    /** Hosts MyListingFragment in a plain activity and gives its view. */
    static View listing(String query, int online) {
        return listing(query, online, 0);
    }

    static View listing(String query, int online, int portrait) {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so that it is in force when the activity and the fragment
        // inflate their views.
        c.get().setTheme(R.style.AppTheme_NoActionBar);
        MyListingFragment f = MyListingFragment.newInstance(query, "0", "0", online, portrait);
        // commitNow attaches the fragment synchronously. idle then runs the posted work, so
        // getView returns a view whose rows are already bound.
        c.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        return f.getView();
    }

    /** The pull-to-refresh gesture's callback. */
    static void pull(View root) throws Exception {
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener, so
        // reflection reads it and calls onRefresh the way a pull gesture would.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(root.findViewById(R.id.swipeRefresh))).onRefresh();
        idle();
    }

    static Activity start(Class<? extends Activity> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 200 rounds of 50 ms, about 10 s, and returns quietly on timeout, which
        // leaves the caller's next assertion to report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** The texts shown under a view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown leaves out TextViews that are hidden themselves or sit under a hidden parent.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        // Children are visited depth first in child order, and for a view that is not a ViewGroup
        // the loop never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The list row showing a title. */
    static View row(RecyclerView list, String title) {
        // Only the attached child views are searched, so a row scrolled out of the laid-out area
        // is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in " + texts(list));
    }
}
