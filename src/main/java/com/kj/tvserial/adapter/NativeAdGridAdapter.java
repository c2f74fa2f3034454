/*
 * Inserts ad rows into a wrapped adapter's list by arithmetic on positions: ad slots report view
 * type 900 and get an Appnext holder nested inside the item layout's container, and every other
 * position is shifted back to the wrapped adapter's index for type lookup, creation and binding.
 * Each ad bind may start a new Appnext request whose listener later fills the same holder.
 * AppnextAdBuilder.create sets the defaults, and build() passes that config to the constructor,
 * which checks the grid columns and installs a span lookup when a layout manager is present.
 */
package com.kj.tvserial.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.core.AppnextError;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.kj.tvserial.R;
import com.wrapper.adapter.RecyclerViewAdapterWrapper;

import java.util.ArrayList;

/**
 * Wraps a RecyclerView adapter and inserts an Appnext native ad after every {@code adInterval} items.
 */
public class NativeAdGridAdapter extends RecyclerViewAdapterWrapper {

    /**
     * Set once by the builder and read by every position and binding method.
     */
    private final AppnextAdConfig config;

    private NativeAdGridAdapter(AppnextAdConfig config) {
        super(config.adapter);
        this.config = config;

        // The column check runs first, so a bad interval throws from build() before the layout
        // manager's lookup is replaced.
        checkColumnDivisibility();
        applySpanSizeLookup();
    }

    /**
     * Subtracts the ad rows at or before this position. With adInterval 7, position 8 gives
     * (8+1)/8 = 1 ad, so data index 7, while position 6 gives 0 ads, so data index 6. Callers use
     * it only for non-ad positions.
     */
    private int toDataPosition(int position) {
        final int numOfAds = (position + 1) / (config.adInterval + 1);
        return position - numOfAds;
    }

    /**
     * adInterval must be a multiple of the span count, so the one-column data rows before each ad
     * fill whole rows; interval 7 passes only with 1 or 7 columns.
     */
    private void checkColumnDivisibility() {
        if (config.layoutManager != null) {
            int columnNums = config.layoutManager.getSpanCount();
            if (config.adInterval % columnNums != 0) {
                throw new IllegalArgumentException(String.format(
                        "The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)",
                        config.adInterval,
                        columnNums
                ));
            }
        }
    }

    /**
     * Every (adInterval+1)-th slot is an ad; with the default interval 7 these are positions 7,
     * 15, 23 and so on.
     */
    private boolean isAdPosition(int position) {
        return (position + 1) % (config.adInterval + 1) == 0;
    }

    /**
     * The previous lookup is saved before being replaced: ad positions keep the span it reports,
     * and all others take one column.
     */
    private void applySpanSizeLookup() {
        if (config.layoutManager == null) {
            return;
        }

        final GridLayoutManager.SpanSizeLookup spanSizeLookup = config.layoutManager.getSpanSizeLookup();
        config.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isAdPosition(position)) {
                    return spanSizeLookup.getSpanSize(position);
                }
                return 1;
            }
        });
    }

    /**
     * One ad is added per complete group of adInterval items: 14 items give 2 ads and 16 rows,
     * with ads at 7 and 15, while 13 items give 1 ad and 14 rows.
     */
    @Override
    public int getItemCount() {
        final int numOtfItems = super.getItemCount();
        final int numOfAds = numOtfItems / config.adInterval;
        return numOtfItems + numOfAds;
    }

    /**
     * Non-ad types come from the wrapped adapter at the shifted index; 900 is reserved for ads.
     */
    @Override
    public int getItemViewType(int position) {
        if (isAdPosition(position)) {
            return 900;
        }
        return super.getItemViewType(toDataPosition(position));
    }

    /**
     * Inflates the outer item layout, nests the Appnext card inside config.containerId and builds
     * the holder on the outer view, so lookups search both.
     */
    public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(config.layoutRes, parent, false);
        final ViewGroup itemView = view.findViewById(config.containerId);

        final RelativeLayout adView = (RelativeLayout) inflater.inflate(R.layout.appnext_native_ad,
                parent, false);
        itemView.addView(adView);
        return new AppnextAdViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 900) {
            return createAdViewHolder(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the data index, not the adapter position, reaches the wrapped adapter.
        if (getItemViewType(position) == 900) {
            bindAdViewHolder(holder);
        } else {
            super.onBindViewHolder(holder, toDataPosition(position));
        }
    }

    public void bindAdViewHolder(RecyclerView.ViewHolder baseViewHolder) {
        final AppnextAdViewHolder adHolder = (AppnextAdViewHolder) baseViewHolder;
        // With forceLoad true, the builder default, every bind starts a new request; with it false
        // a holder loads only while loaded is false.
        if (config.forceLoad || !adHolder.loaded) {
            Log.e("ContentValues", "onBindAdViewHolder: ");

            NativeAd nativeAd = new NativeAd(adHolder.getContext(), config.placementId);
            nativeAd.setPrivacyPolicyColor(0);

            nativeAd.setAdListener(new NativeAdListener() {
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
                    adHolder.progress.setVisibility(View.GONE);
                    // loaded is set before the fields are filled. A failed request leaves loaded
                    // false, so a later bind retries even when forceLoad is false.
                    adHolder.loaded = true;

                    ad.downloadAndDisplayImage(adHolder.icon, ad.getIconURL());
                    adHolder.title.setText(ad.getAdTitle());

                    ad.setMediaView(adHolder.mediaView);

                    adHolder.rating.setText(ad.getStoreRating());
                    adHolder.description.setText(ad.getAdDescription());

                    // These are the install button and the media view, added in the holder
                    // constructor.
                    ad.registerClickableViews(adHolder.clickableViews);

                    ad.setNativeAdView(adHolder.nativeAdView);
                }

                @Override
                public void onError(NativeAd ad, AppnextError error) {
                    super.onError(ad, error);
                    // An error only hides the spinner; the holder keeps whatever it showed before.
                    adHolder.progress.setVisibility(View.GONE);
                }
            });

            NativeAdRequest nativeAdRequest = new NativeAdRequest();
            nativeAdRequest.setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                    .setCreativeType(NativeAdRequest.CreativeType.ALL)
                    .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                    .setVideoQuality(NativeAdRequest.VideoQuality.LOW);

            nativeAd.loadAd(nativeAdRequest);
        }
    }

    /**
     * getContext reads from mainContainer, so the ad layout must contain R.id.mainCont.
     */
    private static class AppnextAdViewHolder extends RecyclerView.ViewHolder {

        private NativeAdView nativeAdView;
        private ImageView icon;
        private TextView title;
        private MediaView mediaView;
        private ProgressBar progress;
        private Button installButton;
        private TextView rating;
        private TextView description;
        private RelativeLayout mainContainer;

        private ArrayList<View> clickableViews;

        /**
         * Flag to indicate that the ad has been loaded into the view holder.
         */
        boolean loaded;

        AppnextAdViewHolder(View itemView) {
            super(itemView);
            nativeAdView = itemView.findViewById(R.id.na_view);
            icon = itemView.findViewById(R.id.na_icon);
            title = itemView.findViewById(R.id.na_title);
            mediaView = itemView.findViewById(R.id.na_media);
            progress = itemView.findViewById(R.id.progressBar);
            installButton = itemView.findViewById(R.id.install);
            rating = itemView.findViewById(R.id.rating);
            description = itemView.findViewById(R.id.description);
            mainContainer = itemView.findViewById(R.id.mainCont);

            clickableViews = new ArrayList<>();
            clickableViews.add(installButton);
            clickableViews.add(mediaView);

            loaded = false;
        }

        public Context getContext() {
            return mainContainer.getContext();
        }
    }

    public static class AppnextAdBuilder {

        private final AppnextAdConfig config;

        private AppnextAdBuilder(AppnextAdConfig config) {
            this.config = config;
        }

        public static AppnextAdBuilder create(String placementId, RecyclerView.Adapter adapter) {
            AppnextAdConfig config = new AppnextAdConfig();
            config.placementId = placementId;
            config.adapter = adapter;
            // Defaults: an ad after every 7 data rows, a reload on every bind, and the outer
            // layout and container ids used by createAdViewHolder.
            config.adInterval = 7;
            config.layoutRes = R.layout.vl_item_facebook_native_ad_outline;
            config.containerId = R.id.ad_container;
            config.forceLoad = true;
            return new AppnextAdBuilder(config);
        }

        public AppnextAdBuilder setForceLoad(boolean forceLoad) {
            this.config.forceLoad = forceLoad;
            return this;
        }

        public NativeAdGridAdapter build() {
            return new NativeAdGridAdapter(config);
        }
    }

    /**
     * create does not set layoutManager, so the grid check and span lookup run only when it holds
     * a value.
     */
    private static class AppnextAdConfig {
        String placementId;
        RecyclerView.Adapter adapter;
        int adInterval;
        boolean forceLoad;
        int layoutRes;
        int containerId;
        GridLayoutManager layoutManager;
    }
}
