/*
 * Passes ApiClient results on to the views the presenter was given. Loaded lists go to the
 * OnVideoListLoadListener and error messages to the OnMessageListener. A callback whose view was
 * not supplied is silently dropped.
 */
package com.kj.tvserial.fragments;

import com.kj.tvserial.listeners.OnMessageListener;
import com.kj.tvserial.listeners.OnVideoListLoadListener;
import com.kj.tvserial.listeners.OnVideoListResultListener;
import com.kj.tvserial.model.VideoResponse;

public class VideoPresenter implements OnVideoListResultListener {

    /**
     * Each presenter owns its own ApiClient.
     */
    private final ApiClient repository = new ApiClient();
    private OnVideoListLoadListener videoView;
    private OnMessageListener messageView;

    public VideoPresenter(OnVideoListLoadListener view) {
        this.videoView = view;
    }

    public VideoPresenter(OnMessageListener view) {
        this.messageView = view;
    }

    public VideoPresenter(OnVideoListLoadListener view, OnMessageListener messageView) {
        this.videoView = view;
        this.messageView = messageView;
    }

    @Override
    public void onListLoaded(VideoResponse response) {
        // The one-argument message constructor leaves videoView null, so loaded lists are ignored
        // for it.
        if (videoView != null)
        videoView.onVideoListLoaded(response);
    }

    @Override
    public void onListError(String message) {
        if (messageView != null)
        messageView.onMessage(message);
    }

    public void loadVideo(String publishedBefore, int pageNumber) {
        // The presenter passes itself as the result listener, so the response comes back through
        // onListLoaded or onListError.
        repository.loadVideo(publishedBefore, this, pageNumber);
    }

}
