/*
 * Connects OfflineVideoFromDatabase's annotated fields to the views in its layout: the constructor
 * looks up rvListing, relNoNetworkError and btnRefresh by id and type, and unbind clears them.
 */
package com.kj.tvserial;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OfflineVideoFromDatabase_ViewBinding implements Unbinder {
  private OfflineVideoFromDatabase target;

  public OfflineVideoFromDatabase_ViewBinding(OfflineVideoFromDatabase target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.rvListing = Utils.findRequiredViewAsType(source, R.id.rvListing, "field 'rvListing'", RecyclerView.class);
    target.relNoNetworkError = Utils.findRequiredViewAsType(source, R.id.relNoNetworkError, "field 'relNoNetworkError'", RelativeLayout.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btnRefresh, "field 'btnRefresh'", Button.class);
  }

  @Override
  public void unbind() {
    OfflineVideoFromDatabase target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListing = null;
    target.relNoNetworkError = null;
    target.btnRefresh = null;
  }
}
