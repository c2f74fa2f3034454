/*
 * Holds a video category name and two int flags, set by the constructor or read by Gson from the
 * matching keys.
 */
package com.kj.tvserial.model;

import com.google.gson.annotations.SerializedName;

public class CategoryInfo {

    @SerializedName("videoCategory")
    String videoCategory;

    /**
     * Both flags are stored as int rather than boolean; the code here gives no meaning to
     * particular values.
     */
    @SerializedName("isFromOnline")
    int isFromOnline;

    @SerializedName("isPortrait")
    int isPortrait;

    /**
     * Sets all three fields at once; no setters are declared.
     */
    public CategoryInfo(String videoCategory, int isFromOnline, int isPortrait) {
        this.videoCategory = videoCategory;
        this.isFromOnline = isFromOnline;
        this.isPortrait = isPortrait;
    }

    public int getIsPortrait() {
        return isPortrait;
    }

    public String getVideoCategory() {
        return videoCategory;
    }


    public int getIsFromOnline() {
        return isFromOnline;
    }


}
