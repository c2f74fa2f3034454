/*
 * Shows the videos stored in the local database as a list with native ads mixed in, and opens a
 * player screen when one is tapped. onCreate binds the views and creates the ad manager, the empty
 * videos list and the database helper. It then sets up the toolbar and calls setupRecyclerView,
 * which calls loadDataFromDatabase, so all of these must exist before that call.
 * loadDataFromDatabase turns each row from dbHelper.getAllVideos into a VideoDetail and wraps a
 * VideoListAdapter in a CombinedAdAdapter for the RecyclerView. onItemClicked marks the tapped
 * video as seen and starts PlayVideo with its details as extras.
 */
package com.kj.tvserial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kj.tvserial.adapter.AdWrapperAdapter;
import com.kj.tvserial.adapter.CombinedAdAdapter;
import com.kj.tvserial.adapter.VideoListAdapter;
import com.kj.tvserial.ads.AdManager;
import com.kj.tvserial.listeners.OnVideoDetailClickListener;
import com.kj.tvserial.model.VideoDetail;
import com.kj.tvserial.fragments.PlayVideo;
import com.kj.tvserial.util.SBApp;
import com.kj.tvserial.util.DatabaseHelper;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Passes itself to VideoListAdapter as the click listener, so taps on list rows arrive at
 * onItemClicked.
 */
public class OfflineVideoFromDatabase extends AppCompatActivity implements OnVideoDetailClickListener {

    com.google.gson.Gson gson = new com.google.gson.Gson();
    /**
     * Set by ButterKnife.bind in onCreate through OfflineVideoFromDatabase_ViewBinding; it is null
     * before that call and again after unbind.
     */
    @BindView(R.id.rvListing)
    RecyclerView rvListing;
    @BindView(R.id.relNoNetworkError)
    RelativeLayout relNoNetworkError;
    @BindView(R.id.btnRefresh)
    Button btnRefresh;
    private LinearLayoutManager layoutManager;
    private VideoListAdapter adapter;
    private int pauseState = 0;
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * When this is 1, the next loadDataFromDatabase clears videos before reading and resets it to
     * 0, so rows are not appended a second time.
     */
    private int needsReload = 0;
    DatabaseHelper dbHelper;
    AdManager adConfig;
    /**
     * Backing list handed to VideoListAdapter; it is created in onCreate and appended to on every
     * load.
     */
    ArrayList<VideoDetail> videos;
    SBApp app;
    /**
     * Sets a vertical LinearLayoutManager and keeps up to 30 off-screen item views cached, then
     * fills the list from the database.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        rvListing.setItemViewCacheSize(30);
        rvListing.setLayoutManager(layoutManager);
        loadDataFromDatabase();

    }

    @Override
    public void onItemClicked(CardView cardView, VideoDetail video) {
        dbHelper.markAsSeen(video.getId());
        // The extras carry the video id, title and url, the strings "0" for flag and
        // IS_FULL_SCREEN, and the int 6 for isFromFragment.
        Intent intent = new Intent(OfflineVideoFromDatabase.this, PlayVideo.class)
                .putExtra("ID", video.getId())
                .putExtra("TITLE", video.getTitle())
                .putExtra("flag", "0")
                .putExtra("IMG", video.getUrl())
                .putExtra("IS_FULL_SCREEN", "0")
                .putExtra("isFromFragment", 6);
        // Shared-element transitions need API 21; there the tapped card animates into PlayVideo
        // under the transition name from activity_mixed_trans, while older devices get a plain
        // start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            startActivity(intent, android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this, cardView, getString(R.string.activity_mixed_trans)).toBundle());
        } else {
            startActivity(intent);
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Hides the error panel, shows the list, then copies each cursor row into a VideoDetail,
     * reading columns by name. With at least one video read, it builds a new adapter over videos
     * and returns early. With zero rows, or when reading fails before any row is added, it closes
     * the cursor and shows a No Data Found toast. Example: a three-row cursor adds three items and
     * installs the adapter.
     */
    public void loadDataFromDatabase() {
        if (relNoNetworkError.getVisibility() == View.VISIBLE) {
            relNoNetworkError.setVisibility(View.GONE);
        }
        if (needsReload == 1) {
            videos.clear();
            needsReload = 0;
        }
        if (rvListing.getVisibility() == View.GONE) {
            rvListing.setVisibility(View.VISIBLE);
        }
        Cursor cursor = dbHelper.getAllVideos();
        Log.e("CrashlyticsCore", "refreshDBData: cursorcursorcursorcursor    " + cursor.getCount());
        if (cursor.getCount() >= 1) {
            // An exception while reading stops the loop; rows already added stay in videos and are
            // still shown.
            try {
                if (cursor.moveToFirst()) {
                    Log.e("Data", "Data Addded In Application");
                    do {
                        Log.e("CrashlyticsCore", "refreshList: " + cursor.getString(cursor.getColumnIndex("title")));
                        VideoDetail video = new VideoDetail();
                        video.setId(cursor.getString(cursor.getColumnIndex("videoId")));
                        video.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                        video.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        video.setPublishedAt(cursor.getString(cursor.getColumnIndex("publishedAt")));
                        video.setChannelTitle(cursor.getString(cursor.getColumnIndex("channelTitle")));
                        video.setIsNew(cursor.getString(cursor.getColumnIndex("is_new")));
                        videos.add(video);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            }
            cursor.close();
            // The size of videos decides here rather than the row count, since reading may stop
            // early; when the size is nonzero the method returns before the close further down.
            if (videos.size() > 0) {

                adapter = new VideoListAdapter(this, videos, this, app);
                AdWrapperAdapter.Builder.create(getString(R.string.facebook_native_ad), adapter, adConfig.getAdManager()).setForceBind(false).build();
                // Wraps the video adapter using the facebook_native_ad and appnext_native_id
                // string resources and the ad manager from adConfig, with forced loading turned
                // off.
                CombinedAdAdapter combinedAdapter = CombinedAdAdapter.CombinedAdBuilder.create(getResources().getString(R.string.facebook_native_ad), getResources().getString(R.string.appnext_native_id), adapter, adConfig.getAdManager())
                        .setForceLoad(false)
                        .build();
                rvListing.setAdapter(combinedAdapter);
                return;
            }
        }

        // Reached only when the cursor has no rows or none could be read; the cursor is closed
        // here because the branch above did not return.
        cursor.close();
        Toast.makeText(this, "No Data Found !", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws; the
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_offline_video_from_database);
        // Binding must come before setupRecyclerView, which uses rvListing and relNoNetworkError.
        ButterKnife.bind(this);
        adConfig = new AdManager(this);
        app = (SBApp) getApplication();
        // videos and dbHelper are created before setupRecyclerView runs loadDataFromDatabase,
        // which needs both.
        videos = new ArrayList<>();
        dbHelper = new DatabaseHelper(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The toolbar's up arrow simply finishes this activity instead of navigating to a
            // parent.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OfflineVideoFromDatabase.this.finish();
                }
            });
        }
        setupRecyclerView();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onPause() {
        super.onPause();
        pauseState = 1;
        if (OfflineVideoFromDatabase.this != null) {
            // Allows any sensor orientation while paused; onResume locks the screen back to
            // portrait, so the list itself is shown only in portrait.
            OfflineVideoFromDatabase.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onResume() {
        super.onResume();
        if (OfflineVideoFromDatabase.this != null) {
            OfflineVideoFromDatabase.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
