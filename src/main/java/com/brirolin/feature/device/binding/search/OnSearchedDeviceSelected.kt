/*
 * Called with the searched device that was selected.
 */
package com.brirolin.feature.device.binding.search

interface OnSearchedDeviceSelected {
    fun onSelected(device: SearchedDevice)
}
