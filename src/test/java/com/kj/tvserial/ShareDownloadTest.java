/*
 * Robolectric tests of sharing and downloading from the PlayVideo screen, run against the server
 * that PlayerTest starts. Each test opens PlayVideo through PlayerTest.open and clicks through
 * click(), which idles the main looper first. It then reads the dialog shown under "showSpeed"
 * (downloads) or "link" (the link sheet). awaitStarted polls for the activity a share starts, and
 * shared() checks the FileProvider URI of the file in the app folder. PlayerTest's static streams
 * map, slowRelease latch and useVideoHost control what the server answers. setUp clears static
 * state left by earlier tests, and restoreServer puts the server property back.
 */
package com.kj.tvserial;

import static com.kj.tvserial.PlayerTest.await;
import static com.kj.tvserial.PlayerTest.open;
import static com.kj.tvserial.PlayerTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.kj.tvserial.fragments.DownloadDialogFragment;
import com.kj.tvserial.fragments.MusicallyVideoDownloaderFragment;
import com.kj.tvserial.fragments.PlayVideo;
import com.kj.tvserial.util.ApiConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** Jobs 7, 8 and 14 from the player screen: share a video (saved, else downloaded first), share its link, the LINK downloader. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {ShareDownloadTest.ScanShadow.class, ShareDownloadTest.RevealShadow.class})
public class ShareDownloadTest {

    /** Robolectric's media scanner never answers; this one answers soon after on its own thread, as a device does. */
    @Implements(MediaScannerConnection.class)
    public static class ScanShadow {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Answers once, on a new thread after 50 ms, with the first path and a null Uri,
            // however many paths were passed; an interrupt drops the answer.
            new Thread(() -> {
                try {
                    Thread.sleep(50);
                    callback.onScanCompleted(paths[0], null);
                } catch (InterruptedException e) {
                    // not answered
                }
            }).start();
        }
    }

    /** Robolectric has no render thread for the dialogs' circular reveal; a plain animator stands in. */
    @Implements(ViewAnimationUtils.class)
    public static class RevealShadow {
        @Implementation
        protected static Animator createCircularReveal(View view, int x, int y, float from, float to) {
            // Gives callers a startable Animator running from from to to; the view and the x, y
            // centre are ignored.
            return ValueAnimator.ofFloat(from, to);
        }
    }

    // Set by each test before click, dialog or awaitStarted touch it.
    private PlayVideo player;
    // The app folder, named after app_name under external storage, where downloads and shares
    // land.
    private File folder;

    @BeforeClass
    public static void startServer() throws Exception {
        PlayerTest.startServer();
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the first test's external directory; ButterKnife's click flag may be left down.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static map reached by reflection; clearing it makes the provider
        // rebuild its paths for this test's external directory.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The static flag is forced back on, so the first click of a test is not swallowed.
        enabled.set(null, true);
        // Sets up PicassoProvider under the authority the app's package gives it, before any
        // screen opens.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.kj.tvserial.com.squareup.picasso");
        folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    @After
    public void restoreServer() {
        // Tests may point the property at other paths; it is reset to PlayerTest's server after
        // each test.
        System.setProperty(ApiConfig.SERVER_PROPERTY, server);
    }

    @AfterClass
    public static void stopHost() {
        PlayerTest.stopHost();
    }

    /** Clicks a view (ButterKnife takes one click per looper pass); gives the download dialog it shows. */
    private View click(int id) {
        // Idling first lets ButterKnife re-enable clicks after the previous click.
        // executePendingTransactions makes a dialog shown by this click findable at once, and a
        // null return shows that no download dialog opened.
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(id).performClick();
        player.getSupportFragmentManager().executePendingTransactions();
        return dialog("showSpeed");
    }

    private View dialog(String tag) {
        android.support.v4.app.Fragment dialog = player.getSupportFragmentManager().findFragmentByTag(tag);
        // Null both when no fragment has the tag and when it has no view.
        return dialog == null ? null : dialog.getView();
    }

    private Intent awaitStarted() throws Exception {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled; getNextStartedActivity
        // consumes each intent it returns.
        await(() -> (started[0] = shadowOf(player).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Checks that the intent shares the named file of the app's folder through the FileProvider. */
    private File shared(Intent send, String name) {
        // The expected URI joins the provider authority, the "external_files" path name and the
        // URI-encoded folder and file names, so names with spaces such as "All Full Screen 1.mp4"
        // match; the File is returned for size checks.
        assertEquals("content://com.kj.tvserial.provider/external_files/" + Uri.encode(folder.getName()) + "/" + Uri.encode(name),
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        return new File(folder, name);
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers the package with the shadow package manager, so the app finds that app
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static boolean showsText(View view, String text) {
        boolean found = view instanceof TextView && text.equals(((TextView) view).getText().toString());
        // Depth-first search that stops at the first match; a view that is not a ViewGroup has no
        // children to visit.
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = showsText(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /**
     * "any app" on a video not saved yet downloads it in DownloadDialogFragment with progress, then shares the
     * file, which videoFile names title.ext with path separators made underscores.
     */
    @Test
    public void shareDownloadsThenSharesTheFile() throws Exception {
        player = open(PlayVideo.class, "tvs1b", "Avni/Neil", 1);
        // The fab click comes first; the lnrMore click then returns the download dialog, whose
        // txtSize label is read after the share.
        click(R.id.fab);
        TextView percent = click(R.id.lnrMore).findViewById(R.id.txtSize);
        Intent chooser = awaitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; the shared file must hold all 8192
        // bytes.
        assertEquals(8192, shared(chooser.getParcelableExtra(Intent.EXTRA_INTENT), "Avni_Neil.mp4").length());
        // Read after the share started, so the label must show the finished download.
        assertEquals("100 %", percent.getText().toString());
    }

    /** The link dialog shows the four-page tutorial with its dots and the short link, copies and shares it. */
    @Test
    public void shareLinkShowsTutorialAndShortLink() throws Exception {
        player = open(PlayVideo.class, "tvs1a", "All Full Screen 1", 1);
        // This click shows the "link" sheet, not a download dialog, so its return value is
        // ignored.
        click(R.id.lnrShareAppLink);
        View sheet = dialog("link");
        assertEquals(4, ((ViewPager) sheet.findViewById(R.id.vpTut)).getAdapter().getCount());
        assertEquals(4, ((ViewGroup) sheet.findViewById(R.id.layoutDots)).getChildCount());
        TextView txtLink = sheet.findViewById(R.id.txtLink);
        // The short link arrives asynchronously; the wait ends once txtLink holds a link with the
        // expected prefix.
        assertTrue(await(() -> txtLink.getText().toString().startsWith("https://links.example/")));
        String link = txtLink.getText().toString();
        // Resolving the short link back through FirebaseDynamicLinks must give a deep link whose
        // id is the opened video's.
        Uri deepLink = FirebaseDynamicLinks.getInstance().getDynamicLink(new Intent().setData(Uri.parse(link))).getResult().getLink();
        assertEquals("tvs1a", deepLink.getQueryParameter("id"));

        txtLink.performClick();
        ClipboardManager clipboard = (ClipboardManager) player.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        // Idling lets ButterKnife accept the share button's click after the copy click.
        shadowOf(Looper.getMainLooper()).idle();
        sheet.findViewById(R.id.btnShareLink).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** MusicallyVideoDownloaderFragment downloads LINK as TITLE with progress, then shares to INDEX's app (4: Facebook). */
    @Test
    public void musicallyDownloadsLinkAndSharesToTarget() throws Exception {
        player = open(PlayVideo.class, "tvs1a", "All Full Screen 1", 1);
        // Built by hand with LINK, TITLE and INDEX, and shown under "showSpeed" so dialog() finds
        // it.
        MusicallyVideoDownloaderFragment fragment = new MusicallyVideoDownloaderFragment();
        Bundle args = new Bundle();
        args.putString("LINK", server + "videos/tvs1c-22.mp4");
        args.putString("TITLE", "clip.mp4");
        args.putInt("INDEX", 4);
        fragment.setArguments(args);
        fragment.show(player.getSupportFragmentManager(), "showSpeed");
        player.getSupportFragmentManager().executePendingTransactions();
        TextView total = dialog("showSpeed").findViewById(R.id.txtTotalSize);
        Intent send = awaitStarted();
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals(8192, shared(send, "clip.mp4").length());
        // The label is read after the share: 8192 bytes is under 0.01 MB and shows as 0.01 for
        // both the downloaded and the total size.
        assertEquals("Downloading 0.01/0.01MB", total.getText().toString());
    }

    /** Rules: a missing app and no network give their messages; a video saved before is shared at once, with no download. */
    @Test
    public void missingAppNoNetworkAndSavedFile() throws Exception {
        player = open(PlayVideo.class, "tvs1a", "All Full Screen 1", 1);
        click(R.id.fab);
        // WhatsApp is not installed yet, so the click reports that instead of sharing.
        click(R.id.lnrWhatsapp);
        assertTrue(await(() -> showsText(player.getWindow().getDecorView(), "WhatsApp is not installed...")));

        install("com.whatsapp");
        ConnectivityManager connectivity = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With WhatsApp installed but no active network, the click reports "No Internet !!", and
        // lnrMore opens no download dialog either.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(R.id.lnrWhatsapp);
        assertTrue(await(() -> showsText(player.getWindow().getDecorView(), "No Internet !!")));
        assertNull(click(R.id.lnrMore));

        // The network is restored, and an empty file named after the title is created in the
        // folder.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        folder.mkdirs();
        assertTrue(new File(folder, "All Full Screen 1.mp4").createNewFile());
        // The file already exists, so the share happens at once to com.whatsapp with no download
        // dialog.
        assertNull(click(R.id.lnrWhatsapp));
        Intent send = shadowOf(player).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        shared(send, "All Full Screen 1.mp4");
    }

    /** Dismissing the dialog mid-download cancels it: its toast, the partial file deleted, nothing shared. */
    @Test
    public void dismissCancelsTheDownload() throws Exception {
        // A fresh latch is made for this test; the streams entry for "slow" points at the video
        // host's slow.mp4.
        PlayerTest.slowRelease = new CountDownLatch(1);
        PlayerTest.streams.put("slow", "22,720,mp4," + PlayerTest.useVideoHost() + "slow.mp4\n");
        player = open(PlayVideo.class, "slow", "Slow", 1);
        click(R.id.fab);
        TextView percent = click(R.id.lnrMore).findViewById(R.id.txtSize);
        // The download is at 50 % when dismissed; the latch is released only after the dismissal
        // and its toast, so the rest of the file arrives after cancelling, and the partial file
        // must still end up deleted.
        assertTrue(await(() -> "50 %".equals(percent.getText().toString())));
        ((android.support.v4.app.DialogFragment) player.getSupportFragmentManager().findFragmentByTag("showSpeed")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download Cancelled ! \uD83D\uDE0F ", ShadowToast.getTextOfLatestToast());
        PlayerTest.slowRelease.countDown();
        assertTrue(await(() -> !new File(folder, "Slow.mp4").exists()));
        // The extra argument bounds the wait, which must come back false: no share was started.
        assertFalse(await(() -> shadowOf(player).getNextStartedActivity() != null, 10));
    }

    private View show(android.support.v4.app.DialogFragment fragment) {
        // Uses the same tag as the player's dialogs, so dialog() and closedWith find it.
        fragment.show(player.getSupportFragmentManager(), "showSpeed");
        player.getSupportFragmentManager().executePendingTransactions();
        return dialog("showSpeed");
    }

    private static MusicallyVideoDownloaderFragment musically(String link) {
        // Targets index 4 with TITLE "clip.mp4", like the hand-built fragment in
        // musicallyDownloadsLinkAndSharesToTarget.
        MusicallyVideoDownloaderFragment fragment = new MusicallyVideoDownloaderFragment();
        Bundle args = new Bundle();
        args.putString("LINK", link);
        args.putString("TITLE", "clip.mp4");
        args.putInt("INDEX", 4);
        fragment.setArguments(args);
        return fragment;
    }

    /** The dialog has closed with this message. */
    private boolean closedWith(String message) throws Exception {
        // Waits for both the toast and the removal of the dialog. The reset keeps the next
        // closedWith from matching this same toast.
        boolean closed = await(() -> message.equals(ShadowToast.getTextOfLatestToast()) && dialog("showSpeed") == null);
        ShadowToast.reset();
        return closed;
    }

    /** A download whose connection drops mid-way is deleted, not shared, and reported (DownloadDialogFragment, then MusicallyVideoDownloaderFragment). */
    @Test
    public void droppedDownloadIsDeletedAndReported() throws Exception {
        player = open(PlayVideo.class, "tvs1a", "All Full Screen 1", 1);
        // Pass 0 uses DownloadDialogFragment through a watch URL with id "slow"; pass 1 uses the
        // musically fragment with the direct link. Each pass needs a fresh latch and host because
        // stopHost ends the previous one.
        for (int i = 0; i < 2; i++) {
            PlayerTest.slowRelease = new CountDownLatch(1);
            String host = PlayerTest.useVideoHost();
            PlayerTest.streams.put("slow", "22,720,mp4," + host + "slow.mp4\n");
            TextView percent = show(i == 0 ? DownloadDialogFragment.newInstance("http://youtube.com/watch?v=slow", "clip", 0)
                    : musically(host + "slow.mp4")).findViewById(R.id.txtSize);
            assertTrue(await(() -> "50 %".equals(percent.getText().toString())));
            // The host stops while the download is held at 50 %; releasing the latch then drops
            // the connection mid-file.
            PlayerTest.stopHost();
            PlayerTest.slowRelease.countDown();
            assertTrue(closedWith("unable to download"));
            // No partial file is left, and no activity was started.
            assertFalse(new File(folder, "clip.mp4").exists());
            assertNull(shadowOf(player).getNextStartedActivity());
        }
    }

    /** When the app folder cannot be written, both download dialogs close with a message instead of crashing. */
    @Test
    public void unwritableFolderIsReported() throws Exception {
        player = open(PlayVideo.class, "tvs1a", "All Full Screen 1", 1);
        folder.getParentFile().mkdirs();
        // A plain file at the folder's path keeps the folder from being created or written; it is
        // deleted at the end so later tests can use the folder.
        assertTrue(folder.createNewFile());
        show(DownloadDialogFragment.newInstance("http://youtube.com/watch?v=tvs1b", "clip", 0));
        assertTrue(closedWith("unable to download"));
        show(musically(server + "videos/tvs1c-22.mp4"));
        assertTrue(closedWith("unable to download"));
        assertTrue(folder.delete());
    }

    /** Both download dialogs close with a message on an error status (streams or file), a failed call, no network. */
    @Test
    public void errorStatusAndNoNetworkAreReported() throws Exception {
        player = open(PlayVideo.class, "tvs1a", "All Full Screen 1", 1);
        PlayerTest.useVideoHost();
        PlayerTest.streams.put("gone", "22,720,mp4," + server + "videos/gone-22.mp4\n");
        // "gone" points at a file path on the server, "refused" at port 1 on loopback, and
        // "unknown" has no streams entry at all.
        PlayerTest.streams.put("refused", "22,720,mp4,http://127.0.0.1:1/refused.mp4\n");
        for (String id : new String[]{"gone", "refused", "unknown"}) {
            show(DownloadDialogFragment.newInstance("http://youtube.com/watch?v=" + id, "clip", 0));
            // The id is the assertion message, naming the case that failed.
            assertTrue(id, closedWith("unable to download"));
        }
        show(musically(server + "videos/gone-22.mp4"));
        assertTrue(closedWith("unable to download"));
        ConnectivityManager connectivity = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the musically dialog closes with its own message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        show(musically(server + "videos/tvs1c-22.mp4"));
        assertTrue(closedWith("No Internet Connection"));
    }

    /** A dialog dismissed before its download starts (streams or response still to come) starts nothing; the call is cancelled. */
    @Test
    public void dismissBeforeTheDownloadStarts() throws Exception {
        player = open(PlayVideo.class, "tvs1a", "All Full Screen 1", 1);
        ServerSocket held = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // The held socket accepts connections but never answers. The 50 ms accept timeout makes
        // accepted return false quickly when no call arrives.
        held.setSoTimeout(50);
        String link = "http://127.0.0.1:" + held.getLocalPort() + "/held.mp4";
        PlayerTest.streams.put("held", "22,720,mp4," + link + "\n");
        PlayerTest.useVideoHost();
        Socket[] call = new Socket[1];
        Callable<Boolean> accepted = () -> {
            try {
                return (call[0] = held.accept()) != null;
            } catch (SocketTimeoutException e) {
                return false;
            }
        };
        for (int i = 0; i < 3; i++) {
            show(i < 2 ? DownloadDialogFragment.newInstance("http://youtube.com/watch?v=held", "clip", 0) : musically(link));
            // first before the streams arrive, then before the response arrives
            assertTrue(i == 0 || await(accepted));
            ((android.support.v4.app.DialogFragment) player.getSupportFragmentManager().findFragmentByTag("showSpeed")).dismiss();
            player.getSupportFragmentManager().executePendingTransactions();
            // Pass 0 dismissed before the streams arrived, so no request may ever reach the held
            // socket.
            if (i == 0) {
                assertFalse(await(accepted, 20));
                continue;
            }
            // Short waits around the read let the cancel take effect. The 5000 ms read timeout
            // makes a connection that is never closed fail the test instead of hanging it.
            await(() -> false, 5);
            call[0].setSoTimeout(5000);
            // Reading to the end proves that the cancelled call closed its connection.
            while (call[0].getInputStream().read() != -1) {
                // the request, then the close of the cancelled call
            }
            await(() -> false, 5);
        }
        held.close();
    }
}
