/*
 * Sets up interstitial ads from Appnext, Facebook and AdMob, plus a Facebook NativeAdsManager, and
 * shows at most one interstitial per call to showInterstitial. The constructor initialises the
 * SDKs and creates each ad object, then attaches the listeners and makes the first calls on each
 * interstitial. showInterstitial tries Appnext, then Facebook, then AdMob. After it shows one, it
 * blocks further interstitials until a 30-second timer resets a static flag. The flag is shared by
 * every AdManager instance, while each instance has its own timer.
 */
package com.kj.tvserial.ads;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.kj.tvserial.R;

public class AdManager {

    /**
     * Because this is static, one shown interstitial blocks showInterstitial in every instance
     * until the timer of the instance that showed it finishes.
     */
    public static boolean canShowInterstitial=true;

    Context context;
    NativeAdsManager nativeAdManager;
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    InterstitialAd facebookInterstitial;
    Interstitial appnextInterstitial;
    CountDownTimer cooldownTimer;
    AdRequest adRequest;

    public AdManager(Context context) {
        this.context = context;

        Appnext.init(context);

        nativeAdManager = new NativeAdsManager(context, context.getString(R.string.facebook_native_ad), 10);
        nativeAdManager.a(NativeAdBase.MediaCacheFlag.ALL);
        // The listener only logs errors, under BannerAdHelper.TAG.
        nativeAdManager.a(new NativeAdsManager.Listener() {
            @Override
            public void a() {
            }

            @Override
            public void a(com.facebook.ads.AdError adError) {
                Log.e(BannerAdHelper.TAG, "onAdError: Error"+adError.b());
            }
        });


        MobileAds.initialize(context, context.getString(R.string.admob_app_id));
        // Built before the setup calls, because setupAdmobListener and loadAdmobInterstitial both
        // pass this request.
        adRequest = new AdRequest.Builder().build();

        facebookInterstitial = new InterstitialAd(context, context.getString(R.string.facebook_interstitial_ad_id));
        appnextInterstitial = new Interstitial(context, context.getString(R.string.appnext_interstitial_id));
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        admobInterstitial.a(context.getString(R.string.admob_interstitial_ad));


        // Runs 30,000 ms with 1,000 ms ticks. Only onFinish does anything, turning the flag back
        // on.
        cooldownTimer=new CountDownTimer(30000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                canShowInterstitial=true;
            }
        };

        // These run last, after every ad object and adRequest exist, since each method uses them.
        setupFacebookListener();
        setupAppnextCallbacks();
        setupAdmobListener();

    }


    /**
     * Returns the single NativeAdsManager this instance created, so repeated calls hand out the
     * same object.
     */
    public NativeAdsManager getAdManager() {
        Log.e(BannerAdHelper.TAG, "getAdManger: "+nativeAdManager.a());
        return nativeAdManager;
    }

    public void showInterstitial() {
        // While the cooldown runs, the call does nothing at all, including the reload calls.
        if (canShowInterstitial) {
            loadAdmobInterstitial();
            // The order is Appnext when isAdLoaded, else Facebook when c() returns true, else
            // AdMob when a() returns true. The first match is shown and starts the cooldown. If
            // none match, the flag stays true and the next call tries again.
            if (appnextInterstitial.isAdLoaded()) {
                appnextInterstitial.showAd();
                canShowInterstitial=false;
                cooldownTimer.start();
            } else if (facebookInterstitial.c()) {
                facebookInterstitial.d();
                canShowInterstitial=false;
                cooldownTimer.start();
            }
            else if(admobInterstitial.a())
            {
                admobInterstitial.b();
                canShowInterstitial=false;
                cooldownTimer.start();

            }

            // On every call that passes the flag check, Appnext and Facebook are reloaded after
            // the choice, and AdMob before it.
            loadAppnextInterstitial();
            loadFacebookInterstitial();
        }
    }


    public void loadAppnextInterstitial() {
        appnextInterstitial.loadAd();
    }

    public void loadFacebookInterstitial() {
        facebookInterstitial.a();
    }

    public void loadAdmobInterstitial() {
        admobInterstitial.a(adRequest);
    }

    public void setupAppnextCallbacks() {
        // The first Appnext ad is requested during construction. The three callbacks below are
        // empty.
        appnextInterstitial.loadAd();
        appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {

            }
        });

        appnextInterstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {

            }
        });

        appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s) {

            }
        });



    }
    public void setupAdmobListener()
    {



        // The AdMob a(adRequest) call is made before the listener is attached. The listener
        // overrides only call super.
        admobInterstitial.a(adRequest);

        admobInterstitial.a(new com.google.android.gms.ads.AdListener() {
            @Override
            public void a() {
                super.a();
            }

            @Override
            public void b() {
                super.b();
            }

            @Override
            public void e() {
                super.e();
            }

            @Override
            public void f() {
                super.f();
            }
        });



    }

    public void setupFacebookListener()
    {
        facebookInterstitial.a(new InterstitialAdListener() {
            @Override
            public void a(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void b(com.facebook.ads.Ad ad) {

            }

            @Override
            public void c(com.facebook.ads.Ad ad) {

            }

            @Override
            public void d(com.facebook.ads.Ad ad) {

            }

            @Override
            public void e(com.facebook.ads.Ad ad) {

            }
        });


        // The listener is attached before this final a() call.
        facebookInterstitial.a();
    }


}
