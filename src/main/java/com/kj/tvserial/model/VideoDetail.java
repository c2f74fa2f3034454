/*
 * Gson model for a video list item: id, URL, title, publish time, channel and a new-marker, each a
 * String under the same JSON key, with a getter and a setter for each field.
 */
package com.kj.tvserial.model;

import com.google.gson.annotations.SerializedName;

public class VideoDetail {


    @SerializedName("id")
    String id;

    @SerializedName("url")
    String url;

    @SerializedName("title")
    String title;

    /**
     * The publish time is kept as raw text here, whereas YouTubeVideo reads it as a Date.
     */
    @SerializedName("publishedAt")
    String publishedAt;

    @SerializedName("channelTitle")
    String channelTitle;


    /**
     * Also kept as text rather than a boolean; no conversion happens in this class.
     */
    @SerializedName("isNew")
    String isNew;


    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }
}
