package com.brirolin.module.add.configure

import android.content.Context
import android.net.wifi.WifiManager
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.module.add.wifi.DeviceWiFiConfiguration
import org.json.JSONObject
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Gives a camera, over its own access point, the Wi-Fi to join, the user id and the bind token
 * with which it then reports itself to the cloud. The camera listens on TCP port [CAMERA_PORT] of
 * the access point's gateway (the system property "tg.camera.address", host:port, names another
 * place). It gets the configuration and its access point's name as one JSON line and answers one
 * line: 0 when it took them, else an error code. Callbacks run on the main thread.
 */
class DeviceApNetworkConfigure private constructor(
    private val context: Context,
    private val userId: Int,
    private val apName: String,
    private val wifiSsid: String,
    private val wifiPwd: String,
    private val callback: Callback
) {

    interface Callback {
        fun onSuccess(token: String?)

        fun onFailed(errorCode: Int)
    }

    private var presetBindToken: String? = null

    @Volatile
    private var destroyed = false

    fun setPresetBindToken(token: String) {
        presetBindToken = token
    }

    fun send() {
        val token = presetBindToken ?: DeviceWiFiConfiguration.createBindToken()
        val configuration = DeviceWiFiConfiguration.createWiFiConfig(wifiSsid, wifiPwd, userId.toString(), token)
        if (configuration == null) {
            callback.onFailed(ERROR_CONFIGURATION)
            return
        }
        val request = JSONObject(configuration).put(KEY_AP, apName).toString()
        TGThreadPool.execute {
            val code = try {
                exchange(request)
            } catch (e: IOException) {
                ERROR_NETWORK
            }
            TGThreadPool.executeOnUiThread {
                if (!destroyed) {
                    if (code == 0) callback.onSuccess(token) else callback.onFailed(code)
                }
            }
        }
    }

    fun destroy() {
        destroyed = true
    }

    private fun exchange(request: String): Int = Socket().use { socket ->
        socket.connect(cameraAddress(), TIMEOUT)
        socket.soTimeout = TIMEOUT
        socket.getOutputStream().write((request + "\n").toByteArray())
        socket.getInputStream().bufferedReader().readLine()?.trim()?.toIntOrNull() ?: ERROR_NETWORK
    }

    private fun cameraAddress(): InetSocketAddress {
        System.getProperty("tg.camera.address")?.let {
            return InetSocketAddress(it.substringBefore(":"), it.substringAfter(":").toInt())
        }
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION")
        val gateway = wifi.dhcpInfo?.gateway ?: 0
        return InetSocketAddress(InetAddress.getByAddress(ByteArray(4) { (gateway shr (8 * it)).toByte() }), CAMERA_PORT)
    }

    companion object {
        const val CAMERA_PORT = 6060
        const val KEY_AP = "ap"
        const val ERROR_CONFIGURATION = 1
        const val ERROR_NETWORK = 2
        private const val TIMEOUT = 10_000

        /**
         * [apPwd] is not needed: the phone is on the access point already.
         */
        @JvmStatic
        fun create(
            context: Context,
            userId: Int,
            apName: String,
            @Suppress("UNUSED_PARAMETER") apPwd: String?,
            wifiSsid: String,
            wifiPwd: String,
            callback: Callback
        ) = DeviceApNetworkConfigure(context, userId, apName, wifiSsid, wifiPwd, callback)
    }
}
