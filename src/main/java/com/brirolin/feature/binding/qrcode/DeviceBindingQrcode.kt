package com.brirolin.feature.binding.qrcode

import android.graphics.Bitmap
import com.brirolin.module.add.wifi.DeviceWiFiConfiguration

object DeviceBindingQrcode {

    /**
     * The configuration as a QR code for the camera to scan; 0 for a size gives the smallest.
     */
    @JvmStatic
    fun create(configuration: String, width: Int, height: Int): Bitmap? =
        DeviceWiFiConfiguration.createQrCode(configuration, width, height)
}
