/*
 * Draws a track with a knob placed linearly between minTotalTimePerCell and maxTotalTimePerCell,
 * and maps a touch x back onto the same scale. Every touch event, not only a drag, maps the
 * finger's x to a value. The view redraws and calls the listener only when the rounded value
 * changes.
 */
package com.hikvision.cloud.ui.widget.timeRulerView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.valririo.myshopv3.R;

/**
 * A slider for the ruler's scale: from minTotalTimePerCell seconds a scale (left) to
 * maxTotalTimePerCell (right). Dragging reports the new value.
 */
public class TimeRulerPickView extends View {

    private final int minTotalTimePerCell;
    private final int maxTotalTimePerCell;
    private int totalTimePerCell;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TimeRulerPickViewListener listener;

    public TimeRulerPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeRulerPickView);
        minTotalTimePerCell = a.getInt(R.styleable.TimeRulerPickView_minTotalTimePerCell, 60);
        // Max is kept at least min + 1 so the divisions in onDraw and onTouchEvent never divide by
        // zero; for example, min 60 with max 30 in XML becomes 61.
        maxTotalTimePerCell = Math.max(minTotalTimePerCell + 1, a.getInt(R.styleable.TimeRulerPickView_maxTotalTimePerCell, 3600));
        a.recycle();
        // Starts at the left end; only touches change it afterwards.
        totalTimePerCell = minTotalTimePerCell;
    }

    public void setTimeRulerPickViewListener(TimeRulerPickViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The knob radius is a quarter of the height, and the track runs from radius to width -
        // radius, so the knob stays inside the view at both ends.
        float radius = getHeight() / 4f, y = getHeight() / 2f;
        float span = getWidth() - 2 * radius;
        // For example, width 400 and height 40 give radius 10 and span 380, so a value of 1830 on
        // 60..3600 gives x = 10 + 380 * 1770 / 3540 = 200.
        float x = radius + span * (totalTimePerCell - minTotalTimePerCell) / (maxTotalTimePerCell - minTotalTimePerCell);
        paint.setColor(Color.parseColor("#e0e0e0"));
        paint.setStrokeWidth(radius / 2);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(Color.parseColor("#0188fb"));
        canvas.drawCircle(x, y, radius, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = getHeight() / 4f, span = getWidth() - 2 * radius;
        // The finger's position along the track is clamped to 0..1, so a finger past either end
        // pins min or max; a view no wider than the knob gives 0.
        float fraction = span <= 0 ? 0 : Math.max(0, Math.min(1, (event.getX() - radius) / span));
        // Rounded to whole seconds; x 200 in the example above gives fraction 0.5 and value 60 +
        // 0.5 * 3540 = 1830.
        int value = Math.round(minTotalTimePerCell + fraction * (maxTotalTimePerCell - minTotalTimePerCell));
        // An unchanged value gives no redraw and no callback, so tiny moves do not flood the
        // listener.
        if (value != totalTimePerCell) {
            totalTimePerCell = value;
            invalidate();
            if (listener != null) {
                listener.totalTimePerCellChanged(value);
            }
        }
        return true;
    }

    public interface TimeRulerPickViewListener {
        void totalTimePerCellChanged(int totalTimePerCell);
    }
}
