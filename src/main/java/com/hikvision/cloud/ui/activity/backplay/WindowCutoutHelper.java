/*
 * Writes the given display-cutout mode into window layout params, a field that exists from API 28
 * onward.
 */
package com.hikvision.cloud.ui.activity.backplay;

import android.view.WindowManager;

/**
 * 全面屏适配
 */
public final class WindowCutoutHelper {

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int value) {
        layoutParams.layoutInDisplayCutoutMode = value;
    }
}
