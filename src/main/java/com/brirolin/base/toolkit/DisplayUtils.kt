/*
 * Status bar height in pixels; the context is not used.
 */
package com.brirolin.base.toolkit

import android.content.Context

object DisplayUtils {

    fun statusBarHeight(context: Context): Int = StatusBarUtil.getStatusBarHeight()
}
