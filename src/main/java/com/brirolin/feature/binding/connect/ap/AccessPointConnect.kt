/*
 * Joins a device's Wi-Fi access point in two polled phases on the main looper: it waits until a
 * scan lists the SSID, then re-adds the network with or without a password and waits for the
 * supplicant to report a completed association. Both phases share one deadline counted from
 * connectStartTime. The callback receives Ret.success() or an error with code 2 (not seen in
 * time), 3 (encrypted AP but no password) or 4 (seen but not joined in time).
 */
package com.brirolin.feature.binding.connect.ap

import android.content.Context
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Ret
import com.brirolin.module.core.wifi.scan.WiFiScanManager
import com.tg.appcommon.android.TGWifiUtil

class AccessPointConnect(private val context: Context) {

    companion object {
        const val TIMEOUT = 20_000L
        const val INTERVAL = 2_000L
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Set only by connect. At 0 the elapsed check already exceeds any timeout, so polling before
     * connect reports error 2 at once.
     */
    private var connectStartTime = 0L
    var timeout = TIMEOUT
    var callback: Consumer<Ret>? = null

    // 保证连接成功
    // 1. 扫描到AP
    // 2. 移除配置
    // 3. 连接AP
    fun waitForScanAndConnect(apName: String, apPwd: String?) {
        // 判断是否超时
        if (System.currentTimeMillis() - connectStartTime > timeout) {
            // Clears any queued poll before reporting, so no later step fires after the failure.
            handler.removeCallbacksAndMessages(null)
            callback?.accept(Ret.error(2, "ap not exist"))
            return
        }

        // If the SSID appears more than once, the last matching entry decides encryption and
        // capabilities. A null scan result leaves the AP treated as missing.
        var deviceAPExist = false
        var deviceAPEncrypt = false
        var deviceAPCapabilities = ""
        val scanResult = TGWifiUtil.noSameName(TGWifiUtil.getWifiScanResult(context))
        scanResult?.forEach {
            if (!TextUtils.isEmpty(it.SSID)) {
                if (it.SSID == apName) {
                    deviceAPExist = true
                    deviceAPEncrypt = TGWifiUtil.isWiFiSecurity(it)
                    deviceAPCapabilities = it.capabilities
                }
            }
        }
        if (deviceAPExist) {
            // Reports error 3 and returns without posting another poll, so the run stops here.
            if (deviceAPEncrypt && TextUtils.isEmpty(apPwd)) {
                this.callback?.accept(Ret.error(3, "password required!"))
            } else {
                // 配网
                addWifiAndConnect(apName, apPwd, deviceAPEncrypt, deviceAPCapabilities)
            }

        } else {
            // At most one poll stays pending, because the earlier one is dropped before the next
            // is scheduled.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                waitForScanAndConnect(apName, apPwd)
            }, INTERVAL)
        }
    }

    fun connect(apName: String, apPwd: String?) {
        // Example: with a timeout of 20000, if the AP first shows on the poll at 6 s, the join
        // phase has the remaining 14 s.
        connectStartTime = System.currentTimeMillis()
        waitForScanAndConnect(apName, apPwd)
    }

    fun isConnected(apName: String): Boolean {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        // The platform reports the SSID wrapped in quotes, so they are stripped before comparing.
        // Missing info gives an empty name that never matches.
        val ssid = wifiInfo?.ssid?.replace("\"","") ?: ""
        return ssid == apName && wifiInfo?.supplicantState == SupplicantState.COMPLETED
    }

    fun addWifiAndConnect(apName: String, apPwd: String?, apSecurity: Boolean, capabilities: String) {
        // Drops any saved entry for this SSID first, so the network is added again with the
        // current password and cipher.
        TGWifiUtil.removeWifi(apName, context)
        if (apSecurity) {
            WiFiScanManager.scanner().addCameraWifiImpl(
                apName, apPwd, context, true,
                TGWifiUtil.getWifiCipher(capabilities)
            )
        } else {
            WiFiScanManager.scanner().addCameraWifi(apName, context)
        }
        waitForConnected(apName)
    }

    fun waitForConnected(apName: String) {
        if (System.currentTimeMillis() - connectStartTime > timeout) {
            handler.removeCallbacksAndMessages(null)
            callback?.accept(Ret.error(4, "ap connect timeout"))
            return
        }
        if (isConnected(apName)) {
            callback?.accept(Ret.success())
        } else {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                waitForConnected(apName)
            }, INTERVAL)
        }
    }

    fun destroy() {
        handler.removeCallbacksAndMessages(null)
    }
}
