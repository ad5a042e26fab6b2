package com.brirolin.module.add.ap

/**
 * A camera's access point: an SSID that starts with the prefix.
 */
class DefaultApMatchRule(private val prefix: String) {

    fun match(ssid: String?): Boolean = ssid?.startsWith(prefix) == true
}
