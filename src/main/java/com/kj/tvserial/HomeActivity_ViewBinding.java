/*
 * Links HomeActivity to its layout for ButterKnife. The constructor looks up rvAdvertise and
 * attaches click listeners to three views that call the activity's rate, share and more-apps
 * handlers; unbind removes them again.
 */
package com.kj.tvserial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind sets it to null.
   */
  private HomeActivity target;

  private View rateUsView;

  private View shareAppView;

  private View moreAppsView;

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of the wrong type. The description string is used in that
    // error message.
    target.rvAdvertise = Utils.findRequiredViewAsType(source, R.id.rvAdvertise, "field 'rvAdvertise'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lypick1, "method 'onClickRateUs'");
    rateUsView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRateUs(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lypick2, "method 'onClickShareApp'");
    shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickShareApp(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lymoreapps, "method 'onClickMoreApps'");
    moreAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMoreApps(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAdvertise = null;

    rateUsView.setOnClickListener(null);
    rateUsView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    moreAppsView.setOnClickListener(null);
    moreAppsView = null;
  }
}
