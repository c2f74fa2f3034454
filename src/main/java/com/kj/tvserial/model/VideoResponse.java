/*
 * Serializable wrapper for a video list, which Gson reads from the "items" array; getItems returns
 * the stored list itself, or null if the key was absent.
 */
package com.kj.tvserial.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoResponse implements Serializable {

    @SerializedName("items")
    ArrayList<YouTubeVideo> items;

    public ArrayList<YouTubeVideo> getItems() {
        return items;
    }
}
