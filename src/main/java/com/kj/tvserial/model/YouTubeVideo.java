/*
 * Mutable model of one video: id, URL, title, channel name and publish time. Gson fills it from
 * the matching keys, and the setters let code build or change it.
 */
package com.kj.tvserial.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class YouTubeVideo {

    @SerializedName("id")
    private String id;
    @SerializedName("url")
    private String url;
    @SerializedName("title")
    private String title;
    @SerializedName("channelTitle")
    private String channelTitle;
    /**
     * Read as a java.util.Date; the Retrofit builders shown use GsonConverterFactory.create() with
     * no custom date format, so parsing relies on Gson's default date handling.
     */
    @SerializedName("publishedAt")
    private java.util.Date publishedAt;

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setPublishedAt(java.util.Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
