/*
 * Wires MainActivity's banner_container and pbVid fields to their views in the given root, failing
 * if either is missing or has the wrong type. unbind nulls both fields and the target, and throws
 * if it is called a second time.
 */
package com.kj.tvserial;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The string names the field in the error raised when lookup fails.
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
    target.pbVid = Utils.findRequiredViewAsType(source, R.id.pbVid, "field 'pbVid'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner_container = null;
    target.pbVid = null;
  }
}
