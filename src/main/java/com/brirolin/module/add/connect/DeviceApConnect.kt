package com.brirolin.module.add.connect

import android.content.Context
import android.content.Intent
import android.net.wifi.ScanResult
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import com.brirolin.module.core.wifi.scan.WiFiScanManager
import com.brirolin.module.core.wifi.scan.WifiToolkit
import com.tg.appcommon.android.TGWifiUtil

/**
 * Joins the phone to a camera's access point: waits until a scan shows it, then (when asked to
 * connect) joins it and waits until the phone is on it, all within [TIMEOUT] ms.
 */
class DeviceApConnect private constructor(
    private val context: Context,
    private val ssid: String,
    private var password: String?,
    private val callback: Callback
) {

    interface Callback {
        fun onScanned(isApPasswordRequired: Boolean)

        fun onError(errorCode: Int)

        fun onConnected()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var deadline = 0L

    fun setApPassword(password: String?) {
        this.password = password
    }

    /**
     * Reports through onScanned once the access point is seen; with [connect], joins it instead.
     */
    fun start(connect: Boolean) {
        handler.removeCallbacksAndMessages(null)
        deadline = SystemClock.uptimeMillis() + TIMEOUT
        waitForAp(connect)
    }

    /**
     * Opens the system Wi-Fi settings, where the user joins the access point by hand.
     */
    fun connectByManual() {
        handler.removeCallbacksAndMessages(null)
        context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    /**
     * Reports onConnected when the phone is on the access point already.
     */
    fun checkApConnected() {
        if (WifiToolkit.getCurWifi() == ssid) {
            handler.removeCallbacksAndMessages(null)
            callback.onConnected()
        }
    }

    private fun waitForAp(connect: Boolean) {
        WiFiScanManager.scanner().scan(context)
        val ap: ScanResult? = TGWifiUtil.noSameName(TGWifiUtil.getWifiScanResult(context)).firstOrNull { it.SSID == ssid }
        when {
            ap == null && SystemClock.uptimeMillis() >= deadline -> callback.onError(ERROR_AP_NOT_FOUND)
            ap == null -> handler.postDelayed({ waitForAp(connect) }, INTERVAL)
            !connect -> callback.onScanned(TGWifiUtil.isWiFiSecurity(ap))
            else -> {
                TGWifiUtil.removeWifi(ssid, context)
                WiFiScanManager.scanner().addCameraWifiImpl(ssid, password, context, true, TGWifiUtil.getWifiCipher(ap.capabilities))
                waitForConnected()
            }
        }
    }

    private fun waitForConnected() {
        when {
            WifiToolkit.getCurWifi() == ssid -> callback.onConnected()
            SystemClock.uptimeMillis() >= deadline -> callback.onError(ERROR_CONNECT_TIMEOUT)
            else -> handler.postDelayed({ waitForConnected() }, INTERVAL)
        }
    }

    companion object {
        const val ERROR_AP_NOT_FOUND = 1
        const val ERROR_CONNECT_TIMEOUT = 2
        private const val TIMEOUT = 20_000L
        private const val INTERVAL = 2_000L

        @JvmStatic
        fun create(context: Context, ssid: String, password: String?, callback: Callback) =
            DeviceApConnect(context, ssid, password, callback)
    }
}
