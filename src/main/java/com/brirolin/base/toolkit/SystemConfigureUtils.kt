/*
 * True when the first UI locale's language is Chinese, whatever its region.
 */
package com.brirolin.base.toolkit

import android.content.Context

object SystemConfigureUtils {

    fun isChinese(context: Context): Boolean =
        context.resources.configuration.locales[0].language == "zh"
}
