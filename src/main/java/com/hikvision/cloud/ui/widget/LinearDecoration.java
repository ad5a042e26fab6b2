/*
 * Reserves one pixel below each row and paints that pixel in the given colour across the list's
 * inner width.
 */
package com.hikvision.cloud.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A 1 px line of the given colour under every row of a vertical list.
 */
public class LinearDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public LinearDecoration(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // One pixel of space under each child, which onDraw then fills.
        outRect.bottom = 1;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only attached children are drawn, each strip from child.getBottom() to one pixel
            // below it, with the list's left and right padding left uncovered.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
        }
    }
}
