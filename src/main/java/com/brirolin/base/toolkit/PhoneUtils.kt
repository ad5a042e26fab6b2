/*
 * Tells the phone's maker by Build.MANUFACTURER or Build.BRAND.
 */
package com.brirolin.base.toolkit

import android.os.Build

object PhoneUtils {

    private fun manufacturer(vararg names: String): Boolean =
        names.any { Build.MANUFACTURER.equals(it, ignoreCase = true) || Build.BRAND.equals(it, ignoreCase = true) }

    fun isMi(): Boolean = manufacturer("Xiaomi", "Redmi")

    fun isHW(): Boolean = manufacturer("HUAWEI", "HONOR")

    fun isOppo(): Boolean = manufacturer("OPPO")
}
