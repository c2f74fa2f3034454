/*
 * Immutable pair that VideoExtractor fills with a line's Format and its fourth field, the stream
 * URL, then stores in the result keyed by itag.
 */
package com.kj.tvserial.util;

/**
 * One stream of a video: its format and the address it is served from.
 */
public class YtFile {

    private final Format format;
    private final String url;

    public YtFile(Format format, String url) {
        this.format = format;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Format getFormat() {
        return format;
    }
}
