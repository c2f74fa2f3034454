package com.kj.tvserial.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.kj.tvserial.R;

/**
 * Binds the fragment's views by id from the inflated layout.
 */
public class MusicallyVideoDownloaderFragment_ViewBinding implements Unbinder {
  private MusicallyVideoDownloaderFragment target;

  /**
   * Every id below must exist in source with the listed view class; the quoted text names the
   * field being bound.
   */
  public MusicallyVideoDownloaderFragment_ViewBinding(MusicallyVideoDownloaderFragment target,
      View source) {
    this.target = target;

    target.cardDownload = butterknife.a.b_2.a(source, R.id.cardDownload, "field 'cardDownload'", CardView.class);
    target.layoutProgress = butterknife.a.b_2.a(source, R.id.layoutProgress, "field 'layoutProgress'", RelativeLayout.class);
    target.scene = butterknife.a.b_2.a(source, R.id.scene, "field 'scene'", ImageView.class);
    target.txtSize = butterknife.a.b_2.a(source, R.id.txtSize, "field 'txtSize'", TextView.class);
    target.splash_screen_progress_bar = butterknife.a.b_2.a(source, R.id.splash_screen_progress_bar, "field 'splash_screen_progress_bar'", ProgressBar.class);
    target.txtTotalSize = butterknife.a.b_2.a(source, R.id.txtTotalSize, "field 'txtTotalSize'", TextView.class);
  }
}
