/*
 * Binds VideoDetail entries to cards that show a video thumbnail, a title on a randomly picked
 * coloured background and a new-item badge, and passes taps to the supplied listener with the card
 * view. Thumbnails load through Glide from an image URL built from the video id; if that load
 * fails, the request listener posts a second load of a lower-resolution image on the adapter's
 * Handler. Rows are read from displayItems, which the constructor points at the same list as
 * items.
 */
package com.kj.tvserial.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.kj.tvserial.listeners.OnVideoDetailClickListener;
import com.kj.tvserial.model.VideoDetail;
import com.kj.tvserial.util.SBApp;

import java.util.ArrayList;
import java.util.Random;

public class VideoListAdapter extends RecyclerView.Adapter {

    /**
     * Seven title background colours; bindItem indexes into them with randomInRange(1, 6).
     */
    int[] placeholderColors;
    Context context;
    OnVideoDetailClickListener clickListener;
    /**
     * Base Glide options, copied into a fresh RequestOptions for each load so the priority can be
     * added without changing this shared instance.
     */
    final com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
            .centerCrop()
            .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
    SBApp app;
    ArrayList<VideoDetail> items, displayItems;
    /**
     * Created when the adapter is built, so posted work runs on that thread's looper; it starts
     * the fallback thumbnail load.
     */
    Handler handler = new Handler();

    public VideoListAdapter(Context context, ArrayList<VideoDetail> items, OnVideoDetailClickListener clickListener, SBApp app) {
        this.context = context;
        this.items = items;
        this.app = app;
        placeholderColors = new int[]
                {Color.parseColor("#f44336"),
                        Color.parseColor("#e91e63"),
                        Color.parseColor("#9c27b0"),
                        Color.parseColor("#2196f3"),
                        Color.parseColor("#4caf50"),
                        Color.parseColor("#795548"),
                        Color.parseColor("#607d8b")};
        this.clickListener = clickListener;
        this.displayItems = items;
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    /**
     * Returns a value from min to max inclusive as nextInt(max - min + 1) + min, so (1, 6) yields
     * 1 through 6. A new Random is created on every call.
     */
    int randomInRange(int min, int max) {
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((VideoViewHolder) holder, position);
    }

    public void bindItem(final VideoViewHolder holder, final int position) {
        final VideoDetail video = displayItems.get(position);
        // The badge shows only when getIsNew() equals the string "1"; any other value hides it,
        // which also resets recycled holders.
        holder.adBadge.setVisibility(video.getIsNew().equals("1") ? View.VISIBLE : View.GONE);
        com.bumptech.glide.Glide.with(context).load("https://img.youtube.com/vi/" + video.getId() + "/maxresdefault.jpg")
                .apply(new com.bumptech.glide.request.RequestOptions().apply(requestOptions).priority(Priority.HIGH))
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        // Fall back to the lower resolution thumbnail
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadThumbnail(holder, video.getId());
                            }
                        });
                        // Returning true marks the failure as handled, so Glide skips the target's
                        // own failure handling and the posted fallback load fills the image
                        // instead.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // false lets Glide set the image on the target as usual.
                        return false;
                    }
                })
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbnail);
        // The colour is picked again on every bind, so a row can change colour when it is rebound.
        holder.title.setBackgroundColor(placeholderColors[randomInRange(1, 6)]);
        holder.title.setText(video.getTitle());
        holder.title.setSelected(true);
        // The click uses the position captured at bind time and reads displayItems again when
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClicked(holder.card,
                        displayItems.get(position));
            }
        });
    }

    public void loadThumbnail(VideoViewHolder holder, String id) {
        com.bumptech.glide.Glide.with(context)
                .load("https://img.youtube.com/vi/" + id + "/hqdefault.jpg")
                .apply(new com.bumptech.glide.request.RequestOptions().apply(requestOptions).priority(Priority.HIGH))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbnail);

    }

    /**
     * Only view types 0 and 6 inflate item_offline_db_video; any other type returns null.
     * getItemViewType is not overridden, so every row uses the default type 0.
     */
    public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        VideoViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_db_video, parent, false));
                break;
            case 6:
                holder = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_db_video, parent, false));
        }
        return holder;
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        View divider;
        TextView title, adBadge;
        CardView card;

        VideoViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.imgThumbnail);
            divider = v.findViewById(R.id.devider);
            title = v.findViewById(R.id.txtTitle);
            adBadge = v.findViewById(R.id.adBadge);
            card = v.findViewById(R.id.mainCard);

        }
    }
}
