/*
 * Spaces grid items by giving every item bottom spacing and splitting the horizontal gap by
 * column, so that neighbouring columns share one full gap between them.
 */
package com.hikvision.cloud.ui.activity.backplay;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    public GridItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        // With spacing 20 and spanCount 3, position 4 gives remainder 1, so it gets 10 left and 10
        // right. Remainders above 2 get bottom spacing only, and spanCount 0 throws
        // ArithmeticException.
        if (parent.getChildLayoutPosition(view) % spanCount == 0) {
            outRect.right = spacing / 2;
        } else if (parent.getChildLayoutPosition(view) % spanCount == 1) {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        } else if (parent.getChildLayoutPosition(view) % spanCount == 2) {
            outRect.left = spacing / 2;
        }
    }
}
