/*
 * Start and stop shared by the access-point and Wi-Fi name searches.
 */
package com.brirolin.feature.binding.search

interface DeviceBindingSearch {
    fun start()

    fun stop()
}
