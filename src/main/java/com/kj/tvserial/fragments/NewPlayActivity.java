/*
 * Shows one video on a full-screen player, with a grid of related videos below it and a native
 * banner ad. onCreate reads the video id, title and list source from the intent, fills the grid
 * from a JSON asset or a file on external storage, and starts VideoExtractTask. The task's
 * extractor callback picks one stream and hands its URL to playStream, which makes the player
 * visible. The share buttons go through processVideo: if the video is already saved, shareVideo
 * sends it; if not, a DownloadDialogFragment fetches it first. Picking a related video starts a
 * new instance of this same activity.
 */
package com.kj.tvserial.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Priority;
import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.kj.tvserial.R;
import com.kj.tvserial.adapter.NativeAdAdapter;
import com.kj.tvserial.adapter.RelatedVideosAdapter;
import com.kj.tvserial.ads.AdManager;
import com.kj.tvserial.listeners.OnMessageListener;
import com.kj.tvserial.listeners.OnSnippetClickListener;
import com.kj.tvserial.listeners.OnVideoClickListener;
import com.kj.tvserial.model.SearchResult;
import com.kj.tvserial.model.YouTubeVideo;
import com.kj.tvserial.util.CommonUtils;
import com.kj.tvserial.util.MediaInterface;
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
 * Acts as the click listener for the related-video adapters, so each tap on a card arrives back
 * here through onVideoClicked.
 */
public class NewPlayActivity extends android.support.v7.app.AppCompatActivity implements OnVideoClickListener, OnSnippetClickListener, OnMessageListener {
    private static final String TAG = PlayVideo.class.getSimpleName();
    private static final int gridSpan = Build.VERSION.SDK_INT < 9 ? 1 : 7;
    /**
     * Created when the activity is constructed on the main thread, so posted runnables run on that
     * thread; only the thumbnail retry in loadThumbnailWithFallback uses it.
     */
    Handler uiHandler = new Handler();
    TextView titleView;
    JZVideoPlayerStandard videoPlayer;
    @BindView(R.id.rv_relatedvideo)
    RecyclerView rvRelatedVideo;
    @BindView(R.id.recyclerViewHeader)
    RecyclerViewHeader header;
    @BindView(R.id.txt_no_video_error)
    TextView txtNoVideoError;
    /**
     * Holds the URL of the stream that was handed to playStream; it stays null until extraction
     * finds a matching format.
     */
    String extractedUrl;
    SBApp app;
    @BindView(R.id.main_container)
    LinearLayout mainContainer;
    /**
     * Read from the IS_PORTRAIT extra with default 0, and passed unchanged to every list adapter
     * created in loadRelatedVideos.
     */
    int isPortrait;
    LinearLayout adView;
    AdManager adManager;
    private String videoId;
    private String title;
    private String thumbnailUrl;
    private String playFlag;
    private String fullScreenFlag;
    private NativeBannerAd nativeBannerAd;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private RelatedVideoAdapter listAdapter;
    private ArrayList<SearchResult> relatedVideos = new ArrayList<>();
    private ArrayList<YouTubeVideo> onlineVideos = new ArrayList<>();
    private ArrayList<Object> placeholderList = new ArrayList<>();
    /**
     * Base name of the JSON asset or file that loadRelatedVideos reads, e.g. "songs" gives
     * "songs.json"; when the intent has no query, no list is loaded at all.
     */
    private String query = "";
    private String youtubeBaseUrl;
    /**
     * Starts equal to videoId and is the id used for extraction and for downloads in processVideo.
     */
    private String currentVideoId;
    /**
     * Picks the list source: 1 reads a JSON array file from external storage as SearchResult, 2
     * calls loadPlaceholder, 4 reads the asset's "items" as YouTubeVideo, and any other value
     * reads the asset's "items" as SearchResult.
     */
    private int fragmentSource;
    private String videoTitle;
    private RelatedVideosAdapter itemAdapter;
    private VideoPresenter helper;
    /**
     * Set only in processVideo when the video still has to be downloaded, and dismissed from
     * onMessage.
     */
    private DownloadDialogFragment downloadDialog;

    /**
     * When 1, loadRelatedVideos also reads the external JSON file as YouTubeVideo items after the
     * fragmentSource branch, and that adapter replaces the one set before it.
     */
    private int isFromOnline;
    private FrameLayout adContainer;

    /**
     * Returns the whole asset as one string, decoded with the platform default charset; a missing
     * asset throws IOException, which every caller in this class catches.
     */
    public static String readAsset(String name, Context mContext) throws IOException {
        String tContents = "";
        InputStream is = mContext.getAssets().open(name);
        // The buffer is sized from available() and filled by one read call, so the result holds
        // exactly as many bytes as that single read returned into it.
        int size = is.available();
        // Read the entire asset into a local byte buffer.
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        tContents = new String(buffer);
        return tContents;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen window flag is set before setContentView so the first layout pass
        // already has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_play);
        // Binding must come before loadRelatedVideos and VideoExtractTask, because both use the
        // bound rvRelatedVideo, header and txtNoVideoError views.
        ButterKnife.bind(this);
        adManager = new AdManager(this);

        // The player's media interface is set globally before the player view is set up, so
        // playStream's setUp uses it.
        cn.jzvd.JZVideoPlayer.setMediaInterface(new MediaInterface());
        videoPlayer = findViewById(R.id.videoplayerDetails);
        helper = new VideoPresenter(this);
        // Missing string extras come back null and missing int extras fall back to 0, so an empty
        // intent gives fragmentSource 0 and a null query.
        videoId = getIntent().getStringExtra("ID");
        currentVideoId = videoId;
        title = getIntent().getStringExtra("TITLE");
        videoTitle = title;
        thumbnailUrl = getIntent().getStringExtra("IMG");
        fullScreenFlag = getIntent().getStringExtra("IS_FULL_SCREEN");
        playFlag = getIntent().getStringExtra("flag");
        fragmentSource = getIntent().getIntExtra("isFromFragment", 0);
        query = getIntent().getStringExtra("query");
        isFromOnline = getIntent().getIntExtra("IS_FROM_ONLINE", 0);
        isPortrait = getIntent().getIntExtra("IS_PORTRAIT", 0);
        app = (SBApp) getApplication();
        titleView = (TextView) findViewById(R.id.txtTitle1);
        titleView.setText(videoTitle);
        // The player stays hidden until playStream runs. If no stream is found, only the error
        // text becomes visible.
        videoPlayer.setVisibility(View.INVISIBLE);

        // The watch URL is built by appending the id, e.g. "abc" becomes the base followed by
        // "abc". processVideo builds the same string for downloads.
        youtubeBaseUrl = "http://youtube.com/watch?v=";


        if (query != null) {
            // Source 2 calls loadPlaceholder, whose body is empty, so the list then stays without
            // an adapter.
            if (fragmentSource == 2) {
                loadPlaceholder();
            } else {
                loadRelatedVideos();
            }
        } else {
            Log.e(TAG, "onCreate: Null Query Passed" );
        }

        nativeBannerAd = new NativeBannerAd(this,getString(R.string.facebook_native_banner_ad_id));
        nativeBannerAd.a(new NativeAdListener() {
            @Override
            public void a(com.facebook.ads.Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");

                // Ignores a callback for any ad object other than the one held in the field, so a
                // stale request cannot inflate a view.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateNativeAd(nativeBannerAd);
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.b());
            }

            @Override
            public void b(com.facebook.ads.Ad ad) {
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void c(com.facebook.ads.Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }

            @Override
            public void d(com.facebook.ads.Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }
        });
        // Request an ad
        nativeBannerAd.i();
        // Extraction starts last, after the views are bound and the list and ad are requested; its
        // result reaches the screen only through the extractor callback.
        new VideoExtractTask().execute(new String[]{youtubeBaseUrl + currentVideoId});
    }

    /**
     * Builds the banner from the ad's fields into layoutAdsContainerNative. Each call adds another
     * inflated child, so calling it twice shows two banners.
     */
    private void inflateNativeAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.x();

        // Add the Ad view into the ad container.
        Log.e( TAG, "inflateAd: " );
        adContainer = findViewById(R.id.layoutAdsContainerNative);
        adView =
                (LinearLayout)
                        LayoutInflater.from(this)
                                .inflate(R.layout.new_facebook_ads, adContainer, false);
        adContainer.addView(adView);



        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        com.facebook.ads.AdChoicesView adOptionsView = new com.facebook.ads.AdChoicesView(this, nativeBannerAd, true);
        // The AdChoices view is inserted at index 0, so it sits before anything the layout already
        // places in that container.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.q());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.l() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.n());
        nativeAdSocialContext.setText(nativeBannerAd.r());
        sponsoredLabel.setText(nativeBannerAd.s());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adContainer);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the clickable views to listen for clicks.
        nativeBannerAd.a(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Sends a saved file through an ACTION_SEND intent. Type 1, 2 and 4 each target one fixed
     * package, and any other type opens the system chooser; if no activity can take the intent, a
     * short toast is shown.
     */
    private void shareVideo(int type, File file) {
        Intent share;
        // FileProvider turns the file into a content URI under this authority; the authority must
        // match a provider declared in the manifest, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(NewPlayActivity.this, "com.kj.tvserial.provider", file);
        // The text sent with the video ends with the store listing URL for this app's package
        // name, lower-cased in the English locale.
        String mesasage1 = "\n\n" + getString(R.string.save_image_created) + " " +
                "App\n\nDownload app get awesome video status !\n\n https://play.google.com/store/apps/details?id=" + getPackageName().toLowerCase(Locale.ENGLISH);
        if (type == 1) {
            try {
                Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
                whatsAppIntent.setPackage("com.whatsapp");
                whatsAppIntent.setType("video/*");
                whatsAppIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                whatsAppIntent.putExtra(Intent.EXTRA_TEXT, mesasage1);
                whatsAppIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(whatsAppIntent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewPlayActivity.this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        } else if (type == 2) {
            try {
                Intent iStagram = new Intent(Intent.ACTION_SEND);
                iStagram.setPackage("com.instagram.android");
                iStagram.setType("video/*");
                iStagram.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                iStagram.putExtra(Intent.EXTRA_TEXT, mesasage1);
                iStagram.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(iStagram);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewPlayActivity.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        } else if (type == 4) {
            try {
                Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
                whatsAppIntent.setPackage("com.facebook.katana");
                whatsAppIntent.setType("video/*");
                whatsAppIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                whatsAppIntent.putExtra(Intent.EXTRA_TEXT, mesasage1);
                whatsAppIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(whatsAppIntent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewPlayActivity.this, "Facebook not installed", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        } else {
            try {
                Intent iStagram = new Intent(Intent.ACTION_SEND);
                iStagram.setType("video/*");
                iStagram.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                iStagram.putExtra(Intent.EXTRA_TEXT, mesasage1);
                iStagram.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(iStagram, "Share Video Status"));
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewPlayActivity.this, "Something wrong !", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }

    }

    /**
     * Shares the cached file if it exists; otherwise opens the download dialog with the same type
     * code, so after downloading the dialog can share to the same target.
     */
    private void processVideo(int type) {
        // Videos are cached as <external storage>/<app_name>/<videoTitle>.mp4. A null title gives
        // the file name "null.mp4".
        // Path separators in the title become '_', as the download names the file.
        File parent = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        // Creates the app folder, including any missing parent folders, before the file path is
        // checked.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File myFile = new File(parent, (videoTitle + ".mp4").replace(File.separatorChar, '_').replace('/', '_'));

        Bundle bundleVideo = new Bundle();

        // Example: the title "Song 1" maps to "<app_name>/Song 1.mp4"; if that file exists, it is
        // shared at once without any network use.
        if (myFile.exists()) {
            // Share the saved file
            shareVideo(type, myFile);
        } else {
            bundleVideo.putString("CLICK_VIDEO_SHARE", currentVideoId);
            // Download the video first
            Log.e(TAG, "processVideo: this.youtubeLink + this.currentPlayingViddeo" + youtubeBaseUrl + currentVideoId);
            // The dialog receives the full watch URL, the title that names the saved file, and the
            // share type it should use afterwards.
            downloadDialog = DownloadDialogFragment.newInstance(youtubeBaseUrl + currentVideoId, videoTitle, type);
            downloadDialog.setCancelable(true);
            downloadDialog.show(getSupportFragmentManager(), "showSpeed");
        }

    }

    /**
     * Checks that the messaging package is installed and that the network is up before sharing
     * with type 1; each failed check shows a long Snackbar on mainContainer instead.
     */
    @OnClick
    public void onWhatsapp(View view) {
        if (isPackageInstalled("com.whatsapp")) {
            if (CommonUtils.isNetworkAvailable()) {
                processVideo(1);
            } else {
                Snackbar.make(mainContainer, "No Internet !!", Snackbar.LENGTH_LONG).show();
            }
        } else {
            Snackbar.make(mainContainer, "WhatsApp is not installed...", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Shares through the chooser (type 8); only the network is checked, because no particular
     * package is needed.
     */
    @OnClick
    public void onMoreClick(View view) {

        if (CommonUtils.isNetworkAvailable()) {
            processVideo(8);
        } else {
            Snackbar.make(mainContainer, "No Internet !!", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Looks the package up in the PackageManager; NameNotFoundException means it is not installed,
     * and any other outcome counts as installed.
     */
    private boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Fills rvRelatedVideo from one of three JSON sources chosen by fragmentSource, shuffles the
     * list, and wraps its adapter in a NativeAdAdapter that mixes native ads into the list. An IO
     * or JSON failure leaves the list without an adapter.
     */
    private void loadRelatedVideos() {

        // Two columns; the span lookup below makes some rows one full-width cell.
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // With 0-based positions, positions 6, 13 and 20 give (position + 1) divisible by 7
            // and so take span 2; every other position takes one column.
            @Override
            public int getSpanSize(int position) {
                // Every seventh item spans both columns
                return (position + 1) % 7 == 0 ? 2 : 1;
            }
        });
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvRelatedVideo.setLayoutManager(gridLayoutManager);
        header.attachTo(rvRelatedVideo);
        // Source 1 reads <external storage>/<app_name>/<query>.json line by line. The lines are
        // joined with no separator, which JSON parsing allows.
        if (fragmentSource == 1) {
            try {
                //Get the text file
                File file = new File(Environment.getExternalStorageDirectory() + "/"
                        + getString(R.string.app_name)+ "/" + query + ".json");
                //Read text from file
                StringBuilder text = new StringBuilder();
                FileInputStream fIn = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fIn);
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
                br.close();
                String jsonString = text.toString();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // Parsing with JSONArray first means a file that is not a top-level array throws
                // JSONException and is skipped; the array is then serialized again for Gson.
                JSONArray jArray = new JSONArray(jsonString);
                Type type = new com.google.gson.reflect.TypeToken<List<SearchResult>>(){}.getType();

                relatedVideos = gson.fromJson(jArray.toString(), type);
                Collections.shuffle(relatedVideos);
                Collections.shuffle(relatedVideos);
                listAdapter = new RelatedVideoAdapter(this, relatedVideos, this, isPortrait);
                // The wrapper gets the native ad unit id from resources and the shared ad manager,
                // and the RecyclerView is given the wrapper rather than listAdapter itself.
                NativeAdAdapter adapter = NativeAdAdapter.AdAdapterBuilder
                        .create(getResources().getString(R.string.facebook_native_ad), listAdapter, adManager.getAdManager())
                        .build();
                rvRelatedVideo.setAdapter(adapter);
            } catch (IOException e) {
                // A missing file lands here, and the grid then has no adapter.
                e.printStackTrace();
            } catch (JSONException e) {
                // Malformed data leaves the list empty
            }
        }  else if(fragmentSource == 4) {
            try {
                String json = readAsset(query + ".json", this);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // The asset must be a JSON object with an "items" array; a missing key throws
                // JSONException and no adapter is set.
                JSONArray jArray = new JSONObject(json).getJSONArray("items");
                Type type = new com.google.gson.reflect.TypeToken<List<YouTubeVideo>>() {
                }.getType();
                onlineVideos = gson.fromJson(jArray.toString(), type);
                Collections.shuffle(onlineVideos);
                Collections.shuffle(onlineVideos);
                itemAdapter = new RelatedVideosAdapter(this, onlineVideos, this, isPortrait);
                NativeAdAdapter adapter = NativeAdAdapter.AdAdapterBuilder
                        .create(getResources().getString(R.string.facebook_native_ad), itemAdapter, adManager.getAdManager())
                        .build();
                rvRelatedVideo.setAdapter(adapter);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                // Malformed data leaves the list empty
            }
        } else {
            try {
                String json = readAsset(query + ".json", this);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                JSONArray jArray = new JSONObject(json).getJSONArray("items");
                Type type = new com.google.gson.reflect.TypeToken<List<SearchResult>>() {
                }.getType();
                relatedVideos = gson.fromJson(jArray.toString(), type);
                Collections.shuffle(relatedVideos);
                Collections.shuffle(relatedVideos);
                listAdapter = new RelatedVideoAdapter(this, relatedVideos, this, isPortrait);
                NativeAdAdapter adapter = NativeAdAdapter.AdAdapterBuilder
                        .create(getResources().getString(R.string.facebook_native_ad), listAdapter, adManager.getAdManager())
                        .build();
                rvRelatedVideo.setAdapter(adapter);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                // Malformed data leaves the list empty
            }
        }

        // Runs after whichever branch above, so when both succeed, this external-file list
        // replaces the adapter that branch set.
        if (isFromOnline == 1) {
            try {
                //Get the text file
                File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + query + ".json");
                //Read text from file
                StringBuilder text = new StringBuilder();
                FileInputStream fIn = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fIn);
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
                br.close();
                String jsonString = text.toString();
                if (jsonString == null){
                    return;
                }
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    JSONArray jArray = new JSONArray(jsonString);
                    Type type = new com.google.gson.reflect.TypeToken<List<YouTubeVideo>>() {
                    }.getType();

                    onlineVideos = gson.fromJson(jArray.toString(), type);
                    Collections.shuffle(onlineVideos);
                    Collections.shuffle(onlineVideos);
                    itemAdapter = new RelatedVideosAdapter(this, onlineVideos, this, isPortrait);
                    NativeAdAdapter adapter = NativeAdAdapter.AdAdapterBuilder
                            .create(getResources().getString(R.string.facebook_native_ad), itemAdapter, adManager.getAdManager())
                            .build();
                    // Swaps in the online list; any JSONException is caught just above the
                    // IOException handler, so the earlier adapter stays.
                    rvRelatedVideo.setAdapter(adapter);
                }catch (JSONException e){

                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the tapped video in a new NewPlayActivity. It carries over query and isFromOnline,
     * fixes flag and full-screen to "0", and sets isFromFragment to 4 so the new screen reads its
     * list as YouTubeVideo items from the asset.
     */
    @Override
    public void onVideoClicked(CardView cardView, YouTubeVideo youTubeVideo, int position) {
        Intent intent = new Intent(this, NewPlayActivity.class).putExtra("ID", youTubeVideo.getId()).
                putExtra("TITLE", youTubeVideo.getTitle()).
                putExtra("flag", "0").
                putExtra("IMG", youTubeVideo.getUrl()).
                putExtra("query", query).
                putExtra("IS_FROM_ONLINE", isFromOnline).
                putExtra("IS_FULL_SCREEN", "0").
                putExtra("isFromFragment", 4);
        // Scene transitions need API 21, so older devices get a plain start without the shared
        // card animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this, cardView, getString(R.string.activity_mixed_trans)).toBundle());
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onSnippetClicked(CardView cardView, SearchResult searchResult, int position) {
        //NOT USED
    }

    /**
     * Loads the hqdefault thumbnail for the id into the player's thumbnail view, center-cropped,
     * in ARGB_8888, with all disk caching and high priority.
     */
    public void loadThumbnail(String videoId) {
        com.bumptech.glide.Glide.with(this)
                .load("https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg")
                .apply(new com.bumptech.glide.request.RequestOptions().centerCrop().format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(videoPlayer.thumbImageView);
    }

    /**
     * Wraps the base context with Calligraphy so views inflated by this activity use its font
     * settings.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Closes the download dialog when a message arrives; the null checks cover the cases where no
     * download was started or its dialog is not created yet.
     */
    @Override
    public void onMessage(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("PLAY_VIDEO_FRAGMENT", message);
        if (downloadDialog != null && downloadDialog.getDialog() != null && downloadDialog.getDialog().isShowing()) {
            downloadDialog.dismiss();
        }
    }

    /**
     * Same request as loadThumbnail, but a failure posts one retry through loadThumbnail, which
     * has no listener, so there is at most one retry per call.
     */
    public void loadThumbnailWithFallback(String videoId) {
        com.bumptech.glide.Glide.with(this)
                .load("https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg")
                .apply(new com.bumptech.glide.request.RequestOptions().centerCrop().format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH))
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the loaded drawable on the target as
                        // usual.
                        return false;
                    }

                    // Returning true marks the failure as handled, so Glide does not show its own
                    // error state; the retry is posted to run after this callback returns.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "run: call");
                                loadThumbnail(videoId);
                            }
                        });
                        return true;
                    }
                })
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(videoPlayer.thumbImageView);
    }

    /**
     * Called from the extraction callback with the chosen stream URL; it sets the thumbnail, shows
     * the hidden player, then sets up the URL.
     */
    public void playStream(String url) {
        loadThumbnailWithFallback(videoId);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setUp(url, 0, "");

    }

    public void loadPlaceholder() {
    }

    /**
     * If the player does not handle back itself, an interstitial is requested and the activity
     * then closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (!cn.jzvd.JZVideoPlayer.backPress()) {
            adManager.showInterstitial();
            super.onBackPressed();
        }
    }

    /**
     * Releases every player when the activity pauses, so playback does not keep running in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cn.jzvd.JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Handles request code 101: if every result is granted, it shares with type 1; if not, it
     * shows a rationale dialog or a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101) {
            boolean isPermitted = false;
            // An empty grantResults array skips the loop and leaves isPermitted false, so it
            // counts as a refusal; a single denied entry also ends the loop as false.
            for (int res : grantResults) {
                // if user granted all permissions.
                if (res != PackageManager.PERMISSION_GRANTED) {
                    isPermitted = false;
                    break;
                }
                isPermitted = true;
            }
            if (isPermitted) {
                // user granted all permissions we can perform our task.
                processVideo(1);
            } else {
                // we will give warning to user that they haven't granted permissions.
                if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs phone permission.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // requestPermissions exists only from API 23, so on older versions
                            // pressing Grant just closes the dialog; the request reuses code 101,
                            // so its answer comes back to this same method.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    Toast.makeText(this, "Unable to get Permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Stores videoId under "currentVideoID" in the saved state bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentVideoID", videoId);
    }

    /**
     * A raw AsyncTask whose background step starts the extractor; the stream reaches the screen
     * through the extractor's callback, not through this task's return value.
     */
    private class VideoExtractTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            // execute is given a String[], which Java passes as the varargs array itself, so this
            // cast succeeds and params[0] is the watch URL.
            String[] params = (String[]) objects;
            return extractStreamUrl(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // extractStreamUrl always returns null, so count is null here.
            Integer count = (Integer) o;
            onExtractionFinished(count);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background step and hides any earlier error text.
            txtNoVideoError.setVisibility(View.GONE);
        }

        /**
         * Builds an extractor whose callback plays the first itag 22 stream of suitable height.
         * The method itself returns null straight after calling extract.
         */
        protected Integer extractStreamUrl(String... params) {
            VideoExtractor ve = new VideoExtractor(NewPlayActivity.this) {
                @Override
                public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
                    if (ytFiles != null) {
                        // Only itag 22 is accepted, with a height of -1 or at least 360. The first
                        // match is played and the loop returns. If no entry matches, nothing plays
                        // and the error text is shown after the loop, the same as when
                        // ytFiles is null.
                        for (int i = 0, itag = 22; i < ytFiles.size(); i++) {
                            int key = ytFiles.keyAt(i);
                            YtFile video = ytFiles.get(key);
                            Log.e(TAG, "onExtractionComplete: Outside Loop " + i + "-- " + video.getFormat().getHeight()  );
                            if (video.getFormat().getItag() == itag && (video.getFormat().getHeight() == -1 || video.getFormat().getHeight() >= 360)) {
                                playStream(video.getUrl());
                                Log.e(TAG, "onExtractionComplete: ytFile.getFormat().getHeight()" + video.getFormat().getHeight() );
                                extractedUrl = video.getUrl();
                                return;
                            }
                        }
                        onExtractionComplete(null, vMeta);
                    } else {
                        txtNoVideoError.setVisibility(View.VISIBLE);
                        Log.e(TAG, "onExtractionComplete: Video Cant Be Loaded" );
                        txtNoVideoError.setText("Video can't be loaded ! \ud83d\ude05");
                    }
                }
            };
            ve.extract(params[0].toString(), true, false);
            return null;
        }

        /**
         * Only forwards to the base onPostExecute; the count it receives is always null.
         */
        protected void onExtractionFinished(Integer count) {

            super.onPostExecute(count);
        }

    }

}
