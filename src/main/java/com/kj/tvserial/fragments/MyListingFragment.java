/*
 * Shows one query's videos as a grid or a list. It loads them from a JSON cache on external
 * storage, from the network through VideoPresenter, or from a bundled asset file, and lets the
 * user play, share or download each video. onCreate reads the arguments that newInstance packs.
 * onCreateView binds the views and calls setupListing, which picks the layout and the data source.
 * Network results arrive in onVideoListLoaded, which appends to videoList, rewrites the cache file
 * and notifies the adapter. The swipe handler sets refreshMode to 1 before a reload, and the path
 * that clears the old list resets it to 0.
 */
package com.kj.tvserial.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kj.tvserial.R;
import com.kj.tvserial.RegularVideoPlay;
import com.kj.tvserial.ads.AdManager;
import com.kj.tvserial.adapter.AdWrapperAdapter;
import com.kj.tvserial.adapter.NativeAdGridAdapter;
import com.kj.tvserial.adapter.CombinedAdAdapter;
import com.kj.tvserial.adapter.VideoListAdapter2;
import com.kj.tvserial.listeners.OnMessageListener;
import com.kj.tvserial.listeners.OnVideoActionListener;
import com.kj.tvserial.listeners.OnVideoClickListener;
import com.kj.tvserial.model.VideoResponse;
import com.kj.tvserial.model.YouTubeVideo;
import com.kj.tvserial.util.CommonUtils;
import com.kj.tvserial.util.SBApp;
import com.kj.tvserial.util.SpacingDecoration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyListingFragment extends BaseVideoFragment implements OnVideoClickListener, OnVideoActionListener, OnMessageListener {
    /**
     * Forwarded unchanged to the player activity in onVideoClicked and not read anywhere else
     * here.
     */
    String isFullScreen;
    Gson gson = new Gson();
    int columnCount = 2;
    int adFrequency = 8;
    boolean canLoadMore = true;
    /**
     * query names both the cache file <query>.json and the asset file, and is passed to the
     * presenter; flag is only forwarded to the player activity.
     */
    private String query, flag;
    private VideoListAdapter2 adapter;
    /**
     * Built in onCreate with this fragment as both arguments; loadVideo is the only call made on
     * it here.
     */
    private VideoPresenter tracker;
    private View rootView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rvListing)
    RecyclerView rvListing;
    private DownloadDialogFragment downloadDialog;
    GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private int orientationState = 0;
    /**
     * The list handed to each new VideoListAdapter2. The cache and asset paths replace this
     * reference with a freshly parsed list, while network results are appended to the existing
     * object.
     */
    private ArrayList<YouTubeVideo> videoList = new ArrayList<>();
    /**
     * 1 makes setupListing use the cache file and the network; any other value loads the bundled
     * asset file instead.
     */
    private int isFromOnline;
    private String emptyText = "";
    /**
     * 0 for a normal load, 1 after a swipe refresh. While it is 1, a present cache file is
     * bypassed and the next successful load clears videoList before adding items.
     */
    private int refreshMode = 0;
    SBApp app;

    @BindView(R.id.btnRefresh)
    Button btnRefresh;
    @BindView(R.id.relNoNetworkError)
    RelativeLayout relNoNetworkError;
    /**
     * 1 selects the two-column grid with spacing decoration; any other value selects a
     * single-column list.
     */
    int portraitMode;
    String cachedJson;
    /**
     * Share target codes compared with the peerID from item callbacks. SHARE is handled in
     * onVideoSelected before shareFile is reached, and any code other than the first three opens
     * the system chooser.
     */
    private final static int WHATSAPP = 1;
    private final static int INSTAGRAM = 2;
    private final static int FB = 4;
    private final static int SHARE = 10;

    BottomSheetDialogFragment shareDialog;
    AdManager helper;
    @BindView(R.id.frmMain)
    LinearLayout frmMain;
    AdView adView;

    public MyListingFragment() {
    }

    /**
     * The argument keys written here must match the ones onCreate reads back, because onCreate
     * calls getArguments() without a null check and expects this bundle.
     */
    public static MyListingFragment newInstance(String query, String flag, String isFullScreen, int isFromOnline, int isPortrait) {
        MyListingFragment fragment = new MyListingFragment();
        Bundle args = new Bundle();
        args.putString("QUERY", query);
        args.putString("FLAG", flag);
        args.putString("IS_FULL_SCREEN", isFullScreen);
        args.putInt("IS_PORTRAIT", isPortrait);
        args.putInt("IS_FROM_ONLINE", isFromOnline);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends an existing local video file to the app chosen by i. Each app-specific intent is
     * pinned with setPackage, so startActivity throws ActivityNotFoundException when that app is
     * absent, and the catch shows a toast instead of crashing.
     */
    private void shareFile(int i, File file) {
        // FileProvider.getUriForFile throws IllegalArgumentException if the authority string is
        // not declared as a provider in the manifest or the file lies outside its configured
        // paths.
        Uri uriFile = FileProvider.getUriForFile(getActivity(), "com.kj.tvserial.provider", file);
        // The caption sent alongside the video, ending with a store link built from this app's
        // package name in lower case.
        String shareBody = "\n\n" + getString(R.string.save_image_created) + " App" + "\n\nDownload app get awesome video status !\n\n https://play.google.com/store/apps/details?id="
                + getActivity().getPackageName()
                .toLowerCase(Locale.ENGLISH);
        if (i == WHATSAPP) {
            try {
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setPackage("com.whatsapp");
                waIntent.setType("video/*");
                waIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                waIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                waIntent.putExtra(Intent.EXTRA_STREAM, uriFile);
                startActivity(waIntent);
            } catch (ActivityNotFoundException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (i == INSTAGRAM) {
            try {
                Intent igIntent = new Intent(Intent.ACTION_SEND);
                igIntent.setPackage("com.instagram.android");
                igIntent.setType("video/*");
                igIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                igIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                igIntent.putExtra(Intent.EXTRA_STREAM, uriFile);
                startActivity(igIntent);
            } catch (ActivityNotFoundException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Instagram not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (i == FB) {
            try {
                Intent igIntent = new Intent(Intent.ACTION_SEND);
                igIntent.setPackage("com.facebook.katana");
                igIntent.setType("video/*");
                igIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                igIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                igIntent.putExtra(Intent.EXTRA_STREAM, uriFile);
                startActivity(igIntent);
            } catch (ActivityNotFoundException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Facebook not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriFile);
                Intent chooserIntent = Intent.createChooser(shareIntent, "Share Video Status");
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Something wrong !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = new VideoPresenter(this, this);
        // Keeps this instance and its fields, videoList included, across configuration changes.
        // onCreate is then not run again, but onCreateView is, so setupListing runs again against
        // the retained state.
        setRetainInstance(true);
        query = getArguments().getString("QUERY");
        flag = getArguments().getString("FLAG");
        isFullScreen = getArguments().getString("IS_FULL_SCREEN");
        isFromOnline = getArguments().getInt("IS_FROM_ONLINE");
        portraitMode = getArguments().getInt("IS_PORTRAIT");
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vl_fragment_search_listing, container, false);

        // The views must be bound before setupListing runs, because it uses rvListing and
        // swipeRefresh directly. helper and app must also be set first, since the adapters built
        // there take them.
        ButterKnife.bind(this, rootView);
        helper = new AdManager(getActivity());

        app = (SBApp) getActivity().getApplication();
        setupListing();
        setupSwipeRefresh();
        return rootView;
    }

    private void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onRefresh() {
                // A refresh is only started when the network is available. Without it the spinner
                // is stopped at once and refreshMode stays unchanged.
                if (CommonUtils.isNetworkAvailable()) {
                    refreshMode = 1;
                    setupListing();
                } else {
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(getActivity(), "No Internet Connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setupListing() {
        // Starts the spinner for the whole load; each success, message or error path turns it off
        // again.
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(true);
        // every 7th item spans both grid columns
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 6 gives (6+1)%7 == 0, so it spans 2 columns; positions 0 to 5 give
                // spans of 1.
                return ((position + 1) % 7 == 0) ? 2 : 1;
            }
        });


        linearLayoutManager = new LinearLayoutManager(getActivity());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        rvListing.setItemViewCacheSize(20);
        SpacingDecoration spacingDecoration = new SpacingDecoration(getActivity(), R.dimen.item_offset);
        rvListing.setDrawingCacheEnabled(true);
        if (portraitMode == 1) {
            // setupListing runs again on every refresh, and this guard keeps spacing from stacking
            // up with one decoration added per call.
            if (rvListing.getItemDecorationCount() == 0)
            rvListing.addItemDecoration(spacingDecoration);
            rvListing.setLayoutManager(gridLayoutManager);
        } else {
            rvListing.setLayoutManager(linearLayoutManager);

        }

        if (isFromOnline == 1) {

            // The cache lives in the app-named folder at the root of external storage, the same
            // folder onVideoListLoaded writes to and downloads are looked up in.
            File f = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + query + ".json");
            if (f.exists()) {

                try {
                    // The lines are joined without separators, which is harmless for JSON because
                    // the parser ignores whitespace.
                    FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + query + ".json");
                    BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                    String line;
                    StringBuilder sb = new StringBuilder();
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();
                    cachedJson = sb.toString();
                    // The cache is shown only when it is non-empty and no refresh is pending. An
                    // empty file or a swipe refresh falls to the else branch, which loads from the
                    // network.
                    if (!cachedJson.isEmpty() && refreshMode == 0) {
                        try {
                            if (relNoNetworkError.getVisibility() == View.VISIBLE) {
                                relNoNetworkError.setVisibility(View.GONE);
                            }
                            if (swipeRefresh.isRefreshing())
                                swipeRefresh.setRefreshing(false);

                            if (refreshMode == 1) {
                                videoList.clear();
                                refreshMode = 0;
                            }
                            if (rvListing.getVisibility() == View.GONE) {
                                rvListing.setVisibility(View.VISIBLE);
                            }

                            Gson gson = new Gson();
                            // Parsed as a bare array, since onVideoListLoaded writes the
                            // serialized item list with no wrapping object.
                            JSONArray jsonArray = new JSONArray(cachedJson);
                            Type type = new TypeToken<List<YouTubeVideo>>() {
                            }.getType();

                            // This replaces the videoList reference, so the adapter created just
                            // below gets the new list and any earlier adapter keeps the old one.
                            videoList = gson.fromJson(jsonArray.toString(), type);

                            Collections.shuffle(videoList);
                            //shuffle again

                            Collections.shuffle(videoList);

                            // With an empty array, only a toast appears, and whatever adapter
                            // rvListing already had stays in place.
                            if (videoList.size() > 0) {
                                // simple adapter
                                adapter = new VideoListAdapter2(getActivity(), videoList, MyListingFragment.this, app, this, portraitMode);

                                AdWrapperAdapter.Builder.create(
                                        getActivity().getString(R.string.facebook_native_ad), adapter, helper.getAdManager())
                                        .setForceBind(false)
                                        .build();
                                NativeAdGridAdapter.AppnextAdBuilder.create(
                                        getString(R.string.appnext_native_id), adapter)
                                        .setForceLoad(false)
                                        .build();

                                // Only this combined adapter, which wraps the plain
                                // VideoListAdapter2, is installed on the RecyclerView.
                                CombinedAdAdapter combinedAdAdapter = CombinedAdAdapter.CombinedAdBuilder.create(
                                        getResources().getString(R.string.facebook_native_ad)
                                        , getResources().getString(R.string.appnext_native_id)
                                        , adapter
                                        , helper.getAdManager())
                                        .setForceLoad(false)
                                        .build();

                                // set adapter on recyclerview
                                rvListing.setAdapter(combinedAdAdapter);
                            } else {
                                Toast.makeText(getActivity(), "No Data Found !", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // a malformed cache file is dropped and the list loads online
                            f.delete();
                            // After the delete, f.exists() is false, so the second pass takes the
                            // no-file branch and requests the list from the network.
                            setupListing();
                        }
                    } else {
                        // Reached for an empty cache file or during a refresh. For example, a
                        // swipe sets refreshMode to 1, this branch shows the current list at once,
                        // and loadVideo's result later clears and refills it in onVideoListLoaded.
                        adapter = new VideoListAdapter2(getActivity(), videoList, MyListingFragment.this, app, this, portraitMode);

                        // wrap it in an AdWrapper
                        AdWrapperAdapter adWrapper = AdWrapperAdapter.Builder.create(
                                getActivity().getString(R.string.facebook_native_ad), adapter, helper.getAdManager())
                                .setForceBind(false)
                                .build();

                        // set adapter on recyclerview
                        rvListing.setAdapter(adWrapper);
                        tracker.loadVideo(query, isFromOnline);
                    }

                } catch (IOException e) {
                    // A read failure only stops the spinner; no adapter is set and no network load
                    // is started.
                    e.printStackTrace();
                    swipeRefresh.setRefreshing(false);
                }
            } else {
                // No cache file yet: an adapter over the current list, which is often empty on a
                // first load, is installed now, and the network result fills it in through
                // onVideoListLoaded.
                adapter = new VideoListAdapter2(getActivity(), videoList, MyListingFragment.this, app, this, portraitMode);
                AdWrapperAdapter.Builder.create(
                        getActivity().getString(R.string.facebook_native_ad), adapter, helper.getAdManager())
                        .setForceBind(false)
                        .build();
                NativeAdGridAdapter.AppnextAdBuilder.create(
                        getString(R.string.appnext_native_id), adapter)
                        .setForceLoad(false)
                        .build();


                CombinedAdAdapter combinedAdAdapter = CombinedAdAdapter.CombinedAdBuilder.create(
                        getResources().getString(R.string.facebook_native_ad)
                        , getResources().getString(R.string.appnext_native_id)
                        , adapter
                        , helper.getAdManager())
                        .setForceLoad(false)
                        .build();

                // set adapter on recyclerview
                rvListing.setAdapter(combinedAdAdapter);

                tracker.loadVideo(query, isFromOnline);
            }
        } else {
            // offline: use the bundled json data
            loadOfflineData();
        }
    }

    @OnClick(R.id.fabSearch)
    public void onSearchClick(View view) {
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPause() {
        super.onPause();
        orientationState = 1;
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }


    @Override
    public void onMessage(String message) {
        // Any message from the load path ends the refresh spinner before the text is shown as a
        // toast.
        swipeRefresh.setRefreshing(false);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVideoSelected(int peerID, YouTubeVideo youTubeVideo) {

        // SHARE only shares a link through a dialog. Every other peerID shares the video file
        // itself, downloading it first when it is not stored yet.
        if (peerID == SHARE) {
            shareDialog = ShareVideoLinkDialogFragment.newInstance(youTubeVideo.getId(), youTubeVideo.getTitle(), youTubeVideo.getUrl());
            shareDialog.setCancelable(true);
            shareDialog.show(getActivity().getSupportFragmentManager(), "link");
        } else {
            File photosDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
            if (!photosDir.exists()) {
                photosDir.mkdirs();
            }

            // Path separators in the title become underscores, so a title "A/B" maps to the file
            // A_B.mp4 in the app folder rather than to a subdirectory.
            File f = new File(photosDir, (youTubeVideo.getTitle() + ".mp4").replace(File.separatorChar, '_').replace('/', '_'));

            if (f.exists()) {
                shareFile(peerID, f);

            } else {
                // the video has to be downloaded before it can be shared
                Bundle b = new Bundle();
                b.putString("CLICK_VIDEO_SHARE", youTubeVideo.getId());
                // The download dialog receives the watch URL, the title and the peerID, so the
                // chosen share target travels with the download request.
                downloadDialog = DownloadDialogFragment.newInstance("http://youtube.com/watch?v=" + youTubeVideo.getId(), youTubeVideo.getTitle(), peerID);
                downloadDialog.setCancelable(true);
                downloadDialog.show(getActivity().getSupportFragmentManager(), "showSpeed");
            }
        }

    }

    @Override
    public void onVideoClicked(CardView view, YouTubeVideo vItem, int peerID) {
        Intent intent;
        // peerID 1 opens PlayVideo and any other value opens RegularVideoPlay. The same peerID is
        // sent as IS_PORTRAIT below, not the fragment's portraitMode.
        if (peerID == 1) {
            intent = new Intent(getActivity(), PlayVideo.class);
        } else {
            intent = new Intent(getActivity(), RegularVideoPlay.class);
        }

        intent.putExtra("ID", vItem.getId())
                .putExtra("TITLE", vItem.getTitle())
                .putExtra("flag", flag)
                .putExtra("IMG", vItem.getUrl())
                .putExtra("query", query)
                .putExtra("IS_FROM_ONLINE", isFromOnline)
                .putExtra("IS_FULL_SCREEN", isFullScreen)
                .putExtra("IS_PORTRAIT", peerID)
                .putExtra("isFromFragment", 4);

        startActivity(intent);

    }

    @Override
    public void onVideoListLoaded(VideoResponse response) {
        // The base class handles the response first; this override then updates the views, the
        // list and the cache file.
        super.onVideoListLoaded(response);
        if (relNoNetworkError.getVisibility() == View.VISIBLE) {
            relNoNetworkError.setVisibility(View.GONE);
        }
        if (swipeRefresh.isRefreshing())
            swipeRefresh.setRefreshing(false);

        // A pending refresh drops the old items here, so the new page replaces the list instead of
        // being appended to it, and refreshMode returns to 0.
        if (refreshMode == 1) {
            videoList.clear();
            refreshMode = 0;
        }
        if (rvListing.getVisibility() == View.GONE) {
            rvListing.setVisibility(View.VISIBLE);
        }

        // Items are added to the same list object the adapter was constructed with, which is why
        // notifyDataSetChanged at the end is enough and no new adapter is built.
        videoList.addAll(response.getItems());
        // Only this response's items are serialized. If videoList already held 10 items and the
        // response brings 5, the cache file ends up holding just those 5.
        String test = gson.toJson(response.getItems());

        try {
            JSONObject jObjectVideo = new JSONObject();
            jObjectVideo.put("items", test);

            File photosDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
            if (!photosDir.exists()) {
                photosDir.mkdirs();
            }
            // cache the list as <app_name>/<query>.json on external storage
            FileWriter file = new FileWriter(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + query + ".json");
            file.write(test);
            file.flush();
            file.close();

        } catch (IOException e) {
            // Write errors are only logged; the new items are still shown by the notify call
            // below.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();

    }


    @Override
    public void onVideoAction(String message) {
        // Action feedback is shown as a long Snackbar anchored to the root layout bound as
        // frmMain.
        Snackbar.make(frmMain, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Loads the query's list from the app's bundled asset file, used when isFromOnline is not 1.
     * It resets the views and refresh state in the same way the network path does.
     */
    public void loadOfflineData() {
        try {

            if (relNoNetworkError.getVisibility() == View.VISIBLE) {
                relNoNetworkError.setVisibility(View.GONE);
            }
            if (swipeRefresh.isRefreshing())
                swipeRefresh.setRefreshing(false);

            if (refreshMode == 1) {
                videoList.clear();
                refreshMode = 0;
            }
            if (rvListing.getVisibility() == View.GONE) {
                rvListing.setVisibility(View.VISIBLE);
            }


            // The asset must be a JSON object whose "items" key holds the video array, unlike the
            // cache file, which is a bare array.
            String jsonInString = PlayVideo.readAssetFile(query + ".json", getActivity());
            // Read from local json file
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(jsonInString);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            Type type = new TypeToken<List<YouTubeVideo>>() {
            }.getType();
            videoList = gson.fromJson(jsonArray.toString(), type);
        } catch (JSONException e) {
            // invalid offline data leaves the list as it is
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < videoList.size() % 5; i++) {
            if (i % 5 == 0) {
                videoList.set(i, videoList.get(i));
            }
        }

        // Whatever list remains after parsing, or the previous one on failure, is shuffled before
        // display.
        Collections.shuffle(videoList);
        //shuffle again
        Collections.shuffle(videoList);
        // An empty list gets only a toast, and any adapter rvListing already has stays in place.
        if (videoList.size() > 0) {
            // simple adapter
            adapter = new VideoListAdapter2(getActivity(), videoList, MyListingFragment.this, app, this, portraitMode);

            AdWrapperAdapter.Builder.create(
                    getActivity().getString(R.string.facebook_native_ad), adapter, helper.getAdManager())
                    .setForceBind(false)
                    .build();
            NativeAdGridAdapter.AppnextAdBuilder.create(
                    getString(R.string.appnext_native_id), adapter)
                    .setForceLoad(false)
                    .build();
            CombinedAdAdapter combinedAdAdapter = CombinedAdAdapter.CombinedAdBuilder.create(
                    getResources().getString(R.string.facebook_native_ad)
                    , getResources().getString(R.string.appnext_native_id)
                    , adapter
                    , helper.getAdManager())
                    .setForceLoad(false)
                    .build();


            // set adapter on recyclerview
            rvListing.setAdapter(combinedAdAdapter);
        } else {
            Toast.makeText(getActivity(), "No Data Found !", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.c();
        }
    }

}
