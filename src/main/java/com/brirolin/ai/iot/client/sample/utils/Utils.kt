package com.brirolin.ai.iot.client.sample.utils

import android.app.Activity
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils

object Utils {
    /** Status bar in [color] with dark icons, for light pages. */
    fun setStatusBar(activity: Activity, color: Int) {
        StatusNavUtils.setStatusBarColor(activity, color)
        StatusBarUtil.setLightStatusBar(activity, true)
    }

    /** Status bar in [color] with light icons, for dark (player) pages. */
    fun setDarkStatusBar(activity: Activity, color: Int) {
        StatusNavUtils.setStatusBarColor(activity, color)
        StatusBarUtil.setLightStatusBar(activity, false)
    }
}
