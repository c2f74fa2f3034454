/*
 * Callback that reports a tapped search result with its card view and list position.
 */
package com.kj.tvserial.listeners;

import android.support.v7.widget.CardView;

import com.kj.tvserial.model.SearchResult;

public interface OnSnippetClickListener {
    void onSnippetClicked(CardView cardView, SearchResult result, int position);
}
