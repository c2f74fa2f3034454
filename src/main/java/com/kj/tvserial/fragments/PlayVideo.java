/*
 * Plays one video chosen through the launching intent and lets the user share it or browse related
 * items. A background task turns the watch URL into stream files, and the first stream with itag
 * 22 at an unknown height or at least 360 lines goes to an ExoPlayer instance that reads through a
 * disk cache. The related list comes from a JSON file in assets or in the app folder on external
 * storage, depending on intent extras. Sharing reuses an .mp4 already saved in that folder or
 * opens a download dialog first. Fullscreen moves the player view between the layout frame and a
 * fullscreen dialog.
 */
package com.kj.tvserial.fragments;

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
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import cn.jzvd.JZVideoPlayerStandard;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.kj.tvserial.R;
import com.kj.tvserial.adapter.NativeAdAdapter;
import com.kj.tvserial.adapter.RelatedVideosAdapter;
import com.kj.tvserial.ads.AdManager;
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
 * Handles clicks on related items by restarting extraction for the new item, ignores snippet
 * clicks, and closes the download dialog when a message arrives. Its fields are filled in
 * onCreate, so every handler assumes onCreate has run.
 */
public class PlayVideo extends android.support.v7.app.AppCompatActivity implements OnVideoClickListener, OnSnippetClickListener, OnMessageListener {

    private static final String TAG = PlayVideo.class.getSimpleName();
    /**
     * Read from the IS_PORTRAIT extra and passed unchanged to whichever related-list adapter is
     * built.
     */
    int isPortrait;
    private static final int bufferSizeFlag = (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) ? 1 : 7;
    @BindView(R.id.rootLayout)
    RelativeLayout dfd;
    @BindView(R.id.lnrFacebook)
    ImageView lnrFacebook;
    @BindView(R.id.lnrInsta)
    ImageView lnrInsta;
    @BindView(R.id.lnrMore)
    ImageView lnrMore;
    @BindView(R.id.lnrWhatsapp)
    ImageView lnrWhatsapp;
    JZVideoPlayerStandard playerStandard;
    @BindView(R.id.progressBar)
    ProgressBar pbVid;
    @BindView(R.id.retry)
    ImageView retry;
    @BindView(R.id.rvSlideUp)
    ImageView rvSlideUp;
    @BindView(R.id.rvRelatedVideoDetails)
    RecyclerView rvRelatedVideo;
    @BindView(R.id.socialMedia)
    LinearLayout socialMedia;
    @BindView(R.id.txtNoVideoError)
    TextView txtNoVideoError;
    TextView titleText;
    PlayerView playerView;
    /**
     * Set from IS_FROM_ONLINE; when it is 1, loadRelatedVideos reads a second, external list after
     * the first.
     */
    private int isOnline;
    /**
     * Set from isFromFragment, default 0. Value 1 reads the external JSON file, 4 reads assets as
     * YouTubeVideo items, 2 skips the related list, and any other value reads assets as
     * SearchResult items.
     */
    private int fromFragment;
    RelatedVideosAdapter relatedItemAdapter;
    AdManager adHelper;
    private RelatedVideoAdapter relatedVideoAdapter;
    GridLayoutManager gridLayoutManager;
    private VideoPresenter fragmentHelper;
    private int resumeWindowIndex;
    private long resumePosition;
    private FrameLayout fullscreenButton;
    private ImageView fullscreenIcon;
    private Dialog fullscreenDialog;
    /**
     * These three keys pair the writes in the PersistableBundle overload of onSaveInstanceState
     * with the reads in onCreate.
     */
    private final String resumeWindowKey = "resumeWindow";
    private final String resumePositionKey = "resumePosition";
    private final String playerFullscreenKey = "playerFullscreen";
    boolean isActive = false;
    Handler handler = new Handler();
    private ArrayList<SearchResult> relatedVideos = new ArrayList<>();
    private ArrayList<YouTubeVideo> relatedItems = new ArrayList<>();
    private ArrayList<Object> relatedObjects = new ArrayList<>();
    /**
     * videoId and videoTitle follow the item now playing and change on each related click.
     * currentVideoId keeps the ID from the intent. youtubeBaseUrl is set in onCreate before the
     * first extraction.
     */
    private String currentVideoId, videoId, videoTitle, title, imageUrl, flag, fullScreenFlag, searchQuery = "", youtubeBaseUrl;
    private LinearLayoutManager relatedLayoutManager;
    /**
     * Kept so that onMessage can close the download dialog once it is no longer needed.
     */
    private DownloadDialogFragment shareDialogFragment;
    private boolean playerFullscreen = false;
    Animation bottomUpAnimation;
    private Animation fabCloseAnimation, fabOpenAnimation;
    /**
     * True while the four share buttons are shown; they are enabled only in that state, and every
     * path that closes the menu resets it.
     */
    private Boolean fabMenuOpen = false;
    /**
     * Cache limits for CacheDataSourceFactory: 50 * 1024 * 1024 = 52,428,800 bytes in total and 2
     * << 20 = 2,097,152 bytes (2 MiB) per chunk.
     */
    private long maxCacheBytes = 50 * 1024 * 1024, cacheChunkBytes = 2 << 20;
    SBApp app;
    Uri videoUri;
    SimpleExoPlayer player;
    DefaultHttpDataSourceFactory dataSourceFactory;
    MediaSource mediaSource;
    com.google.android.exoplayer2.extractor.ExtractorsFactory extractorsFactory;
    String streamUrl;
    com.google.android.exoplayer2.trackselection.TrackSelector trackSelector;
    com.google.android.exoplayer2.upstream.BandwidthMeter bandwidthMeter;
    /**
     * Kept so that onBackPressed can close the link-share sheet before the activity finishes.
     */
    android.support.design.widget.BottomSheetDialogFragment shareSheetDialog;

    /**
     * Allocates a buffer sized by available(), fills it with one read call and decodes it with the
     * platform default charset. An IOException from open or read reaches the caller, and
     * loadRelatedVideos catches it.
     */
    public static String readAssetFile(String file, Context c) throws IOException {
        InputStream in = c.getAssets().open(file);
        byte[] buffer = new byte[in.available()];
        in.read(buffer);
        in.close();
        return new String(buffer);
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 101 is the only request code handled here; results for other codes are ignored.
        switch (requestCode) {
            case 101:

                // The flag ends true only when every result is granted. For [GRANTED, DENIED] it
                // is true after the first entry and false at the second, where the loop stops. An
                // empty result array leaves it false.
                boolean openActivityOnSettings = false;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        openActivityOnSettings = false;
                        break;
                    } else {
                        openActivityOnSettings = true;
                    }
                }

                if (openActivityOnSettings) {
                    // A full grant always continues with share id 1, whichever share button led
                    // here.
                    shareVideo(1);
                } else {
                    // When the platform says a rationale should be shown, a dialog offers to ask
                    // again. Grant re-requests with code 101 on API 23 and later, which brings
                    // control back into this method. Without a rationale, only a toast appears.
                    if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(PlayVideo.this, Manifest.permission.READ_PHONE_STATE)) {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PlayVideo.this);
                        builder.setTitle("Need Storage Permission");
                        builder.setMessage("This app needs phone permission.");
                        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (android.os.Build.VERSION.SDK_INT >= 23) {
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
                        Toast.makeText(PlayVideo.this, "Unable to get Permission", Toast.LENGTH_LONG).show();
                    }
                }
                break;

        }
    }

    /**
     * Builds a content URI for the saved file through FileProvider. The authority string must
     * match the provider entry in the manifest, or getUriForFile throws. The URI is attached as
     * EXTRA_STREAM.
     */
    private void shareToApp(int id, File videoPath) {
        Uri contentUri = FileProvider.getUriForFile(PlayVideo.this, "com.kj.tvserial.provider", videoPath);

        // The share text ends with the app's store listing address, built from the lowercased
        // package name.
        String body = "\n\n" + getString(R.string.save_image_created) + " App\n\n" + "Download app get awesome video status !\n\n" + " https://play.google.com/store/apps/details?id=" + getPackageName().toLowerCase(Locale.ENGLISH);

        // Ids 1, 2 and 4 each pin the intent to one fixed package; any other id, such as 8 from
        // onMoreClick, opens a system chooser. When no activity can take the intent, a short toast
        // names the missing app.
        if (id == 1) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.whatsapp");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(shareIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayVideo.this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (id == 2) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.instagram.android");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(shareIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayVideo.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (id == 4) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(shareIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayVideo.this, "Facebook not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, "Share Video Status"));
            } catch (android.content.ActivityNotFoundException ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayVideo.this, "Something wrong !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Closes the share menu if it is open, then either shares an existing file at once or starts a
     * download dialog with the watch URL, the title and the same id, so the share can happen after
     * the download.
     */
    private void shareVideo(int id) {
        if (fabMenuOpen) {
            lnrWhatsapp.startAnimation(fabCloseAnimation);
            lnrInsta.startAnimation(fabCloseAnimation);
            lnrFacebook.startAnimation(fabCloseAnimation);
            lnrMore.startAnimation(fabCloseAnimation);

            lnrWhatsapp.setEnabled(false);
            lnrInsta.setEnabled(false);
            lnrFacebook.setEnabled(false);
            lnrMore.setEnabled(false);

            fabMenuOpen = false;
        }
        if (player != null && player.d()) {
            player.a(false);
        }
        // Saved videos live in a folder named after the app_name string at the root of external
        // storage. It is created on first use.
        File folder = new File(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.app_name));

        if (!folder.exists()) {
            folder.mkdirs();
        }
        // videoTitle with separators made '_', as the download names it, is the file name. Equal titles map to the
        // same file, and an existing file is shared without downloading again.
        File video = new File(folder, (videoTitle + ".mp4").replace(File.separatorChar, '_').replace('/', '_'));

        // A file already on disk is shared directly, without network access.
        if (video.exists()) {
            shareToApp(id, video);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("CLICK_VIDEO_SHARE", videoId);
            // The dialog receives youtubeBaseUrl + videoId, so it always targets the item now
            // shown, not the one from the intent.
            shareDialogFragment = DownloadDialogFragment.newInstance(youtubeBaseUrl + videoId, videoTitle, id);
            shareDialogFragment.setCancelable(true);
            shareDialogFragment.show(getSupportFragmentManager(), "showSpeed");
        }
    }

    /**
     * Asks the package manager about the package and maps NameNotFoundException to false. The
     * share handlers use it to show a Snackbar before any share attempt.
     */
    @SuppressLint("WrongConstant")
    private boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Used by onSlideUp to choose between the open and close animations.
     */
    private boolean isRelatedVisible() {
        return rvRelatedVideo.getVisibility() == View.VISIBLE;
    }

    /**
     * The dialog is built once in onCreate and reused for every fullscreen switch.
     */
    private void createFullscreenDialog() {
        fullscreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                // Back inside the dialog first moves the player view back to the layout; the super
                // call then closes the dialog itself.
                if (playerFullscreen) {
                    exitFullscreen();
                }
                super.onBackPressed();
            }
        };
    }

    /**
     * A view can have only one parent, so the player view is detached before addContentView;
     * adding it while still attached would throw IllegalStateException.
     */
    private void enterFullscreen() {
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        fullscreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_skrink));
        playerFullscreen = true;
        fullscreenDialog.show();
    }

    /**
     * The reverse of enterFullscreen. It assumes the view's home is main_media_frame and puts it
     * back there before dismissing the dialog.
     */
    private void exitFullscreen() {
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        ((FrameLayout) findViewById(R.id.main_media_frame)).addView(playerView);
        playerFullscreen = false;
        fullscreenDialog.dismiss();
        fullscreenIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_expand));
    }

    /**
     * Needs the player's controller layout to contain views with ids exo_fullscreen_icon and
     * exo_fullscreen_button; if either is missing, findViewById returns null and the
     * setOnClickListener call fails.
     */
    private void initFullscreenButton() {
        PlaybackControlView controlView = (PlaybackControlView) playerView.findViewById(R.id.exo_controller);
        fullscreenIcon = (ImageView) controlView.findViewById(R.id.exo_fullscreen_icon);
        fullscreenButton = (FrameLayout) controlView.findViewById(R.id.exo_fullscreen_button);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!playerFullscreen) {
                    enterFullscreen();
                } else {
                    exitFullscreen();
                }
            }
        });
    }

    /**
     * Chooses a JSON source and item type from fromFragment, shuffles the parsed list and sets it
     * on the related RecyclerView. When isOnline is 1, a second pass may replace that adapter with
     * one built from the external file.
     */
    private void loadRelatedVideos() {
        // The span lookup gives two spans to every seventh position: positions 6, 13 and 20
        // satisfy (position + 1) % 7 == 0, and every other position takes one span.
        gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int position) {
                return (position + 1) % 7 == 0 ? 2 : 1;
            }
        });
        // The RecyclerView is laid out with this single horizontal row.
        relatedLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvRelatedVideo.setLayoutManager(relatedLayoutManager);

        if (fromFragment == 1) {
            try {
                // The external file path is <storage root>/<app_name>/<query>.json, the same
                // folder shareVideo saves videos in.
                FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + searchQuery + ".json");
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                String relatedString = sb.toString();

                com.google.gson.Gson gson = new com.google.gson.Gson();
                // The file must hold a top-level JSON array. It is parsed with org.json first, so
                // malformed text throws JSONException and leaves no adapter set; the array's text
                // is then mapped by Gson.
                JSONArray jsonArray = new JSONArray(relatedString);
                Type listType = new com.google.gson.reflect.TypeToken<List<SearchResult>>() {
                }.getType();
                relatedVideos = gson.fromJson(jsonArray.toString(), listType);
                // The order is random on each load, so the related list differs between visits.
                Collections.shuffle(relatedVideos);
                Collections.shuffle(relatedVideos);

                relatedVideoAdapter = new RelatedVideoAdapter(PlayVideo.this, relatedVideos, PlayVideo.this, isPortrait);
                NativeAdAdapter.AdAdapterBuilder.create(getResources().getString(R.string.facebook_native_ad), relatedVideoAdapter, adHelper.getAdManager()).build();
                rvRelatedVideo.setAdapter(relatedVideoAdapter);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                // malformed JSON is ignored
            }
        } else if (fromFragment == 4) {
            try {
                // Asset files must hold an object with an items array. A missing key also throws
                // JSONException, which is ignored here.
                String relatedString = readAssetFile(searchQuery + ".json", this);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                JSONArray jsonArray = new JSONObject(relatedString).getJSONArray("items");
                Type listType = new com.google.gson.reflect.TypeToken<List<YouTubeVideo>>() {
                }.getType();
                relatedItems = gson.fromJson(jsonArray.toString(), listType);
                Collections.shuffle(relatedItems);
                Collections.shuffle(relatedItems);

                relatedItemAdapter = new RelatedVideosAdapter(PlayVideo.this, relatedItems, PlayVideo.this, isPortrait);
                NativeAdAdapter.AdAdapterBuilder.create(getResources().getString(R.string.facebook_native_ad), relatedItemAdapter, adHelper.getAdManager()).build();
                rvRelatedVideo.setAdapter(relatedItemAdapter);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                // malformed JSON is ignored
            }
        } else {
            try {
                String relatedString = readAssetFile(searchQuery + ".json", this);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                JSONArray jsonArray = new JSONObject(relatedString).getJSONArray("items");
                Type listType = new com.google.gson.reflect.TypeToken<List<SearchResult>>() {
                }.getType();
                relatedVideos = gson.fromJson(jsonArray.toString(), listType);
                Collections.shuffle(relatedVideos);
                Collections.shuffle(relatedVideos);

                relatedVideoAdapter = new RelatedVideoAdapter(PlayVideo.this, relatedVideos, PlayVideo.this, isPortrait);
                NativeAdAdapter.AdAdapterBuilder.create(getResources().getString(R.string.facebook_native_ad), relatedVideoAdapter, adHelper.getAdManager()).build();
                rvRelatedVideo.setAdapter(relatedVideoAdapter);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                // malformed JSON is ignored
            }
        }
        // Runs after the branch above, so when both succeed the adapter set here is the one shown.
        if (isOnline == 1) {
            String relatedString = null;
            try {
                FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + searchQuery + ".json");
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                relatedString = sb.toString();

            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // A failed read leaves relatedString null and ends the method without touching the
                // adapter.
                if (relatedString == null) {
                    return;
                }
                com.google.gson.Gson gson = new com.google.gson.Gson();
                JSONArray jsonArray = new JSONArray(relatedString);
                Type listType = new com.google.gson.reflect.TypeToken<List<YouTubeVideo>>() {
                }.getType();
                relatedItems = gson.fromJson(jsonArray.toString(), listType);
                Collections.shuffle(relatedItems);
                Collections.shuffle(relatedItems);

                relatedItemAdapter = new RelatedVideosAdapter(PlayVideo.this, relatedItems, PlayVideo.this, isPortrait);
                NativeAdAdapter.AdAdapterBuilder.create(getResources().getString(R.string.facebook_native_ad), relatedItemAdapter, adHelper.getAdManager()).build();
                rvRelatedVideo.setAdapter(relatedItemAdapter);
            } catch (JSONException e) {
                // malformed JSON is ignored
            }
        }
    }

    /**
     * Both player helpers do nothing until playVideoUri has created a player.
     */
    private void stopPlayer() {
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

    @Override
    public void onSnippetClicked(CardView cardView, final SearchResult video, int position) {
    }

    /**
     * Closes the share menu, switches videoId and videoTitle to the clicked item, shows only the
     * progress bar and starts a new extraction. playVideoUri releases the old player once a stream
     * is found.
     */
    @Override
    public void onVideoClicked(CardView cardView, YouTubeVideo video, int position) {
        if (fabMenuOpen) {
            lnrWhatsapp.startAnimation(fabCloseAnimation);
            lnrInsta.startAnimation(fabCloseAnimation);
            lnrFacebook.startAnimation(fabCloseAnimation);
            lnrMore.startAnimation(fabCloseAnimation);

            lnrWhatsapp.setEnabled(false);
            lnrInsta.setEnabled(false);
            lnrFacebook.setEnabled(false);
            lnrMore.setEnabled(false);

            fabMenuOpen = false;
        }
        videoId=video.getId();
        videoTitle=video.getTitle();
        txtNoVideoError.setVisibility(View.GONE);
        playerView.setVisibility(View.GONE);
        pbVid.setVisibility(View.VISIBLE);
        titleText.setText(videoTitle);
        stopPlayer();
        new ExtractVideoTask().execute(youtubeBaseUrl + video.getId());
    }

    /**
     * Called from the extraction callback with the chosen stream URL. Each call builds a new track
     * selector and player, so nothing carries over between videos.
     */
    public void playVideoUri(String uri) {
        try {
            Log.e(TAG, "onCreate: -------------------------------------------------------------------------step 5");
            playerView.setVisibility(View.VISIBLE);

            bandwidthMeter = new DefaultBandwidthMeter();
            trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter));
            // Releasing the previous instance first means only one player holds decoders and
            // network resources.
            if (player != null) player.release();
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            videoUri = Uri.parse(uri);
            dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");


            extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
            CacheDataSourceFactory cacheFactory = new CacheDataSourceFactory(this, maxCacheBytes, cacheChunkBytes);
            // The media source reads through the cache factory; the two null arguments leave out
            // an event handler and an event listener.
            mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(videoUri, cacheFactory, extractorsFactory, null, null);
            playerView.setPlayer(player);
            player.a(mediaSource);

            player.a(new Player.EventListener() {

                @Override
                public void onTimelineChanged(Timeline timeline, Object o, int reason) {
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
                }

                @Override
                public void a_(boolean shuffleModeEnabled) {
                }

                @Override
                public void a_(int repeatMode) {
                }

                @Override
                public void b(boolean isLoading) {
                    if (isLoading) {
                        pbVid.setVisibility(View.VISIBLE);
                    } else {
                        pbVid.setVisibility(View.GONE);
                    }
                }

                @Override
                public void a(boolean playWhenReady, int playbackState) {
                    Log.e("PlayFragment", "Listener-onPlayerStateChanged..." + playbackState);
                    // 1 idle, 2 buffering, 3 ready, 4 ended
                    switch (playbackState) {
                        // States 4 (ended) and 1 (idle) leave the progress bar as it is.
                        case 4:
                            break;
                        case 2:
                            // bringToFront keeps the spinner above the player view while
                            // buffering.
                            pbVid.bringToFront();
                            pbVid.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            break;
                        case 3:
                            pbVid.setVisibility(View.GONE);
                            break;
                    }
                }

                @Override
                public void g_() {

                }

                @Override
                public void onPlayerError(ExoPlaybackException exoPlaybackException) {
                    playerView.setVisibility(View.GONE);
                    Log.e(TAG, "onPlayerError: " + exoPlaybackException.getMessage());
                    retry.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void b(int reason) {

                }
            });

            player.a(true);
        } catch (Exception e) {
            Log.e("MainAcvtivity", " exoplayer error " + e.toString());
        }
    }

    /**
     * Wraps the base context with Calligraphy so its font handling applies to views this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Dismisses the download dialog only while it exists and is showing, so a late or repeated
     * message does nothing.
     */
    @Override
    public void onMessage(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("PLAY_VIDEO_FRAGMENT", message);
        if (shareDialogFragment != null && shareDialogFragment.getDialog() != null && shareDialogFragment.getDialog().isShowing())
            shareDialogFragment.dismiss();
    }

    /**
     * Called from onCreate when fromFragment is 2, in place of loading the related list.
     */
    public void showAdPlaceholder() {
    }

    /**
     * Closes the link-share sheet if one was opened, asks the ad helper to show an interstitial,
     * then finishes as usual.
     */
    @Override
    public void onBackPressed() {
        if (shareSheetDialog!=null)
            shareSheetDialog.dismiss();
        adHelper.showInterstitial();
        super.onBackPressed();
    }

    /**
     * Order matters here: the layout must be set before ButterKnife.bind and findViewById, the
     * dialog is built before the fullscreen button can be pressed, and youtubeBaseUrl must be set
     * before the first extraction, or the URL would begin with "null".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vl_section_ex5_item);
        adHelper = new AdManager(this);
        // Only fields are restored here; playerFullscreen is not applied to the views.
        if (savedInstanceState != null) {
            resumeWindowIndex = savedInstanceState.getInt(resumeWindowKey);
            resumePosition = savedInstanceState.getLong(resumePositionKey);
            playerFullscreen = savedInstanceState.getBoolean(playerFullscreenKey);
        }
        ButterKnife.bind(PlayVideo.this);
        bottomUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        fabOpenAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fabCloseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        playerStandard = (JZVideoPlayerStandard) findViewById(R.id.videoplayerDetails);
        fragmentHelper = new VideoPresenter(this);
        currentVideoId = getIntent().getStringExtra("ID");
        videoId = currentVideoId;
        title = getIntent().getStringExtra("TITLE");
        videoTitle = title;
        imageUrl = getIntent().getStringExtra("IMG");
        fullScreenFlag = getIntent().getStringExtra("IS_FULL_SCREEN");
        flag = getIntent().getStringExtra("flag");
        // isFromFragment and IS_FROM_ONLINE default to 0 when the extra is missing; the string
        // extras come back null.
        fromFragment = getIntent().getIntExtra("isFromFragment", 0);
        searchQuery = getIntent().getStringExtra("query");
        isOnline = getIntent().getIntExtra("IS_FROM_ONLINE", 0);
        isPortrait = getIntent().getIntExtra("IS_PORTRAIT", 0);
        app = (SBApp) this.getApplication();
        playerView = (PlayerView) findViewById(R.id.exo_player_view);
        titleText = (TextView) findViewById(R.id.txtTitle1);
        titleText.setText(videoTitle);
        createFullscreenDialog();
        initFullscreenButton();
        // Every extraction URL is this base followed by a video ID.
        youtubeBaseUrl = "http://youtube.com/watch?v=";

        playerStandard.setVisibility(View.INVISIBLE);

        // Retry always targets videoId, which after a related click is the clicked item rather
        // than the launching one.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ExtractVideoTask().execute(youtubeBaseUrl + videoId);
            }
        });

        new ExtractVideoTask().execute(youtubeBaseUrl + videoId);

        // A null query skips the related list entirely, leaving the RecyclerView without an
        // adapter.
        if (searchQuery != null) {
            if (fromFragment == 2) {
                showAdPlaceholder();
            } else
                loadRelatedVideos();
        } else {
            Log.e(TAG, "onCreate: Null Query Passed");
        }
    }

    /**
     * Releases the last player created by playVideoUri, if one exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.printLog(TAG, "onDestroy");
        if (player != null) player.release();
    }

    /**
     * Toggles the share menu. Buttons are enabled only while it is open, and shareVideo and
     * onVideoClicked close it the same way.
     */
    @OnClick(R.id.lnrMainFloatMenu)
    public void onFABClick(View v) {
        if (fabMenuOpen) {
            lnrWhatsapp.startAnimation(fabCloseAnimation);
            lnrInsta.startAnimation(fabCloseAnimation);
            lnrFacebook.startAnimation(fabCloseAnimation);
            lnrMore.startAnimation(fabCloseAnimation);

            fabMenuOpen = false;
            lnrWhatsapp.setEnabled(false);
            lnrInsta.setEnabled(false);
            lnrFacebook.setEnabled(false);
            lnrMore.setEnabled(false);
        } else {
            lnrWhatsapp.startAnimation(fabOpenAnimation);
            lnrInsta.startAnimation(fabOpenAnimation);
            lnrFacebook.startAnimation(fabOpenAnimation);
            lnrMore.startAnimation(fabOpenAnimation);

            lnrWhatsapp.setEnabled(true);
            lnrInsta.setEnabled(true);
            lnrFacebook.setEnabled(true);
            lnrMore.setEnabled(true);

            fabMenuOpen = true;
        }
    }

    /**
     * Checks that the target app is installed, then that a network is available, and only then
     * shares with id 4. Instagram and WhatsApp use the same pattern with ids 2 and 1.
     */
    @OnClick(R.id.lnrFacebook)
    public void onFacebook(View v) {
        if (!isPackageInstalled("com.facebook.katana")) {
            Snackbar.make(dfd, "Facebook is not installed...", Snackbar.LENGTH_LONG).show();
        } else {
            if (CommonUtils.isNetworkAvailable()) shareVideo(4);
            else
                Snackbar.make(dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.lnrInsta)
    public void onInsta(View v) {
        if (!isPackageInstalled("com.instagram.android")) {
            Snackbar.make(dfd, "Instagram is not installed...", Snackbar.LENGTH_LONG).show();
        } else {
            if (CommonUtils.isNetworkAvailable()) shareVideo(2);
            else
                Snackbar.make(dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * No installed-app check is needed, because id 8 falls through to the chooser in shareToApp.
     */
    @OnClick(R.id.lnrMore)
    public void onMoreClick(View v) {
        if (CommonUtils.isNetworkAvailable()) shareVideo(8);
        else Snackbar.make(dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Runs the player helper on every pause; onResume runs its counterpart when a player exists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils.printLog(TAG, "onPause");
        stopPlayer();
    }

    /**
     * Reads the position stored under "position" by the PersistableBundle overload of
     * onSaveInstanceState, and only when a player already exists.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (player != null) {
            player.a(savedInstanceState.getLong("position"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.printLog(TAG, "onResume");
        if (player != null) {
            resumePlayer();
        }
    }

    /**
     * Stores the ID from the intent; nothing in this activity reads this key back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("currentVideoID", currentVideoId);
    }

    /**
     * Writes the keys that onCreate reads and the "position" value that onRestoreInstanceState
     * reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putInt(resumeWindowKey, resumeWindowIndex);
        outState.putLong(resumePositionKey, resumePosition);
        outState.putBoolean(playerFullscreenKey, playerFullscreen);
        outState.putLong("position", player.p());
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Hides the social-media strip and opens a bottom sheet with the current ID, title and the
     * image URL from the intent; the sheet is kept so back can dismiss it.
     */
    @OnClick(R.id.socialMedia)
    public void onShareLink(View v) {
        socialMedia.setVisibility(View.GONE);
        shareSheetDialog = ShareVideoLinkDialogFragment.newInstance(videoId, videoTitle, imageUrl);
        shareSheetDialog.setCancelable(true);
        shareSheetDialog.show(getSupportFragmentManager(), "link");
    }

    /**
     * Toggles the related list with a slide-up or slide-down animation, loading the animation
     * again on each click.
     */
    @OnClick(R.id.rvSlideUp)
    public void onSlideUp() {
        if (!isRelatedVisible()) {
            Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
            rvRelatedVideo.startAnimation(bottomUp);
            rvRelatedVideo.setVisibility(View.VISIBLE);
        } else {
            Animation bottomDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
            rvRelatedVideo.startAnimation(bottomDown);
            rvRelatedVideo.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.lnrWhatsapp)
    public void onWhatsapp(View v) {
        if (!isPackageInstalled("com.whatsapp")) {
            Snackbar.make(dfd, "WhatsApp is not installed...", Snackbar.LENGTH_LONG).show();
        } else {
            if (CommonUtils.isNetworkAvailable()) shareVideo(1);
            else
                Snackbar.make(dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Resolves a watch URL into stream files off the main thread and starts playback from inside
     * the extractor callback. Each retry, each related click and onCreate start a new task.
     */
    @SuppressLint("StaticFieldLeak")
    private class ExtractVideoTask extends AsyncTask<String, Void, Integer> {

        /**
         * The task result is always null; all work happens in onExtractionComplete.
         */
        @Override
        protected Integer doInBackground(String... strings) {

            new VideoExtractor(PlayVideo.this) {
                @Override
                public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta) {
                    if (ytFiles != null) {
                        for (int i = 0; i < ytFiles.size(); i++) {
                            int itag = ytFiles.keyAt(i);
                            // ytFile represents one file with its URL and meta data
                            YtFile ytFile = ytFiles.get(itag);
                            // Only the format with itag 22 is played, and only if its height is
                            // unknown (-1) or at least 360. The first match in key order starts
                            // playback and stops the loop. If ytFiles holds no such entry, nothing
                            // is played and the error of a failed extraction is shown.
                            if (ytFile.getFormat().getItag() == 22 && (ytFile.getFormat().getHeight() == -1 || ytFile.getFormat().getHeight() >= 360)) {
                                playVideoUri(ytFile.getUrl());
                                Log.e(TAG, "onExtractionComplete: ytFile.getFormat().getHeight() 360" + ytFile.getFormat().getHeight());
                                Log.e(TAG, "onExtractionComplete: ytFile.getFormat().getHeight() 360" + ytFile.getUrl());
                                streamUrl = ytFile.getUrl();
                                return;
                            }
                        }
                        onExtractionComplete(null, videoMeta);
                    } else {
                        // Shows the not-available message and hides the player and spinner; the
                        // retry button stays hidden here.
                        playerView.setVisibility(View.GONE);
                        txtNoVideoError.setText("Video Not Available \uD83D\uDE12 !");
                        txtNoVideoError.setVisibility(View.VISIBLE);
                        pbVid.setVisibility(View.GONE);
                    }
                }
            }.extract(strings[0].toString(), true, false);

            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
        }

        /**
         * Runs on the main thread before the background step, resetting the screen to show only
         * the progress bar.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            retry.setVisibility(View.GONE);
            txtNoVideoError.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            pbVid.setVisibility(View.VISIBLE);
        }
    }
}
