/*
 * Fragment base class that meets OnVideoListLoadListener with an empty callback, so subclasses
 * override it only when needed.
 */
package com.kj.tvserial.fragments;

import android.support.v4.app.Fragment;

import com.kj.tvserial.listeners.OnVideoListLoadListener;
import com.kj.tvserial.model.VideoResponse;

public class BaseVideoFragment extends Fragment implements OnVideoListLoadListener {
    @Override
    public void onVideoListLoaded(VideoResponse response) {

    }
}
