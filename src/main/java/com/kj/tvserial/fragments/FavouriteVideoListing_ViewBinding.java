/*
 * Links FavouriteVideoListing's four view fields to views in a layout. The constructor finds each
 * one by id in source, failing if one is missing or has the wrong type, and unbind drops the
 * activity reference and clears the fields. ButterKnife.bind finds this class by the target class
 * name plus _ViewBinding, so the name must follow that pattern.
 */
package com.kj.tvserial.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kj.tvserial.R;

public class FavouriteVideoListing_ViewBinding implements Unbinder {
    private FavouriteVideoListing target;

    public FavouriteVideoListing_ViewBinding(FavouriteVideoListing target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException, using the quoted field description
        // in the message, when the id is absent or the view has another type.
        target.rvListing = Utils.findRequiredViewAsType(source, R.id.rvListing, "field 'rvListing'", RecyclerView.class);
        target.relNoNetworkError = Utils.findRequiredViewAsType(source, R.id.relNoNetworkError, "field 'relNoNetworkError'", RelativeLayout.class);
        target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btnRefresh, "field 'btnRefresh'", Button.class);
        target.frmMain = Utils.findRequiredViewAsType(source, R.id.frmMain, "field 'frmMain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FavouriteVideoListing target = this.target;
        // The target is copied to a local and the field is nulled before the views are cleared, so
        // the binding no longer holds the activity.
        this.target = null;

        target.rvListing = null;
        target.relNoNetworkError = null;
        target.btnRefresh = null;
        target.frmMain = null;
    }
}
