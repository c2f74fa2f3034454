/*
 * Plays one video in an embedded player, fills a grid of further videos from a JSON list, and
 * shares the current video to other apps. Playback starts when VideoExtractTask hands a YouTube
 * watch URL to VideoExtractor; the first matching stream URL is handed to playVideo, which builds
 * a fresh cached player for it. Clicking a grid entry swaps currentVideoId and currentTitle and
 * repeats that extraction, so later sharing and link dialogs follow the video now shown rather
 * than the one from the launch intent. Sharing reuses a saved file in the app's external folder or
 * opens a download dialog, and shareToApp routes by a small action code.
 */
package com.kj.tvserial;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.ads.AdView;
import com.kj.tvserial.adapter.NativeAdAdapter;
import com.kj.tvserial.adapter.RelatedVideosAdapter;
import com.kj.tvserial.ads.AdManager;
import com.kj.tvserial.fragments.DownloadDialogFragment;
import com.kj.tvserial.fragments.RelatedVideoAdapter;
import com.kj.tvserial.fragments.ShareVideoLinkDialogFragment;
import com.kj.tvserial.fragments.VideoPresenter;
import com.kj.tvserial.listeners.OnMessageListener;
import com.kj.tvserial.listeners.OnSnippetClickListener;
import com.kj.tvserial.listeners.OnVideoClickListener;
import com.kj.tvserial.model.SearchResult;
import com.kj.tvserial.model.YouTubeVideo;
import com.kj.tvserial.util.CacheDataSourceFactory;
import com.kj.tvserial.util.CommonUtils;
import com.kj.tvserial.util.SBApp;
import com.kj.tvserial.util.VideoExtractor;
import com.kj.tvserial.util.VideoMeta;
import com.kj.tvserial.util.YtFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity registers itself as the click listener passed into the related-video adapters and
 * as the message listener, so grid taps and download messages come back through onVideoClicked and
 * onMessage.
 */
public class RegularVideoPlay extends AppCompatActivity implements OnVideoClickListener,
        OnSnippetClickListener, OnMessageListener
{
    private static final String TAG = "RegularVideoPlay";

    TextView titleText;
    SBApp app;
    /**
     * Fields marked with BindView are filled only by ButterKnife.bind in onCreate, so they stay
     * null until that call has run.
     */
    @BindView(com.kj.tvserial.R.id.pb_vid)
    ProgressBar pbVid;
    /**
     * Looked up by hand in onCreate; setupFullscreenButton and the fullscreen methods move this
     * same view between the layout frame and the dialog.
     */
    PlayerView playerView;
    /**
     * Replaced on each playVideo call, with the previous instance released first; it stays null
     * until the first stream is found, which is why the lifecycle methods check it.
     */
    SimpleExoPlayer player;
    @BindView(com.kj.tvserial.R.id.retry)
    ImageView retry;
    @BindView(com.kj.tvserial.R.id.rvRelatedVideo)
    RecyclerView rvRelatedVideo;
    /**
     * Holds the last stream URL picked by the extraction callback; it is only written in this
     * class.
     */
    String streamUrl;
    @BindView(com.kj.tvserial.R.id.socialMedia)
    LinearLayout socialMedia;
    //AD
    @BindView(com.kj.tvserial.R.id.adView)
    AdView mAdView;
    BandwidthMeter bandwidthMeter;
    @BindView(com.kj.tvserial.R.id.txtNoVideoError)
    TextView txtNoVideoError;
    com.google.android.exoplayer2.trackselection.TrackSelector trackSelector;
    DefaultHttpDataSourceFactory dataSourceFactory;
    com.google.android.exoplayer2.extractor.ExtractorsFactory extractorsFactory;
    MediaSource mediaSource;
    Uri videoUri;
    /**
     * Kept so onBackPressed can dismiss the share-link dialog if one was opened.
     */
    android.support.design.widget.BottomSheetDialogFragment shareLinkDialog;
    private static final int DEFAULT_SPAN_COUNT = Build.VERSION.SDK_INT < 9 ? 1 : 7;
    /**
     * These three keys are written by the two-argument onSaveInstanceState and read back in
     * onCreate.
     */
    private final String resumeWindowKey = "resumeWindow";
    private final String resumePositionKey = "resumePosition";
    private final String playerFullscreenKey = "playerFullscreen";
    RelatedVideosAdapter playlistAdapter;
    /**
     * Never changed in this class; playback state lives in the player and its listener.
     */
    boolean isPlaying=false;
    GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private VideoPresenter fragmentHelper;
    /**
     * The intentVideoId and intentTitle values keep the launch video, while currentVideoId and
     * currentTitle change on each grid click.
     */
    private String intentVideoId;
    private String intentTitle;
    private String imageUrl;
    /**
     * Set in onCreate before any extraction runs; every extraction and download URL is this prefix
     * plus a video id.
     */
    private String youtubeBaseUrl;
    private String currentVideoId;
    private String currentTitle;
    private int resumeWindowIndex;
    private long resumePosition;
    //Related Videos
    private RelatedVideoAdapter relatedVideoAdapter;
    private String flag;
    @BindView(com.kj.tvserial.R.id.rootLayout)
    RelativeLayout rootLayout;
    /**
     * Chooses the related-list source: 1 reads an external JSON array, 4 reads an asset playlist,
     * 2 calls loadLocalList, and any other value reads an asset search list.
     */
    private int fromFragment;
    /**
     * When 1, loadRelatedVideos afterwards reads the external JSON array as a playlist and
     * replaces whatever adapter the earlier branch set.
     */
    private int isFromOnline;
    /**
     * Names the JSON file as query plus ".json"; when it is null no related list is loaded at all.
     */
    private String query = "";
    private ArrayList<SearchResult> relatedItems = new ArrayList<>();
    //Playlist
    private ArrayList<YouTubeVideo> playlistItems = new ArrayList<>();
    private ArrayList<Object> mixedItems = new ArrayList<>();
    AdManager adManager;
    private DownloadDialogFragment downloadDialog;
    private String fullScreenFlag;
    private boolean isFullscreen = false;
    private FrameLayout fullscreenButton;
    private ImageView fullscreenIcon;
    private Dialog fullscreenDialog;
    /**
     * Read from the IS_PORTRAIT extra with 0 as default and handed unchanged to each adapter.
     */
    int isPortrait;
    /**
     * Sizes one buffer from available() on the asset stream, reads into it once, closes the stream
     * and decodes the bytes with the platform default charset.
     */
    public static String readAsset(String path, Context context) throws IOException
    {
        InputStream stream = context.getAssets().open(path);
        int size = stream.available();
        byte[] buffer = new byte[size];
        stream.read(buffer);
        stream.close();
        return new String(buffer);
    }

    /**
     * Saves only the launch id under currentVideoID, so after a grid click the saved value is
     * still the first video.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("currentVideoID", intentVideoId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Only request code 101 is handled; any other code falls through the switch and nothing
        // happens.
        switch (requestCode)
        {
            case 101:
                // The loop leaves allGranted true only when every result is granted and at least
                // one result exists; an empty grantResults array keeps it false, and the first
                // denial stops the loop.
                boolean allGranted = false;
                for (int grantResult : grantResults)
                {
                    if (grantResult == PackageManager.PERMISSION_GRANTED)
                    {
                        allGranted = true;
                    } else
                    {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted)
                {
                    // Action 1 is the WhatsApp route in shareToApp, so a grant always continues
                    // with that share.
                    shareVideo(1);
                } else if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE))
                {
                    android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle("Need Storage Permission");
                    alertDialogBuilder.setMessage("This app needs phone permission.");
                    alertDialogBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                            // The request is repeated only on API 23 and above, where runtime
                            // permissions exist, under the same code 101 so the answer comes back
                            // to this method.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        101);
                        }
                    });
                    alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.cancel();
                        }
                    });
                    alertDialogBuilder.show();
                } else Toast.makeText(this, "Unable to get Permission",
                        Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the share panel first, then either shares a file already on disk or hands the watch
     * URL, title and action to DownloadDialogFragment so the same action code travels with the
     * download.
     */
    private void shareVideo(int action)
    {
        socialMedia.setVisibility(View.GONE);
        // The player is checked for null because sharing can be tapped before any stream has been
        // found.
        if (player != null && player.d())
            player.a(false);

        // The folder under external storage is named after the app_name string and is created,
        // with any missing parents, on first use.
        File folder = new File(android.os.Environment.getExternalStorageDirectory() + "/" + getResources().getString(com.kj.tvserial.R.string.app_name));
        if (!folder.exists())
            folder.mkdirs();
        // The file name is the title with separators made '_', as downloads name it, so two videos with the same title
        // resolve to the same file and the second is shared without a download.
        File file = new File(folder, (currentTitle + ".mp4").replace(File.separatorChar, '_').replace('/', '_'));


        // An existing file skips the download dialog and goes straight to shareToApp.
        if (file.exists())
        {
            shareToApp(action, file);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("CLICK_VIDEO_SHARE", currentVideoId);
        // The bundle built above is not passed anywhere; the dialog receives its data through
        // newInstance.
        downloadDialog = DownloadDialogFragment
                .newInstance(youtubeBaseUrl + currentVideoId, currentTitle, action);
        downloadDialog.setCancelable(true);
        downloadDialog.show(getSupportFragmentManager(), "showSpeed");
    }

    /**
     * Asks the PackageManager for the package; a NameNotFoundException means it is absent, so the
     * result is true only when the lookup succeeds.
     */
    @SuppressLint("WrongConstant")
    private boolean isAppInstalled(String uri)
    {
        PackageManager pm = getPackageManager();
        boolean isInstalled;
        try
        {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e)
        {
            isInstalled = false;
        }
        return isInstalled;
    }


    /**
     * Turns the local file into a content URI under the app's FileProvider authority so the
     * receiving app can read it, then sends it with a caption through ACTION_SEND.
     */
    private void shareToApp(int action, File localUri)
    {
        final Uri bmpUri = FileProvider.getUriForFile(this, "com.kj.tvserial.provider", localUri);
        String caption = "\n\n" + getString(com.kj.tvserial.R.string.save_image_created) + " App" + "\n\nDownload app get awesome video status !\n\n https://play.google.com/store/apps/details?id=" + getPackageName().toLowerCase(Locale.ENGLISH);
        // Action codes: 1 targets WhatsApp, 2 Instagram, 4 Facebook, and any other value, such as
        // 8 from onMoreClick, opens the system chooser with no package set.
        if (action == 1)
            try
            {
                Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.setType("video/*");
                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, caption);
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                startActivity(whatsappIntent);
            } catch (android.content.ActivityNotFoundException ex)
            {
                // Each ActivityNotFoundException branch posts its toast through runOnUiThread, so
                // the message shows on the main thread whatever thread threw.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(RegularVideoPlay.this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        else if (action == 2)
        {
            try
            {
                Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                whatsappIntent.setPackage("com.instagram.android");
                whatsappIntent.setType("video/*");
                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, caption);
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                startActivity(whatsappIntent);
            } catch (android.content.ActivityNotFoundException ex)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(RegularVideoPlay.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } else if (action == 4)
        {
            try
            {
                Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                whatsappIntent.setPackage("com.facebook.katana");
                whatsappIntent.setType("video/*");
                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, caption);
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                startActivity(whatsappIntent);

            } catch (android.content.ActivityNotFoundException ex)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(RegularVideoPlay.this, "Facebook not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } else
            try
            {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, caption);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                // Wrapping the intent in a chooser lets the user pick any app that accepts video
                // with ACTION_SEND.
                startActivity(Intent.createChooser(shareIntent, "Share Video Status"));
            } catch (android.content.ActivityNotFoundException ex)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(RegularVideoPlay.this, "Something wrong !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
    }

    /**
     * Builds a full-screen, title-less dialog once; its back handler restores the player to the
     * layout before the dialog closes itself.
     */
    private void createFullscreenDialog() {

        fullscreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            public void onBackPressed() {
                // exitFullscreen must run before super.onBackPressed, or the player view would
                // stay inside the dismissed dialog.
                if (isFullscreen)
                    exitFullscreen();
                super.onBackPressed();
            }
        };
    }

    /**
     * A view can have only one parent, so the player view is removed from its current parent
     * before being added to the dialog, then the icon switches to the shrink drawable.
     */
    private void enterFullscreen()
    {
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        fullscreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, com.kj.tvserial.R.drawable.ic_fullscreen_skrink));
        isFullscreen = true;
        fullscreenDialog.show();

    }

    /**
     * Reverses enterFullscreen by moving the player view back into main_media_frame, dismissing
     * the dialog and restoring the expand icon.
     */
    private void exitFullscreen() {
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        ((FrameLayout) findViewById(com.kj.tvserial.R.id.main_media_frame)).addView(playerView);
        isFullscreen = false;
        fullscreenDialog.dismiss();
        fullscreenIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, com.kj.tvserial.R.drawable.ic_fullscreen_expand));
    }

    /**
     * Finds the icon and button inside the player's controller view, so it must run after
     * playerView is looked up; the button toggles by isFullscreen.
     */
    private void setupFullscreenButton() {
        PlaybackControlView controlView = playerView.findViewById(com.kj.tvserial.R.id.exo_controller);
        fullscreenIcon = controlView.findViewById(com.kj.tvserial.R.id.exo_fullscreen_icon);
        fullscreenButton = controlView.findViewById(com.kj.tvserial.R.id.exo_fullscreen_button);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFullscreen)
                    enterFullscreen();
                else
                    exitFullscreen();
            }
        });
    }

    /**
     * Dismisses any open share-link dialog and shows an interstitial through AdManager before the
     * default back handling finishes the activity.
     */
    @Override
    public void onBackPressed()
    {
        if (shareLinkDialog != null)
            shareLinkDialog.dismiss();
        adManager.showInterstitial();
        super.onBackPressed();
    }

    /**
     * The order matters: setContentView must come before ButterKnife.bind and findViewById, and
     * the fullscreen dialog must exist before its button is wired to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.kj.tvserial.R.layout.activity_regular_play_video);
        adManager = new AdManager(this);
        // Restores the resume values and fullscreen flag when the activity is re-created from
        // saved state.
        if (savedInstanceState != null) {
            resumeWindowIndex = savedInstanceState.getInt(resumeWindowKey);
            resumePosition = savedInstanceState.getLong(resumePositionKey);
            isFullscreen = savedInstanceState.getBoolean(playerFullscreenKey);
        }
        ButterKnife.bind(this);
        fragmentHelper = new VideoPresenter(this);
        intentVideoId = getIntent().getStringExtra("ID");
        currentVideoId = intentVideoId;
        intentTitle = getIntent().getStringExtra("TITLE");
        currentTitle = intentTitle;
        imageUrl = getIntent().getStringExtra("IMG");
        fullScreenFlag = getIntent().getStringExtra("IS_FULL_SCREEN");
        flag = getIntent().getStringExtra("flag");
        fromFragment = getIntent().getIntExtra("isFromFragment", 0);
        query = getIntent().getStringExtra("query");
        isFromOnline = getIntent().getIntExtra("IS_FROM_ONLINE", 0);
        isPortrait = getIntent().getIntExtra("IS_PORTRAIT", 0);
        app = (SBApp) getApplication();

        playerView = findViewById(com.kj.tvserial.R.id.exo_player_view);
        titleText = findViewById(com.kj.tvserial.R.id.txtTitle1);
        titleText.setText(currentTitle);
        createFullscreenDialog();
        setupFullscreenButton();

        youtubeBaseUrl = "http://youtube.com/watch?v=";

        // Retry starts a new extraction for currentVideoId, so after a grid click it retries the
        // video last chosen, not the launch one.
        retry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VideoExtractTask videoExtractTask = new VideoExtractTask();
                videoExtractTask.execute(youtubeBaseUrl + currentVideoId);
            }
        });


        // The first extraction starts here, in parallel with the related list loaded below.
        VideoExtractTask videoExtractTask = new VideoExtractTask();
        videoExtractTask.execute(youtubeBaseUrl + currentVideoId);


        // With a query, fromFragment 2 goes to loadLocalList and every other value goes to
        // loadRelatedVideos; a null query only logs an error.
        if (query != null)
            if (fromFragment == 2)
                loadLocalList();
            else
                loadRelatedVideos();
        else
            Log.e(TAG, "onCreate: Null Query Passed");
    }

    /**
     * Both pausePlayer and resumePlayer do nothing until playVideo has created a player.
     */
    private void pausePlayer() {
        if (player != null) {
            player.a(false);
            player.c();
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.a(true);
            player.c();
        }
    }


    /**
     * Runs the stream lookup off the main thread; onPreExecute hides the retry button, error text
     * and player and shows the progress bar so each attempt starts from the loading view.
     */
    private class VideoExtractTask extends AsyncTask<String, Void, Integer>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            retry.setVisibility(View.GONE);
            txtNoVideoError.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            pbVid.setVisibility(View.VISIBLE);
        }


        @Override
        protected Integer doInBackground(String... videoUrl)
        {
            // The anonymous subclass receives its results in onExtractionComplete, and extract is
            // given the watch URL with the flags true and false.
            new VideoExtractor(RegularVideoPlay.this)
            {
                @Override public final void onExtractionComplete(SparseArray<YtFile> ytFiles,
                                                                 VideoMeta videoMeta)
                {
                    // Only the first entry with itag 22 and a height of -1 or at least 360 is
                    // played. If none matches, the error of a null map below is shown.
                    if (ytFiles != null)
                    {
                        for (int i = 0, itag; i < ytFiles.size(); i++)
                        {
                            itag = ytFiles.keyAt(i);
                            YtFile ytFile = ytFiles.get(itag);
                            // first itag 22 stream with unknown height or at least 360
                            if (ytFile.getFormat().getItag() == 22 && (ytFile.getFormat().getHeight() == -1 || ytFile.getFormat().getHeight() >= 360))
                            {
                                playVideo(ytFile.getUrl());
                                Log.e(TAG, "onExtractionComplete: ytFile.getFormat().getHeight() 360"+ytFile.getFormat().getHeight());
                                Log.e(TAG, "onExtractionComplete: ytFile.getFormat().getHeight() 360"+ytFile.getUrl());
                                // Kept alongside the call to playVideo; the return stops the loop
                                // so only one stream is ever played per extraction.
                                streamUrl = ytFile.getUrl();
                                return;
                            }
                        }
                        onExtractionComplete(null, videoMeta);
                    } else {
                        // A null map shows the error text, hides the player and stops the progress
                        // bar; the retry button stays hidden here.
                        playerView.setVisibility(View.GONE);
                        txtNoVideoError.setText("Video Not Available \uD83D\uDE12 !");
                        txtNoVideoError.setVisibility(View.VISIBLE);
                        pbVid.setVisibility(View.GONE);
                    }
                }
            }.extract(videoUrl[0],  true, false);
            // doInBackground always returns null, so onPostExecute receives null.
            return null;
        }

        /**
         * Forwards to the base onPostExecute and does nothing else with the result.
         */
        protected void onExtractionDone(Integer output)
        {

            super.onPostExecute(output);
        }

        @Override
        protected void onPostExecute(Integer output)
        {
            onExtractionDone(output);
        }
    }

    /**
     * Sets a two-column grid, then fills it from one JSON source chosen by fromFragment, wrapping
     * the list adapter in a NativeAdAdapter built from the native-ad string resource and
     * AdManager.
     */
    private void loadRelatedVideos()
    {
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position)
            {
                return RegularVideoPlay.this.getSpanSize(position);
            }
        });
        // This linear layout manager is created but the recycler keeps the grid set on the next
        // line.
        linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);

        rvRelatedVideo.setLayoutManager(gridLayoutManager);

        // Source 1 reads query plus ".json" from the app folder in external storage as a top-level
        // JSON array of SearchResult items.
        if (fromFragment == 1)
        {
            try
            {
                //creating an InputStream object to read the json file

                FileInputStream is = new FileInputStream(Environment.getExternalStorageDirectory() + "/"
                        + getString(com.kj.tvserial.R.string.app_name) + "/" + query + ".json");

                //creating a buffered reader object to read the file
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so the lines are joined without separators; JSON
                // parsing is unaffected since breaks only separate tokens.
                while ((line = br.readLine()) != null)
                {
                    sb.append(line);
                }
                br.close();
                String json = sb.toString();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                JSONArray jsonArrayItems = new JSONArray(json);
                Type listType = new com.google.gson.reflect.TypeToken<List<SearchResult>>()
                {
                }.getType();
                // org.json first checks that the text is a JSON array, then Gson maps the array
                // text to a SearchResult list through the TypeToken.
                relatedItems = gson.fromJson(jsonArrayItems.toString(), listType);
                // The list order is randomized before the adapter is built, so the grid order
                // changes on each load.
                Collections.shuffle(relatedItems);
                Collections.shuffle(relatedItems);

                relatedVideoAdapter = new RelatedVideoAdapter(this,relatedItems, this, isPortrait);
                NativeAdAdapter mNativeAdAdapter =
                        NativeAdAdapter.AdAdapterBuilder.create(getResources().getString(com.kj.tvserial.R.string.facebook_native_ad), relatedVideoAdapter, adManager.getAdManager()).
                                build();
                rvRelatedVideo.setAdapter(mNativeAdAdapter);
            } catch (IOException e)
            {
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        else if(fromFragment==4){
            try
            {
                // load your local json file
                String jsonText = readAsset(query + ".json", this);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                JSONObject jsonObject = new JSONObject(jsonText);
                JSONArray jsonArrayItems = jsonObject.getJSONArray("items");
                Type listType = new com.google.gson.reflect.TypeToken<List<YouTubeVideo>>()
                {
                }.getType();
                playlistItems = gson.fromJson(jsonArrayItems.toString(), listType);
                Collections.shuffle(playlistItems);
                Collections.shuffle(playlistItems);

                playlistAdapter = new RelatedVideosAdapter(this,playlistItems, this, isPortrait);
                NativeAdAdapter mNativeAdAdapter =
                        NativeAdAdapter.AdAdapterBuilder.create(getResources().getString(com.kj.tvserial.R.string.facebook_native_ad), playlistAdapter, adManager.getAdManager()).
                                build();
                rvRelatedVideo.setAdapter(mNativeAdAdapter);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            // Every other source reads the same asset shape as source 4, but maps the items to
            // SearchResult and uses RelatedVideoAdapter.
            try
            {
                // load your local json file
                String jsonText = readAsset(query + ".json", this);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                JSONObject jsonObject = new JSONObject(jsonText);
                JSONArray jsonArrayItems = jsonObject.getJSONArray("items");
                Type listType = new com.google.gson.reflect.TypeToken<List<SearchResult>>()
                {
                }.getType();
                relatedItems = gson.fromJson(jsonArrayItems.toString(), listType);
                Collections.shuffle(relatedItems);
                Collections.shuffle(relatedItems);

                relatedVideoAdapter = new RelatedVideoAdapter(this,relatedItems, this, isPortrait);
                NativeAdAdapter mNativeAdAdapter =
                        NativeAdAdapter.AdAdapterBuilder.create(getResources().getString(com.kj.tvserial.R.string.facebook_native_ad), relatedVideoAdapter, adManager.getAdManager()).
                                build();
                rvRelatedVideo.setAdapter(mNativeAdAdapter);

            } catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This step runs after any branch above, so with isFromOnline 1 a successful read replaces
        // the adapter set earlier.
        if (isFromOnline == 1)
        {
            try
            {
                // load your local json file
                FileInputStream is = new FileInputStream(Environment.getExternalStorageDirectory() + "/"
                        + getString(com.kj.tvserial.R.string.app_name) + "/" + query + ".json");
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null)
                {
                    sb.append(line);
                }
                br.close();
                String jsonText = sb.toString();
                if (jsonText == null)
                    return;
                try
                {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    JSONArray jsonArrayItems = new JSONArray(jsonText);
                    Type listType = new com.google.gson.reflect.TypeToken<List<YouTubeVideo>>()
                    {
                    }.getType();
                    playlistItems = gson.fromJson(jsonArrayItems.toString(), listType);
                    Collections.shuffle(playlistItems);
                    Collections.shuffle(playlistItems);

                    playlistAdapter = new RelatedVideosAdapter(this,playlistItems, this, isPortrait);
                    NativeAdAdapter mNativeAdAdapter =
                            NativeAdAdapter.AdAdapterBuilder.create(getResources().getString(com.kj.tvserial.R.string.facebook_native_ad), playlistAdapter, adManager.getAdManager()).
                                    build();
                    rvRelatedVideo.setAdapter(mNativeAdAdapter);
                    // Returns as soon as the online playlist adapter is set; on a JSON error the
                    // adapter from the earlier branch stays.
                    return;
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Pausing here and resuming in onResume keeps playback tied to the activity being in front.
     */
    protected void onPause() {
        super.onPause();
        CommonUtils.printLog(TAG, "onPause");
        pausePlayer();
    }

    protected void onResume() {
        super.onResume();
        CommonUtils.printLog(TAG, "onResume");
        if (player != null)
            resumePlayer();
    }

    // every seventh item spans both columns
    private int getSpanSize(int spanPosition) {
        // The position is made one-based first; for example position 6 becomes 7 and returns 2,
        // and position 13 becomes 14 and also returns 2, while position 0 becomes 1 and returns 1.
        spanPosition = spanPosition + 1;
        if (spanPosition % 7 == 0)
            return 2;
        else
            return 1;
    }

    /**
     * Left empty, so taps on SearchResult snippets do nothing in this activity.
     */
    @Override
    public void onSnippetClicked(CardView snippetCardView, SearchResult searchResult,
                                 int position)
    {
    }

    /**
     * Updates currentVideoId and currentTitle so later share, retry and link actions use the
     * clicked video, resets the view to loading, pauses the old player and starts a new
     * extraction.
     */
    @Override
    public void onVideoClicked(CardView videoCard, YouTubeVideo video,
                               int position)
    {
        currentVideoId = video.getId();
        currentTitle = video.getTitle();
        txtNoVideoError.setVisibility(View.GONE);
        playerView.setVisibility(View.GONE);
        pbVid.setVisibility(View.VISIBLE);
        titleText.setText(currentTitle);
        pausePlayer();
        VideoExtractTask videoExtractTask = new VideoExtractTask();
        videoExtractTask.execute(youtubeBaseUrl + video.getId());
    }

    /**
     * Builds a new player for each URL: a bandwidth meter feeds the adaptive track selector, the
     * previous player is released so two never run at once, and the media source reads through a
     * cache with the byte limits from the fields below.
     */
    public void playVideo(String url)
    {
        try {
            Log.e(TAG, "onCreate: -------------------------------------------------------------------------step 5");
            playerView.setVisibility(View.VISIBLE);
            bandwidthMeter = new DefaultBandwidthMeter();
            trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter));
            if (player != null) player.release();
            player = ExoPlayerFactory.newSimpleInstance(RegularVideoPlay.this, trackSelector);
            videoUri = Uri.parse(url);
            // The media source is built from the cache factory, so this HTTP factory is not used
            // by it.
            dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
            extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
            // The limits are the fields maxCacheBytes and cacheChunkBytes, 50 × 1024 × 1024 =
            // 52,428,800 bytes in all and 2 × 1024 × 1024 = 2,097,152 bytes per chunk.
            CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(
                    RegularVideoPlay.this, maxCacheBytes, cacheChunkBytes);
            mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(videoUri, cacheDataSourceFactory, extractorsFactory,
                    null, null);
            playerView.setPlayer(player);
            player.a(mediaSource);

            player.a(new Player.EventListener() {
                @Override
                public void g_() {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

                }

                // Shows the progress bar while the isLoading flag is true and hides it when false.
                @Override
                public void b(boolean isLoading) {
                    if (isLoading) pbVid.setVisibility(View.VISIBLE);
                    else pbVid.setVisibility(View.GONE);
                }

                @Override
                public void a(boolean playWhenReady, int playbackState) {
                    Log.e("PlayFragment", "Listener-onPlayerStateChanged..." + playbackState);
                    // State 2 brings the progress bar to the front and shows it, state 3 hides it,
                    // and states 1 and 4 leave it as it is.
                    switch (playbackState) {
                        case 1:
                            break;
                        case 2:
                            pbVid.bringToFront();
                            pbVid.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            pbVid.setVisibility(View.GONE);
                            break;
                        case 4:
                            break;

                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    playerView.setVisibility(View.GONE);
                    Log.e(TAG, "onPlayerError: "+error.getMessage());
                    retry.setVisibility(View.VISIBLE);
                }

                @Override
                public void a_(boolean shuffleModeEnabled) {

                }

                @Override
                public void a_(int repeatMode) {

                }

                @Override
                public void b(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }
            });
            player.a(true);
        }
        catch (Exception e){
            Log.e("MainAcvtivity"," exoplayer error "+ e.toString());
        }
    }

    /**
     * Toggles the share panel between visible and gone; any other visibility state is left
     * unchanged.
     */
    @OnClick(com.kj.tvserial.R.id.fab)
    public void onFABClick(View view)
    {
        if (this.socialMedia.getVisibility() == LinearLayout.VISIBLE)
            this.socialMedia.setVisibility(LinearLayout.GONE);
        else if (this.socialMedia.getVisibility() == LinearLayout.GONE)
            this.socialMedia.setVisibility(LinearLayout.VISIBLE);
    }

    @OnClick(com.kj.tvserial.R.id.facebook)
    public void onFacebook(View view)
    {
        // Each share button checks in order that the target app is installed, then that the
        // network is up, and only then calls shareVideo with that app's action code.
        if (!isAppInstalled("com.facebook.katana"))
            Snackbar.make(rootLayout, "Facebook is not installed...", Snackbar.LENGTH_LONG).show();
        else if (!(CommonUtils.isNetworkAvailable()))
            Snackbar.make(rootLayout, "No Internet !!", Snackbar.LENGTH_LONG).show();
        else shareVideo(4);
    }

    @OnClick(com.kj.tvserial.R.id.insta)
    public void onInsta(View view)
    {
        if (!isAppInstalled("com.instagram.android"))
            Snackbar.make(rootLayout, "Instagram is not installed...", Snackbar.LENGTH_LONG).show();
        else if (!(CommonUtils.isNetworkAvailable()))
            Snackbar.make(rootLayout, "No Internet !!", Snackbar.LENGTH_LONG).show();
        else shareVideo(2);
    }


    @OnClick(com.kj.tvserial.R.id.whatsapp)
    public void onWhatsapp(View view)
    {
        if (!isAppInstalled("com.whatsapp"))
            Snackbar.make(rootLayout, "WhatsApp is not installed...", Snackbar.LENGTH_LONG).show();
        else if (!(CommonUtils.isNetworkAvailable()))
            Snackbar.make(rootLayout, "No Internet !!", Snackbar.LENGTH_LONG).show();
        else shareVideo(1);
    }

    @OnClick(com.kj.tvserial.R.id.more)
    public void onMoreClick(View view)
    {
        // Needs only a network check, since action 8 falls to the chooser branch of shareToApp.
        if (!(CommonUtils.isNetworkAvailable()))
            Snackbar.make(rootLayout, "No Internet !!", Snackbar.LENGTH_LONG).show();
        else shareVideo(8);
    }

    /**
     * Closes the download dialog only when it exists and its dialog is showing; the bundle built
     * here is not used further.
     */
    @Override
    public void onMessage(String message)
    {


        Bundle bundle = new Bundle();
        bundle.putString("PLAY_VIDEO_FRAGMENT", message);

        if (downloadDialog != null && downloadDialog.getDialog() != null && downloadDialog.getDialog().isShowing())
            downloadDialog.dismiss();
    }

    /**
     * Writes the resume keys that onCreate reads, plus the player's value under "position", which
     * onRestoreInstanceState passes back to the player; player must be non-null when this runs.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putInt(resumeWindowKey, resumeWindowIndex);
        outState.putLong(resumePositionKey, resumePosition);
        outState.putBoolean(playerFullscreenKey, isFullscreen);
        outState.putLong("position", player.p());
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only a player that already exists receives the saved position; one created later by
        // playVideo does not.
        if (player != null)
            player.a(savedInstanceState.getLong("position"));
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.printLog(TAG, "onDestroy");
        // Releases the player on destroy; it is null when no stream was ever played.
        if (player != null)
            player.release();
    }

    /**
     * 50 MiB for the whole cache; both values are set at construction, before playVideo can read
     * them.
     */
    private long maxCacheBytes = 50 * 1024 * 1024;
    private long cacheChunkBytes = 2 * 1024 * 1024;

    @OnClick(com.kj.tvserial.R.id.share_link)
    public void onShareLink(View view)
    {
        // Hides the share panel, then opens the link dialog for the current video, keeping it so
        // onBackPressed can dismiss it.
        socialMedia.setVisibility(View.GONE);
        shareLinkDialog = ShareVideoLinkDialogFragment.newInstance(currentVideoId,currentTitle,imageUrl);
        shareLinkDialog.setCancelable(true);
        shareLinkDialog.show(getSupportFragmentManager(), "link");
    }
    public void loadLocalList() {
    }

}
