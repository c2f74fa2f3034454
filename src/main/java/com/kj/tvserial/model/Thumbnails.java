/*
 * Gson model that exposes only the "high" entry of a thumbnail set.
 */
package com.kj.tvserial.model;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {

    @SerializedName("high")
    private HighResThumbnail high;

    public HighResThumbnail getHigh() {
        return high;
    }
}
