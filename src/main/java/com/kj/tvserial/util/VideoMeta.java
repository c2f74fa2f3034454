/*
 * Holds only the id that extract parsed, which is null when the URL had none.
 */
package com.kj.tvserial.util;

/**
 * What the extractor knows about the video beyond its streams: its id.
 */
public class VideoMeta {

    private final String videoId;

    public VideoMeta(String videoId) {
        this.videoId = videoId;
    }
}
