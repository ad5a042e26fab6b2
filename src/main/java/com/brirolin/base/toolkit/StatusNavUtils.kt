/*
 * Colors the status bar, or makes it transparent with the content drawn beneath it.
 */
package com.brirolin.base.toolkit

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object StatusNavUtils {

    fun setStatusBarColor(activity: Activity, color: Int) {
        // Without this flag the window does not draw the bar background, and the color has no
        // effect.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = color
    }

    /**
     * 内容延伸到状态栏下方，状态栏透明
     */
    @Suppress("DEPRECATION")
    fun setTranslucentStatus(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or
            // The flags are added to the existing ones, so a light-icon bit that is already set
            // stays.
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        setStatusBarColor(activity, Color.TRANSPARENT)
    }
}
