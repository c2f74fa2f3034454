/*
 * Callback that reports a tapped video together with its card view and position.
 */
package com.kj.tvserial.listeners;

import android.support.v7.widget.CardView;

import com.kj.tvserial.model.YouTubeVideo;

public interface OnVideoClickListener {
    void onVideoClicked(CardView cardView, YouTubeVideo video, int pos);
}
