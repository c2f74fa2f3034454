/*
 * Callback that reports a tapped video detail item along with its card view.
 */
package com.kj.tvserial.listeners;

import android.support.v7.widget.CardView;

import com.kj.tvserial.model.VideoDetail;

public interface OnVideoDetailClickListener {

    void onItemClicked(CardView cardView, VideoDetail videoDetail);
}
