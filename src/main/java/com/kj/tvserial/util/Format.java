/*
 * Immutable description of one stream format. VideoExtractor builds it from the first three fields
 * of a stream line, and YtFile carries it next to the stream URL.
 */
package com.kj.tvserial.util;

/**
 * A stream's format: its itag, its height in pixels (-1 when unknown) and its file extension.
 */
public class Format {

    private final int itag;
    private final int height;
    private final String ext;

    public Format(int itag, int height, String ext) {
        this.itag = itag;
        this.height = height;
        this.ext = ext;
    }

    public int getItag() {
        return itag;
    }

    public int getHeight() {
        return height;
    }

    public String getExt() {
        return ext;
    }
}
