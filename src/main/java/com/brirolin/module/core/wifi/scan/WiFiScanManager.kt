package com.brirolin.module.core.wifi.scan

/**
 * Holds the scanner the binding classes use; the app may set its own.
 */
object WiFiScanManager {

    private var scan = AccessPointScanImpl()

    @JvmStatic
    fun setWiFiScan(scan: AccessPointScanImpl) {
        this.scan = scan
    }

    @JvmStatic
    fun scanner(): AccessPointScanImpl = scan
}
