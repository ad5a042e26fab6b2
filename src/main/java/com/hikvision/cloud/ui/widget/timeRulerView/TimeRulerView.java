/*
 * Renders one calendar day as a ruler that scrolls under a fixed centre line. calendar holds the
 * time at the centre, and everything else is placed relative to it at msPerPx milliseconds per
 * pixel. setTime moves the centre from outside unless a drag is under way. A drag moves the centre
 * by the finger's distance, clamped to the day that held the centre at touch down. Only a drag
 * that passed the touch slop and ended with ACTION_UP reports the time, as a copy of calendar.
 */
package com.hikvision.cloud.ui.widget.timeRulerView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.valririo.myshopv3.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A ruler of one day (00:00 to 24:00) dragged sideways under a fixed middle line; the time at the
 * middle line is the chosen time. Each scale stands for totalTimePerCell seconds; every tenth has
 * a label. Record spans are filled with the select colour. Letting go after a drag reports the
 * time to the OnChooseTimeListener.
 */
public class TimeRulerView extends View {

    /**
     * One day in milliseconds; scales stop at 24:00, and a drag stops one second before it.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private int topLineColor, bottomLineColor, middleLineColor, scaleColor, selectBackgroundColor, textColor;
    private float topLineStrokeWidth, bottomLineStrokeWidth, middleLineStrokeWidth, scaleLineStrokeWidth;
    /**
     * A contentHeight of 0 means the ruler uses the full view height; widthPerScale is the gap in
     * pixels between two scales.
     */
    private float contentHeight, widthPerScale;
    private int totalTimePerCell;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The time at the middle line; startOfDay also clones it to get the day boundaries in its time
     * zone.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Kept by reference; null means there are no record spans to fill.
     */
    private List<TimeInfo> timeInfos;
    private OnChooseTimeListener onChooseTimeListener;
    private final int touchSlop;
    /**
     * True only once the finger has moved past touchSlop; while it is set, setTime is ignored so
     * outside updates do not fight the drag.
     */
    private boolean moving;
    private float downX, lastX;
    /**
     * Start of the day that held the middle time at touch down; a drag cannot leave that day.
     */
    private long dayStart;

    public TimeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeRulerView);
        topLineColor = a.getColor(R.styleable.TimeRulerView_topLineColor, Color.parseColor("#e0e0e0"));
        bottomLineColor = a.getColor(R.styleable.TimeRulerView_bottomLineColor, Color.parseColor("#e0e0e0"));
        middleLineColor = a.getColor(R.styleable.TimeRulerView_middleLineColor, Color.parseColor("#0188fb"));
        scaleColor = a.getColor(R.styleable.TimeRulerView_scaleColor, Color.parseColor("#999999"));
        selectBackgroundColor = a.getColor(R.styleable.TimeRulerView_selectBackgroundColor, Color.parseColor("#d3e9ff"));
        textColor = a.getColor(R.styleable.TimeRulerView_textColors, Color.parseColor("#626262"));
        topLineStrokeWidth = a.getDimension(R.styleable.TimeRulerView_topLineStrokeWidth, dp(1));
        bottomLineStrokeWidth = a.getDimension(R.styleable.TimeRulerView_bottomLineStrokeWidth, dp(1));
        middleLineStrokeWidth = a.getDimension(R.styleable.TimeRulerView_middleLineStrokeWidth, dp(2));
        scaleLineStrokeWidth = a.getDimension(R.styleable.TimeRulerView_scaleLineStrokeWidth, dp(1));
        contentHeight = a.getDimension(R.styleable.TimeRulerView_contentHeight, 0);
        widthPerScale = a.getDimension(R.styleable.TimeRulerView_widthPerScale, dp(10));
        // By default one scale stands for 60 seconds.
        totalTimePerCell = a.getInt(R.styleable.TimeRulerView_totalTimePerCell, 60);
        paint.setTextSize(a.getDimension(R.styleable.TimeRulerView_textFontSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics())));
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private float dp(int dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public void setTimeInfos(List<TimeInfo> timeInfos) {
        this.timeInfos = timeInfos;
    }

    /** Moves the middle line to that time (ignored while the user drags, and for null). */
    public void setTime(Calendar time) {
        if (time != null && !moving) {
            calendar.setTimeInMillis(time.getTimeInMillis());
        }
    }

    /** Epoch milliseconds at the middle line. */
    public long getCurrentTime() {
        return calendar.getTimeInMillis();
    }

    public Calendar getCalendar() {
        // A copy, so callers can change it without moving the ruler.
        return (Calendar) calendar.clone();
    }

    public boolean isMoving() {
        return moving;
    }

    /** Drops the record spans and any drag, for a new day. */
    public void reset() {
        // The middle time is kept; only the spans and the drag state are dropped.
        timeInfos = null;
        moving = false;
        invalidate();
    }

    public void setOnChooseTimeListener(OnChooseTimeListener onChooseTimeListener) {
        this.onChooseTimeListener = onChooseTimeListener;
    }

    public void setSelectBackgroundColor(int color) {
        selectBackgroundColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /** Seconds one scale stands for. */
    public void setTotalCellNum(int totalTimePerCell) {
        // Values below 1 become 1, so msPerPx and the scale step stay positive.
        this.totalTimePerCell = Math.max(1, totalTimePerCell);
        invalidate();
    }

    private float msPerPx() {
        // For example, 60 s per scale over 10 dp at density 2 (20 px) gives 3000 ms per pixel.
        return totalTimePerCell * 1000f / widthPerScale;
    }

    private long startOfDay(long time) {
        // Cloned so the day start uses the ruler's time zone without moving the ruler's own time.
        Calendar day = (Calendar) calendar.clone();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth(), height = getHeight(), middle = width / 2;
        // A set contentHeight is capped at the view height; the middle line still runs the full
        // height.
        float content = contentHeight > 0 ? Math.min(contentHeight, height) : height;
        long now = calendar.getTimeInMillis(), start = startOfDay(now);
        float msPerPx = msPerPx();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(selectBackgroundColor);
        if (timeInfos != null) {
            for (TimeInfo info : timeInfos) {
                // Span edges are placed by their distance from the middle time; a span starting 60
                // 000 ms before it, at 3000 ms/px, begins 20 px left of the middle.
                float left = middle + (info.start - now) / msPerPx;
                float right = middle + (info.end - now) / msPerPx;
                // Spans wholly off screen are skipped, and partly visible ones are clipped to the
                // view.
                if (right > 0 && left < width) {
                    canvas.drawRect(Math.max(0, left), 0, Math.min(width, right), content, paint);
                }
            }
        }
        long cell = totalTimePerCell * 1000L;
        // Index of the first scale at or left of the left edge, counted from midnight and clamped
        // to 0; for example, 01:00 with the middle at 200 px, 3000 ms/px and 60 000 ms per scale
        // gives (3 600 000 - 600 000) / 60 000 = 50.
        long first = Math.max(0, (long) Math.floor((now - start - (double) middle * msPerPx) / (double) cell));
        paint.setTextAlign(Paint.Align.CENTER);
        // k * cell <= DAY includes the 24:00 scale; the loop also ends at the first scale past the
        // right edge.
        for (long k = first; k * cell <= DAY; k++) {
            float x = middle + (start + k * cell - now) / msPerPx;
            if (x > width) {
                break;
            }
            // Every tenth scale is the longest and labelled, every fifth is of middle length and
            // the rest are shortest, as fractions of the content height.
            float length = k % 10 == 0 ? content / 2 : k % 5 == 0 ? content / 3 : content / 5;
            paint.setColor(scaleColor);
            paint.setStrokeWidth(scaleLineStrokeWidth);
            canvas.drawLine(x, 0, x, length, paint);
            if (k % 10 == 0) {
                // The label shows k * totalTimePerCell seconds since midnight; k 50 at 60 s gives
                // 3000 s, shown as 00:50, and the last scale shows 24:00.
                long seconds = k * totalTimePerCell;
                paint.setColor(textColor);
                canvas.drawText(String.format(Locale.US, "%02d:%02d", seconds / 3600, seconds / 60 % 60), x, length + paint.getTextSize(), paint);
            }
        }
        // The frame lines are drawn after the spans and scales so they lie on top.
        paint.setColor(topLineColor);
        paint.setStrokeWidth(topLineStrokeWidth);
        canvas.drawLine(0, 0, width, 0, paint);
        paint.setColor(bottomLineColor);
        paint.setStrokeWidth(bottomLineStrokeWidth);
        canvas.drawLine(0, content, width, content, paint);
        paint.setColor(middleLineColor);
        paint.setStrokeWidth(middleLineStrokeWidth);
        canvas.drawLine(middle, 0, middle, height, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled ruler lets touches pass to other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                // Fixes the day at touch down, so the drag below stays inside it.
                dayStart = startOfDay(calendar.getTimeInMillis());
                // Keeps parents such as scroll views from taking the sideways drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves within the touch slop are ignored, so a tap neither shifts the time nor
                // counts as a choice.
                if (!moving && Math.abs(event.getX() - downX) < touchSlop) {
                    return true;
                }
                moving = true;
                // Moving the finger right shows earlier times; 20 px to the right at 3000 ms/px
                // moves the middle back 60 s.
                long time = calendar.getTimeInMillis() - (long) ((event.getX() - lastX) * msPerPx());
                // Clamped to the range dayStart to dayStart + DAY - 1000, so a drag ends no later
                // than 23:59:59 of that day.
                calendar.setTimeInMillis(Math.max(dayStart, Math.min(dayStart + DAY - 1000, time)));
                lastX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, or a tap that never passed the slop, resets moving without
                // reporting a time.
                boolean chosen = moving && event.getActionMasked() == MotionEvent.ACTION_UP;
                moving = false;
                if (chosen && onChooseTimeListener != null) {
                    onChooseTimeListener.onChooseTime(getCalendar());
                }
                return true;
        }
        return true;
    }

    /** A record span. */
    public static class TimeInfo {
        /**
         * Epoch milliseconds copied when the span is built, so later changes to the calendars
         * passed in do not move it.
         */
        final long start;
        final long end;

        public TimeInfo(Calendar start, Calendar end) {
            this.start = start.getTimeInMillis();
            this.end = end.getTimeInMillis();
        }
    }

    public interface OnChooseTimeListener {
        void onChooseTime(Calendar calendar);
    }
}
