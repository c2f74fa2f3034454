/*
 * Gson model for a result snippet: its title and its thumbnail set, both read through getters
 * only.
 */
package com.kj.tvserial.model;

import com.google.gson.annotations.SerializedName;

public class VideoSnippet {

    @SerializedName("thumbnails")
    private Thumbnails thumbnails;

    @SerializedName("title")
    private String title;


    public String getTitle() {
        return title;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }
}
