/*
 * Connects RegularVideoPlay's fields and click handlers to its layout. The constructor looks up
 * seven views by id and type, including the RelativeLayout with id dfd, which it stores as
 * rootLayout. It also gives each of six views a click listener that calls the matching handler on
 * the activity. Each clickable view is kept in its own field so unbind can remove its listener;
 * unbind then nulls every field and may run only once.
 */
package com.kj.tvserial;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class RegularVideoPlay_ViewBinding implements Unbinder {
  private RegularVideoPlay target;

  private View whatsappView;

  private View instaView;

  private View fabView;

  private View facebookView;

  private View moreView;

  private View shareAppLinkView;

  public RegularVideoPlay_ViewBinding(final RegularVideoPlay target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing from the layout or the view has another
    // type; the quoted name is used in that error message.
    target.rvRelatedVideo = Utils.findRequiredViewAsType(source, R.id.rvRelatedVideo, "field 'rvRelatedVideo'", RecyclerView.class);
    // The view with id dfd is stored in rootLayout, though the error text still names it dfd.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.dfd, "field 'dfd'", RelativeLayout.class);
    target.pbVid = Utils.findRequiredViewAsType(source, R.id.pbVid, "field 'pbVid'", ProgressBar.class);
    target.txtNoVideoError = Utils.findRequiredViewAsType(source, R.id.txtNoVideoError, "field 'txtNoVideoError'", TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.socialMedia = Utils.findRequiredViewAsType(source, R.id.socialMedia, "field 'socialMedia'", LinearLayout.class);
    target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", ImageView.class);
    // Each of the six handlers follows the same pattern: find the view, keep it in its field, and
    // set a DebouncingOnClickListener that forwards the clicked view, so rapid repeat taps
    // collapse into a single call.
    view = Utils.findRequiredView(source, R.id.lnrWhatsapp, "method 'onWhatsapp'");
    whatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWhatsapp(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrInsta, "method 'onInsta'");
    instaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onInsta(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab, "method 'onFABClick'");
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFABClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrFacebook, "method 'onFacebook'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFacebook(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrMore, "method 'onMoreClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMoreClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrShareAppLink, "method 'onShareLink'");
    shareAppLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareLink(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RegularVideoPlay target = this.target;
    // Throws when bindings were already cleared, since target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRelatedVideo = null;
    target.rootLayout = null;
    target.pbVid = null;
    target.txtNoVideoError = null;
    target.mAdView = null;
    target.socialMedia = null;
    target.retry = null;

    // Listeners are removed from the views before the fields are dropped, so a late click cannot
    // reach the activity after unbind.
    whatsappView.setOnClickListener(null);
    whatsappView = null;
    instaView.setOnClickListener(null);
    instaView = null;
    fabView.setOnClickListener(null);
    fabView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    shareAppLinkView.setOnClickListener(null);
    shareAppLinkView = null;
  }
}
