package com.brirolin.feature.binding.search

import android.content.Context
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp

/**
 * Scans for the Wi-Fi networks around and gives their names, on the main thread.
 */
class DeviceBindingSearchWiFi(
    context: Context,
    listener: Consumer<Resp<List<String>>>
) : DeviceBindingSearch {

    private val scanner = ssidScanner(context, listener, false)

    override fun start() = scanner.startScan()

    override fun stop() = scanner.stopScan()
}
