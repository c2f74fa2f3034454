/*
 * Gson model for one search result, exposing only its nested snippet object.
 */
package com.kj.tvserial.model;

import com.google.gson.annotations.SerializedName;

public class SearchResult {

    @SerializedName("snippet")
    private VideoSnippet snippet;

    public VideoSnippet getSnippet() {
        return snippet;
    }

}
