package com.kj.tvserial;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.google.android.gms.ads.AdView;

/**
 * Binds adView and sends btnSave clicks to onSave. saveView is kept so unbinding can detach the
 * listener.
 */
public class OfflineVideoPlayActivity_ViewBinding implements Unbinder {
  private OfflineVideoPlayActivity target;

  private View saveView;

  public OfflineVideoPlayActivity_ViewBinding(final OfflineVideoPlayActivity target, View source) {
    this.target = target;

    View view;
    target.adView = b_2.a(source, R.id.adView, "field 'adView'", AdView.class);
    view = b_2.a(source, R.id.btnSave, "method 'onSave'");
    saveView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onSave(clicked);
      }
    });
  }

  /**
   * Single use. The target is nulled first, so a second call throws IllegalStateException.
   */
  @Override
  public void a() {
    OfflineVideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
