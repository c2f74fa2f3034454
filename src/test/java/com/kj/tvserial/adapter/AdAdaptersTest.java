/*
 * Robolectric tests for the ad-wrapping RecyclerView adapters and for the favourites screen that
 * uses one. Most tests wrap the plain Rows adapter and call the wrapper's onCreateViewHolder and
 * onBindViewHolder directly, as RecyclerView would. They then answer the stubbed SDKs' recorded
 * load requests with the static simulateLoaded and simulateError hooks and check which ad views
 * end up visible. Each hook answers every pending request at once, so a test creates rows in the
 * order it wants them answered. Ad slots are recognised by view type 900, and a wrapped row's view
 * type equals its wrapped position, so the type list shows how positions map.
 */
package com.kj.tvserial.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appnext.banners.BannerView;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeAdBase;
import com.kj.tvserial.R;
import com.kj.tvserial.fragments.FavouriteVideoListing;
import com.kj.tvserial.fragments.PlayVideo;
import com.kj.tvserial.listeners.OnVideoClickListener;
import com.kj.tvserial.model.YouTubeVideo;
import com.kj.tvserial.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdAdaptersTest {

    /**
     * The Robolectric application; every view and adapter in these tests is built on it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Passed as the parent to onCreateViewHolder; rows are never added to it, so they are not on
     * screen unless a test attaches them.
     */
    private final ViewGroup parent = new FrameLayout(context);

    /** A plain wrapped adapter: its view type is the position, and it records the positions bound. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Set directly by tests. checkSlots changes it after the wrapper is built and expects the
         * wrapper's count to follow.
         */
        int count;
        /**
         * Wrapped positions, in the order the wrapper passed them to onBindViewHolder.
         */
        final List<Integer> bound = new ArrayList<>();

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position lets checkSlots read the mapping straight from the wrapper's
            // view types: type 6 at wrapper position 7 means one slot comes before that row.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass; the plain View has none
            // of the ids that the ad rows look up.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bound.add(position);
        }
    }

    /**
     * The pendingLoads lists are static. Requests left by an earlier test would otherwise be
     * answered by this test's simulate calls, firing listeners on stale rows and upsetting the
     * size checks.
     */
    @Before
    public void clearStandIns() {
        NativeAdsManager.pendingLoads.clear();
        com.appnext.nativeads.NativeAd.pendingLoads.clear();
        BannerView.pendingLoads.clear();
    }

    /**
     * A fresh manager per test, with placement "fb" and 10 ads. Tests that need loaded Facebook
     * ads call a(MediaCacheFlag.ALL) on it again before NativeAdsManager.simulateLoaded().
     */
    private NativeAdsManager facebookAds() {
        NativeAdsManager manager = new NativeAdsManager(context, "fb", 10);
        manager.a(NativeAdBase.MediaCacheFlag.ALL);
        return manager;
    }

    /**
     * Builds and binds the row at a wrapper position as RecyclerView would. The view type comes
     * from the wrapper, so an ad position gets the ad layout and makes any ad request that layout
     * makes; the row stays unattached.
     */
    private View adRow(RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * A missing id gives a NullPointerException here, which fails the test.
     */
    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /** Seven liked videos list with a Facebook ad row at 6, and the row after it plays the 7th video. */
    @Test
    public void likedVideosGetAnAdRow() {
        // Seven favourites, titled Clip 0 to Clip 6, with video ids v0 to v6, for
        // FavouriteVideoListing to list.
        DatabaseHelper db = new DatabaseHelper(context);
        for (int i = 0; i < 7; i++) {
            db.insertFavourite("v" + i, "u" + i, "Clip " + i, "ch", "2018", "1");
        }
        // Only create() has run at this point, so any ad load requested in onCreate is pending
        // when simulateLoaded answers it, before the screen is started and resumed.
        ActivityController<FavouriteVideoListing> controller = Robolectric.buildActivity(FavouriteVideoListing.class).create();
        NativeAdsManager.simulateLoaded();
        FavouriteVideoListing activity = controller.start().postCreate(null).resume().visible().get();
        // Runs the main looper's pending work so the RecyclerView lays out its rows.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.rvListing);
        // Seven videos with one slot after the first six: 7 + 1 = 8 rows.
        assertEquals(8, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the list
        // is scrolled to the end before rows 6 and 7 are read.
        list.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        View ad = list.findViewHolderForAdapterPosition(6).itemView;
        assertEquals(View.VISIBLE, shown(ad, R.id.fb_native_ad_container));
        assertEquals(View.GONE, shown(ad, R.id.mainCont));
        View row = list.findViewHolderForAdapterPosition(7).itemView;
        // Row 7, less the one slot before it, is wrapped row 6, the seventh favourite.
        assertEquals("Clip 6", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        // The click must start PlayVideo for the mapped video v6, not v7 and not the ad.
        row.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("v6", play.getStringExtra("ID"));
    }

    /** Slots as the adapters' comments give: after each full run of the interval; rows map back to the wrapped ones. */
    @Test
    public void adSlotsCountsAndPositionMapping() {
        // One Rows instance serves all four wrappers, since checkSlots resets its count and bound
        // list before each check.
        Rows rows = new Rows();
        NativeAdsManager fb = facebookAds();
        checkSlots(AdWrapperAdapter.Builder.create("p", rows, fb).build(), rows, 7);
        checkSlots(NativeAdAdapter.AdAdapterBuilder.create("p", rows, fb).build(), rows, 6);
        checkSlots(CombinedAdAdapter.CombinedAdBuilder.create("p", "a", rows, fb).build(), rows, 6);
        checkSlots(NativeAdGridAdapter.AppnextAdBuilder.create("a", rows).build(), rows, 7);
    }

    /**
     * Fills the wrapped adapter with two full runs and checks the whole layout. For interval 6 and
     * 12 rows, the expected types are 0 to 5, 900, 6 to 11, 900: 14 positions, with a slot after
     * the last run too.
     */
    private void checkSlots(RecyclerView.Adapter wrapper, Rows rows, int interval) {
        rows.count = 2 * interval;
        rows.bound.clear();
        List<Integer> types = new ArrayList<>();
        List<Integer> expected = new ArrayList<>();
        for (int i = 0; i < rows.count; i++) {
            expected.add(i);
            if ((i + 1) % interval == 0) {
                expected.add(900);
            }
        }
        // Every non-ad position is bound through the wrapper, which must forward the wrapped
        // position to Rows.onBindViewHolder.
        for (int p = 0; p < wrapper.getItemCount(); p++) {
            types.add(wrapper.getItemViewType(p));
            if (types.get(p) != 900) {
                // A holder from Rows itself is enough, because Rows ignores the holder and only
                // records the position.
                wrapper.onBindViewHolder(rows.onCreateViewHolder(parent, 0), p);
            }
        }
        assertEquals(expected, types);
        // The first run must arrive as 0 to interval-1 in order, and the number of binds must
        // equal the wrapped count.
        assertEquals(expected.subList(0, interval), rows.bound.subList(0, interval));
        assertEquals(2 * interval, rows.bound.size());
        // One row short of two runs leaves one full run: at interval 6, 11 rows plus 1 slot make
        // 12, still 2·interval.
        rows.count = 2 * interval - 1;
        assertEquals(2 * interval, wrapper.getItemCount());
        // An empty list gets no slot at all.
        rows.count = 0;
        assertEquals(0, wrapper.getItemCount());
    }

    /** A tap on a related row after the ad slot reaches the listener with the wrapped adapter's video. */
    @Test
    public void relatedRowClickMapsPastTheAd() {
        // Eight related videos, r0 to r7. With NativeAdAdapter's slot at position 6, wrapper
        // position 7 holds r6.
        ArrayList<YouTubeVideo> videos = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            YouTubeVideo video = new YouTubeVideo();
            video.setId("r" + i);
            video.setTitle("Related " + i);
            videos.add(video);
        }
        final List<String> clicked = new ArrayList<>();
        OnVideoClickListener listener = new OnVideoClickListener() {
            @Override
            public void onVideoClicked(CardView cardView, YouTubeVideo video, int pos) {
                clicked.add(video.getId() + "/" + pos);
            }
        };
        // The "/1" in the expected "r6/1" matches the last argument given to RelatedVideosAdapter,
        // not row position 6 or 7.
        NativeAdAdapter adapter = NativeAdAdapter.AdAdapterBuilder.create("p",
                new RelatedVideosAdapter(context, videos, listener, 1), facebookAds()).build();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(7));
        adapter.onBindViewHolder(holder, 7);
        assertEquals("Related 6", ((TextView) holder.itemView.findViewById(R.id.txtTitle)).getText().toString());
        holder.itemView.performClick();
        assertEquals("r6/1", clicked.get(0));
    }

    /**
     * NativeAdAdapter (the players' related lists): no Facebook ad yet hides its container and shows a large Appnext
     * banner; once ads load, binding the same row again shows the Facebook ad.
     */
    @Test
    public void nativeAdRowFillsOrFallsBackToBanner() {
        Rows rows = new Rows();
        // Seven rows at interval 6 put the slot at position 6.
        rows.count = 7;
        NativeAdsManager fb = facebookAds();
        NativeAdAdapter adapter = NativeAdAdapter.AdAdapterBuilder.create("p", rows, fb).build();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(6));
        adapter.onBindViewHolder(holder, 6);
        View row = holder.itemView;
        // The row becomes an activity's content view because isShown() is false for views that are
        // not attached to a window.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(row);
        assertEquals(View.GONE, shown(row, R.id.fb_native_ad_container));
        ViewGroup banner = row.findViewById(R.id.banner_container);
        // With no Facebook ad loaded, the slot puts an Appnext BannerView first in its banner
        // container and requests one banner for it.
        assertTrue(banner.getChildAt(0) instanceof BannerView);
        assertTrue("fallback banner on screen", banner.getChildAt(0).isShown());
        assertEquals(1, BannerView.pendingLoads.size());

        // The same holder is bound again, as when RecyclerView rebinds a row. After the load, the
        // Facebook container must be on screen with exactly one AdChoices child.
        fb.a(NativeAdBase.MediaCacheFlag.ALL);
        NativeAdsManager.simulateLoaded();
        adapter.onBindViewHolder(holder, 6);
        assertTrue(row.findViewById(R.id.fb_native_ad_container).isShown());
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.ad_choices_container)).getChildCount());
    }

    /** AdWrapperAdapter without forceBind: an empty slot is filled once ads load, then kept on rebind. */
    @Test
    public void wrapperFillsSlotOnceLoaded() {
        Rows rows = new Rows();
        // AdWrapperAdapter's interval is 7, so seven rows put the slot at position 7.
        rows.count = 7;
        NativeAdsManager fb = facebookAds();
        AdWrapperAdapter adapter = AdWrapperAdapter.Builder.create("p", rows, fb).setForceBind(false).build();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(7));
        adapter.onBindViewHolder(holder, 7);
        ViewGroup choices = holder.itemView.findViewById(R.id.ad_choices_container);
        // No ad is loaded yet, so the slot's AdChoices container stays empty.
        assertEquals(0, choices.getChildCount());

        fb.a(NativeAdBase.MediaCacheFlag.ALL);
        NativeAdsManager.simulateLoaded();
        adapter.onBindViewHolder(holder, 7);
        View first = choices.getChildAt(0);
        assertTrue(first instanceof com.facebook.ads.AdChoicesView);
        // With forceBind false, a filled slot is not rebuilt: a further bind keeps the very same
        // child, which is checked by identity.
        adapter.onBindViewHolder(holder, 7);
        assertSame(first, choices.getChildAt(0));
    }

    /** CombinedAdAdapter: no Facebook ad asks Appnext; an Appnext ad shows, its error falls back to Facebook. */
    @Test
    public void combinedRowAppnextThenFacebook() {
        Rows rows = new Rows();
        // Seven rows at interval 6 put the slot at position 6.
        rows.count = 7;
        NativeAdsManager fb = facebookAds();
        CombinedAdAdapter adapter = CombinedAdAdapter.CombinedAdBuilder.create("p", "a", rows, fb).build();
        // No Facebook ad is loaded, so binding the slot hides the Facebook container and requests
        // an Appnext native ad.
        View row = adRow(adapter, 6);
        assertEquals(View.GONE, shown(row, R.id.fb_native_ad_container));
        // Only this row's request is pending, so only this row is answered.
        com.appnext.nativeads.NativeAd.simulateLoaded();
        assertEquals(View.VISIBLE, shown(row, R.id.mainCont));
        assertEquals(View.GONE, shown(row, R.id.progressBar));

        // The first row's request was answered, so the second row's request is the only one
        // pending.
        row = adRow(adapter, 6);
        com.appnext.nativeads.NativeAd.simulateError("no fill");
        // The error makes the row request again, which leaves exactly one request pending.
        assertEquals("asks Appnext again", 1, com.appnext.nativeads.NativeAd.pendingLoads.size());
        // Facebook ads load before the second error. This time the row falls back to the Facebook
        // ad: its container shows, the Appnext content hides, one AdChoices child is added and no
        // further Appnext request is made.
        fb.a(NativeAdBase.MediaCacheFlag.ALL);
        NativeAdsManager.simulateLoaded();
        com.appnext.nativeads.NativeAd.simulateError("no fill");
        assertEquals(View.VISIBLE, shown(row, R.id.fb_native_ad_container));
        assertEquals(View.GONE, shown(row, R.id.mainCont));
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.ad_choices_container)).getChildCount());
        assertEquals(0, com.appnext.nativeads.NativeAd.pendingLoads.size());
    }

    /** NativeAdGridAdapter: the Appnext slot requests an ad and hides its progress on load or error. */
    @Test
    public void appnextSlotHidesProgress() {
        Rows rows = new Rows();
        // Seven rows at interval 7 put the Appnext slot at position 7.
        rows.count = 7;
        NativeAdGridAdapter adapter = NativeAdGridAdapter.AppnextAdBuilder.create("a", rows).build();
        // The first row is built and answered before the second exists, so each simulate call
        // reaches only one row's request.
        View loaded = adRow(adapter, 7);
        com.appnext.nativeads.NativeAd.simulateLoaded();
        View failed = adRow(adapter, 7);
        assertEquals(View.VISIBLE, shown(failed, R.id.progressBar));
        com.appnext.nativeads.NativeAd.simulateError("no fill");
        assertEquals(View.GONE, shown(loaded, R.id.progressBar));
        assertEquals(View.GONE, shown(failed, R.id.progressBar));
    }
}
