/*
 * Binds a list of YouTube videos where each row shows a thumbnail, the HTML-decoded title, a
 * favourite toggle backed by DatabaseHelper and a set of share buttons, and also defines a promo
 * banner row for apps listed in MediaConfig.apps. onCreateViewHolder picks a layout from the view
 * type and sourceType, and onBindViewHolder branches on the holder's type. Promo holders read and
 * advance the static bannerIndex shared by every instance. Video holders load images through Glide
 * and wire each tap to the click listener or the share listener, with app-specific share buttons
 * first checking through the PackageManager that the app is installed.
 */
package com.kj.tvserial.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.kj.tvserial.R;
import com.kj.tvserial.listeners.OnVideoActionListener;
import com.kj.tvserial.listeners.OnVideoClickListener;
import com.kj.tvserial.model.AppInfo;
import com.kj.tvserial.model.YouTubeVideo;
import com.kj.tvserial.util.DatabaseHelper;
import com.kj.tvserial.util.MediaConfig;
import com.kj.tvserial.util.SBApp;
import com.like.LikeButton;

import java.util.ArrayList;

public class VideoListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so all instances and all promo binds share one rotation position in
     * MediaConfig.apps.
     */
    static int bannerIndex;
    /**
     * Base image options reused by the thumbnail, fallback and promo icon requests: center crop,
     * ARGB_8888 decoding and full disk caching.
     */
    final com.bumptech.glide.request.RequestOptions glideOptions = new com.bumptech.glide.request.RequestOptions().centerCrop().format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
    /**
     * Bound to the constructing thread's Looper; runs thumbnail fallbacks after the failing Glide
     * callback has returned.
     */
    Handler handler = new Handler();
    int[] colors = new int[]{Color.parseColor("#f44336"), Color.parseColor("#e91e63"), Color.parseColor("#9c27b0"), Color.parseColor("#2196f3"), Color.parseColor("#4caf50"), Color.parseColor("#795548"), Color.parseColor("#607d8b")};
    Context context;
    ArrayList<YouTubeVideo> items;
    OnVideoClickListener listener;
    SBApp app;
    /**
     * The same list object as items, set in the constructor; the count and every bind read this
     * field.
     */
    ArrayList<YouTubeVideo> displayItems;
    OnVideoActionListener shareListener;
    /**
     * Favourites store created once per adapter, queried on each video bind and written by the
     * like button.
     */
    DatabaseHelper favorites;
    /**
     * Picks the video row layout (1 selects the search layout) and is passed back to the click
     * listener with each tap.
     */
    int sourceType;

    /**
     * Banner row for one promoted app: name, description, icon and an install button.
     */
    class PromoViewHolder extends RecyclerView.ViewHolder {
        TextView description;
        TextView title;

        ImageView icon;
        Button installButton;
        LinearLayout promoBanner;

        PromoViewHolder(View view) {
            super(view);
            this.promoBanner = (LinearLayout) view.findViewById(R.id.promoBanner);

            this.description = (TextView) view.findViewById(R.id.txtDescBanner);
            this.title = (TextView) view.findViewById(R.id.txtTitleBanner);

            this.icon = (ImageView) view.findViewById(R.id.imgAppIconHeader);
            this.installButton = (Button) view.findViewById(R.id.btnInstallHeader);
        }
    }

    /**
     * Row for one video: thumbnail, like toggle, share buttons and texts; card is the view handed
     * to the click listener.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        LikeButton likeButton;
        ImageView whatsappButton;
        ImageView instagramButton;
        ImageView facebookButton;
        ImageView moreButton;
        ImageView shareLinkButton;
        TextView titleView;
        TextView descView;
        TextView durationView;
        CardView card;

        VideoViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            this.likeButton = (LikeButton) view.findViewById(R.id.like_button);
            this.whatsappButton = (ImageView) view.findViewById(R.id.lnrWhatsapp);
            this.instagramButton = (ImageView) view.findViewById(R.id.lnrInsta);
            this.facebookButton = (ImageView) view.findViewById(R.id.lnrFacebook);
            this.moreButton = (ImageView) view.findViewById(R.id.lnrMore);
            this.shareLinkButton = (ImageView) view.findViewById(R.id.lnrShareAppLink);
            this.titleView = (TextView) view.findViewById(R.id.txtTitle);
            this.descView = (TextView) view.findViewById(R.id.txtDesc);
            this.durationView = (TextView) view.findViewById(R.id.txtDuration);
            this.card = (CardView) view.findViewById(R.id.mainCard);
        }
    }

    public VideoListAdapter2(Context context, ArrayList<YouTubeVideo> items, OnVideoClickListener listener, SBApp app, OnVideoActionListener shareListener, int SOURCE_TYPE) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.app = app;
        this.displayItems = items;
        this.shareListener = shareListener;
        favorites = new DatabaseHelper(context);
        this.sourceType = SOURCE_TYPE;
    }


    private boolean isAppInstalled(String packageName) {
        try {
            // A successful lookup means the package is installed; only NameNotFoundException is
            // turned into false, any other exception propagates to the click handler.
            this.context.getPackageManager().getPackageInfo(packageName, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // Counts displayItems, the list that the binds index into.
        return this.displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, so each row is built as a video row.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // Type 0 inflates the promo banner layout.
                return new PromoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_ad_banner, parent, false));
            case 1:
                // Source type 1 uses the search item layout; any other source type uses the
                // regular item layout.
                if (this.sourceType == 1)
                    return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vl_item_search_new, parent, false));

                return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vl_regular_video_item, parent, false));
            default:
                // Only types 0 and 1 have a holder; any other type yields null.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        // Branches on the type the holder was created with; type 0 is the promo banner.
        if (holder.getItemViewType() == 0) {
            // When the app list is null the banner is left as inflated, with no text, icon or
            // listeners set.
            if(MediaConfig.apps != null){
                PromoViewHolder viewHolder;
                if (MediaConfig.apps.size() > 0) {
                    // The promo banner cycles through the configured apps.
                    if (bannerIndex == MediaConfig.apps.size() - 1) {
                        // At the last index the banner shows that app and the index then wraps to
                        // 0.
                        final AppInfo appInfo = MediaConfig.apps.get(bannerIndex);
                        PromoViewHolder promoHolder = (PromoViewHolder) holder;
                        promoHolder.title.setText(appInfo.getName());
                        // The description field also shows the app name.
                        promoHolder.description.setText(appInfo.getName());
                        promoHolder.installButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Context context = VideoListAdapter2.this.context;
                                    // Opens the app's Play Store page through a market URI; if no
                                    // activity can handle it, ActivityNotFoundException is caught
                                    // and a long toast is shown instead.
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appInfo.getPackageName()));
                                    context.startActivity(intent);
                                    return;
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(VideoListAdapter2.this.context, "You don't have Google Play installed", 1).show();
                                    return;
                                }
                            }
                        });
                        // The promo icon is loaded from the app's photo with the shared options at
                        // HIGH priority.
                        com.bumptech.glide.Glide.with(this.context).load(appInfo.getPhoto()).apply(new com.bumptech.glide.request.RequestOptions().apply(this.glideOptions).priority(Priority.HIGH)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(promoHolder.icon);
                        // A tap anywhere on the banner opens the same store page as the install
                        // button.
                        promoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Context context = VideoListAdapter2.this.context;
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appInfo.getPackageName()));
                                    context.startActivity(intent);
                                    return;
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(VideoListAdapter2.this.context, "You don't have Google Play installed", 1).show();
                                    return;
                                }
                            }
                        });
                        // With three apps, successive binds show apps 0, 1, 2 and then 0 again;
                        // with a single app the index stays at 0.
                        bannerIndex = 0;
                    } else {
                        // Before the last app the banner shows the current index and then moves
                        // the shared index forward.
                        final AppInfo appInfo = MediaConfig.apps.get(bannerIndex);
                        viewHolder = (PromoViewHolder) holder;
                        viewHolder.title.setText(appInfo.getName());
                        viewHolder.description.setText(appInfo.getName());
                        viewHolder.installButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Context context = VideoListAdapter2.this.context;
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appInfo.getPackageName()));
                                    context.startActivity(intent);
                                    return;
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(VideoListAdapter2.this.context, "You don't have Google Play installed", 1).show();
                                    return;
                                }
                            }
                        });
                        com.bumptech.glide.Glide.with(this.context).load(appInfo.getPhoto()).apply(new com.bumptech.glide.request.RequestOptions().apply(this.glideOptions).priority(Priority.HIGH)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(viewHolder.icon);
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Context context = VideoListAdapter2.this.context;
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appInfo.getPackageName()));
                                    context.startActivity(intent);
                                    return;
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(VideoListAdapter2.this.context, "You don't have Google Play installed", 1).show();
                                    return;
                                }
                            }
                        });
                        // The index is advanced only after the bind, so the next promo bind shows
                        // the next app.
                        bannerIndex++;
                    }
                }else{

                    // With an empty app list the banner becomes a rating prompt; its title,
                    // description and icon are left as they are.
                    PromoViewHolder promoHolder = (PromoViewHolder) holder;
                    promoHolder.installButton.setText("Rate App !");
                    promoHolder.installButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Context context = VideoListAdapter2.this.context;
                                // Uses this app's own package name, so the store page shown is the
                                // app's own.
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + VideoListAdapter2.this.context.getPackageName()));
                                context.startActivity(intent);
                                return;
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(VideoListAdapter2.this.context, "You don't have Google Play installed", 1).show();
                                return;
                            }
                        }
                    });
                    promoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Context context = VideoListAdapter2.this.context;
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + VideoListAdapter2.this.context.getPackageName()));
                                context.startActivity(intent);
                                return;
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(VideoListAdapter2.this.context, "You don't have Google Play installed", 1).show();
                                return;
                            }
                        }
                    });
                }

            }




        } else {
            // The video is captured once; the thumbnail fallback and the like listener use it,
            // while the click handlers read displayItems at pos when tapped.
            final YouTubeVideo video = this.displayItems.get(pos);
            // Requests the max-resolution image and adds an unoptioned request for the
            // high-quality image as its thumbnail, so a smaller image can appear while the main
            // one loads.
            RequestBuilder<Drawable> thumbRequest = com.bumptech.glide.Glide.with(this.context).load("https://img.youtube.com/vi/" + video.getId() + "/maxresdefault.jpg").apply(new com.bumptech.glide.request.RequestOptions().apply(this.glideOptions).priority(Priority.HIGH)).thumbnail(com.bumptech.glide.Glide.with(this.context).load("https://img.youtube.com/vi/" + video.getId() + "/hqdefault.jpg")).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide show the loaded image as usual.
                    return false;
                }

                // Falls back to the lower resolution thumbnail when the max resolution one is missing.
                @Override
                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                    // Posted so the fallback request starts only after this failure callback
                    // returns.
                    VideoListAdapter2.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            VideoListAdapter2.this.loadHqThumbnail((VideoViewHolder) holder, video.getId());

                        }
                    });
                    // Returning true marks the failure as handled by this listener.
                    return true;
                }
            }).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
           // Any holder that is not type 0 was built as a VideoViewHolder, the only other kind
           // onCreateViewHolder creates.
           VideoViewHolder holder1 = (VideoViewHolder) holder;

            // The request is started into this row's thumbnail view only now, after the holder has
            // been cast.
            thumbRequest.into(holder1.thumbnail);

            // Titles go through Html.fromHtml, so entities such as &amp; display as characters.
            // descView shows the title as well.
            holder1.titleView.setText(Html.fromHtml(this.displayItems.get(pos).getTitle()));
            holder1.descView.setText(Html.fromHtml(this.displayItems.get(pos).getTitle()));
            // Only 1 from checkFavourite shows the row as liked; any other value sets it unliked,
            // so a recycled row never keeps the previous video's state.
            if (favorites.checkFavourite(this.displayItems.get(pos).getId()) == 1) {
                holder1.likeButton.setLiked(true);
            } else {
                holder1.likeButton.setLiked(false);
            }
            // The listener is replaced on every bind, so it always acts on the video now in this
            // row.
            holder1.likeButton.setOnLikeListener(new com.like.OnLikeListener() {
                @Override
                public void a(LikeButton likeButton) {
                    // a stores the id, url, title, channel title and publish time (as text) with
                    // the flag "1".
                    favorites.insertFavourite(video.getId(), video.getUrl(), video.getTitle(), video.getChannelTitle(), String.valueOf(video.getPublishedAt()), "1");
                }

                @Override
                public void b(LikeButton likeButton) {
                    // b removes the favourite by video id.
                    favorites.deleteFavourite(video.getId());
                }
            });

            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the card view, the video at the bound position and the source type.
                    VideoListAdapter2.this.listener.onVideoClicked(((VideoViewHolder) holder).card, VideoListAdapter2.this.displayItems.get(pos), VideoListAdapter2.this.sourceType);
                }
            });
            holder1.whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares only when the checked package is installed; otherwise the share
                    // listener gets the not-installed message and no selection.
                    if (VideoListAdapter2.this.isAppInstalled("com.whatsapp")) {
                        // Code 1 tells the share listener which button was tapped.
                        VideoListAdapter2.this.shareListener.onVideoSelected(1, VideoListAdapter2.this.displayItems.get(pos));
                        return;
                    }
                    VideoListAdapter2.this.shareListener.onVideoAction("Whatsapp is not installed !");
                }
            });
            holder1.instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (VideoListAdapter2.this.isAppInstalled("com.instagram.android")) {
                        // Code 2 identifies this button to the share listener.
                        VideoListAdapter2.this.shareListener.onVideoSelected(2, VideoListAdapter2.this.displayItems.get(pos));
                        return;
                    }
                    VideoListAdapter2.this.shareListener.onVideoAction("Instagram is not installed !");
                }
            });
            holder1.facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (VideoListAdapter2.this.isAppInstalled("com.facebook.katana")) {
                        // Code 4 identifies this button to the share listener.
                        VideoListAdapter2.this.shareListener.onVideoSelected(4, VideoListAdapter2.this.displayItems.get(pos));
                        return;
                    }
                    VideoListAdapter2.this.shareListener.onVideoAction("Facebook is not installed !");
                }
            });
            holder1.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No install check for this button; code 8 goes straight to the share
                    // listener.
                    VideoListAdapter2.this.shareListener.onVideoSelected(8, VideoListAdapter2.this.displayItems.get(pos));
                }
            });
            holder1.shareLinkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 10, also sent without an install check.
                    VideoListAdapter2.this.shareListener.onVideoSelected(10, VideoListAdapter2.this.displayItems.get(pos));
                }
            });
        }
    }

    public void loadHqThumbnail(VideoViewHolder holder, String id) {
        // Fallback after the max-resolution load fails; it has no listener, so a second failure is
        // not retried.
        com.bumptech.glide.Glide.with(this.context).load("https://img.youtube.com/vi/" + id + "/hqdefault.jpg").apply(new com.bumptech.glide.request.RequestOptions().apply(this.glideOptions).priority(Priority.HIGH)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);
    }
}
