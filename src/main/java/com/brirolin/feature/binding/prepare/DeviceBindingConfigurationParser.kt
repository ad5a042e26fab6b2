/*
 * Each public function parses the whole configuration as a JSON object and takes a single key from
 * it. Every call parses it again.
 */
package com.brirolin.feature.binding.prepare

import com.brirolin.module.add.wifi.DeviceWiFiConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads back what DeviceBindingConfiguration wrote; a value it cannot find reads as "".
 */
object DeviceBindingConfigurationParser {

    @JvmStatic
    fun bindUserId(configuration: String) = read(configuration, DeviceWiFiConfiguration.KEY_USER_ID)

    @JvmStatic
    fun bindWiFiName(configuration: String) = read(configuration, DeviceWiFiConfiguration.KEY_SSID)

    @JvmStatic
    fun bindWiFiPassword(configuration: String) = read(configuration, DeviceWiFiConfiguration.KEY_PASSWORD)

    @JvmStatic
    fun bindToken(configuration: String) = read(configuration, DeviceWiFiConfiguration.KEY_BIND_TOKEN)

    private fun read(configuration: String, key: String): String = try {
        // optString gives "" for a missing key, and text that is not a JSON object throws
        // JSONException, which is caught below.
        JSONObject(configuration).optString(key)
    } catch (e: JSONException) {
        ""
    }
}
