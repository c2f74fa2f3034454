/*
 * Binds OfflineVideoPlayActivity to its layout: the constructor fills adView and routes btnSave
 * clicks to onSave, keeping the button so unbind can detach its listener and clear the references.
 */
package com.kj.tvserial;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class OfflineVideoPlayActivity_ViewBinding implements Unbinder {
  private OfflineVideoPlayActivity target;

  private View saveView;

  public OfflineVideoPlayActivity_ViewBinding(final OfflineVideoPlayActivity target, View source) {
    this.target = target;

    View view;
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onSave'");
    saveView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls onSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSave(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OfflineVideoPlayActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
