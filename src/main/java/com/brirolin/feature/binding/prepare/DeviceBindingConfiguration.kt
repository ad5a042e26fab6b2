package com.brirolin.feature.binding.prepare

import com.brirolin.base.toolkit.ui
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.data.structure.Resp
import com.brirolin.module.add.wifi.DeviceWiFiConfiguration

/**
 * Makes the configuration a camera is given to bind to the user: the Wi-Fi, the user id and a new
 * bind token (DeviceBindingConfigurationParser reads it back).
 */
object DeviceBindingConfiguration {

    /**
     * Answers on the main thread.
     */
    @JvmStatic
    fun create(ssid: String, pwd: String, callback: (Resp<String>) -> Unit) {
        val userId = HttpConfigurations.getInstance().userId().toString()
        val configuration = DeviceWiFiConfiguration.createWiFiConfig(ssid, pwd, userId, DeviceWiFiConfiguration.createBindToken())
        ui {
            callback(if (configuration == null) Resp.error(1, "no Wi-Fi name") else Resp.success(configuration))
        }
    }
}
