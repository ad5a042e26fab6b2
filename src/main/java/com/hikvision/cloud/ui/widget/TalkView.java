/*
 * Inflates the talk layout into itself and sends touches on the talk button, and clicks on the
 * close button, to one listener. A press calls onDown, and a release or a cancelled gesture calls
 * onUp.
 */
package com.hikvision.cloud.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.valririo.myshopv3.R;

/**
 * Half-duplex talk panel: hold the button to speak, release to listen; the close button ends it.
 */
public class TalkView extends RelativeLayout {

    /**
     * Null until setOnHalfTalkLsn is called; while it is null the talk button does not consume
     * touches.
     */
    private OnHalfTalkLsn onHalfTalkLsn;

    @SuppressLint("ClickableViewAccessibility")
    public TalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_half_talk, this, true);
        findViewById(R.id.start_talk).setOnTouchListener((v, event) -> {
            if (onHalfTalkLsn == null) {
                // Returning false with no listener lets the touch pass on to other handlers.
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                v.setPressed(true);
                onHalfTalkLsn.onDown();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                v.setPressed(false);
                onHalfTalkLsn.onUp();
            }
            // Consuming ACTION_DOWN makes the later UP or CANCEL come back to this listener.
            return true;
        });
        findViewById(R.id.talk_close_btn).setOnClickListener(v -> {
            if (onHalfTalkLsn != null) {
                onHalfTalkLsn.close();
            }
        });
    }

    public void setOnHalfTalkLsn(OnHalfTalkLsn onHalfTalkLsn) {
        this.onHalfTalkLsn = onHalfTalkLsn;
    }

    public interface OnHalfTalkLsn {
        void onDown();

        void onUp();

        void close();
    }
}
