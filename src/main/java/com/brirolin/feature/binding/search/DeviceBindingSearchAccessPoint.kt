package com.brirolin.feature.binding.search

import android.content.Context
import android.net.wifi.ScanResult
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.module.add.ap.DefaultApMatchRule
import com.brirolin.module.add.ap.DeviceApScanner
import com.brirolin.module.core.wifi.scan.ApScanConfiguration

/**
 * Scans for the access points of cameras and gives their names, on the main thread.
 */
class DeviceBindingSearchAccessPoint(
    context: Context,
    listener: Consumer<Resp<List<String>>>
) : DeviceBindingSearch {

    private val scanner = ssidScanner(context, listener, true)

    override fun start() = scanner.startScan()

    override fun stop() = scanner.stopScan()
}

/**
 * Gives the names of the cameras' access points, or of all Wi-Fi networks around.
 */
internal fun ssidScanner(context: Context, listener: Consumer<Resp<List<String>>>, accessPoints: Boolean) =
    DeviceApScanner.create(context, DefaultApMatchRule(ApScanConfiguration.apNamePrefix()), object : DeviceApScanner.Callback {
        override fun onWiFiRefresh(wifiList: List<ScanResult>?) {
            if (!accessPoints) listener.accept(Resp.success(wifiList.orEmpty().map { it.SSID }))
        }

        override fun onDeviceApRefresh(apList: List<ScanResult>?) {
            if (accessPoints) listener.accept(Resp.success(apList.orEmpty().map { it.SSID }))
        }

        override fun onError(code: Int) {
            listener.accept(Resp.error(code, "Wi-Fi is off"))
        }

        override fun onFinish() {}
    })
