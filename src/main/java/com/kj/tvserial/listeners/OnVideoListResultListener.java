/*
 * Callback with two outcomes: a loaded video response or an error message.
 */
package com.kj.tvserial.listeners;

import com.kj.tvserial.model.VideoResponse;

public interface OnVideoListResultListener {

    void onListLoaded(VideoResponse videoList);

    void onListError(String error);
}
