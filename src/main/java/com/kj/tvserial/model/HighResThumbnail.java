/*
 * Gson model that holds only the URL of a thumbnail image, read from the key "url".
 */
package com.kj.tvserial.model;

import com.google.gson.annotations.SerializedName;

public class HighResThumbnail {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
