/*
 * Null-tolerant string checks; two nulls count as equal.
 */
package com.brirolin.base.toolkit

object StringUtils {

    @JvmStatic
    fun isEmpty(str: String?): Boolean = str.isNullOrEmpty()

    @JvmStatic
    fun equalsIgnoreCase(a: String?, b: String?): Boolean = a.equals(b, ignoreCase = true)
}
