/*
 * A change callback with no data; a Kotlin lambda can implement it.
 */
package com.brirolin.base.toolkit.functions

fun interface Observer {
    fun onChanged()
}
