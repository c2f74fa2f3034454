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

import com.a.a.c.b.p;
import com.a.a.g_2;
import com.kj.tvserial.R;
import com.kj.tvserial.listeners.OnVideoClickListener;
import com.kj.tvserial.model.YouTubeVideo;

import java.util.ArrayList;

/**
 * Lists related videos. layoutType picks the row layout and is passed back to the listener with
 * every click.
 */
public class RelatedVideosAdapter extends RecyclerView.a_2 {
    final com.a.a.g.e glideOptions = new com.a.a.g.e().e()
            .a(com.a.a.c.b_2.PREFER_ARGB_8888).b(com.a.a.c.b.i.a);
    /**
     * Built with the no-argument constructor, so posts run on the looper of the thread that
     * creates the adapter. That thread needs a looper.
     */
    Handler handler = new Handler();
    int layoutType;
    private final Context context;
    private final OnVideoClickListener listener;
    ArrayList<YouTubeVideo> videos;

    class RelatedVideoHolder extends RecyclerView.x {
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
        // Tries maxresdefault first. The title below is set right after the request starts,
        // whatever the image outcome.
        com.a.a.c_2.b(this.context).a("https://img.youtube.com/vi/" + this.videos.get(position).getId() + "/maxresdefault.jpg").a(new com.a.a.g.e().a(this.glideOptions).a(g_2.HIGH)).a(new com.a.a.g.d<Drawable>() {
            @Override
            public boolean a(Drawable resource, Object model, com.a.a.g.a.h<Drawable> target, com.a.a.c.a_2 dataSource, boolean isFirstResource) {
                return false;
            }

            // Falls back to the lower resolution thumbnail when the max resolution one is missing.
            @Override
            public boolean a(p e, Object model, com.a.a.g.a.h<Drawable> target, boolean isFirstResource) {
                // position is the one from bind time. The posted call reads videos at that index
                // when it runs, so the list must still hold that entry.
                RelatedVideosAdapter.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        RelatedVideosAdapter.this.loadHqThumbnail(holder, RelatedVideosAdapter.this.videos.get(position).getId());
                    }
                });
                return true;
            }
        }).a(com.a.a.c.d.c.c_2.c()).a(holder.thumbnail);
        holder.titleView.setText(this.videos.get(position).getTitle());
    }

    @Override
    public int a() {
        return this.videos.size();
    }

    @Override
    public RecyclerView.x a(ViewGroup parent, int viewType) {
        // viewType is ignored, and every row uses the layout chosen by layoutType.
        return createViewHolder(parent, viewType);
    }

    @Override
    public void a(RecyclerView.x holder, int position) {
        bindVideo((RelatedVideoHolder) holder, position);
    }

    public void bindVideo(final RelatedVideoHolder holder, final int position) {
        loadThumbnail(holder, position);
        // The listener is replaced on every bind, so a recycled holder reports the video at its
        // latest position.
        holder.a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelatedVideosAdapter.this.listener.onVideoClicked(holder.card, RelatedVideosAdapter.this.videos.get(position), RelatedVideosAdapter.this.layoutType);
            }
        });
    }

    public void loadHqThumbnail(RelatedVideoHolder holder, String id) {
        com.a.a.c_2.b(this.context).a("https://img.youtube.com/vi/" + id + "/hqdefault.jpg").a(new com.a.a.g.e().a(this.glideOptions).a(g_2.HIGH)).a(com.a.a.c.d.c.c_2.c()).a(holder.thumbnail);
    }

    public RelatedVideoHolder createViewHolder(ViewGroup parent, int viewType) {
        // 1 picks vl_item_related_video, and any other value uses vl_regular_related_video.
        if (this.layoutType == 1) {
            return new RelatedVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vl_item_related_video, parent, false));
        }
        return new RelatedVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vl_regular_related_video, parent, false));
    }
}
