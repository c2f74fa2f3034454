/*
 * Callback that delivers one loaded video response to the listener.
 */
package com.kj.tvserial.listeners;

import com.kj.tvserial.model.VideoResponse;

public interface OnVideoListLoadListener {
    void onVideoListLoaded(VideoResponse videoResponse);
}
