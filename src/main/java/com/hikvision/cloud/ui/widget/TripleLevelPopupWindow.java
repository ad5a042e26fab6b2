/*
 * Popup that offers up to four video quality choices (fluent, balanced, HD, super clear) for the
 * video levels a caller passes in. The constructor inflates the layout, wraps it in a PopupWindow
 * and makes a button and its divider visible for each level found in the list. show places the
 * popup centred above a related view and marks the button that matches the current level as
 * activated. Tapping any of the four buttons dismisses the popup and reports a fixed index 0 to 3
 * to the listener, chosen by which button was tapped.
 */
package com.hikvision.cloud.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.valririo.myshopv3.R;

import com.hikvision.cloud.util.DisplayUtils;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import java.util.ArrayList;

public class TripleLevelPopupWindow implements View.OnClickListener {

   View contentView;
   private ArrayList<EZVideoQualityInfo> videoQualities;
   private PopupWindow popupWindow;
   private Context context;
   private View flunetButton,balancedButton,hdButton,superClearButton;
   private TripleLevelPopupWindowListener listener;
    public TripleLevelPopupWindow(Context context, ArrayList<EZVideoQualityInfo> videoQualities, TripleLevelPopupWindowListener l) {
        this.context = context;
        listener = l;
        this.videoQualities = videoQualities;
        contentView = LayoutInflater.from(context).inflate(R.layout.ym_evaluation_backplay_triplelevel_popupwindow, null, false);
        // WRAP_CONTENT in both directions lets the popup size itself from the measured content;
        // the final true makes it focusable from the start.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A fully transparent background drawable, together with outside-touchable, is what lets a
        // touch outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));

        // The parent's id matches none of the branches in onClick, so tapping it only dismisses
        // the popup.
        contentView.findViewById(R.id.fl_triplespeed_parent)
                .setOnClickListener(this);
        flunetButton = contentView.findViewById(R.id.realplay_id_level_flunet_btn);
        balancedButton = contentView.findViewById(R.id.realplay_id_level_balanced_btn);
        hdButton = contentView.findViewById(R.id.realplay_id_level_hd_btn);
        superClearButton = contentView.findViewById(R.id.realplay_id_level_superclear_btn);
        flunetButton.setOnClickListener(this);
        balancedButton.setOnClickListener(this);
        hdButton.setOnClickListener(this);
        superClearButton.setOnClickListener(this);
        // A level that appears twice just sets the same views visible again; an empty list leaves
        // every button with the visibility the layout gives it.
        for (EZVideoQualityInfo videoQuality : this.videoQualities) {
            if (EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel() == videoQuality.getVideoLevel()) {
                flunetButton.setVisibility(View.VISIBLE);
            }
            if (EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel() == videoQuality.getVideoLevel()) {
                balancedButton.setVisibility(View.VISIBLE);
                // Dividers line1 to line3 appear together with the balanced, HD and super-clear
                // buttons; the fluent button has none of its own.
                contentView.findViewById(R.id.line1).setVisibility(View.VISIBLE);
            }
            if (EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel() == videoQuality.getVideoLevel()) {
                hdButton.setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
            }
            if (EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel() == videoQuality.getVideoLevel()) {
                superClearButton.setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.line3).setVisibility(View.VISIBLE);
            }
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        // Dismisses before the listener check, so the popup closes on any click even with no
        // listener set.
        popupWindow.dismiss();
        if (listener == null) {
            return;
        }
        // Example: tapping the HD button reports 2, the super-clear button reports 3.
        int i = v.getId();
        if (i == R.id.realplay_id_level_flunet_btn) {
            listener.onClickTripleLevelPopupWindowBeisu(0);

        } else if (i == R.id.realplay_id_level_balanced_btn) {
            listener.onClickTripleLevelPopupWindowBeisu(1);

        } else if (i == R.id.realplay_id_level_hd_btn) {
            listener.onClickTripleLevelPopupWindowBeisu(2);

        } else if (i == R.id.realplay_id_level_superclear_btn) {
            listener.onClickTripleLevelPopupWindowBeisu(3);
        }

    }

    private int level;

    public void show(View relatedView, int level) {
        // The level is stored before the null check and is used below to choose which button is
        // activated.
        this.level = level;
        if (popupWindow != null) {
            int[] xy = new int[2];
            relatedView.getLocationOnScreen(xy);
            // Measuring before showing gives the popup's size, which the position math below
            // needs.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int measuredWidth = contentView.getMeasuredWidth();
            int measuredHeight = contentView.getMeasuredHeight();
            // 居中显示在relatedView上方
            int x = xy[0] + relatedView.getWidth() / 2 - measuredWidth / 2;
            // Example: a related view at screen x 100, y 500 and 200 wide, with content 120 by 80,
            // gives x 140 and y 420.
            int y = xy[1] - measuredHeight;
            // The popup is shown non-focusable; only the landscape branch turns focus on, and
            // update() applies that change to the popup already showing.
            popupWindow.setFocusable(false);
            popupWindow.showAtLocation(relatedView, Gravity.TOP | Gravity.LEFT, x, y);

            // Exactly one button is activated for a known level; a level that matches none of the
            // four leaves the previous activation states as they were.
            if (this.level == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                flunetButton.setActivated(true);
                balancedButton.setActivated(false);
                hdButton.setActivated(false);
                superClearButton.setActivated(false);
            } else if (this.level == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
                flunetButton.setActivated(false);
                balancedButton.setActivated(true);
                hdButton.setActivated(false);
                superClearButton.setActivated(false);
            } else if (this.level == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
                flunetButton.setActivated(false);
                balancedButton.setActivated(false);
                hdButton.setActivated(true);
                superClearButton.setActivated(false);
            } else if (this.level == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel()) {
                flunetButton.setActivated(false);
                balancedButton.setActivated(false);
                hdButton.setActivated(false);
                superClearButton.setActivated(true);
            }

            // In landscape the content hides the navigation keys, the same as
            // TripleDaySelectPopupWindow does for its window.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                DisplayUtils.hideNavKey(contentView);
                popupWindow.setFocusable(true);
                popupWindow.update();
            }


        }


    }


    public interface TripleLevelPopupWindowListener {
        /**
         * Receives the 0 to 3 button index from onClick, not the SDK's own level value.
         */
        void onClickTripleLevelPopupWindowBeisu(int videoLevel);
    }
}
