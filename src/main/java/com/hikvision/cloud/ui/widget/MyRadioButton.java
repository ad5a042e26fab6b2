/*
 * Radio button that paints its own button drawable over whatever the superclass draws, centred
 * horizontally across the full view width and placed vertically by the view's gravity. The int
 * overload of setButtonDrawable loads a resource and hands it to the Drawable overload. That
 * overload swaps in the new drawable, wires its callback, state and visibility, and stores it in
 * buttonDrawable. onDraw, drawableStateChanged and verifyDrawable all read that one field, so a
 * drawable set here is laid out, redrawn on state changes and allowed to invalidate this view.
 */
package com.hikvision.cloud.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatRadioButton;

public class MyRadioButton extends AppCompatRadioButton {
    public MyRadioButton(Context context) {
        super(context);
        this.context = context;
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    private Context context;
    private Drawable buttonDrawable;

    @Override
    public void setButtonDrawable(Drawable drawable) {
        // A null drawable leaves the previously stored one in place and still drawn; only the
        // drawable state is refreshed.
        if (drawable != null) {
            if (buttonDrawable != null) {
                // Detaching the callback and unscheduling the old drawable stops it from
                // invalidating or animating this view after it has been replaced.
                buttonDrawable.setCallback(null);
                unscheduleDrawable(buttonDrawable);
            }
            drawable.setCallback(this);
            // The new drawable takes the current checked and pressed state and the view's
            // visibility, so its first frame already matches the button.
            drawable.setState(getDrawableState());
            drawable.setVisible(getVisibility() == View.VISIBLE, false);
            buttonDrawable = drawable;
            // Raising the minimum height to the drawable's intrinsic height keeps the view at
            // least tall enough to show it whole.
            setMinHeight(buttonDrawable.getIntrinsicHeight());
        }
        refreshDrawableState();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (buttonDrawable != null) {
            // Only the vertical bits of gravity matter here; TOP or any other value leaves top at
            // 0.
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            final int drawableHeight = buttonDrawable.getIntrinsicHeight();
            final int drawableWidth = buttonDrawable.getIntrinsicWidth();
            int top = 0;
            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    // Example with view height 100 and drawable height 40: BOTTOM gives top 60,
                    // CENTER_VERTICAL gives top 30.
                    top = getHeight() - drawableHeight;
                    break;
                case Gravity.CENTER_VERTICAL:
                    top = (getHeight() - drawableHeight) / 2;
                    break;
            }
            // Horizontal placement ignores gravity and always centres: view width 200 and drawable
            // width 40 give left 80; a drawable wider than the view gets a negative left.
            final int left = (getWidth() - drawableWidth) / 2;
            buttonDrawable.setBounds(left, top, left + drawableWidth,
                    top + drawableHeight);
            buttonDrawable.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Keeps the drawable in step with the checked and pressed states.
        if (buttonDrawable != null && buttonDrawable.setState(getDrawableState())) {
            // Redraws only when setState reports that the drawable actually changed its
            // appearance.
            invalidate();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting buttonDrawable here lets its invalidate and scheduling calls reach this view,
        // which the callback set in setButtonDrawable relies on.
        return who == buttonDrawable || super.verifyDrawable(who);
    }

    private int buttonDrawableResId;

    @Override
    public void setButtonDrawable(@DrawableRes int resId) {
        // Asking for the same nonzero resource again skips the reload; 0 always passes through,
        // but the Drawable overload then ignores the null and keeps the old drawable.
        if (resId != 0 && resId == buttonDrawableResId) {
            return;
        }

        buttonDrawableResId = resId;

        Drawable d = null;
        if (buttonDrawableResId != 0) {
            d = getResources().getDrawable(buttonDrawableResId);
        }
        setButtonDrawable(d);
    }

}
