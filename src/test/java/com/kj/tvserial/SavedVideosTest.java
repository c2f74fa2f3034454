/*
 * Robolectric tests for the saved-files screens and for the database of updated videos. saved()
 * writes files into "TV Serial Video Status" under external storage; OfflineVideoActivity lists
 * them and hands the whole list to OfflineVideoPlayActivity through the "items" extra. With the
 * remote value "video_status_updated" true, MainActivity stores fetched videos through
 * DatabaseHelper, and OfflineVideoFromDatabase reads them back. That value is a static fetched
 * value shared by all tests, so flagOff() resets it after each one. The helpers start, row, texts,
 * await and idle come from ListingTest.
 */
package com.kj.tvserial;

import static com.kj.tvserial.ListingTest.await;
import static com.kj.tvserial.ListingTest.row;
import static com.kj.tvserial.ListingTest.start;
import static com.kj.tvserial.ListingTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.kj.tvserial.fragments.PlayVideo;
import com.kj.tvserial.util.ApiConfig;
import com.kj.tvserial.util.DatabaseHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Saved files (OfflineVideoActivity, OfflineVideoPlayActivity) and updated videos (MainActivity.loadVideos, OfflineVideoFromDatabase). */
@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {

    /**
     * Runs ListingTest's class setup once before any test here, so these tests share its server.
     */
    @BeforeClass
    public static void server() throws Exception {
        ListingTest.server();
    }

    @After
    public void flagOff() {
        // The fetched value is static and would carry into later tests, so every test ends with
        // the flag off.
        FirebaseRemoteConfig.setFetchedValue("video_status_updated", "false");
    }

    /** Saved files are listed; a tap opens the pager on them, whose save of a listed file says it is already saved. */
    @Test
    public void savedFilesListAndOpen() throws Exception {
        // Only the video's path is kept because its row is the one tapped; the image still counts
        // toward the two items.
        String video = saved("b.mp4").getAbsolutePath();
        saved("a.jpg");
        Activity list = start(OfflineVideoActivity.class);
        row(list.findViewById(R.id.rvListing), video).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(OfflineVideoPlayActivity.class.getName(), open.getComponent().getClassName());
        // Both listed files are passed, not just the tapped one, so the pager can page through the
        // whole folder.
        assertEquals(2, open.getStringArrayListExtra("items").size());

        // The opened file already lies in the saved folder, so saving it yields "Already Saved !"
        // instead of a copy.
        Robolectric.buildActivity(OfflineVideoPlayActivity.class, open).setup().get().findViewById(R.id.btnSave).performClick();
        ListingTest.idle(); // ButterKnife re-enables clicks on the looper
        assertEquals("Already Saved !", ShadowToast.getTextOfLatestToast());
    }

    /** No file gives the empty message, only .jpg/.mp4 are listed, and a file from elsewhere is copied. */
    @Test
    public void filterEmptyAndCopy() throws Exception {
        // Runs before any file is written here, so the screen shows its message layout and a
        // toast.
        Activity empty = start(OfflineVideoActivity.class);
        assertTrue(texts(empty.findViewById(R.id.msgLayout)).contains("Please Download Video Status !"));
        assertEquals("No Data Found !", ShadowToast.getTextOfLatestToast());

        // A .txt file, a .png file and a file with no extension are written to show that
        // everything but .jpg and .mp4 is dropped.
        for (String name : new String[]{"c.txt", "f.png", "g"}) {
            saved(name);
        }
        String image = saved("a.jpg").getAbsolutePath();
        Activity list = start(OfflineVideoActivity.class);
        List<String> shown = texts(list.findViewById(R.id.rvListing));
        // Rows carry other text too, so only texts starting with "/" (absolute paths) are
        // compared; exactly the image's path must remain.
        assertEquals(List.of(image), shown.stream().filter(t -> t.startsWith("/")).toList());
        assertEquals(View.GONE, list.findViewById(R.id.msgLayout).getVisibility());

        // The file sits in the cache directory, outside the saved folder, so saving it must copy
        // it.
        File outside = new File(RuntimeEnvironment.getApplication().getCacheDir(), "h.mp4");
        Files.write(outside.toPath(), new byte[]{1, 2, 3});
        Intent open = new Intent().putStringArrayListExtra("items", new ArrayList<>(List.of(outside.getPath())));
        Robolectric.buildActivity(OfflineVideoPlayActivity.class, open).setup().get().findViewById(R.id.btnSave).performClick();
        ListingTest.idle();
        assertEquals("Saved In Gallery !", ShadowToast.getTextOfLatestToast());
        // The copy lands beside a.jpg under the same name, byte for byte.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(new File(image).getParent(), "h.mp4").toPath()));
    }

    /** The flag makes MainActivity store the updated videos; their list badges them and a tap marks one seen and plays it. */
    @Test
    public void updatedVideosStoredListedAndPlayed() throws Exception {
        // Set before MainActivity starts, so it reads the flag as on.
        FirebaseRemoteConfig.setFetchedValue("video_status_updated", "true");
        updated((MainActivity) start(MainActivity.class));
        Activity list = start(OfflineVideoFromDatabase.class);
        RecyclerView rv = list.findViewById(R.id.rvListing);
        // The unseen video's row carries the "NEW" badge.
        assertTrue(texts(row(rv, "All Full Screen 3")).contains("NEW"));
        row(rv, "All Full Screen 3").performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("tvs1c", play.getStringExtra("ID"));
        // A fresh screen re-reads the database: only the tapped video has lost its badge, while
        // another one keeps it.
        rv = start(OfflineVideoFromDatabase.class).findViewById(R.id.rvListing);
        assertFalse(texts(row(rv, "All Full Screen 3")).contains("NEW"));
        assertTrue(texts(row(rv, "Bepanaah Video Status 2")).contains("NEW"));

        OfflineVideoFromDatabase screen = (OfflineVideoFromDatabase) list;
        Cursor[] read = new Cursor[1];
        // An anonymous subclass records the cursor that getAllVideos returns, so the test can
        // check that loadDataFromDatabase closed it after reading.
        screen.dbHelper = new DatabaseHelper(screen) {
            public Cursor getAllVideos() { return read[0] = super.getAllVideos(); }
        };
        screen.loadDataFromDatabase();
        assertTrue(read[0].isClosed());
    }

    /** The flag off posts nothing, a repeated update adds no duplicates, and a malformed or error answer adds nothing. */
    @Test
    public void flagOffNoDuplicatesBadJson() throws Exception {
        // Forces the flag off before MainActivity starts; apiService then stays null, showing that
        // no request client was built.
        flagOff();
        MainActivity main = (MainActivity) start(MainActivity.class);
        assertNull(main.apiService);
        FirebaseRemoteConfig.setFetchedValue("video_status_updated", "true");
        // Turning the flag on and fetching again makes the same activity run the update.
        main.fetchRemoteConfig();
        updated(main);
        // A second load returns the same videos; the count must stay at 8.
        main.loadVideos();
        main.parseVideoResponse("<html>");
        // Keeps the current reference and waits until main.videos is replaced, so the count is
        // taken only after a later parse has finished.
        Object parsed = main.videos;
        await(() -> main.videos != parsed);
        assertEquals(8, new DatabaseHelper(main).getAllVideos().getCount());

        String server = System.getProperty(ApiConfig.SERVER_PROPERTY);
        // An extra "missing/" path makes the request get an error answer; the property is restored
        // straight after the call.
        System.setProperty(ApiConfig.SERVER_PROPERTY, server + "missing/");
        main.loadVideos();
        System.setProperty(ApiConfig.SERVER_PROPERTY, server);
        // The sleep and idle let the failed response arrive and its main-looper callback run
        // before counting.
        Thread.sleep(500);
        ListingTest.idle();
        assertEquals(8, new DatabaseHelper(main).getAllVideos().getCount());
    }

    static File saved(String name) throws Exception {
        // Each file holds its own name's bytes, so none is empty; mkdirs creates the folder on
        // first use.
        File f = new File(Environment.getExternalStorageDirectory(), "TV Serial Video Status/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), name.getBytes());
        return f;
    }

    /** Waits for the update: one new video per category stored, and the snackbar. */
    static void updated(MainActivity main) throws Exception {
        DatabaseHelper db = new DatabaseHelper(main);
        await(() -> db.getAllVideos().getCount() == 8);
        // Asserted again so the test fails if the wait ended without eight stored videos.
        assertEquals(8, db.getAllVideos().getCount());
        // The snackbar text is searched for in the whole decor view.
        assertTrue(texts(main.getWindow().getDecorView()).contains("new video updated"));
    }
}
