/*
 * Connects MyListingFragment's annotated fields to the views in a given root by id, and wires the
 * search button to onSearchClick through a debouncing click listener. The constructor performs all
 * binding. unbind clears the fields and the click listener and drops the fragment reference.
 */
package com.kj.tvserial.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kj.tvserial.R;

public class MyListingFragment_ViewBinding implements Unbinder {
  private MyListingFragment target;

  private View fabSearch;

  public MyListingFragment_ViewBinding(final MyListingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type, so a layout that lacks one of these views fails at bind time.
    target.rvListing = Utils.findRequiredViewAsType(source, R.id.rvListing, "field 'rvListing'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.relNoNetworkError = Utils.findRequiredViewAsType(source, R.id.relNoNetworkError, "field 'relNoNetworkError'", RelativeLayout.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btnRefresh, "field 'btnRefresh'", Button.class);
    target.frmMain = Utils.findRequiredViewAsType(source, R.id.frmMain, "field 'frmMain'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fabSearch, "method 'onSearchClick'");
    fabSearch = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so onSearchClick runs at most once per
    // burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyListingFragment target = this.target;
    // The target reference is cleared first, and the fields are then nulled so the fragment does
    // not keep views alive after its view is destroyed.
    this.target = null;

    target.rvListing = null;
    target.swipeRefresh = null;
    target.relNoNetworkError = null;
    target.btnRefresh = null;
    target.frmMain = null;

    fabSearch.setOnClickListener(null);
    fabSearch = null;
  }
}
