/*
 * Builds the home screen. On creation it checks for a Firebase dynamic link, reads video extras
 * from the launching intent and starts a native ad load. If a video id or title came in, it
 * forwards straight to PlayVideo and finishes; otherwise it wires the menu tiles, a two-image
 * banner slider, a gradient-filled title, a horizontal advert list and a notification. The Appnext
 * native ad is tried first, and its error callback falls back to the Facebook native ad; whichever
 * loads hides the banner slider and fills native_ad_container. Pressing back opens an exit dialog
 * instead of closing directly.
 */
package com.kj.tvserial;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appnext.core.AppnextError;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.kj.tvserial.fragments.FavouriteVideoListing;
import com.kj.tvserial.fragments.PlayVideo;
import com.kj.tvserial.util.ApiConfig;
import com.kj.tvserial.util.RandomGradient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.views.BannerSlider;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own click listener for the menu tiles, so onClick has to route by view id.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Filled by ButterKnife.bind in onCreate through HomeActivity_ViewBinding, and null before
     * that call.
     */
    @BindView(R.id.rvAdvertise)
    RecyclerView rvAdvertise;
    /**
     * Set from the launching intent's extras in readIntentExtras, and overwritten later by the
     * dynamic link's query parameters if that asynchronous result carries a link.
     */
    private String videoId, videoTitle, imageUrl;
    private com.facebook.ads.NativeAd facebookNativeAd;
    /**
     * Captured from the title view in setupGradientBackground, after layout, and used as the
     * gradient's size.
     */
    private int viewWidth, viewHeight;
    private Shader backgroundShader;
    private RandomGradient randomGradient;
    private String encodedString = "aHR0cDovL3NoYXlvbmFjb25zdWx0YW50LmNvbS9iYXBzX3F1aXovd2Vic2VydmljZS8=";
    byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
    String decodedString = new String(decodedBytes);
    TextView titleView;
    BannerSlider bannerSlider;
    RelativeLayout startLayout;
    RelativeLayout moreAppsLayout;
    RelativeLayout myWorkLayout;
    RelativeLayout likedVideosLayout;
    RelativeLayout statusSaverLayout;
    RelativeLayout updatedVideoLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the last intent started from a menu tile in onClick.
     */
    Intent launchIntent;
    private LinearLayout nativeAdContainer;
    /**
     * The fields from here to clickableViews point into the appnext_native_ad layout;
     * initNativeAdViews finds them and the Appnext onAdLoaded callback fills them.
     */
    NativeAdView appnextNativeAdView;
    ImageView adIcon;
    TextView adTitle;
    MediaView mediaView;
    ProgressBar progressBar;
    Button installButton;
    TextView ratingView;
    TextView descriptionView;
    RelativeLayout appnextAdView;
    /**
     * The install button and media view handed to the Appnext ad as its clickable views. The
     * Facebook callback builds its own local list with the same name.
     */
    ArrayList<View> clickableViews;
    private CardView facebookAdCard;

    /**
     * Hashes the certificate's raw bytes with md5Hex.
     */
    private String getSignatureHash(Signature signature) {
        String hash = md5Hex(signature.toByteArray());
        return hash;
    }

    /**
     * Returns the lowercase hex form of the MD5 digest, which is 32 characters for MD5's 16 bytes.
     * If MD5 is unavailable, the exception is only printed and the still-empty buffer comes back
     * as "".
     */
    public static String md5Hex(byte[] certBytes) {
        StringBuffer hexString = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance(
                    "MD5");
            md.reset();
            md.update(certBytes);

            byte[] digest = md.digest();
            // The 0xFF mask turns a signed byte into 0..255, so -13 becomes 243, giving "f3"
            // rather than "fffffff3". A byte of 10 gives "a", which has length 1 and is appended
            // as "0a".
            for (int i = 0; i < digest.length; i++) {
                // pad single hex digits with a leading zero
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & digest[i]));
                }
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexString.toString();
    }

    /**
     * Inflates the Appnext layout with attachToRoot false, so it stays out of the screen until
     * onAdLoaded adds it. It must run before the ad load, because the listener's callbacks use
     * these fields.
     */
    private void initNativeAdViews() {

        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        appnextAdView = (RelativeLayout) inflater.inflate(R.layout.appnext_native_ad, nativeAdContainer, false);

        appnextNativeAdView = appnextAdView.findViewById(R.id.na_view);
        adIcon = appnextAdView.findViewById(R.id.na_icon);
        adTitle = appnextAdView.findViewById(R.id.na_title);
        mediaView = appnextAdView.findViewById(R.id.na_media);
        progressBar = appnextAdView.findViewById(R.id.progressBar);
        installButton = appnextAdView.findViewById(R.id.install);
        ratingView = appnextAdView.findViewById(R.id.rating);
        descriptionView = appnextAdView.findViewById(R.id.description);

        clickableViews = new ArrayList<>();
        clickableViews.add(installButton);
        clickableViews.add(mediaView);
    }

    /**
     * The extra keys are VIDEO_ID, VIDEO_TITLE and IMG, and each field is null when its extra is
     * absent. onCreate tests the id and title for null to decide whether to forward.
     */
    private void readIntentExtras() {
        videoId = getIntent().getStringExtra("VIDEO_ID");
        videoTitle = getIntent().getStringExtra("VIDEO_TITLE");
        imageUrl = getIntent().getStringExtra("IMG");

        // Writes the shared static ApiConfig.fullScreen, so other classes that read it see "0"
        // after the home screen opens.
        ApiConfig.fullScreen = "0";

    }

    /**
     * Fallback path, called from the Appnext error callback. It creates the ad with the placement
     * id from resources and registers a listener; the a callback lays out the ad.
     */
    private void setupFacebookAd() {
        facebookNativeAd = new com.facebook.ads.NativeAd(this, getString(R.string.facebook_native_ad));

        facebookNativeAd.setAdListener(new com.facebook.ads.NativeAdListener() {
            @Override
            public void a(Ad ad) {
                // The callback stops early if the field was cleared, if it reports a different ad
                // object, or if j() returns true. Only after those checks does it touch the
                // layout.
                if (facebookNativeAd == null) {
                    return;
                }

                if (facebookNativeAd != ad) {
                    return;
                }

                if (facebookNativeAd.j()) {
                    return;
                }

                // Hides the banner slider, as the Appnext path does, before putting the ad card in
                // the same container.
                findViewById(R.id.banner_slider1).setVisibility(View.GONE);
                nativeAdContainer =  findViewById(R.id.native_ad_container);
                // Inflate the ad view.
                LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
                facebookAdCard = (CardView) inflater.inflate(R.layout.facebook_native_home_ad, nativeAdContainer, false);

                // The card is attached to the container first and its child views are filled
                // afterwards.
                nativeAdContainer.addView(facebookAdCard);

                AdIconView nativeAdIcon = facebookAdCard.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = facebookAdCard.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = facebookAdCard.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = facebookAdCard.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = facebookAdCard.findViewById(R.id.native_ad_body);
                TextView nativeAdCallToAction = facebookAdCard.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(facebookNativeAd.n());
                nativeAdSocialContext.setText(facebookNativeAd.r());
                nativeAdBody.setText(facebookNativeAd.p());
                nativeAdCallToAction.setText(facebookNativeAd.q());
                // Add the AdChoices icon
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adOptionsView = new AdChoicesView(HomeActivity.this, facebookNativeAd, true);
                adChoicesContainer.addView(adOptionsView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                facebookNativeAd.registerViewForInteraction(nativeAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Only logs. No further fallback follows, so the banner slider stays visible when
                // both ad sources fail.
                Log.e(TAG, "onError: " + adError.b());
            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }

            @Override
            public void d(Ad ad) {

            }
        });

        facebookNativeAd.i();
    }

    /**
     * Runs asynchronously, and the listeners are tied to this activity. A null result means no
     * link, and nothing happens. A link's id, title and img query parameters replace the fields
     * and open PlayVideo with isFromFragment 3 and IS_FULL_SCREEN "0", the same extras as the
     * forward in onCreate.
     */
    private void handleDynamicLink(){
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                            @Override
                            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                // The result is null when no dynamic link was found
                                Uri deepLink = null;
                                if (pendingDynamicLinkData != null) {
                                    deepLink = pendingDynamicLinkData.getLink();
                                    Log.e("deeplink", deepLink.toString());
                                    Log.e("id",""+deepLink.getQueryParameter("id"));
                                    Log.e("title",""+deepLink.getQueryParameter("title"));

                                    videoId = deepLink.getQueryParameter("id");
                                    videoTitle = deepLink.getQueryParameter("title");
                                    imageUrl = deepLink.getQueryParameter("img");

                                    Intent intent=new Intent(HomeActivity.this, PlayVideo.class).putExtra("ID",videoId).putExtra("TITLE",videoTitle).putExtra("IMG",imageUrl).putExtra("IS_FULL_SCREEN","0").putExtra("isFromFragment",3);
                                    startActivity(intent);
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
     * Prefixes "md5:" to the hash of the first certificate in signatures. Any exception, such as
     * an unknown package name, is printed and gives "".
     */
    public String getPackageSignature(String packageName) {
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return "md5:" + getSignatureHash(packageInfo.signatures[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Wraps the base context with Calligraphy so that views inflated by this activity go through
     * its font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Calls initNativeAdViews, then requests an ad with static-only caching, every creative type,
     * and short, low-quality video. Success puts the ad into the container; an error hides the
     * spinner, starts the Facebook fallback and shows a toast.
     */
    public void loadAppnextAd() {
        initNativeAdViews();
        NativeAd appnextNativeAd = new NativeAd(this, getResources().getString(R.string.appnext_interstitial_id));
        appnextNativeAd.setPrivacyPolicyColor(0);
        appnextNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void adImpression(NativeAd ad) {
                super.adImpression(ad);
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onAdLoaded(NativeAd ad) {
                super.onAdLoaded(ad);

                findViewById(R.id.banner_slider1).setVisibility(View.GONE);
                // The view is added only here, so a failed load never leaves an empty ad layout on
                // screen.
                nativeAdContainer.addView(appnextAdView);
                progressBar.setVisibility(View.GONE);
                ad.downloadAndDisplayImage(adIcon, ad.getIconURL());
                adTitle.setText(ad.getAdTitle());
                ad.setMediaView(mediaView);
                ratingView.setText(ad.getStoreRating());
                descriptionView.setText(ad.getAdDescription());
                // Clicks are registered only on the install button and the media view collected in
                // initNativeAdViews.
                ad.registerClickableViews(clickableViews);
                ad.setNativeAdView(appnextNativeAdView);
            }

            @Override
            public void onError(NativeAd ad, AppnextError appnextError) {
                super.onError(ad, appnextError);
                progressBar.setVisibility(View.GONE);
                setupFacebookAd();
                Toast.makeText(getApplicationContext(), "Error loading ads", Toast.LENGTH_SHORT).show();
            }
        });


        appnextNativeAd.loadAd(new NativeAdRequest()

                .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)

                .setCreativeType(NativeAdRequest.CreativeType.ALL)

                .setVideoLength(NativeAdRequest.VideoLength.SHORT)

                .setVideoQuality(NativeAdRequest.VideoQuality.LOW));


    }

    /**
     * Runs through titleView.post, after layout, so the width and height are measured values. The
     * gradient is sized to the title and set as the text paint's shader, so the letters are drawn
     * with it; the view is put on a software layer first.
     */
    public void setupGradientBackground() {
        viewWidth = titleView.getWidth();
        viewHeight = titleView.getHeight();


        Point point = new Point(viewWidth, viewHeight);

        randomGradient = new RandomGradient(this, point);

        backgroundShader = randomGradient.createGradient();


        titleView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        titleView.getPaint().setShader(backgroundShader);


    }

    /**
     * Posts notification id 1 on channel "4655" at every onCreate. Reusing id 1 replaces the
     * previous notification instead of stacking a new one.
     */
    public void showNotification() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and refreshes
        // its extras. CLEAR_TOP brings an existing MainActivity to the top and removes the
        // activities above it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationChannel mChannel = null;
        // Notification channels exist only from API 26. There the channel is built with low
        // importance, vibration and red lights, and registered before notify.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            String channelId = "4655";
            String channelName = "NOTIFICATION_CHANNEL_NAME";
            int importance = NotificationManager.IMPORTANCE_LOW;
            mChannel = new NotificationChannel(channelId, channelName, importance);


        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            mChannel.enableVibration(true);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(mChannel);
        }

        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
        notificationManager.notify(1, new NotificationCompat.Builder(this, "4655")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setBadgeIconType(R.drawable.ic_launcher)
                .setLargeIcon(bitmap)
                .setPriority(0)
                .build());


    }

    /**
     * Builds a title-less custom dialog. Later only dismisses it, Exit dismisses it and finishes
     * the activity, and Rate opens the store page through a market URI, showing a toast when no
     * app can handle that URI.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit_app_two);
        // set the custom dialog buttons
        Button rateButton = dialog.findViewById(R.id.rl_rate);
        Button later = dialog.findViewById(R.id.tv_later);
        Button exit = dialog.findViewById(R.id.tv_exit);

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });


        // if the rate button is clicked, open the app's store page
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(HomeActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                }


            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleDynamicLink();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);

        ButterKnife.bind(this);

        readIntentExtras();
        loadAppnextAd();

        // Either value alone is enough: an id of "abc" with no title still forwards, with a null
        // TITLE. finish() does not return from onCreate, so the setup below still runs.
        if (videoId != null || videoTitle != null) {
            Intent intent=new Intent(HomeActivity.this, PlayVideo.class).putExtra("ID",videoId).putExtra("TITLE",videoTitle).putExtra("IMG",imageUrl).putExtra("IS_FULL_SCREEN","0").putExtra("isFromFragment",3);
            startActivity(intent);
            finish();
        }

         titleView = findViewById(R.id.txtTitleView);
         bannerSlider = findViewById(R.id.banner_slider1);
         startLayout = findViewById(R.id.lystart);
         moreAppsLayout = findViewById(R.id.lymoreappsmain);
         myWorkLayout = findViewById(R.id.lymywork);

         likedVideosLayout = findViewById(R.id.liked_videos);
         statusSaverLayout = findViewById(R.id.satatus_saver);
         updatedVideoLayout = findViewById(R.id.updated_video);


        // Deferred to after the first layout pass; called directly here, getWidth and getHeight
        // would return 0.
        titleView.post(this::setupGradientBackground);

        startLayout.setOnClickListener(this);
        moreAppsLayout.setOnClickListener(this);
        myWorkLayout.setOnClickListener(this);
        likedVideosLayout.setOnClickListener(this);
        statusSaverLayout.setOnClickListener(this);
        updatedVideoLayout.setOnClickListener(this);

        // Two fixed remote thumbnails are shown until an ad loads and hides the slider.
        List<Banner> remoteBanners = new ArrayList<>();
        remoteBanners.add(new RemoteBanner("https://img.youtube.com/vi/aJeb-nHPavc/maxresdefault.jpg"));
        remoteBanners.add(new RemoteBanner("https://img.youtube.com/vi/HwbY84OisnE/maxresdefault.jpg"));


        bannerSlider.setBanners(remoteBanners);


        showNotification();

        layoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvAdvertise.setLayoutManager(layoutManager);
        // Logs this app's own certificate hash at error level on each creation.
        Log.e(TAG, "onCreate: Certificate " + getPackageSignature(getPackageName()));
    }

    @Override
    public void onClick(View view) {

        Intent intent;

        switch (view.getId()) {

            case R.id.lystart:
                intent = new Intent(this, MainActivity.class)
                        .putExtra("language", 1);
                break;

            case R.id.lymoreappsmain:
                intent = new Intent(this, MainActivity.class)
                        .putExtra("language", 0);
                break;

            case R.id.lymywork:
                intent = new Intent(this, OfflineVideoActivity.class);
                break;

            case R.id.liked_videos:
                intent = new Intent(this, FavouriteVideoListing.class);
                break;

            case R.id.updated_video:
                intent = new Intent(this, OfflineVideoFromDatabase.class);
                break;

            default:
                return;
        }
        launchIntent = intent;
        startActivity(launchIntent);
        // The slide animation must be set right after startActivity to apply to that launch.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

    }

    @OnClick(R.id.lymoreapps)
    public void onClickMoreApps(View view) {


        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=")));
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

        }

    }

    @OnClick(R.id.lypick1)
    public void onClickRateUs(View view) {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

        }

    }

    @OnClick(R.id.lypick2)
    public void onClickShareApp(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, "Share Image using"));
    }


}
