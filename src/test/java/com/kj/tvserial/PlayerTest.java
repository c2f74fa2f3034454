/*
 * Opens the player screens PlayVideo, NewPlayActivity and RegularVideoPlay with the extras a list
 * row sends. It checks that each screen extracts a stream for the video id, plays the allowed one,
 * shows error text or a retry, and plays related videos. Two backends are used. One is the
 * StubServer address, restored after every test. The other is a local HttpServer, started on first
 * use, that answers each id with the stream lines the tests put in streams, written as
 * itag,height,type,url. Waits drain the main looper between 50 ms sleeps and return false instead
 * of failing, so a short poll count can confirm that something did not happen.
 */
package com.kj.tvserial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kj.tvserial.fragments.NewPlayActivity;
import com.kj.tvserial.fragments.PlayVideo;
import com.kj.tvserial.util.ApiConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import stubserver.StubServer;

/** Jobs 4 and 5: the player screens extract the streams, play the chosen one, list and play related videos. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayerTest {

    /**
     * The StubServer address, kept so it can be restored after tests that point the property
     * elsewhere.
     */
    static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty(ApiConfig.SERVER_PROPERTY, server);
    }

    @After
    public void restoreServer() {
        // useVideoHost and relatedTapReleasesTheOldPlayer both change the system property, so it
        // is reset after every test.
        System.setProperty(ApiConfig.SERVER_PROPERTY, server);
    }

    /** Opens a player screen with the extras a list row sends (MyListingFragment.onVideoClicked). */
    static <T extends Activity> T open(Class<T> screen, String id, String title, int portrait) {
        // IS_PORTRAIT gets the portrait argument, and the other extras are the same for every
        // screen.
        Intent row = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ID", id).putExtra("TITLE", title)
                .putExtra("IMG", "http://localhost/thumb/" + id + ".jpg").putExtra("query", "All Full Screen")
                .putExtra("IS_PORTRAIT", portrait).putExtra("isFromFragment", 4);
        return Robolectric.buildActivity(screen, row).setup().get();
    }

    /** Runs the main looper until the condition holds (200 polls of 50 ms by default); false if it never did. */
    static boolean await(Callable<Boolean> condition) throws Exception {
        return await(condition, 200);
    }

    static boolean await(Callable<Boolean> condition, int polls) throws Exception {
        // Each round drains, then checks, then sleeps, so a condition that already holds costs no
        // sleep. With 20 polls the wait lasts about 1 s.
        for (int i = 0; i < polls; i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The player shows and the spinner has gone: the stand-in player opened the stream. */
    static Callable<Boolean> playing(Activity a) {
        return () -> shown(a, R.id.exo_player_view) && !shown(a, R.id.pbVid);
    }

    /** Taps the first related video and gives its title. */
    static String tapRelated(Activity a) throws Exception {
        RecyclerView related = a.findViewById(R.id.rvRelatedVideo);
        // The related list fills asynchronously, so rows are awaited before the first one is read.
        assertTrue(await(() -> related.getChildCount() > 0));
        // The title is read before the click, because the click may bring in a different video.
        String title = ((TextView) related.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString();
        related.getChildAt(0).performClick();
        return title;
    }

    /** A portrait row opens PlayVideo, which plays the video; a tap on a related video plays that one. */
    @Test
    public void playVideoPlaysAndRelatedTapPlaysThatVideo() throws Exception {
        PlayVideo a = open(PlayVideo.class, "tvs1a", "All Full Screen 1", 1);
        assertEquals("All Full Screen 1", text(a, R.id.txtTitle1));
        assertTrue(await(playing(a)));
        // Three related videos are expected for this video.
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rvRelatedVideo)).getAdapter().getItemCount());
        String title = tapRelated(a);
        // The title changes at once, and the spinner shows again until the new stream plays.
        assertEquals(title, text(a, R.id.txtTitle1));
        assertTrue(shown(a, R.id.pbVid));
        assertTrue(await(playing(a)));
    }

    /** NewPlayActivity sets the JZ player to the itag-22 stream, MediaInterface plays it; a related tap opens that video. */
    @Test
    public void newPlayActivityPlaysThroughMediaInterface() throws Exception {
        String stream = server + "videos/tvs1b-22.mp4";
        // ShadowMediaPlayer only prepares sources it knows about. MediaInfo registers this URL
        // with a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(1000, 0));
        NewPlayActivity a = open(NewPlayActivity.class, "tvs1b", "All Full Screen 2", 0);
        JZVideoPlayerStandard player = a.findViewById(R.id.videoplayerDetails);
        assertTrue(await(() -> player.getVisibility() == View.VISIBLE));
        assertEquals(stream, player.getCurrentUrl());
        // The tip is marked as already shown, so the start click goes straight to playback.
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        player.startButton.performClick();
        // Robolectric's TextureView never gets a surface; hand the player the one a device would.
        JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        assertTrue(await(() -> player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING));

        String title = tapRelated(a);
        // Here a related tap starts a new NewPlayActivity carrying the tapped title, instead of
        // playing in place.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("TITLE"));
    }

    /**
     * The rule tests' video host: stream lines by id (else 404), ids asked; slow.mp4 sends 4 of 8 KB, then awaits
     * slowRelease; late.mp4 awaits slowRelease, then answers 404.
     */
    static final Map<String, String> streams = new ConcurrentHashMap<>();
    static final Set<String> asked = ConcurrentHashMap.newKeySet();
    /**
     * Each test that uses late.mp4 sets a new latch, and the handler threads read it, hence
     * volatile.
     */
    static volatile CountDownLatch slowRelease;
    private static HttpServer host;

    /** Starts the video host once and points the setting at it. */
    static String useVideoHost() throws Exception {
        // The host is created once and reused by later tests in this class until stopHost.
        if (host == null) {
            // Binding to port 0 on the loopback address lets the system choose a free port.
            host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // Requests are answered at once, so a player held on slow.mp4 does not hold a download back.
            host.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            }));
            host.createContext("/", ex -> {
                try {
                    if (ex.getRequestURI().getPath().equals("/slow.mp4")) {
                        ex.sendResponseHeaders(200, 8192);
                        ex.getResponseBody().write(new byte[4096]);
                        ex.getResponseBody().flush();
                        slowRelease.await(10, TimeUnit.SECONDS);
                        ex.getResponseBody().write(new byte[4096]);
                    } else if (ex.getRequestURI().getPath().equals("/late.mp4")) {
                        // The wait is capped at 10 s, so a test that never counts down does not
                        // hold the handler thread forever.
                        slowRelease.await(10, TimeUnit.SECONDS);
                        ex.sendResponseHeaders(404, -1);
                    } else {
                        // For other paths the id is whatever follows video_id= in the query. A
                        // request without a query throws, which is caught, and the exchange is
                        // simply closed.
                        String id = ex.getRequestURI().getQuery().substring("video_id=".length());
                        asked.add(id);
                        byte[] body = streams.getOrDefault(id, "").getBytes();
                        // An unknown or empty id gets a 404 with no body, where -1 means no
                        // content length, and the write below then sends nothing.
                        ex.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
                        ex.getResponseBody().write(body);
                    }
                } catch (Exception e) {
                    // the client went away
                } finally {
                    // The exchange is closed on every path, so a client is never left waiting for
                    // the rest of a response.
                    ex.close();
                }
            });
            host.start();
        }
        String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/";
        // This makes the app extract streams from this host until restoreServer resets the
        // property.
        System.setProperty(ApiConfig.SERVER_PROPERTY, url);
        return url;
    }

    @AfterClass
    public static void stopHost() {
        if (host != null) {
            host.stop(0);
            // Clearing the field lets the next test class start its own host.
            host = null;
        }
    }

    /** Only an itag-22 stream of height >= 360 or -1 plays; a video without one shows the error text. */
    @Test
    public void onlyItag22OfHeight360OrUnknownPlays() throws Exception {
        useVideoHost();
        String good = server + "videos/tvs1a-22.mp4", bad = server + "videos/gone-22.mp4";
        // Only itag 22 is accepted, so the itag-18 line with the bad URL must be passed over in
        // favour of the 720 line.
        streams.put("hd", "18,360,mp4," + bad + "\n22,720,mp4," + good + "\n");
        streams.put("anyHeight", "22,-1,mp4," + good + "\n");
        // Both lines here are rejected, one for its itag and one for its height of 240, so this
        // video must show the error text.
        streams.put("none", "18,360,mp4," + good + "\n22,240,mp4," + good + "\n");
        for (String id : new String[]{"hd", "anyHeight"}) {
            RegularVideoPlay a = open(RegularVideoPlay.class, id, id, 0);
            // The id is passed as the assertion message, which shows which case failed.
            assertTrue(id, await(playing(a)));
            assertFalse(id, shown(a, R.id.retry));
        }
        RegularVideoPlay none = open(RegularVideoPlay.class, "none", "none", 0);
        assertTrue(await(() -> shown(none, R.id.txtNoVideoError)));
        assertEquals("Video Not Available \uD83D\uDE12 !", text(none, R.id.txtNoVideoError));
        assertFalse(shown(none, R.id.exo_player_view) || shown(none, R.id.pbVid));
        PlayVideo portraitNone = open(PlayVideo.class, "none", "none", 1);
        assertTrue(await(() -> shown(portraitNone, R.id.txtNoVideoError)));
        assertFalse(shown(portraitNone, R.id.exo_player_view) || shown(portraitNone, R.id.pbVid));
        NewPlayActivity newNone = open(NewPlayActivity.class, "none", "none", 0);
        assertTrue(await(() -> shown(newNone, R.id.txtNoVideoError)));
        assertFalse(shown(newNone, R.id.videoplayerDetails));

        // An id that was never put in streams gets a 404. RegularVideoPlay then shows the same
        // text as for no playable stream, while NewPlayActivity shows its own load-failure text.
        RegularVideoPlay missing = open(RegularVideoPlay.class, "missing", "missing", 0);
        assertTrue(await(() -> shown(missing, R.id.txtNoVideoError)));
        assertEquals("Video Not Available \uD83D\uDE12 !", text(missing, R.id.txtNoVideoError));
        assertFalse(shown(missing, R.id.pbVid));
        NewPlayActivity newMissing = open(NewPlayActivity.class, "missing", "missing", 0);
        assertTrue(await(() -> shown(newMissing, R.id.txtNoVideoError)));
        assertEquals("Video can't be loaded ! \ud83d\ude05", text(newMissing, R.id.txtNoVideoError));
    }

    /** Rules: a stream that fails to play shows retry, which extracts again; the fullscreen button moves the player out and back. */
    @Test
    public void retryAndFullscreenToggle() throws Exception {
        useVideoHost();
        // This stream URL fails to play, so the retry button must appear and the player must stay
        // hidden.
        streams.put("flaky", "22,720,mp4," + server + "videos/gone-22.mp4\n");
        RegularVideoPlay a = open(RegularVideoPlay.class, "flaky", "flaky", 0);
        assertTrue(await(() -> shown(a, R.id.retry)));
        assertFalse(shown(a, R.id.exo_player_view));
        // The stream line is replaced before retry, so a retry that extracts again picks up the
        // working URL.
        streams.put("flaky", "22,720,mp4," + server + "videos/tvs1a-22.mp4\n");
        a.findViewById(R.id.retry).performClick();
        assertFalse(shown(a, R.id.retry));
        assertTrue(await(playing(a)));

        View player = a.findViewById(R.id.exo_player_view);
        View frame = a.findViewById(R.id.main_media_frame);
        // The fullscreen button must move the player out of main_media_frame, and a second press
        // must put it back in the same frame.
        player.findViewById(R.id.exo_fullscreen_button).performClick();
        assertNotSame(frame, player.getParent());
        player.findViewById(R.id.exo_fullscreen_button).performClick();
        assertSame(frame, player.getParent());
    }

    /** A related tap releases the old player, so its late error leaves the new video playing. */
    @Test
    public void relatedTapReleasesTheOldPlayer() throws Exception {
        for (Class<? extends Activity> screen : new Class[]{PlayVideo.class, RegularVideoPlay.class}) {
            // Each screen gets the late stream and a new latch, because the previous screen's
            // latch has already been counted down.
            streams.put("late", "22,720,mp4," + useVideoHost() + "late.mp4\n");
            slowRelease = new CountDownLatch(1);
            Activity a = open(screen, "late", "late", 1);
            // Only the player view is awaited, because late.mp4 holds back its answer until the
            // latch is released.
            assertTrue(await(() -> shown(a, R.id.exo_player_view)));
            // The related video comes from the replacement server.
            System.setProperty(ApiConfig.SERVER_PROPERTY, server);
            tapRelated(a);
            assertTrue(await(playing(a)));
            // Releasing the latch makes late.mp4 answer 404 to the old player. In the next 20
            // polls, about 1 s, retry must not appear and the player must stay visible.
            slowRelease.countDown();
            assertFalse(screen.getName(), await(() -> shown(a, R.id.retry) || !shown(a, R.id.exo_player_view), 20));
        }
    }

    /** A video saved under a title with a path separator is found by the name the download gave it and shared at once. */
    @Test
    public void savedVideoWithSeparatorInTitleIsShared() throws Exception {
        // FileProvider may keep an earlier test's external directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so reflection reads it with get(null).
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The folder is named after the app under external storage, which is where a download of
        // the video is looked for.
        File folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        folder.mkdirs();
        // The file is named after the title "Avni/Neil" with its separator replaced by an
        // underscore, so the share below finds it without downloading.
        assertTrue(new File(folder, "Avni_Neil.mp4").createNewFile());
        for (Class<? extends Activity> screen : new Class[]{PlayVideo.class, NewPlayActivity.class}) {
            Activity a = open(screen, "tvs1b", "Avni/Neil", 1);
            // onMoreClick is called with null, the same way on both screens.
            if (a instanceof PlayVideo) ((PlayVideo) a).onMoreClick(null); else ((NewPlayActivity) a).onMoreClick(null);
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertNotNull(screen.getName(), chooser);
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // The chooser's wrapped send intent must carry a FileProvider URI that ends in the
            // saved file's name.
            assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Avni_Neil.mp4"));
        }
    }
}
