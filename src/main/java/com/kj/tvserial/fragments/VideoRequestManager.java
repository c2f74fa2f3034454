/*
 * Wraps an ApiClient of its own, so cancel can abort only a request made through that same
 * instance.
 */
package com.kj.tvserial.fragments;

import com.kj.tvserial.listeners.MarkerListener;

public class VideoRequestManager {

    private final ApiClient apiClient = new ApiClient();
    private final MarkerListener listener;

    public VideoRequestManager(MarkerListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        apiClient.cancelRequest();
    }
}
