package com.brirolin.module.core.wifi.scan

object ApScanConfiguration {

    /**
     * A camera's own access point is named by this prefix and the camera's uuid.
     */
    @JvmStatic
    fun apNamePrefix(): String = "AICAM_"
}
