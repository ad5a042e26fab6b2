/*
 * Converts dp to pixels, rounding: 10 dp at density 2.75 gives 28.
 */
package com.brirolin.base.toolkit

import android.content.Context

object DimenUtil {

    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
