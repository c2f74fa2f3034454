/*
 * A RecyclerView item decoration whose offset is fixed when it is constructed.
 */
package com.kj.tvserial.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item the same spacing on each side, read from a dimension resource.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingDecoration(Context context, int dimenId) {
        spacing = context.getResources().getDimensionPixelSize(dimenId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every side gets the spacing, so neighbouring items sit two spacings apart while edge
        // items sit one spacing from the border. For example, 8 px gives 16 px between items.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
