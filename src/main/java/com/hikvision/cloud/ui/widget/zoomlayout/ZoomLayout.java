/*
 * Wraps one child view and scales and shifts it by touch. Every event goes to a gesture detector
 * and, while zoom is allowed, to a scale detector, before normal dispatch. Pinches and setZoom
 * share one zoom factor, kept between 1 and getMaxZoom, and set the child's pivot, scale and
 * translation. Scrolls pan the child only while zoom is above 1. Confirmed single taps and double
 * taps go with their position to the registered listeners in order, until one returns true.
 */
package com.hikvision.cloud.ui.widget.zoomlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the video and zooms it: pinch to zoom (1x to 4x) and pan while zoomed, double tap as its
 * listeners decide. Taps go to the tap listeners; one returning true consumes the tap.
 */
public class ZoomLayout extends FrameLayout {

    private final List<OnTapListener> tapListeners = new ArrayList<>();
    private final List<OnDoubleTapListener> doubleTapListeners = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private boolean allowZoom = true;
    private float zoom = 1f;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                TapInfo info = new TapInfo(e.getX(), e.getY());
                // The loop runs over a copy, so a listener may add or clear tap listeners during
                // the callback without breaking the iteration.
                for (OnTapListener listener : new ArrayList<>(tapListeners)) {
                    if (listener.onTap(ZoomLayout.this, info)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                TapInfo info = new TapInfo(e.getX(), e.getY());
                for (OnDoubleTapListener listener : doubleTapListeners) {
                    // While zoom is disallowed, no double-tap listener is called and the double
                    // tap is reported unhandled.
                    if (allowZoom && listener.onDoubleTap(ZoomLayout.this, info)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                View child = getChildAt(0);
                // At 1x nothing lies outside the view, so the scroll is left unhandled.
                if (child == null || zoom <= 1f) {
                    return false;
                }
                // distanceX is the old position minus the new one, so subtracting it makes the
                // child follow the finger.
                child.setTranslationX(clamp(child.getTranslationX() - distanceX, getWidth(), child.getPivotX()));
                child.setTranslationY(clamp(child.getTranslationY() - distanceY, getHeight(), child.getPivotY()));
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is relative to the previous scale event, so multiplying keeps a
                // running zoom, which setZoom then clamps.
                setZoom(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Treats the child as the layout's size. Scaling around pivot pushes the near edge out by
     * pivot*(zoom-1) and the far edge by (size-pivot)*(zoom-1), so the translation stays in that
     * range and the child keeps covering the layout. Example: size 1000, pivot 500, zoom 2 gives
     * -500 to 500; at zoom 1 the range is only 0.
     */
    private float clamp(float translation, int size, float pivot) {
        float extra = zoom - 1;
        return Math.max(-(size - pivot) * extra, Math.min(pivot * extra, translation));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees every event even with zoom off, so taps and double taps still
        // reach listeners.
        gestureDetector.onTouchEvent(ev);
        if (allowZoom) {
            scaleDetector.onTouchEvent(ev);
        }
        super.dispatchTouchEvent(ev);
        // Returning true whatever the children did keeps the rest of each gesture coming to this
        // layout.
        return true;
    }

    public void setAllowZoom(boolean allowZoom) {
        this.allowZoom = allowZoom;
        if (!allowZoom) {
            // Turning zoom off returns to 1x around the center, which also clamps the pan back to
            // 0.
            setZoom(1f, getWidth() / 2f, getHeight() / 2f);
        }
    }

    public float getZoom() {
        return zoom;
    }

    public float getMaxZoom() {
        return 4f;
    }

    /** Zooms the video around the focus point, between 1x and the maximum. */
    public void setZoom(float zoom, float focusX, float focusY) {
        // The zoom is stored clamped even when there is no child, so getZoom stays between 1 and
        // the maximum.
        this.zoom = Math.max(1f, Math.min(getMaxZoom(), zoom));
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        child.setPivotX(focusX);
        child.setPivotY(focusY);
        child.setScaleX(this.zoom);
        child.setScaleY(this.zoom);
        // Re-clamps the existing pan for the new zoom and pivot, so zooming out leaves no gap at
        // the edges; at 1x both translations become 0.
        child.setTranslationX(clamp(child.getTranslationX(), getWidth(), focusX));
        child.setTranslationY(clamp(child.getTranslationY(), getHeight(), focusY));
    }

    public void addOnDoubleTapListener(OnDoubleTapListener listener) {
        doubleTapListeners.add(listener);
    }

    public void addOnTapListener(OnTapListener listener) {
        tapListeners.add(listener);
    }

    /**
     * Only tap listeners are removed; double-tap listeners stay registered.
     */
    public void clearOnTabListeners() {
        tapListeners.clear();
    }

    /** Where a tap landed, in this layout's coordinates. */
    public static class TapInfo {
        final float x;
        final float y;

        TapInfo(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public interface OnTapListener {
        boolean onTap(ZoomLayout view, TapInfo info);
    }

    public interface OnDoubleTapListener {
        boolean onDoubleTap(ZoomLayout view, TapInfo info);
    }
}
