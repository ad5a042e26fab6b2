/*
 * Reads the status bar height and switches the status bar icons between dark and light.
 */
package com.brirolin.base.toolkit

import android.app.Activity
import android.content.res.Resources
import android.view.View

object StatusBarUtil {

    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Looked up in the system resources, so every caller gets the same value; 0 when the dimen
        // is absent.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * light 为 true 时状态栏使用深色图标
     */
    @Suppress("DEPRECATION")
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        val decorView = activity.window.decorView
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (light) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Only the light-bar bit changes and the other flags stay: 0x0400 with light true
            // becomes 0x2400, and back to 0x0400 with false.
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
