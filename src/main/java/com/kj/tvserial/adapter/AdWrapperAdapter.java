/*
 * Inserts native ad rows into another RecyclerView adapter's list, placing one ad slot after every
 * interval content items and mapping each remaining position back onto the wrapped adapter.
 * getItemCount, isAdPosition and toContentPosition share the same interval arithmetic, so the ad
 * view type is reported, created and bound at the same slots. Ad rows are inflated from the
 * configured layout with the demo card added into its container, and are filled from the
 * NativeAdsManager only when its c() returns true. Instances come from Builder: create fixes the
 * defaults, and build runs the constructor's grid checks.
 */
package com.kj.tvserial.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.kj.tvserial.R;

import java.util.ArrayList;
import java.util.List;

public class AdWrapperAdapter extends com.wrapper.adapter.RecyclerViewAdapterWrapper {
    /**
     * View type for ad slots; the wrapped adapter must not use 900 itself, or its rows would be
     * routed to createAdViewHolder instead of its own onCreateViewHolder.
     */
    private static final int AD_VIEW_TYPE = 900;
    /**
     * Default gap between ads set by Builder.create; the interval must stay positive because
     * getItemCount divides by it.
     */
    private static final int AD_ITEM_INTERVAL_DEFAULT = 7;
    private static final String TAG = "ContentValues";

    private final AdOptions config;

    private AdWrapperAdapter(final AdOptions config) {
        super(config.adapter);
        this.config = config;
        // The interval is checked before the span lookup is replaced, so an interval that does not
        // fit the grid throws before the layout manager is changed.
        validateInterval();
        setupSpanSizeLookup();
    }

    // Maps a position in this adapter to the wrapped adapter's position, skipping ad slots.
    private int toContentPosition(final int position) {
        // Subtracts the number of ad slots at or before this position: with interval 7, position 8
        // gives 8 - 9/8 = 7 and position 6 gives 6 - 7/8 = 6. Only meaningful for positions that
        // are not ads.
        return position - (position + 1) / (config.interval + 1);
    }

    private void validateInterval() {
        if (config.layoutManager != null) {
            int spanCount = config.layoutManager.getSpanCount();
            // Each ad row must line up with a full grid row: 3 columns with interval 6 passes (6 %
            // 3 == 0), while 3 columns with interval 7 throws. With no layout manager the check is
            // skipped.
            if (config.interval % spanCount != 0) {
                throw new IllegalArgumentException(String.format("The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)", config.interval, spanCount));
            }
        }
    }

    // An ad slot follows every "interval" content items.
    private boolean isAdPosition(final int position) {
        // With interval 7 this is true for positions 7, 15, 23 and so on.
        return (position + 1) % (config.interval + 1) == 0;
    }


    private void setupSpanSizeLookup() {
        if (config.layoutManager == null) {
            return;
        }
        // The previous lookup is read before the new one is installed, so the anonymous lookup
        // delegates to it rather than to itself.
        final GridLayoutManager.SpanSizeLookup originalLookup = config.layoutManager.getSpanSizeLookup();
        config.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad positions take whatever span the previous lookup reports for that same
                // position; every content position takes one column.
                return isAdPosition(position) ? originalLookup.getSpanSize(position) : 1;
            }
        });
    }

    @Override
    public int getItemCount() {
        final int count = super.getItemCount();
        // Adds one ad per full block of interval items: 14 items with interval 7 give 14 + 2 = 16
        // rows, with ads at positions 7 and 15; 6 items give no ad, and an empty wrapped adapter
        // gives 0.
        return count + count / config.interval;
    }

    @Override
    public int getItemViewType(int position) {
        if (isAdPosition(position)) {
            return AD_VIEW_TYPE;
        }
        return super.getItemViewType(toContentPosition(position));
    }


    public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The holder searches the whole inflated tree for its ad views, so the demo card is
        // attached to the container first and its views are included.
        final View view = inflater.inflate(config.layoutRes, parent, false);
        final ViewGroup containerViewGroup = (ViewGroup) view.findViewById(config.containerId);
        final CardView demo = (CardView) inflater.inflate(R.layout.demo, parent, false);
        containerViewGroup.addView(demo);
        return new AdViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case AD_VIEW_TYPE:
                return createAdViewHolder(parent);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position; it agrees with the created holder because both
        // go through isAdPosition.
        if (getItemViewType(position) == AD_VIEW_TYPE) {
            bindAdViewHolder(holder);
        } else {
            super.onBindViewHolder(holder, toContentPosition(position));
        }
    }

    public void bindAdViewHolder(RecyclerView.ViewHolder holder) {

        AdViewHolder adViewHolder = (AdViewHolder) holder;
        // Builder.create turns forceBind on, so by default the ad is refilled on every bind; with
        // it off a holder is filled once and then reused as is.
        if (config.forceBind || !adViewHolder.bound) {
            Log.e(TAG, "onBindAdViewHolder: " );
            // When c() returns false nothing is touched and bound stays false, so a later bind
            // tries again.
            if (config.nativeAd.c()) {
                NativeAd nativeAd = config.nativeAd.b();
                // Clears earlier AdChoices views so a rebound holder ends up with only one.
                adViewHolder.adChoicesContainer.removeAllViews();
                adViewHolder.adContainer.setVisibility(View.VISIBLE);
                adViewHolder.titleView.setText(nativeAd.n());
                adViewHolder.socialContextView.setText(nativeAd.r());
                adViewHolder.bodyView.setText(nativeAd.o());
                adViewHolder.adBadge.bringToFront();
                com.facebook.ads.AdChoicesView adChoicesViewx = new com.facebook.ads.AdChoicesView(adViewHolder.getContext(), nativeAd, true);
                adViewHolder.adChoicesContainer.addView(adChoicesViewx);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adViewHolder.titleView);
                clickableViews.add(adViewHolder.socialContextView);
                clickableViews.add(adViewHolder.bodyView);
                clickableViews.add(adViewHolder.mediaView);
                clickableViews.add(adViewHolder.iconView);

                // Registers the container for interaction, with the media and icon views and the
                // five listed views as tap targets.
                nativeAd.registerViewForInteraction(adViewHolder.adContainer,adViewHolder.mediaView, adViewHolder.iconView,clickableViews);

                // Set only after a complete fill, which is what lets a holder skip later binds
                // when forceBind is off.
                adViewHolder.bound = true;
            }

        }
    }


    private static class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        AdIconView iconView;
        TextView titleView;
        MediaView mediaView;
        TextView socialContextView;
        TextView bodyView;
        TextView adBadge;
        LinearLayout adChoicesContainer;
        boolean bound;


        AdViewHolder(View itemView) {
            super(itemView);
            adContainer = (LinearLayout) itemView.findViewById(R.id.fb_native_ad_container);
            iconView = (AdIconView) itemView.findViewById(R.id.native_ad_icon);
            titleView = (TextView) itemView.findViewById(R.id.native_ad_title);
            mediaView = (MediaView) itemView.findViewById(R.id.native_ad_media);
            socialContextView = (TextView) itemView.findViewById(R.id.native_ad_social_context);
            bodyView = (TextView) itemView.findViewById(R.id.native_ad_body);
            adBadge = (TextView) itemView.findViewById(R.id.adBadge);
            adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);
            bound = false;
        }

        public Context getContext() {
            return this.adContainer.getContext();
        }

    }

    /**
     * Options gathered by the Builder; create leaves layoutManager null, which skips both the
     * interval check and the span lookup.
     */
    private static class AdOptions {
        String placementId;
        RecyclerView.Adapter adapter;
        int interval;
        NativeAdsManager nativeAd;
        int layoutRes;
        int containerId;
        boolean forceBind;
        GridLayoutManager layoutManager;
    }


    public static class Builder {
        private final AdOptions options;
        private Builder(final AdOptions options) {
            this.options = options;
        }

        /**
         * Defaults: an ad after every 7 items, the outline ad layout with ad_container as host for
         * the demo card, and forceBind on.
         */
        public static Builder create(final String placementId, RecyclerView.Adapter adapter, NativeAdsManager nativeAd) {
            final AdOptions config = new AdOptions();
            config.placementId = placementId;
            config.adapter = adapter;
            config.nativeAd = nativeAd;
            config.interval = AD_ITEM_INTERVAL_DEFAULT;
            config.layoutRes = R.layout.vl_item_facebook_native_ad_outline;
            config.containerId = R.id.ad_container;
            config.forceBind = true;
            return new Builder(config);
        }


        public Builder setForceBind(final boolean forceBind) {
            options.forceBind = forceBind;
            return this;
        }

        public AdWrapperAdapter build() {
            // The constructor validates the interval, so build can throw IllegalArgumentException.
            return new AdWrapperAdapter(options);
        }
    }


}
