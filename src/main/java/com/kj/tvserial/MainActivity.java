/*
 * Runs the app's main screen: a tabbed pager of video categories, a navigation drawer, a toolbar
 * menu for rating and sharing, and an exit dialog shown on back. On creation it first checks the
 * launching intent for a Firebase dynamic link and for plain video extras, and either one forwards
 * to PlayVideo. It then sets up Firebase Remote Config, and when the fetched
 * "video_status_updated" flag is true, loadVideos calls a web service. parseVideoResponse maps the
 * reply's "items" array to VideoDetail objects, and insertVideos stores the unseen ones through
 * DatabaseHelper and offers a snackbar link to them. The fields videoId, videoTitle, imageUrl and
 * intent are shared across these callbacks.
 */
package com.kj.tvserial;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kj.tvserial.adapter.DrawerAdapter;
import com.kj.tvserial.ads.BannerAdHelper;
import com.kj.tvserial.fragments.FavouriteVideoListing;
import com.kj.tvserial.fragments.MyListingFragment;
import com.kj.tvserial.fragments.PlayVideo;
import com.kj.tvserial.model.CategoryInfo;
import com.kj.tvserial.model.IndexedLabel;
import com.kj.tvserial.model.VideoDetail;
import com.kj.tvserial.network.ServiceFactory;
import com.kj.tvserial.network.YouTubeApi;
import com.kj.tvserial.util.ApiConfig;
import com.kj.tvserial.util.DatabaseHelper;
import com.kj.tvserial.util.MediaConfig;
import com.kj.tvserial.util.SBApp;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Assigned by ButterKnife.bind in onCreate through MainActivity_ViewBinding, so it is null
	 * before that call.
	 */
	@BindView(R.id.pbVid)
	ProgressBar pbVid;
	/**
	 * Bound by ButterKnife, then handed to BannerAdHelper in onCreate, so the bind must come
	 * first.
	 */
	@BindView(R.id.banner_container)
	LinearLayout banner_container;

	/**
	 * Holds the most recent snackbar built by insertVideos.
	 */
	Snackbar snackbar;

	private ListView drawerList;
	private DrawerLayout drawerLayout;
	/**
	 * Links the drawer to the toolbar's navigation icon and is registered as a drawer listener in
	 * onCreate.
	 */
	private ActionBarDrawerToggle drawerToggle;
	Toolbar toolbar;

	ImageView navBackground;
	Tracker tracker;
	SBApp app;
	YouTubeApi apiService;

	VideoPagerAdapter pagerAdapter;
	ViewPager viewPager;
	SmartTabLayout tabLayout;
	ArrayList<CategoryInfo> categories;
	ArrayList<Object> pendingItems = new ArrayList<>();
	/**
	 * Reused for every drawer navigation and for the snackbar action; only the latest target is
	 * kept.
	 */
	Intent intent;

	/**
	 * Base URL for the Retrofit service built in loadVideos, Base64-decoded with default flags
	 * when the activity is constructed.
	 */
	String serviceUrl = new String(Base64.decode("aHR0cDovL3NoYXlvbmFjb25zdWx0YW50LmNvbS9iYXBzX3F1aXovd2Vic2VydmljZS8=", 0));

	/**
	 * Replaced wholesale by each parseVideoResponse call rather than appended to.
	 */
	ArrayList<VideoDetail> videos = new ArrayList<>();

	BannerAdHelper bannerAdManager;
	/**
	 * Created in onCreate; insertVideos depends on it, so network results must not arrive before
	 * onCreate has run.
	 */
	DatabaseHelper videoDatabase;

	/**
	 * Filled either from the launching intent's extras or from a dynamic link's query parameters,
	 * whichever writes last.
	 */
	private String videoId, videoTitle, imageUrl;

	/**
	 * Builds three drawer entries whose list positions drive the click handler: 0 opens
	 * FavouriteVideoListing, 1 opens OfflineVideoActivity, 2 opens OfflineVideoFromDatabase.
	 * drawerList and drawerLayout must already be assigned, which onCreate does before calling
	 * this.
	 */
	private void setupDrawer() {
		ArrayList<IndexedLabel> items = new ArrayList<>();
		items.add(new IndexedLabel(R.drawable.ic_favorite_heart_button, "Liked Videos"));
		items.add(new IndexedLabel(R.drawable.ic_save_file_option, "Saved Videos"));
		items.add(new IndexedLabel(R.drawable.ic_update, "Recently Updated Videos"));
		drawerList.setAdapter(new DrawerAdapter(this, items));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					intent = new Intent(MainActivity.this, FavouriteVideoListing.class);
					startActivity(intent);
				} else if (position == 1) {
					intent = new Intent(MainActivity.this, OfflineVideoActivity.class);
					startActivity(intent);
				} else if (position == 2) {
					intent = new Intent(MainActivity.this, OfflineVideoFromDatabase.class);
					startActivity(intent);
				}
				// Runs after every click, so the drawer closes whether or not a screen was
				// started.
				drawerLayout.closeDrawer(Gravity.START);
			}
		});
		findViewById(R.id.imgCloseDrawer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				drawerLayout.closeDrawer(Gravity.START);
			}
		});
	}

	/**
	 * Assigned and configured in onCreate before fetchRemoteConfig reads it.
	 */
	private FirebaseRemoteConfig remoteConfig;

	/**
	 * Asks Firebase Dynamic Links to resolve the launching intent asynchronously. The listeners
	 * are tied to this activity, so the Task API drops them once the activity stops. On success it
	 * forwards to PlayVideo with the same extras the plain-intent path uses, and failures are only
	 * logged.
	 */
	private void handleDeepLink() {
		FirebaseDynamicLinks.getInstance()
				.getDynamicLink(getIntent())
				.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
					@Override
					public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
						// The result is null when the intent carries no dynamic link, so nothing
						// is launched.
						if (pendingDynamicLinkData != null) {
							Uri deepLink = pendingDynamicLinkData.getLink();

							Log.e("deeplink", deepLink.toString());
							Log.e("id", "" + deepLink.getQueryParameter("id"));
							Log.e("title", "" + deepLink.getQueryParameter("title"));
							// getQueryParameter returns null for a missing parameter, so any of
							// these fields can end up null.
							videoId = deepLink.getQueryParameter("id");
							videoTitle = deepLink.getQueryParameter("title");
							imageUrl = deepLink.getQueryParameter("img");
							Intent goToPlayVideo = new Intent(MainActivity.this, PlayVideo.class)
									.putExtra("ID", videoId)
									.putExtra("TITLE", videoTitle)
									.putExtra("IMG", imageUrl)
									.putExtra("IS_FULL_SCREEN", "0")
									.putExtra("isFromFragment", 3);
							startActivity(goToPlayVideo);
						}
					}
				})
				.addOnFailureListener(this, new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Log.e("link", "getDynamicLink:onFailure", e);

					}
				});
	}

	/**
	 * Reads VIDEO_ID, VIDEO_TITLE and IMG from the launching intent, overwriting the shared
	 * fields, and resets ApiConfig.sourceFlag to "0" on every creation.
	 */
	private void readIntentExtras() {
		videoId = getIntent().getStringExtra("VIDEO_ID");
		videoTitle = getIntent().getStringExtra("VIDEO_TITLE");
		imageUrl = getIntent().getStringExtra("IMG");
		ApiConfig.sourceFlag = "0";
	}

	private void requestStoragePermission() {
		// Request code 1 is the case handled in onRequestPermissionsResult.
		ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
	}

	/**
	 * Expects a JSON object holding an "items" array and maps each element to VideoDetail.
	 * Malformed JSON or a missing "items" key throws JSONException, which is printed, so nothing
	 * is inserted and the videos field stays unchanged.
	 */
	public void parseVideoResponse(String response) {
		Gson gson = new Gson();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
			JSONArray videoObjJsonArray = jsonObject.getJSONArray("items");
			// The anonymous TypeToken subclass keeps the generic List<VideoDetail> type that
			// erasure would otherwise lose, so Gson can build VideoDetail elements.
			Type videosListType = new TypeToken<List<VideoDetail>>() {
			}.getType();
			videos = gson.fromJson(videoObjJsonArray.toString(), videosListType);
			insertVideos(videos);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks the list and inserts each video whose id checkVideo does not report as 1, passing "1"
	 * as the last column value. The snackbar is shown after the loop even when nothing was
	 * inserted or the list is empty.
	 */
	public void insertVideos(ArrayList<VideoDetail> videos) {
		for (int i = 0; i < videos.size(); i++) {
			VideoDetail mOfflineVideo = videos.get(i);

			// A result of exactly 1 counts as already stored; any other value leads to an insert.
			if (videoDatabase.checkVideo(videos.get(i).getId()) != 1) {
				Log.e(TAG, "InsertSingleVideoData: mOfflineVideo.getId()  " + mOfflineVideo.getId());
				Log.e(TAG, "InsertSingleVideoData: mOfflineVideo.getTitle()  " + mOfflineVideo.getTitle());
				Log.e(TAG, "InsertSingleVideoData: mOfflineVideo.getUrl()  " + mOfflineVideo.getUrl());
				videoDatabase.insertVideo(mOfflineVideo.getId(),
						mOfflineVideo.getUrl(), videos.get(i).getTitle(),
						videos.get(i).getPublishedAt(),
						videos.get(i).getChannelTitle(),
						"1");
			} else {
				Log.e(TAG, "InsertSingleVideoData: Existttt");
			}
		}
		// drawerLayout is the anchor view, so it must be set up before results arrive.
		snackbar = Snackbar.make(drawerLayout, "new video updated", Snackbar.LENGTH_SHORT);
		snackbar.setAction("Show", new OpenOfflineVideosClickListener());
		snackbar.show();

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Calligraphy wraps the base context here because fonts must be in place before any view
		// is inflated.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Action for the "Show" button on the insertVideos snackbar.
	 */
	public class OpenOfflineVideosClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			intent = new Intent(MainActivity.this, OfflineVideoFromDatabase.class);
			startActivity(intent);
			// Must follow startActivity to replace the default transition with the slide
			// animations.
			overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
		}
	}

	/**
	 * Fetches remote values with a 3600-second cache expiration, dropped to 0 when the check below
	 * holds, which makes the fetch skip cached values. Only a successful fetch whose
	 * "video_status_updated" is true triggers loadVideos; a failed fetch is logged and not
	 * retried.
	 */
	public void fetchRemoteConfig() {

		long cacheExpiration = 3600; // 1 hour in seconds.
		if (remoteConfig.c().a().a()) {
			cacheExpiration = 0;
		}

		// XML defaults give getBoolean a value even before any fetch succeeds.
		remoteConfig.setDefaults(R.xml.remote_config_defaults);
		remoteConfig.fetch(cacheExpiration).addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // The listener is bound to the activity, so this runs on the main thread,
                        // which is required by the UI work that loadVideos later does.
                        if (task.isSuccessful()) {
                            Log.e(TAG, "onComplete: Fetched Successfully");
                            remoteConfig.b();
                            // Stores the flag in videoStatusUpdated for the check in onCreate.
                            videoStatusUpdated = remoteConfig.getBoolean("video_status_updated");
                            Log.e(TAG, "onComplete: mFirebaseRemoteConfig.getBoolean(\"video_status_updated\")  " + remoteConfig.getBoolean("video_status_updated"));

                            if (remoteConfig.getBoolean("video_status_updated")){
                                loadVideos();
                                Log.e(TAG, "onComplete: callUpdateVideos");
                            }
                        } else {
                            Log.e(TAG, "onComplete: Fetch Failed");
                        }
                    }
                });
	}


	/**
	 * Shows a titleless custom dialog with three buttons: later only dismisses, exit dismisses and
	 * finishes the activity, and rate opens the store page.
	 */
	public void showExitDialog() {
		final Dialog dialog = new Dialog(MainActivity.this, R.style.MyDialog);

		/** Setting dialogview */
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_exit_app_two);

		Button rate = (Button) dialog.findViewById(R.id.rl_rate);
		Button later = (Button) dialog.findViewById(R.id.tv_later);
		Button exit = (Button) dialog.findViewById(R.id.tv_exit);

		later.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first removes the dialog window before the activity that owns it
				// finishes.
				dialog.dismiss();
				finish();
			}
		});


		rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				} catch (android.content.ActivityNotFoundException anfe) {
					Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
				}
			}
		});

		dialog.show();
	}

	/**
	 * Builds a Retrofit service from serviceUrl on every call and enqueues a request carrying the
	 * package name. Retrofit on Android delivers callbacks on the main thread, so
	 * parseVideoResponse and its snackbar run there.
	 */
	public void loadVideos() {

		apiService = ServiceFactory.createService(YouTubeApi.class, serviceUrl);

		Call<ResponseBody> call = apiService.updateFullScreenStatus(getPackageName());
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// Non-2xx replies are dropped silently.
				if (!response.isSuccessful()) return;
				try {
					// string() reads the whole body at once and can throw IOException, which is
					// only printed.
					parseVideoResponse(response.body().string());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Log.e(TAG, "onFailure: " + t.getMessage());
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The back key shows the exit dialog instead of calling super, so back by itself never
		// finishes the activity.
		showExitDialog();
	}

	/**
	 * Written by the Remote Config completion callback. That callback runs on the main thread
	 * after onCreate returns, so the check near the end of onCreate still sees the default false.
	 */
	public boolean videoStatusUpdated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {


		// Dynamic-link resolution starts first, so its result may arrive later and overwrite the
		// fields set by readIntentExtras.
		super.onCreate(savedInstanceState);

		handleDeepLink();

		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);
		readIntentExtras();
		// Binding needs the content view to be set, so it comes after setContentView.
		ButterKnife.bind(this);

		// Either extra being non-null forwards to PlayVideo. finish() does not return early, so
		// the rest of onCreate still runs.
		if (videoId != null || videoTitle != null) {
			Intent goToPlayVideo = new Intent(MainActivity.this, PlayVideo.class)
					.putExtra("ID", videoId)
					.putExtra("TITLE", videoTitle)
					.putExtra("IMG", imageUrl)
					.putExtra("IS_FULL_SCREEN", "0")
					.putExtra("isFromFragment", 3);
			startActivity(goToPlayVideo);
			finish();
		}

		// Requested on every creation, apart from the conditional request further down.
		requestStoragePermission();

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		videoDatabase = new DatabaseHelper(MainActivity.this);

		bannerAdManager = new BannerAdHelper(this, banner_container);

		//Drawer Setup
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.listViewDrawer);

		navBackground = (ImageView) findViewById(R.id.navBg);

		// The drawer header image loads at high priority, center-cropped, decoded as ARGB_8888 and
		// cached on disk in all forms, with a cross-fade.
		Priority prio = Priority.HIGH;
		RequestOptions requestOptions = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL);

		Glide
				.with(this)
				.load(MediaConfig.navBackgroundImage)
				.apply(new RequestOptions().apply(requestOptions).priority(prio))
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(navBackground);

		// Scrolls the drawer list back to the top each time the drawer opens.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				drawerList.smoothScrollToPosition(0);
			}
		};

		// Syncs the toolbar icon with the drawer's current open or closed state.
		drawerToggle.syncState();
		// Toggles the drawer from the toolbar's navigation button.
		drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (drawerLayout.isDrawerOpen(Gravity.START)) {
					drawerLayout.closeDrawer(Gravity.START);
				} else {
					drawerLayout.openDrawer(Gravity.START);
				}
			}
		});


		//remote config
		remoteConfig = FirebaseRemoteConfig.getInstance();
		// Developer mode is enabled on this configuration before the first fetch.
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setDeveloperModeEnabled(true)
				.build();
		remoteConfig.setConfigSettings(configSettings);
		fetchRemoteConfig();


		// Requires drawerLayout and drawerList to be assigned above.
		setupDrawer();
		// Without this listener the toggle icon would not follow drawer slides.
		drawerLayout.addDrawerListener(drawerToggle);

		categories = new ArrayList<>();


		// List order is tab order. Only the first entry has 1 as its third argument; all the
		// others pass 0.
		categories.add(new CategoryInfo("All Full Screen", 0, 1));
		categories.add(new CategoryInfo("Bepanaah Video Status", 0, 0));
		categories.add(new CategoryInfo("Female Video Status", 0, 0));
		categories.add(new CategoryInfo("Girl Attitude Video Status", 0, 0));
		categories.add(new CategoryInfo("Lyrical Video Status", 0, 0));
		categories.add(new CategoryInfo("Naamkaran Avni Neil Video Status", 0, 0));
		categories.add(new CategoryInfo("New Feeling Love Video Status", 0, 0));
		categories.add(new CategoryInfo("TV Serial Video Status", 0, 0));

		drawerList = (ListView) findViewById(R.id.listViewDrawer);

		app = (SBApp) getApplication();

		tracker = app.getTracker();
		tracker.a(getResources().getString(R.string.app_name));
		tracker.a(new HitBuilders.ScreenViewBuilder().build());


		// Hands this activity's own category list to the adapter, which keeps the reference rather
		// than a copy.
		pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), categories);

		viewPager = (ViewPager) findViewById(R.id.catViewPager);
		tabLayout = (SmartTabLayout) findViewById(R.id.tabs);

		viewPager.setAdapter(pagerAdapter);
		// Must follow setAdapter so the tab strip can read page titles from the adapter.
		tabLayout.setViewPager(viewPager);

		// On API 23 and above without storage permission, it requests again and returns, skipping
		// the loadVideos check below.
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			return;
		}
		if (videoStatusUpdated){
			loadVideos();
		}


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);

		// Starts at index 1, so the first menu item keeps its default style while every later
		// title gets a black span covering its full length.
		for (int i = 1; i < menu.size(); i++) {
			MenuItem mi = menu.getItem(i);
			SpannableString s;
			s = new SpannableString(menu.getItem(i).getTitle().toString());
			s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
			mi.setTitle(s);
		}

		MenuItem m1 = (MenuItem) menu.findItem(R.id.m1);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Uses the same market URI and toast fallback as the exit dialog's rate button.
		if (id == R.id.mn_rate) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			} catch (android.content.ActivityNotFoundException anfe) {
				Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
			}
			return true;
		}
		else if (id == R.id.mn_share) {
			// Shares the store listing URL as plain text through a chooser.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/*");
			shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
			startActivity(Intent.createChooser(shareIntent, "Share Image using"));
			return true;
		} else if (id == R.id.mn_more) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=")));
			} catch (android.content.ActivityNotFoundException anfe) {
				Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
			}
			return true;
		}

		// Any other item is left to the default handling.
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 1 covers both storage requests; a grant needs no action, while a denial or an empty
		// result shows a toast.
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Permission granted; nothing more to do here.
				} else {
					Toast.makeText(this, "Permission denied ", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();


	}

	/**
	 * Creates one MyListingFragment per category, passing "0", "0", the category's getIsFromOnline
	 * and its getIsPortrait. FragmentPagerAdapter keeps created fragments in the manager, so
	 * getItem runs only for pages not built yet.
	 */
	public class VideoPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Replaced by the constructor's reference, so any later change to the list needs
		 * notifyDataSetChanged.
		 */
		ArrayList<CategoryInfo> categories = new ArrayList<>();

		public VideoPagerAdapter(FragmentManager fm, ArrayList<CategoryInfo> categories) {
			super(fm);
			this.categories = categories;
		}

		@Override
		public Fragment getItem(int position) {
			int status = categories.get(position).getIsFromOnline();
			return MyListingFragment.newInstance(categories.get(position).getVideoCategory(), "0", "0", status, categories.get(position).getIsPortrait());
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			int status = categories.get(position).getIsFromOnline();
			// The tab title is the category's name string.
			return this.categories.get(position).getVideoCategory().toString();
		}
	}
}
