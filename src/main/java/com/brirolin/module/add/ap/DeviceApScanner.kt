/*
 * startScan resets the count and scans at once. Each successful scan reports the results with
 * duplicate names removed, then posts the next scan on the main handler, and onFinish follows the
 * last one. stopScan only drops pending posts, so the count stays until the next startScan.
 */
package com.brirolin.module.add.ap

import android.content.Context
import android.net.wifi.ScanResult
import android.os.Handler
import android.os.Looper
import com.brirolin.module.core.wifi.scan.WiFiScanManager
import com.tg.appcommon.android.TGWifiUtil

/**
 * Scans Wi-Fi every [SCAN_INTERVAL] ms, up to the max scan count, and reports all networks and
 * the camera access points among them, on the main thread.
 */
class DeviceApScanner private constructor(
    private val context: Context,
    private val rule: DefaultApMatchRule,
    private val callback: Callback
) {

    interface Callback {
        fun onWiFiRefresh(wifiList: List<ScanResult>?)

        fun onDeviceApRefresh(apList: List<ScanResult>?)

        fun onError(code: Int)

        fun onFinish()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var maxScanCount = DEFAULT_MAX_SCAN_COUNT
    private var scanCount = 0

    /**
     * The value is read on every scan, so a change takes effect during a running loop.
     */
    fun setMaxScanCount(count: Int) {
        maxScanCount = count
    }

    fun startScan() {
        stopScan()
        scanCount = 0
        scan()
    }

    fun stopScan() {
        handler.removeCallbacksAndMessages(null)
    }

    private fun scan() {
        // A failed scan request ends the loop. onError is reported, no further scan is posted and
        // onFinish is not called.
        if (!WiFiScanManager.scanner().scan(context)) {
            callback.onError(ERROR_WIFI_DISABLED)
            return
        }
        val wifiList = TGWifiUtil.noSameName(TGWifiUtil.getWifiScanResult(context))
        callback.onWiFiRefresh(wifiList)
        callback.onDeviceApRefresh(wifiList.filter { rule.match(it.SSID) })
        // With the default 10, scans run about 0, 3, …, 27 s after start and onFinish follows the
        // tenth. A count of 0 or 1 still runs one scan.
        if (++scanCount < maxScanCount) {
            handler.postDelayed({ scan() }, SCAN_INTERVAL)
        } else {
            callback.onFinish()
        }
    }

    companion object {
        const val ERROR_WIFI_DISABLED = 1
        private const val DEFAULT_MAX_SCAN_COUNT = 10
        private const val SCAN_INTERVAL = 3_000L

        @JvmStatic
        fun create(context: Context, rule: DefaultApMatchRule, callback: Callback) =
            DeviceApScanner(context, rule, callback)
    }
}
