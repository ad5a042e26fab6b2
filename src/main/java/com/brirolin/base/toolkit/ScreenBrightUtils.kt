package com.brirolin.base.toolkit

import android.app.Activity
import android.provider.Settings

/**
 * Brightness 0-255. The mode is the system setting (0 manual, 1 automatic) and changes only when
 * the app may write system settings; the brightness applies to the activity's window.
 */
object ScreenBrightUtils {

    fun getScreenMode(activity: Activity): Int = Settings.System.getInt(
        activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
    )

    fun setScreenMode(activity: Activity, mode: Int) {
        if (Settings.System.canWrite(activity)) {
            Settings.System.putInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode)
        }
    }

    fun getScreenBrightness(activity: Activity): Int =
        Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)

    fun setScreenBrightness(activity: Activity, brightness: Int) {
        val attributes = activity.window.attributes
        attributes.screenBrightness = brightness.coerceIn(1, 255) / 255f
        activity.window.attributes = attributes
    }

    fun setScreenBrightnessMax(activity: Activity) {
        setScreenBrightness(activity, 255)
    }
}
