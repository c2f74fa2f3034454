/*
 * Lists local media paths in a RecyclerView, one row per string in items, showing a Glide-loaded
 * thumbnail, the path as its title and a play icon for anything not ending in .jpg. A click opens
 * OfflineVideoPlayActivity with the row index, the whole list and the path under either imagePath
 * or videoPath, then asks AdManager to show an interstitial. inflateViewHolder creates the
 * holders. bindViewHolder binds them by first calling bindItem for the visuals and then installing
 * the click listener.
 */
package com.kj.tvserial.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Priority;
import com.kj.tvserial.OfflineVideoPlayActivity;
import com.kj.tvserial.R;
import com.kj.tvserial.ads.AdManager;
import com.kj.tvserial.util.SBApp;

import java.util.ArrayList;
import java.util.Calendar;

public class OfflineVideoAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * This same list instance is read for every row and sent to the activity on click, so its
     * order decides which id goes with which path.
     */
    ArrayList<String> items;
    SBApp app;
    AdManager adManager;

    public OfflineVideoAdapter(Context context, ArrayList<String> items, SBApp app) {
        this.context = context;
        this.items = items;
        this.app = app;
        // Each adapter gets its own AdManager, but showInterstitial is gated by AdManager's static
        // cooldown flag, which all instances share.
        adManager=new AdManager(context);

    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final View divider;
        private final ImageView playIcon;
        private final TextView titleText;

        ViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            divider = (View) view.findViewById(R.id.devider);
            playIcon = (ImageView) view.findViewById(R.id.playIcon);
            titleText = (TextView) view.findViewById(R.id.txtTitle);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to inflateViewHolder, so unsupported view types yield null here too.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only place holders are created.
        bindViewHolder((ViewHolder) holder, position);
    }

    private void bindItem(OfflineVideoAdapter.ViewHolder holder, final int position) {

        // Divider colours alternate: even rows are yellow and odd rows purple.
        if (position % 2 == 0) {
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
        } else {
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.colorPurple));
        }

        // Takes everything from the last dot, so "clip.mp4" gives ".mp4". A path with no dot makes
        // lastIndexOf return -1 and substring throw.
        String extension = items.get(position).substring(items.get(position).lastIndexOf("."));

        Log.e("JiaoZiVideoPlayer", "onClick: extension" + extension);


        // This is an exact, case-sensitive match, so ".JPG" or ".jpeg" count as video and keep the
        // play icon.
        if (extension.equals(".jpg")) {
            Log.e("JiaoZiVideoPlayer", "onClick: ----jpg-----");
            holder.playIcon.setVisibility(View.GONE);
        } else {
            Log.e("JiaoZiVideoPlayer", "onClick: ----mp4-----");
            holder.playIcon.setVisibility(View.VISIBLE);
        }


        try {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            // Glide loads from the path itself for images and videos alike, centre-cropped and
            // cached on disk in both source and transformed form.
            com.bumptech.glide.Glide.with(context)
                    .load(items.get(position))
                    .apply(new com.bumptech.glide.request.RequestOptions().apply(options).priority(Priority.HIGH))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(holder.thumbnail);
        } catch (Exception e) {

        }

        Calendar calendar = Calendar.getInstance();

        // The full path is shown as the title.
        holder.titleText.setText(items.get(position));


    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * The listener captures position at bind time. Each rebind installs a new listener, so it only
     * stays correct while the adapter is notified of list changes.
     */
    public void bindViewHolder(final OfflineVideoAdapter.ViewHolder holder, final int position) {

        bindItem(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Uses the same extension rule as bindItem to decide which extra key carries
                    // the path.
                    String extension = items.get(position).substring(items.get(position).lastIndexOf("."));

                    Log.e("JiaoZiVideoPlayer", "onClick: extension" + extension);


                    if (extension.equals(".jpg")) {
                        Log.e("JiaoZiVideoPlayer", "onClick: ----jpg-----");


                        // Both branches start the same activity with the same id and list. Only
                        // the key of the path extra differs.
                        context.startActivity(new Intent(context, OfflineVideoPlayActivity.class)
                                .putExtra("id", position)
                                .putStringArrayListExtra("items", items)
                                .putExtra("imagePath", items.get(position)));
                        // The interstitial is requested after the activity has been started.
                        adManager.showInterstitial();
                    } else {
                        Log.e("JiaoZiVideoPlayer", "onClick: ----mp4-----");

                        context.startActivity(new Intent(context, OfflineVideoPlayActivity.class)
                                .putExtra("id", position)
                                .putStringArrayListExtra("items", items)
                                .putExtra("videoPath", items.get(position)));
                        adManager.showInterstitial();

                    }
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();

                }

            }
        });
    }


    /**
     * Types 0 and 6 inflate the same row layout, and any other type returns null. getItemViewType
     * is not overridden, so every row asks for type 0.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {

            case 0:
                return new OfflineVideoAdapter.ViewHolder(LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.offline_video_adapter, parent,
                        false));

            case 6:
                return new OfflineVideoAdapter.ViewHolder(LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.offline_video_adapter, parent,
                        false));

        }
        return null;
    }


}
