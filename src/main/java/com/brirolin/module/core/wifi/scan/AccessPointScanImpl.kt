/*
 * A thin layer over the platform WifiManager: scan only triggers a system scan, and
 * addCameraWifiImpl saves a network built for the given cipher and switches the phone onto it;
 * addCameraWifi joins an open network while disabling the other saved ones.
 */
package com.brirolin.module.core.wifi.scan

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.tg.appcommon.android.TGWifiUtil

/**
 * Scans for and joins access points through Android's WifiManager.
 */
@Suppress("DEPRECATION")
class AccessPointScanImpl {

    private fun manager(context: Context) =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * Asks for a fresh scan; false when Wi-Fi is off. Results are read with TGWifiUtil.
     */
    fun scan(context: Context): Boolean {
        val manager = manager(context)
        // The result of startScan is ignored, so true only means Wi-Fi was on.
        if (!manager.isWifiEnabled) return false
        manager.startScan()
        return true
    }

    fun addCameraWifi(ssid: String, context: Context) {
        addCameraWifiImpl(ssid, null, context, true, TGWifiUtil.WifiCipherType.NONE)
    }

    /**
     * Saves the network and joins it.
     */
    fun addCameraWifiImpl(
        ssid: String,
        password: String?,
        context: Context,
        disableOthers: Boolean,
        cipher: TGWifiUtil.WifiCipherType
    ) {
        val configuration = WifiConfiguration()
        // The platform expects the SSID and text keys wrapped in double quotes.
        configuration.SSID = "\"$ssid\""
        when (cipher) {
            TGWifiUtil.WifiCipherType.WPA -> configuration.preSharedKey = "\"$password\""
            TGWifiUtil.WifiCipherType.WEP -> {
                configuration.wepKeys[0] = "\"$password\""
                configuration.wepTxKeyIndex = 0
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            }
            TGWifiUtil.WifiCipherType.NONE -> configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }
        val manager = manager(context)
        // addNetwork gives -1 when the configuration is refused; then nothing is enabled.
        val networkId = manager.addNetwork(configuration)
        // With disableOthers true, the other saved networks are disabled so the phone stays on
        // this one.
        if (networkId != -1 && manager.enableNetwork(networkId, disableOthers)) {
            manager.reconnect()
        }
    }
}
