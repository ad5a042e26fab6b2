package com.brirolin.module.add.wifi

import android.graphics.Bitmap
import com.brirolin.module.qrcode.scan.QrCodeBitmap
import org.json.JSONObject
import java.util.UUID

/**
 * The Wi-Fi configuration a camera is given (by QR code, over its access point or Bluetooth): a
 * JSON object with the Wi-Fi name and password, the user id and the bind token with which the
 * camera reports itself to the cloud.
 */
object DeviceWiFiConfiguration {
    const val KEY_SSID = "ssid"
    const val KEY_PASSWORD = "password"
    const val KEY_USER_ID = "user_id"
    const val KEY_BIND_TOKEN = "bind_token"

    @JvmStatic
    fun createBindToken(): String = UUID.randomUUID().toString().replace("-", "")

    /**
     * Null without a Wi-Fi name.
     */
    @JvmStatic
    fun createWiFiConfig(ssid: String, password: String, userId: String, bindToken: String): String? {
        if (ssid.isEmpty()) return null
        return JSONObject()
            .put(KEY_SSID, ssid)
            .put(KEY_PASSWORD, password)
            .put(KEY_USER_ID, userId)
            .put(KEY_BIND_TOKEN, bindToken)
            .toString()
    }

    @JvmStatic
    fun createQrCode(content: String?, width: Int, height: Int): Bitmap? =
        content?.let { QrCodeBitmap.create(it, width, height) }
}
