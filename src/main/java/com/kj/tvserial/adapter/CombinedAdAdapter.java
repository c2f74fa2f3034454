/*
 * Wraps another RecyclerView adapter and inserts one ad row after every adInterval data rows,
 * translating list positions into the wrapped adapter's indices for type lookup and binding. Ad
 * rows use view type 900 and nest the combined ad card inside the container of the item layout.
 * Binding an ad row first consults config.facebookRequest; when config.facebookRequest.c() is
 * false it starts an Appnext request instead, and an Appnext error sends control back to the
 * Facebook path. CombinedAdBuilder.create fills a CombinedAdConfig with defaults, and build()
 * hands that config to the constructor, which validates the grid columns and installs a span
 * lookup when a layout manager is set.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdsManager;
import com.kj.tvserial.R;
import com.wrapper.adapter.RecyclerViewAdapterWrapper;

import java.util.ArrayList;
import java.util.List;

public class CombinedAdAdapter extends RecyclerViewAdapterWrapper {

    /**
     * Holds the wrapped adapter, the interval, the layout ids and both ad sources; it is fixed at
     * construction and read by every position and binding method below.
     */
    private final CombinedAdConfig config;

    private CombinedAdAdapter(CombinedAdConfig config) {
        super(config.adapter);
        this.config = config;

        // Validation runs before the span lookup is installed, so an interval that does not fit
        // the grid throws IllegalArgumentException out of build() before the layout manager is
        // touched.
        checkColumnDivisibility();
        applySpanSizeLookup();
    }

    /**
     * Subtracts the number of ad rows at or before this position. With adInterval 6, position 7
     * gives (7+1)/7 = 1 ad, so data index 6, while position 5 gives 0 ads, so data index 5.
     * Callers pass only positions that isAdPosition rejects.
     */
    private int toDataPosition(int position) {
        final int numOfAds = (position + 1) / (config.adInterval + 1);
        return position - numOfAds;
    }

    /**
     * Requires adInterval to be a multiple of the span count, so the one-column data rows before
     * each ad fill whole grid rows; interval 6 passes with 3 columns and throws with 4. Nothing is
     * checked when no layout manager is configured.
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
     * Every (adInterval+1)-th slot is an ad: with interval 6 the ad positions are 6, 13, 20 and so
     * on, each following a run of six data rows.
     */
    private boolean isAdPosition(int position) {
        return (position + 1) % (config.adInterval + 1) == 0;
    }

    /**
     * The layout manager's existing lookup is captured before it is replaced, so the new lookup
     * can delegate to it: ad positions take whatever span the previous lookup reports, and every
     * other position takes one column.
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
     * Adds one ad for each full group of adInterval data rows, so an ad appears only after a
     * complete group. For example, 12 items give 12/6 = 2 ads and 14 rows, with ads at 6 and 13;
     * 11 items give 1 ad and 12 rows; zero items give zero rows.
     */
    @Override
    public int getItemCount() {
        final int numOtfItems = super.getItemCount();
        final int numOfAds = numOtfItems / config.adInterval;
        return numOtfItems + numOfAds;
    }

    /**
     * Ad slots report the fixed type 900, and other slots ask the wrapped adapter using the data
     * index. If the wrapped adapter also returned 900, onCreateViewHolder would build an ad holder
     * for that row.
     */
    @Override
    public int getItemViewType(int position) {
        if (isAdPosition(position)) {
            return 900;
        }
        return super.getItemViewType(toDataPosition(position));
    }

    /**
     * Inflates the outer item layout, finds config.containerId inside it and adds the combined ad
     * card there. The holder is built on the outer view, so its findViewById calls search both the
     * outer layout and the card.
     */
    public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(config.layoutRes, parent, false);
        final ViewGroup itemView = view.findViewById(config.containerId);

        final CardView adView = (CardView) inflater.inflate(R.layout.combined_native_ad_layout,
                parent, false);
        itemView.addView(adView);
        return new CombinedAdViewHolder(view);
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
        // The type is derived again from the position, and only the data index, never the adapter
        // position, is passed to the wrapped adapter.
        if (getItemViewType(position) == 900) {
            bindAdViewHolder(holder);
        } else {
            super.onBindViewHolder(holder, toDataPosition(position));
        }
    }

    /**
     * On the Facebook branch the Facebook container is shown and the Appnext container hidden. In
     * both branches loaded is set to true as soon as this returns, even while an Appnext request
     * is still pending.
     */
    public void bindFacebookAd(final CombinedAdViewHolder holder) {
        // Use a loaded Facebook ad if there is one, otherwise fall back to Appnext
        if (config.facebookRequest.c()) {
            final com.facebook.ads.NativeAd ad = config.facebookRequest.b();
            // A recycled holder may still carry an AdChoices view from an earlier bind; clearing
            // the container first keeps them from stacking.
            holder.adChoicesContainer.removeAllViews();
            holder.mainContainer.setVisibility(View.GONE);
            holder.fbAdContainer.setVisibility(View.VISIBLE);
            holder.adTitle.setText(ad.n());
            holder.socialContext.setText(ad.r());
            holder.adBody.setText(ad.o());
            // Moves the badge to the top of its parent's drawing order, so the text and media
            // views laid out with it do not cover it.
            holder.adBadge.bringToFront();
            AdChoicesView adChoicesView = new AdChoicesView(holder.getContext(), ad, true);
            holder.adChoicesContainer.addView(adChoicesView);
            // The title, social text, body, media and icon are registered as click targets
            // together with the container.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(holder.adTitle);
            clickableViews.add(holder.socialContext);
            clickableViews.add(holder.adBody);
            clickableViews.add(holder.adMedia);
            clickableViews.add(holder.adIcon);
            ad.registerViewForInteraction(holder.fbAdContainer, holder.adMedia, holder.adIcon, clickableViews);
        } else {
            bindAppnextAd(holder);
        }
        holder.loaded = true;
    }

    /**
     * Each call creates a new Appnext NativeAd for config.appnextPlacementId. The result arrives
     * later in the listener, which writes into the holder captured here.
     */
    public void bindAppnextAd(final CombinedAdViewHolder holder) {
        NativeAd nativeAd = new NativeAd(holder.getContext(), config.appnextPlacementId);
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
                // On success the Appnext container is shown and the spinner hidden before the
                // fields are filled.
                holder.mainContainer.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.GONE);

                ad.downloadAndDisplayImage(holder.nativeIcon, ad.getIconURL());
                holder.nativeTitle.setText(ad.getAdTitle());

                ad.setMediaView(holder.nativeMedia);

                holder.rating.setText(ad.getStoreRating());
                holder.description.setText(ad.getAdDescription());

                // holder.clickableViews holds the install button and the Appnext media view, set
                // up once in the holder constructor.
                ad.registerClickableViews(holder.clickableViews);

                ad.setNativeAdView(holder.nativeAdView);
                holder.loaded = true;
            }

            @Override
            public void onError(NativeAd ad, AppnextError error) {
                // On failure control goes back to bindFacebookAd, which either shows a Facebook ad
                // or starts another Appnext request for this same holder.
                super.onError(ad, error);
                bindFacebookAd(holder);
                holder.progress.setVisibility(View.GONE);
            }
        });

        NativeAdRequest nativeAdRequest = new NativeAdRequest();
        nativeAdRequest.setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setCreativeType(NativeAdRequest.CreativeType.ALL)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.LOW);

        nativeAd.loadAd(nativeAdRequest);
    }

    /**
     * With forceLoad true, the builder default, every bind reloads the ad; with it false a holder
     * is filled only while loaded is false. The Facebook container is hidden first, so content
     * left from a recycled holder is not shown while the source is chosen.
     */
    public void bindAdViewHolder(RecyclerView.ViewHolder baseViewHolder) {
        final CombinedAdViewHolder holder = (CombinedAdViewHolder) baseViewHolder;
        if (config.forceLoad || !holder.loaded) {
            Log.e("ContentValues", "onBindAdViewHolder: ");
            holder.fbAdContainer.setVisibility(View.GONE);
            bindFacebookAd(holder);
        }
    }

    /**
     * Keeps the views of both ad sources from one inflated tree: the package-visible group is used
     * for Facebook and the private group for Appnext. getContext reads from mainCard, so the
     * layout must contain R.id.mainCard.
     */
    private static class CombinedAdViewHolder extends RecyclerView.ViewHolder {

        CardView mainCard;
        LinearLayout fbAdContainer;
        AdIconView adIcon;
        TextView adTitle;
        MediaView adMedia;
        TextView socialContext;
        TextView adBody;
        TextView adBadge;
        LinearLayout adChoicesContainer;

        private NativeAdView nativeAdView;
        private ImageView nativeIcon;
        private TextView nativeTitle;
        private com.appnext.nativeads.MediaView nativeMedia;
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

        CombinedAdViewHolder(View adContainer) {
            super(adContainer);
            mainCard = adContainer.findViewById(R.id.mainCard);
            fbAdContainer = adContainer.findViewById(R.id.fb_native_ad_container);
            adIcon = adContainer.findViewById(R.id.native_ad_icon);
            adTitle = adContainer.findViewById(R.id.native_ad_title);
            adMedia = adContainer.findViewById(R.id.native_ad_media);
            socialContext = adContainer.findViewById(R.id.native_ad_social_context);
            adBody = adContainer.findViewById(R.id.native_ad_body);
            adBadge = adContainer.findViewById(R.id.adBadge);
            adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);

            nativeAdView = adContainer.findViewById(R.id.na_view);
            nativeIcon = adContainer.findViewById(R.id.na_icon);
            nativeTitle = adContainer.findViewById(R.id.na_title);
            nativeMedia = adContainer.findViewById(R.id.na_media);
            progress = adContainer.findViewById(R.id.progressBar);
            installButton = adContainer.findViewById(R.id.install);
            rating = adContainer.findViewById(R.id.rating);
            description = adContainer.findViewById(R.id.description);
            mainContainer = adContainer.findViewById(R.id.mainCont);

            clickableViews = new ArrayList<>();
            clickableViews.add(installButton);
            clickableViews.add(nativeMedia);

            loaded = false;
        }

        public Context getContext() {
            return mainCard.getContext();
        }
    }

    /**
     * create sets every default, setForceLoad is the only setter, and build passes the same config
     * object to the adapter.
     */
    public static class CombinedAdBuilder {

        private final CombinedAdConfig config;

        private CombinedAdBuilder(CombinedAdConfig config) {
            this.config = config;
        }

        public static CombinedAdBuilder create(
                String placementId,
                String appnextPlacementId,
                RecyclerView.Adapter adapter,
                NativeAdsManager request) {
            CombinedAdConfig config = new CombinedAdConfig();
            config.placementId = placementId;
            config.appnextPlacementId = appnextPlacementId;
            config.adapter = adapter;
            config.facebookRequest = request;
            // Defaults: an ad after every 6 data rows, and a reload on every bind.
            config.adInterval = 6;
            config.layoutRes = R.layout.vl_item_facebook_native_ad_outline;
            config.containerId = R.id.ad_container;
            config.forceLoad = true;
            return new CombinedAdBuilder(config);
        }

        public CombinedAdBuilder setForceLoad(boolean forceLoad) {
            this.config.forceLoad = forceLoad;
            return this;
        }

        public CombinedAdAdapter build() {
            return new CombinedAdAdapter(config);
        }
    }

    /**
     * Settings shared by the builder and the adapter; create does not set layoutManager, so the
     * grid check and span lookup run only when it holds a value.
     */
    private static class CombinedAdConfig {
        String placementId, appnextPlacementId;
        RecyclerView.Adapter adapter;
        int adInterval;
        boolean forceLoad;
        NativeAdsManager facebookRequest;
        int layoutRes;
        int containerId;
        GridLayoutManager layoutManager;
    }
}
