/*
 * RecyclerView decoration that reserves a fixed gap to the right of every item and none on the
 * other sides.
 */
package com.prirator.yohobuy.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The spacing is used as pixels, as item offsets are.
        outRect.right = spacing;
    }
}
