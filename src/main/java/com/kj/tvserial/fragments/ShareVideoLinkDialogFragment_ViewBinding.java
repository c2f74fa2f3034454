/*
 * Binds ShareVideoLinkDialogFragment's dot container and link text, and installs the txtLink and
 * btnShareLink click handlers. txtLink is found once, cast into its field and also used as the
 * click target. unbind clears the fields, detaches both listeners and throws if it is called
 * twice.
 */
package com.kj.tvserial.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kj.tvserial.R;

public class ShareVideoLinkDialogFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which signals a repeated unbind.
     */
    private ShareVideoLinkDialogFragment target;

    private View viewTxtLink;
    private View viewBtnShareLink;

    public ShareVideoLinkDialogFragment_ViewBinding(final ShareVideoLinkDialogFragment target, View source) {
        this.target = target;

        View view;
        target.dotsLayout = Utils.findRequiredViewAsType(source, R.id.layoutDots, "field 'dotsLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.txtLink, "field 'txtLink' and method 'txtLinkClick'");
        // castView throws if the view under txtLink is not a TextView, before any listener is
        // attached.
        target.txtLink = Utils.castView(view, R.id.txtLink, "field 'txtLink'", TextView.class);
        viewTxtLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.txtLinkClick(p0);
            }
        });
        // The share button has no field in the fragment; it only gets the debounced click handler.
        view = Utils.findRequiredView(source, R.id.btnShareLink, "method 'btnShareLink'");
        viewBtnShareLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnShareLink(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShareVideoLinkDialogFragment target = this.target;
        // A second unbind throws here, before any of the view fields, which are already null, are
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dotsLayout = null;
        target.txtLink = null;

        // Detaching the listeners releases the anonymous classes that capture the fragment.
        viewTxtLink.setOnClickListener(null);
        viewTxtLink = null;
        viewBtnShareLink.setOnClickListener(null);
        viewBtnShareLink = null;
    }
}
