/*
 * Attaches PlayVideo's views and seven click handlers to views found under a source view, and
 * unbind reverses every step. Plain fields are looked up as a typed view. A view that is both a
 * field and a click target is found once as a plain View, cast into the field, and then given a
 * debouncing listener that forwards to the matching method. Every clickable view is also kept
 * locally, because unbind must detach those listeners after it clears the fields. The binding can
 * be unbound once; a second unbind throws.
 */
package com.kj.tvserial.fragments;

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

import com.kj.tvserial.R;

public class PlayVideo_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes it the marker that the bindings are cleared.
     */
    private PlayVideo target;

    /**
     * These seven views are held only for unbind; four of them also sit in target fields, but
     * unbind clears those fields first.
     */
    private View viewWhatsapp;
    private View viewInsta;
    private View viewFacebook;
    private View viewMore;
    private View viewSlideUp;
    private View viewFab;
    private View viewShareAppLink;

    public PlayVideo_ViewBinding(final PlayVideo target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the type differs, and the quoted
        // description names the failing field in the error.
        target.rvRelatedVideo = Utils.findRequiredViewAsType(source, R.id.rvRelatedVideo, "field 'rvRelatedVideo'", RecyclerView.class);
        target.dfd = Utils.findRequiredViewAsType(source, R.id.dfd, "field 'dfd'", RelativeLayout.class);
        target.pbVid = Utils.findRequiredViewAsType(source, R.id.pbVid, "field 'pbVid'", ProgressBar.class);
        target.txtNoVideoError = Utils.findRequiredViewAsType(source, R.id.txtNoVideoError, "field 'txtNoVideoError'", TextView.class);
        target.socialMedia = Utils.findRequiredViewAsType(source, R.id.socialMedia, "field 'socialMedia'", LinearLayout.class);
        target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", ImageView.class);
        // The lookup is a plain View so the same instance can serve as the click target, and
        // castView then checks that it really is an ImageView before it is stored.
        view = Utils.findRequiredView(source, R.id.lnrWhatsapp, "field 'lnrWhatsapp' and method 'onWhatsapp'");
        target.lnrWhatsapp = Utils.castView(view, R.id.lnrWhatsapp, "field 'lnrWhatsapp'", ImageView.class);
        viewWhatsapp = view;
        // The debouncing wrapper ignores a click that comes too soon after the previous one, so a
        // quick double tap cannot start two shares.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWhatsapp(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrInsta, "field 'lnrInsta' and method 'onInsta'");
        target.lnrInsta = Utils.castView(view, R.id.lnrInsta, "field 'lnrInsta'", ImageView.class);
        viewInsta = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInsta(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrFacebook, "field 'lnrFacebook' and method 'onFacebook'");
        target.lnrFacebook = Utils.castView(view, R.id.lnrFacebook, "field 'lnrFacebook'", ImageView.class);
        viewFacebook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFacebook(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrMore, "field 'lnrMore' and method 'onMoreClick'");
        target.lnrMore = Utils.castView(view, R.id.lnrMore, "field 'lnrMore'", ImageView.class);
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreClick(p0);
            }
        });
        // rvSlideUp is cast to ImageView, as its field requires.
        view = Utils.findRequiredView(source, R.id.rvSlideUp, "field 'rvSlideUp' and method 'onSlideUp'");
        target.rvSlideUp = Utils.castView(view, R.id.rvSlideUp, "field 'rvSlideUp'", ImageView.class);
        viewSlideUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onSlideUp takes no argument, so the clicked view is dropped.
                target.onSlideUp();
            }
        });
        // The fab has no field in PlayVideo and only receives a click handler, so viewFab is the
        // only reference to it here.
        view = Utils.findRequiredView(source, R.id.fab, "method 'onFABClick'");
        viewFab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFABClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrShareAppLink, "method 'onShareLink'");
        viewShareAppLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareLink(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PlayVideo target = this.target;
        // Guards against a repeated unbind, because the view references below would already be
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared before the listeners are detached; the local copy of target keeps
        // this possible after this.target was nulled.
        target.rvRelatedVideo = null;
        target.dfd = null;
        target.pbVid = null;
        target.txtNoVideoError = null;
        target.socialMedia = null;
        target.retry = null;
        target.lnrWhatsapp = null;
        target.lnrInsta = null;
        target.lnrFacebook = null;
        target.lnrMore = null;
        target.rvSlideUp = null;

        // Clearing each listener drops the anonymous class that captures target, so the views stop
        // keeping PlayVideo reachable.
        viewWhatsapp.setOnClickListener(null);
        viewWhatsapp = null;
        viewInsta.setOnClickListener(null);
        viewInsta = null;
        viewFacebook.setOnClickListener(null);
        viewFacebook = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewSlideUp.setOnClickListener(null);
        viewSlideUp = null;
        viewFab.setOnClickListener(null);
        viewFab = null;
        viewShareAppLink.setOnClickListener(null);
        viewShareAppLink = null;
    }
}
