package com.brirolin.module.core.wifi.scan

import android.content.Context
import android.net.wifi.WifiManager
import com.brirolin.base.toolkit.GlobalApplicationContext

object WifiToolkit {

    /**
     * The SSID of the Wi-Fi the phone is on, or null when it is on none (or may not tell).
     */
    @JvmStatic
    fun getCurWifi(): String? {
        val manager = GlobalApplicationContext.application().getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ssid = manager.connectionInfo?.ssid?.removeSurrounding("\"")
        return if (ssid.isNullOrEmpty() || ssid == "<unknown ssid>") null else ssid
    }
}
