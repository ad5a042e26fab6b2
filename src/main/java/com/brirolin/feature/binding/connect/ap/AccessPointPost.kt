/*
 * Sends binding settings to a device over its access point. The user id, home Wi-Fi name and
 * password, and bind token are read from one configuration string and handed to a
 * DeviceApNetworkConfigure, which reports to the caller's callback. A new post destroys the
 * previous sender.
 */
package com.brirolin.feature.binding.connect.ap

import android.content.Context
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Ret
import com.brirolin.feature.binding.prepare.DeviceBindingConfigurationParser
import com.brirolin.module.add.configure.DeviceApNetworkConfigure

class AccessPointPost(private val context: Context) {

    private var configure: DeviceApNetworkConfigure? = null

    fun post(
        bindingConfiguration: String,
        apName: String,
        apPwd: String?,
        callback: Consumer<Ret>?
    ) {
        configure?.destroy()
        // toInt throws NumberFormatException when the parsed user id is not a decimal integer,
        // after the previous sender is already destroyed.
        configure = DeviceApNetworkConfigure.create(
            context,
            DeviceBindingConfigurationParser.bindUserId(bindingConfiguration).toInt(),
            apName,
            apPwd,
            DeviceBindingConfigurationParser.bindWiFiName(bindingConfiguration),
            DeviceBindingConfigurationParser.bindWiFiPassword(bindingConfiguration),
            AccessPointPostCallback(callback)
        )
        // The token is set before send so that it goes out with this request.
        configure?.setPresetBindToken(DeviceBindingConfigurationParser.bindToken(bindingConfiguration))
        configure?.send()
    }

    fun destroy() {
        configure?.destroy()
    }
}
