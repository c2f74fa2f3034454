/*
 * Shows the favourite videos stored in the local database as a list, and lets the user play each
 * one, share its link, or share a downloaded copy. onCreate sets up a fullscreen window, the
 * toolbar and the helpers, then setupRecyclerView configures the list and calls loadFavourites.
 * loadFavourites reads the favourites cursor into videoList and wraps a VideoListAdapter2 in an
 * ad-mixing CombinedAdAdapter. The adapter reports back through the two listener interfaces: a
 * card click opens PlayVideo, and a share action either opens a link sheet or looks for a saved
 * .mp4 in the app's external folder, sharing it if present and otherwise opening a download
 * dialog. The view fields are injected by ButterKnife, so they can only be used after bind in
 * onCreate.
 */
package com.kj.tvserial.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kj.tvserial.R;
import com.kj.tvserial.ads.AdManager;
import com.kj.tvserial.adapter.AdWrapperAdapter;
import com.kj.tvserial.adapter.CombinedAdAdapter;
import com.kj.tvserial.adapter.VideoListAdapter2;
import com.kj.tvserial.listeners.OnVideoActionListener;
import com.kj.tvserial.listeners.OnVideoClickListener;
import com.kj.tvserial.model.YouTubeVideo;
import com.kj.tvserial.util.DatabaseHelper;
import com.kj.tvserial.util.SBApp;
import com.kj.tvserial.util.SpacingDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FavouriteVideoListing extends AppCompatActivity implements OnVideoClickListener, OnVideoActionListener {

    /**
     * Passed to VideoListAdapter2 in loadFavourites; it is cast from getApplication, so the
     * application class declared for the app must be SBApp or the cast throws.
     */
    SBApp app;
    com.google.gson.Gson gson = new com.google.gson.Gson();
    /**
     * These four view fields are filled by ButterKnife.bind in onCreate through
     * FavouriteVideoListing_ViewBinding; they are null before that and again after unbind.
     */
    @BindView(R.id.rvListing)
    RecyclerView rvListing;
    @BindView(R.id.relNoNetworkError)
    RelativeLayout relNoNetworkError;
    @BindView(R.id.btnRefresh)
    Button btnRefresh;
    @BindView(R.id.frmMain)
    LinearLayout frmMain;
    GridLayoutManager gridLayoutManager;
    private int pausedState = 0;
    /**
     * Backing list for the adapter. loadFavourites only appends to it, and clears it first only
     * when refreshFlag is 1; otherwise a second load would add every favourite again.
     */
    ArrayList<YouTubeVideo> videoList;

    private ArrayList<Object> pendingItems = new ArrayList<>();
    private int refreshFlag = 0;
    DatabaseHelper dbHelper;
    private LinearLayoutManager linearLayoutManager;
    private VideoListAdapter2 adapter;
    private DownloadDialogFragment downloadDialog;
    BottomSheetDialogFragment shareSheetDialog;
    AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_offline_video_from_database);
        // Binding must follow setContentView so the @BindView ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        app = (SBApp) getApplication();
        videoList = new ArrayList<>();
        adManager = new AdManager(this);
        dbHelper = new DatabaseHelper(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The navigation listener is set only when an action bar exists; the up arrow then simply
        // finishes this activity instead of navigating to a parent screen.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // setupRecyclerView also triggers the first data load, so dbHelper, adManager, videoList
        // and app must all be created above this call.
        setupRecyclerView();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPause() {
        super.onPause();
        pausedState = 1;
        if (this != null) {
            // While paused, rotation follows the full sensor; onResume locks the screen back to
            // portrait every time it returns.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        if (this != null) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    private void setupRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Two-column grid. Under the lookup below, position 6 gets span 2 because (6+1)%7 is 0,
        // while positions 0 to 5 take one column each.
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // every seventh item spans both columns
                if ((position + 1) % 7 == 0) {
                    return 2;
                }
                return 1;
            }
        });
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Keeps up to 30 off-screen item views cached, so scrolling back to them does not rebind
        // them.
        rvListing.setItemViewCacheSize(30);
        SpacingDecoration itemDecoration = new SpacingDecoration(this, R.dimen.item_offset);
        rvListing.addItemDecoration(itemDecoration);
        // The list is laid out as a single vertical column with linearLayoutManager.
        rvListing.setLayoutManager(linearLayoutManager);
        // The adapter is set inside loadFavourites, so the list stays empty unless at least one
        // favourite row is read.
        loadFavourites();
    }

    @Override
    public void onVideoSelected(int action, YouTubeVideo video) {

        // action 10 opens the link sheet; other actions share the downloaded file
        if (action == 10) {
            shareSheetDialog = ShareVideoLinkDialogFragment.newInstance(video.getId(), video.getTitle(), video.getUrl());
            shareSheetDialog.setCancelable(true);
            shareSheetDialog.show(getSupportFragmentManager(), "link");
        } else {
            // Downloaded copies live in a folder named after the app_name string at the root of
            // external storage. mkdirs creates it on first use, and its result is not checked.
            File dest = new File(Environment.getExternalStorageDirectory() + "/"
                    + getResources().getString(R.string.app_name));
            if (!dest.exists()) {
                dest.mkdirs();
            }
            // The file name is the title plus ".mp4", with path separators replaced by
            // underscores. A title "A/B" becomes "A_B.mp4" inside that folder, not a subfolder.
            File temp = new File(dest, (video.getTitle() + ".mp4").replace(File.separatorChar, '_').replace('/', '_'));
            // An existing file is shared at once with the same action code. Otherwise
            // DownloadDialogFragment receives the watch URL built from the id, the title and the
            // action, so the chosen share target goes along with the download request.
            if (temp.exists()) {
                shareVideoFile(action, temp);
            } else {
                Bundle params = new Bundle();
                params.putString("CLICK_VIDEO_SHARE", video.getId());
                downloadDialog = DownloadDialogFragment.newInstance("http://youtube.com/watch?v=" + video.getId(), video.getTitle(), action);
                downloadDialog.setCancelable(true);
                downloadDialog.show(getSupportFragmentManager(), "showSpeed");
            }
        }

    }

    /**
     * Wraps the file in a content URI from FileProvider using this authority. A provider with that
     * authority, whose paths cover the app folder, has to be declared in the manifest, or
     * getUriForFile throws IllegalArgumentException. Codes 1, 2 and 4 each pin the intent to one
     * fixed app package, and any other code opens the system chooser. When the pinned app is
     * absent, startActivity throws ActivityNotFoundException, which is caught and reported with a
     * toast.
     */
    private void shareVideoFile(int shareName, File temp) {
        Uri uri = FileProvider.getUriForFile(this, "com.kj.tvserial.provider", temp);
        // The text sent along ends with a store link built from this app's package name. It is
        // lowercased with Locale.ENGLISH so the link does not depend on the device locale.
        String message = "\n\n" + getString(R.string.save_image_created) + " App\n\nDownload app get awesome video status !" + "\n\n https://play.google.com/store/apps/details?id=" + getPackageName().toLowerCase(Locale.ENGLISH);
        if (shareName == 1) {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setPackage("com.whatsapp");
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                share.putExtra(Intent.EXTRA_TEXT, message);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(share);
            } catch (android.content.ActivityNotFoundException e) {
                // runOnUiThread runs the toast immediately when already on the main thread, and
                // posts it otherwise.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FavouriteVideoListing.this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (shareName == 2) {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setPackage("com.instagram.android");
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                share.putExtra(Intent.EXTRA_TEXT, message);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(share);
            } catch (android.content.ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FavouriteVideoListing.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (shareName == 4) {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setPackage("com.facebook.katana");
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                share.putExtra(Intent.EXTRA_TEXT, message);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(share);
            } catch (android.content.ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FavouriteVideoListing.this, "Facebook not installed", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        } else {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                share.putExtra(Intent.EXTRA_TEXT, message);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Video Status"));
            } catch (android.content.ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FavouriteVideoListing.this, "Something wrong !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }



    @Override
    public void onVideoClicked(CardView card, YouTubeVideo video, int position) {
        // The video is marked as seen in the database before the player is opened.
        dbHelper.markAsSeen(video.getId());
        // The keys and value types here (the strings "0" for flag and IS_FULL_SCREEN, the int 6
        // for isFromFragment) are what PlayVideo receives with this launch.
        Intent intent = new Intent(this, PlayVideo.class).putExtra(
                "ID", video.getId()).putExtra("TITLE",
                video.getTitle())
                .putExtra("flag", "0").putExtra("IMG", video.getUrl()).putExtra("IS_FULL_SCREEN", "0")
                .putExtra("isFromFragment", 6);
        // The shared-element transition animates the card under the activity_mixed_trans name. It
        // needs Lollipop or later, so older devices get a plain start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, card, getString(R.string.activity_mixed_trans)).toBundle());
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onVideoAction(String msg) {
        // Messages from the adapter show as a long Snackbar anchored to frmMain.
        Snackbar.make(frmMain, msg, Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated in this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @SuppressLint("WrongConstant")
    public void loadFavourites() {
        // 0 is View.VISIBLE; the error panel is hidden before every load.
        if (relNoNetworkError.getVisibility() == 0) {
            relNoNetworkError.setVisibility(View.GONE);
        }
        if (refreshFlag == 1) {
            videoList.clear();
            refreshFlag = 0;
        }
        // 8 is View.GONE; the list is made visible (0) again in case it was hidden.
        if (rvListing.getVisibility() == 8) {
            rvListing.setVisibility(0);
        }
        // The cursor is closed at the end, after both the empty branch and the filled branch.
        Cursor cursor = dbHelper.getAllFavourites();
        Log.e("CrashlyticsCore", "refreshDBData: cursorcursorcursorcursor    " + cursor.getCount());
        // With no rows, only a toast is shown, and any adapter set earlier stays on the list.
        if (cursor.getCount() < 1) {
            Toast.makeText(this, "No Data Found !", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Each row becomes a YouTubeVideo read from the id, url, title and channelTitle
                // columns. Its publish date is set to the current time, not read from the row.
                if (cursor.moveToFirst()) {
                    Log.e("Data", "Data Addded In Application");
                    do {
                        Log.e("CrashlyticsCore", "refreshList: " + cursor.getString(cursor.getColumnIndex("title")));
                        YouTubeVideo favouriteChannels = new YouTubeVideo();
                        favouriteChannels.setId(cursor.getString(cursor.getColumnIndex("id")));
                        favouriteChannels.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                        favouriteChannels.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        favouriteChannels.setPublishedAt(new Date());
                        favouriteChannels.setChannelTitle(cursor.getString(cursor.getColumnIndex("channelTitle")));
                        videoList.add(favouriteChannels);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {

            }
            // An exception while reading rows is swallowed, so any rows added before it stay in
            // videoList and are still shown here.
            if (videoList.size() > 0) {
                // A new adapter is built on each load over the same videoList instance.
                adapter = new VideoListAdapter2(this, videoList, this, app, this, 0);

                AdWrapperAdapter.Builder
                        .create(getString(R.string.facebook_native_ad), adapter, adManager.getAdManager())
                        .setForceBind(false)
                        .build();
                // This combined adapter mixes native ads from both ad ids with the content
                // adapter, and it is the one the list actually uses.
                CombinedAdAdapter combinedAdapter = CombinedAdAdapter.CombinedAdBuilder
                        .create(getResources().getString(R.string.facebook_native_ad),
                                getResources().getString(R.string.appnext_native_id), adapter, adManager.getAdManager())
                        .setForceLoad(false)
                        .build();
                rvListing.setAdapter(combinedAdapter);
            } else {
                Toast.makeText(this, "No Data Found !", Toast.LENGTH_SHORT).show();
            }
        }
        cursor.close();
    }
}
