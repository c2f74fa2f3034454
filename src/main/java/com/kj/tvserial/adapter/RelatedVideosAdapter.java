/*
 * Lists YouTube videos for a related-videos RecyclerView, setting each row's title and thumbnail
 * and forwarding taps to an OnVideoClickListener with the row's card, the video and the layout
 * type. Thumbnails are first requested at max resolution from the YouTube image host; a failed
 * load goes through the shared Handler to a second load of the high-quality image into the same
 * ImageView. layoutType, fixed at construction, picks one of two row layouts and is also passed
 * back with every click.
 */
package com.kj.tvserial.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Priority;
import com.kj.tvserial.R;
import com.kj.tvserial.listeners.OnVideoClickListener;
import com.kj.tvserial.model.YouTubeVideo;

import java.util.ArrayList;

public class RelatedVideosAdapter extends RecyclerView.Adapter {
    /**
     * Shared base for both thumbnail loads: center crop, ARGB_8888 decoding and disk caching of
     * all data; each request applies it to a new options object and adds HIGH priority.
     */
    final com.bumptech.glide.request.RequestOptions glideOptions = new com.bumptech.glide.request.RequestOptions().centerCrop()
            .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
    /**
     * Bound to the Looper of the thread that builds the adapter, so fallback loads run there after
     * the failing callback has returned.
     */
    Handler handler = new Handler();
    int layoutType;
    private final Context context;
    private final OnVideoClickListener listener;
    /**
     * The caller's list is held directly, so getItemCount and every bind read its current
     * contents.
     */
    ArrayList<YouTubeVideo> videos;

    class RelatedVideoHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final View divider;
        private final TextView titleView;
        private final TextView durationView;
        private final CardView card;

        RelatedVideoHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            this.divider = view.findViewById(R.id.devider);
            this.titleView = (TextView) view.findViewById(R.id.txtTitle);
            this.durationView = (TextView) view.findViewById(R.id.txtDuration);
            this.card = (CardView) view.findViewById(R.id.cardRelatedVideo);

        }
    }

    public RelatedVideosAdapter(Context context, ArrayList<YouTubeVideo> videos, OnVideoClickListener listener, int layoutType) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
        this.layoutType = layoutType;
    }

    private void loadThumbnail(final RelatedVideoHolder holder, final int position) {
        // Requests the max-resolution image for the video at this position, cross-fading it into
        // the row's thumbnail view.
        com.bumptech.glide.Glide.with(this.context).load("https://img.youtube.com/vi/" + this.videos.get(position).getId() + "/maxresdefault.jpg").apply(new com.bumptech.glide.request.RequestOptions().apply(this.glideOptions).priority(Priority.HIGH)).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the loaded drawable into the ImageView as usual.
                return false;
            }

            // Falls back to the lower resolution thumbnail when the max resolution one is missing.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                // The retry is posted rather than started inside this callback, so the second
                // request into the same view begins only after this one finishes reporting.
                RelatedVideosAdapter.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        RelatedVideosAdapter.this.loadHqThumbnail(holder, RelatedVideosAdapter.this.videos.get(position).getId());
                    }
                });
                // Returning true marks the failure as handled by this listener, so Glide does not
                // run its own failure handling on the target.
                return true;
            }
        }).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);
        // The title is set at once, without waiting for the image.
        holder.titleView.setText(this.videos.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is a RelatedVideoHolder, since inflateViewHolder builds no other kind.
        bindVideo((RelatedVideoHolder) holder, position);
    }

    public void bindVideo(final RelatedVideoHolder holder, final int position) {
        loadThumbnail(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the video by the position captured at bind time and hands over the card
                // view and the layout type.
                RelatedVideosAdapter.this.listener.onVideoClicked(holder.card, RelatedVideosAdapter.this.videos.get(position), RelatedVideosAdapter.this.layoutType);
            }
        });
    }

    public void loadHqThumbnail(RelatedVideoHolder holder, String id) {
        // Fallback request with no listener, so if this image also fails nothing further is tried.
        com.bumptech.glide.Glide.with(this.context).load("https://img.youtube.com/vi/" + id + "/hqdefault.jpg").apply(new com.bumptech.glide.request.RequestOptions().apply(this.glideOptions).priority(Priority.HIGH)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);
    }

    public RelatedVideoHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // layoutType 1 uses the related-video item layout and any other value the regular one;
        // viewType is ignored because every row has the same kind.
        if (this.layoutType == 1) {
            return new RelatedVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vl_item_related_video, parent, false));
        }
        return new RelatedVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vl_regular_related_video, parent, false));
    }
}
