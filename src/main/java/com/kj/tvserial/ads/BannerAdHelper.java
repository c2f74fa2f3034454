/*
 * Fills a LinearLayout with one banner ad. An Appnext banner, standard or large, starts loading as
 * soon as the helper is built, and a Facebook banner replaces it if Appnext reports an error. Each
 * load method empties the container before adding its view, so it holds at most one banner at a
 * time. Nothing follows a Facebook failure, since that listener's methods are empty.
 */
package com.kj.tvserial.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.kj.tvserial.R;

public class BannerAdHelper {

    /**
     * Shared log tag, also used by AdManager for its native ad logs.
     */
    public static String TAG = "a";

    Context context;
    AdView adView;
    LinearLayout container;

    public BannerAdHelper(Context context, LinearLayout container) {

        this.context = context;
        this.container = container;

        // The two-argument form always loads the standard Appnext banner.
        loadAppnextBanner();
    }

    public BannerAdHelper(Context context, LinearLayout container, int bannerType) {

        this.context = context;
        this.container = container;


        // Only 1 selects the large banner. Any other value gives the standard one.
        if (bannerType == 1) {
            loadAppnextLargeBanner();
        } else {
            loadAppnextBanner();
        }
    }

    public void loadAppnextBanner() {

        // Clears earlier banners, so a reused container, such as a recycled ad row, ends up
        // holding only this one.
        container.removeAllViews();

        // Inflated without attaching, and added to the container only after the request and
        // listener are set.
        BannerView banner = (BannerView) LayoutInflater.from(context).inflate(R.layout.appnext_banner_layout, container, false);
        banner.setBannerSize(BannerSize.BANNER);

        banner.loadAd(new BannerAdRequest());
        banner.setBannerListener(new BannerListener() {
            @Override
            public void adImpression() {
                super.adImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded(String s) {
                super.onAdLoaded(s);
            }

            @Override
            public void onError(AppnextError appnextError) {
                super.onError(appnextError);
                // On an Appnext error, the Facebook banner replaces this one, removing it from the
                // container.
                loadFacebookBanner();
            }
        });
        container.addView(banner);
    }

    public void loadAppnextLargeBanner() {

        container.removeAllViews();

        BannerView banner = (BannerView) LayoutInflater.from(context).inflate(R.layout.appnext_banner_layout, container, false);
        // Same flow as loadAppnextBanner, except for the LARGE_BANNER size.
        banner.setBannerSize(BannerSize.LARGE_BANNER);

        banner.loadAd(new BannerAdRequest());

        banner.setBannerListener(new BannerListener() {
            @Override
            public void adImpression() {
                super.adImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded(String s) {
                super.onAdLoaded(s);
            }

            @Override
            public void onError(AppnextError appnextError) {
                super.onError(appnextError);

                loadFacebookBanner();
            }
        });
        container.addView(banner);
    }

    public void loadFacebookBanner() {

        // Set the size and id of the ad.
        container.removeAllViews();
        // The Facebook banner is always BANNER_HEIGHT_50, whichever Appnext size failed.
        adView = new AdView(context, context.getResources().getString(R.string.facebook_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void a(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
            }

            @Override
            public void b(com.facebook.ads.Ad ad) {
            }

            @Override
            public void c(com.facebook.ads.Ad ad) {
            }

        });
        // Request an ad
        adView.a();
        // Add the AdView to the ad container.
        container.addView(adView);
    }
}
