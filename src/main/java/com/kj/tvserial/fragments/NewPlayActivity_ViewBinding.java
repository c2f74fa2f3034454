/*
 * Connects NewPlayActivity's view fields and two click handlers to views found under a source
 * view, and unbind undoes all of it. The constructor looks up each required view, assigns the
 * activity's fields and wraps the WhatsApp and More clicks in debouncing listeners. The clickable
 * views are kept so unbind can detach their listeners before nulling everything.
 */
package com.kj.tvserial.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.kj.tvserial.R;

public class NewPlayActivity_ViewBinding implements Unbinder {
    /**
     * A null target marks the binding as already cleared.
     */
    private NewPlayActivity target;

    /**
     * Only held so unbind can remove the click listener; no field of the activity receives this
     * view.
     */
    private View viewWhatsapp;
    private View viewMore;

    public NewPlayActivity_ViewBinding(final NewPlayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted text goes into that error message.
        target.rvRelatedVideo = Utils.findRequiredViewAsType(source, R.id.rvRelatedVideo, "field 'rvRelatedVideo'", RecyclerView.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RecyclerViewHeader.class);
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", LinearLayout.class);
        target.txtNoVideoError = Utils.findRequiredViewAsType(source, R.id.txtNoVideoError, "field 'txtNoVideoError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lnrWhatsapp, "method 'onWhatsapp'");
        viewWhatsapp = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap runs onWhatsapp once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWhatsapp(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrMore, "method 'onMoreClick'");
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NewPlayActivity target = this.target;
        // Calling unbind a second time fails here instead of throwing a NullPointerException on
        // the view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRelatedVideo = null;
        target.header = null;
        target.mainContainer = null;
        target.txtNoVideoError = null;

        // Removing the listener releases the anonymous class, which captures target, so the view
        // no longer keeps the activity reachable.
        viewWhatsapp.setOnClickListener(null);
        viewWhatsapp = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
    }
}
