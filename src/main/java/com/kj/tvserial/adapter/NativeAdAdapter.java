/*
 * Wraps another RecyclerView adapter and inserts one native ad row after every adItemInterval data
 * rows, translating adapter positions into the wrapped adapter's positions for every row that is
 * not an ad. AdAdapterBuilder.create fills an AdConfig with defaults, and build hands it to the
 * private constructor, which checks the interval against any grid span count and installs a span
 * lookup before the adapter is used. Ad rows get view type 900 and are created by inflating the
 * outline layout and nesting an ad card inside it. They are bound from config.nativeAdsManager,
 * or, when its c() returns false, the native views are hidden and a banner is loaded into the same
 * row.
 */
package com.kj.tvserial.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.kj.tvserial.R;
import com.kj.tvserial.ads.BannerAdHelper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdAdapter extends com.wrapper.adapter.RecyclerViewAdapterWrapper {

    /**
     * Holds the views of one ad row. Every lookup runs on the outer outline view, so each id must
     * exist somewhere inside it, including inside the card that createAdViewHolder adds.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adContainer;
        MediaView mediaView;
        AdIconView iconView;
        TextView bodyText;
        TextView titleText;
        TextView publishedText;
        TextView badgeText;
        TextView socialContextText;
        LinearLayout choicesContainer;
        LinearLayout bannerContainer;

        /**
         * Set once a native ad has been registered on this holder. bindAdViewHolder only skips a
         * holder on this flag when forceRefresh is false, and the banner branch leaves it false so
         * the next bind tries again.
         */
        boolean bound;

        AdViewHolder(View view) {
            super(view);

            adContainer = view.findViewById(R.id.fb_native_ad_container);
            mediaView = view.findViewById(R.id.native_ad_media);
            iconView = view.findViewById(R.id.native_ad_icon);
            bodyText = view.findViewById(R.id.native_ad_body);
            titleText = view.findViewById(R.id.native_ad_title);
            publishedText = view.findViewById(R.id.txtPublished);
            badgeText = view.findViewById(R.id.adBadge);
            socialContextText = view.findViewById(R.id.native_ad_social_context);
            choicesContainer = view.findViewById(R.id.ad_choices_container);
            bannerContainer = view.findViewById(R.id.banner_container);

            bound = false;
        }

        /**
         * Takes the context from the ad container, which is what AdChoicesView and BannerAdHelper
         * are given when a row is bound.
         */
        public Context getContext() {
            return adContainer.getContext();
        }
    }

    //Data class holding the builder configuration.
    private static class AdConfig {
        RecyclerView.Adapter adapter;
        String placementId;
        int layoutRes;
        int containerId;
        NativeAdsManager nativeAdsManager;
        GridLayoutManager layoutManager;
        int adItemInterval;
        boolean forceRefresh;
    }

    /**
     * Every position calculation reads adItemInterval from here, so this one object fixes the row
     * layout for the adapter's lifetime.
     */
    private final AdConfig config;
    /**
     * Replaced by a new BannerAdHelper each time an ad row falls back to a banner, so it only
     * refers to the most recent one.
     */
    BannerAdHelper bannerAd;

    /**
     * Use {@link AdAdapterBuilder} to instantiate
     */
    private NativeAdAdapter(AdConfig config) {
        // The wrapped adapter goes to the base class, and the super calls below reach it with data
        // positions.
        super(config.adapter);
        this.config = config;
        // Validation runs before the span lookup is installed, so a mismatched grid makes build
        // throw before its layout manager is changed.
        validateConfig();
        setupSpanLookup();
    }

    /**
     * Subtracts the number of ad rows at or before this position. With interval 6, position 7 maps
     * to 7 - 8/7 = 6 and position 12 maps to 12 - 13/7 = 11. The result only holds for non-ad
     * positions: ad position 6 would give 5.
     */
    private int toDataPosition(int position) {
        return (position - (position + 1) / (config.adItemInterval + 1));
    }

    private void validateConfig() {
        if (config.layoutManager != null) {
            int columnCount = config.layoutManager.getSpanCount();
            // With 3 columns, an interval of 6 passes. With 4 columns, 6 % 4 = 2 and construction
            // throws IllegalArgumentException.
            if (config.adItemInterval % columnCount != 0) {
                throw new IllegalArgumentException(String.format(
                        "The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)",
                        config.adItemInterval,
                        columnCount));
            }
        }
    }

    /**
     * An ad sits where the 1-based position is a multiple of interval + 1. With interval 6 that is
     * positions 6, 13, 20 and so on.
     */
    private boolean isAdPosition(int position) {
        return (position + 1) % (config.adItemInterval + 1) == 0;
    }

    private void setupSpanLookup() {
        if (config.layoutManager == null) {
            return;
        }
        // The earlier lookup is captured before it is replaced, so ad rows keep whatever span size
        // the grid gave them before wrapping.
        final GridLayoutManager.SpanSizeLookup defaultLookup = config.layoutManager.getSpanSizeLookup();
        config.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isAdPosition(position)) {
                    return defaultLookup.getSpanSize(position);
                }
                // Each data row takes a single column.
                return 1;
            }
        });
    }

    @Override
    public int getItemCount() {
        // ad_count holds the wrapped adapter's data count.
        int ad_count = super.getItemCount();
        // Adds one ad per full interval of data. With interval 6, 12 items give 12 + 2 = 14 rows
        // with ads at 6 and 13, and 5 items give 5 rows with no ad. adItemInterval must be
        // non-zero, or this divides by zero.
        return ad_count + ad_count / (config.adItemInterval);
    }

    @Override
    public int getItemViewType(int position) {
        if (isAdPosition(position)) {
            // The wrapped adapter must not use 900 itself, or its items would be built as ad rows.
            return 900; // unique id for this view type
        }
        // A data row reports the wrapped adapter's type at the translated position.
        return super.getItemViewType(toDataPosition(position));
    }

    public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(config.layoutRes, parent, false);
        // config.containerId must exist in config.layoutRes, or container is null and addView
        // throws.
        ViewGroup container = view.findViewById(config.containerId);

        // The card is inflated against parent only for layout params and then added to container,
        // so the ad views end up nested inside the outline.
        CardView cardView = (CardView) layoutInflater.inflate(R.layout.vl_item_native_ad_related, parent, false);

        container.addView(cardView);
        return new AdViewHolder(view);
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

        // Routing reuses getItemViewType, so the ad test matches the one used at creation and the
        // cast in bindAdViewHolder holds.
        if (getItemViewType(position) == 900) {
            bindAdViewHolder(holder);
            return;
        }
        super.onBindViewHolder(holder, toDataPosition(position));
    }

    public void bindAdViewHolder(RecyclerView.ViewHolder holder) {

        AdViewHolder adViewHolder = (AdViewHolder) holder;

        // create sets forceRefresh to true, so by default every bind fills the row again.
        if (!config.forceRefresh && adViewHolder.bound) {
            // Ad already bound and refreshing is off, nothing to do
            return;
        }

        // When c() returns true, a NativeAd is taken from b() and shown. Otherwise the row
        // switches to the banner fallback.
        if (config.nativeAdsManager.c()) {
            NativeAd nativeAd = config.nativeAdsManager.b();
            // Clears the AdChoicesView left by an earlier bind, so a recycled holder does not
            // stack several.
            adViewHolder.choicesContainer.removeAllViews();
            adViewHolder.adContainer.setVisibility(View.VISIBLE);
            // Create native UI using the ad metadata.
            adViewHolder.bodyText.setText(nativeAd.o());
            adViewHolder.socialContextText.setText(nativeAd.r());
            adViewHolder.titleText.setText(nativeAd.n());
            adViewHolder.badgeText.bringToFront();
            com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(adViewHolder.getContext(), nativeAd, true);
            adViewHolder.choicesContainer.addView(adChoicesView);
            adViewHolder.publishedText.bringToFront();
            // Only these four views are passed as clickable. The icon, badge and published label
            // are not passed.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adViewHolder.titleText);
            clickableViews.add(adViewHolder.mediaView);
            clickableViews.add(adViewHolder.bodyText);
            clickableViews.add(adViewHolder.socialContextText);

            // Register the title, media, body and social context views to listen for clicks.
            nativeAd.a(adViewHolder.adContainer, adViewHolder.mediaView, clickableViews);
            // Mark this as bound, so we don't have to re-process this ad.
            adViewHolder.bound = true;
        } else {
            // The native views are hidden, and a type-1 (large) BannerAdHelper fills
            // bannerContainer in the same row.
            adViewHolder.adContainer.setVisibility(View.GONE);
            bannerAd = new BannerAdHelper(adViewHolder.getContext(), adViewHolder.bannerContainer, 1);
        }
    }

    public static class AdAdapterBuilder {

        private final AdConfig config;

        private AdAdapterBuilder(AdConfig config) {
            this.config = config;
        }

        /**
         * Sets the defaults: interval 6, the outline layout with R.id.ad_container hosting the
         * card, and forceRefresh on. layoutManager is left null, so validateConfig and
         * setupSpanLookup return without effect for a config built here.
         */
        public static AdAdapterBuilder create(String placementId, RecyclerView.Adapter adapter, NativeAdsManager nativeAdsManager) {
            AdConfig config = new AdConfig();
            config.placementId = placementId;
            config.adapter = adapter;
            config.nativeAdsManager = nativeAdsManager;
            config.adItemInterval = 6; //default
            config.layoutRes = R.layout.item_native_ad_outline;
            config.containerId = R.id.ad_container;
            config.forceRefresh = true;
            return new AdAdapterBuilder(config);
        }

        /**
         * Can throw IllegalArgumentException from validateConfig.
         */
        public NativeAdAdapter build() {
            return new NativeAdAdapter(config);
        }
    }

}
