/*
 * Callback pair: a video chosen by its position, or a named action string.
 */
package com.kj.tvserial.listeners;

import com.kj.tvserial.model.YouTubeVideo;

public interface OnVideoActionListener {

    void onVideoSelected(int pos, YouTubeVideo video);

    void onVideoAction(String action);
}
