/*
 * RecyclerView adapter that shows a list of SearchResult items as a thumbnail and a title, and
 * reports taps. onCreateViewHolder always inflates the related-video item layout into a
 * VideoViewHolder. onBindViewHolder casts to that holder, loads the high-resolution thumbnail with
 * Glide, sets the title and installs a click listener. The listener sends the card view, the
 * tapped item and the adapter's listId to the OnSnippetClickListener.
 */
package com.kj.tvserial.fragments;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.kj.tvserial.R;
import com.kj.tvserial.listeners.OnSnippetClickListener;
import com.kj.tvserial.model.SearchResult;

import java.util.ArrayList;

public class RelatedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is stored as the caller passed it, so the caller and the adapter share one list.
     */
    ArrayList<SearchResult> videos;
    /**
     * Carried through unchanged to every click callback, so one listener can tell apart clicks
     * from several lists.
     */
    int listId;

    private final OnSnippetClickListener clickListener;
    private final Context context;

    public RelatedVideoAdapter(Context context, ArrayList<SearchResult> videos, OnSnippetClickListener listener, int listId) {
        this.context = context;
        this.videos = videos;
        this.clickListener = listener;
        this.listId = listId;
    }

    private void populateItem(VideoViewHolder holder, int position) {
        // Thumbnails are center-cropped, decoded in full 32-bit color and cached on disk in both
        // original and transformed form.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Uses the thumbnail URL from the snippet's high-quality thumbnail entry; each getter in
        // the chain must return non-null, or binding throws.
        Glide.with(context)
                .load(videos.get(position).getSnippet().getThumbnails().getHigh().getUrl())
                .apply(new RequestOptions().apply(requestOptions)
                        .priority(Priority.HIGH))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbnail);
        holder.titleView.setText(videos.get(position).getSnippet().getTitle());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return newViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast always succeeds, because newViewHolder only ever creates VideoViewHolder.
        bindItem((VideoViewHolder) viewHolder, i);
    }

    public void bindItem(final VideoViewHolder holder, final int position) {

        populateItem(holder, position);
        // A new listener replaces the old one on each bind, so a recycled row reports the position
        // it was most recently bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The card view goes to the listener together with the
                                            // item, so the caller gets the tapped row's view.
                                            clickListener.onSnippetClicked(holder.cardView, videos.get(position), listId);
                                        }
                                    }
        );
    }

    public VideoViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params from the XML are used.
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vl_item_related_video, parent, false));
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView thumbnail;
        private final TextView titleView;
        private final TextView durationView;
        private final CardView cardView;
        private final View divider;

        /**
         * Looks up every child once per holder so that binding needs no further findViewById
         * calls.
         */
        VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgThumbnail);
            divider = itemView.findViewById(R.id.devider);
            titleView = itemView.findViewById(R.id.txtTitle);
            durationView = itemView.findViewById(R.id.txtDuration);
            cardView = itemView.findViewById(R.id.cardRelatedVideo);
        }
    }

}
