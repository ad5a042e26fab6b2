/*
 * Shows a popup of speed buttons centred above an anchor view and reports the tapped speed as an
 * EZPlaybackRate. IDS and RATES are parallel arrays: the button at index i stands for the rate at
 * index i. show relies on that pairing to mark the current rate, and onClick relies on it to
 * report the choice. showSlowBeisu shows or hides the fifth and sixth buttons before the popup is
 * shown. Any click closes the popup, including a click on the parent frame.
 */
package com.hikvision.cloud.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.valririo.myshopv3.R;

import com.videogo.openapi.EZConstants;

/**
 * Popup of playback speeds above its anchor; the slow speeds are offered for device records only.
 * A tap closes it and reports the chosen rate.
 */
public class TripleSpeedPopupWindow implements View.OnClickListener {

    /**
     * The order must match RATES, so a new speed has to be added to both arrays at the same index.
     */
    private static final int[] IDS = {R.id.iv_speed_1, R.id.iv_speed_2, R.id.iv_speed_4, R.id.iv_speed_8,
            R.id.iv_speed_1_2, R.id.iv_speed_1_8};
    private static final EZConstants.EZPlaybackRate[] RATES = {EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1,
            EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2, EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4,
            EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_8, EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4_1,
            EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_8_1};

    private final View contentView;
    private final PopupWindow popupWindow;
    private final TripleSpeedPopupWindowListener listener;

    public TripleSpeedPopupWindow(Context context, TripleSpeedPopupWindowListener l) {
        listener = l;
        contentView = LayoutInflater.from(context).inflate(R.layout.ym_evaluation_backplay_triplespeed_popupwindow, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With outside touches enabled and a fully transparent background set, the popup can close
        // on taps outside it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
        // Clicks on the parent frame also reach onClick, where they match no id and so only
        // dismiss.
        contentView.findViewById(R.id.fl_triplespeed_parent).setOnClickListener(this);
        for (int id : IDS) {
            contentView.findViewById(id).setOnClickListener(this);
        }
    }

    /** Shows or hides the slow speeds (x0.25, x0.125). */
    public void showSlowBeisu(boolean isDeviceRecord) {
        // GONE also removes the two buttons from the layout, so the size measured in show shrinks.
        int visibility = isDeviceRecord ? View.VISIBLE : View.GONE;
        contentView.findViewById(R.id.iv_speed_1_2).setVisibility(visibility);
        contentView.findViewById(R.id.iv_speed_1_8).setVisibility(visibility);
    }

    /** Shows the popup centred above relatedView, the current rate marked. */
    public void show(View relatedView, EZConstants.EZPlaybackRate current) {
        for (int i = 0; i < IDS.length; i++) {
            // Only the button whose rate equals current is activated; a rate not in RATES marks
            // none.
            contentView.findViewById(IDS[i]).setActivated(RATES[i] == current);
        }
        int[] xy = new int[2];
        relatedView.getLocationOnScreen(xy);
        // Measuring before showing gives the popup's natural size, which the centring needs.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Anchor centre minus half the popup width; for example, an anchor at x 100 that is 80
        // wide with a 60-wide popup gives 100 + 40 - 30 = 110. y puts the popup's bottom on the
        // anchor's top.
        int x = xy[0] + relatedView.getWidth() / 2 - contentView.getMeasuredWidth() / 2;
        int y = xy[1] - contentView.getMeasuredHeight();
        popupWindow.showAtLocation(relatedView, Gravity.TOP | Gravity.LEFT, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Closes on every click, whether or not a speed matched.
        popupWindow.dismiss();
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == v.getId() && listener != null) {
                listener.onClickTripleSpeedPopupWindowBeisu(RATES[i]);
            }
        }
    }

    public interface TripleSpeedPopupWindowListener {
        void onClickTripleSpeedPopupWindowBeisu(EZConstants.EZPlaybackRate playbackRate);
    }
}
