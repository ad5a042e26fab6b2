/*
 * Holds constant string keys: KEY_SOUND names the group, and the others name the base URL and each
 * binding step from device reset to device configure.
 */
package com.brirolin.feature.device.binding.sound

object DeviceBindingSound {

    const val KEY_SOUND = "device.binding.sound"

    const val KEY_BASE_URL = "base_url"

    const val KEY_DEVICE_RESET = "device_reset"

    const val KEY_DEVICE_PREPARE = "device_prepare"

    const val KEY_DEVICE_SCAN = "device_scan"

    const val KEY_QRCODE_SCAN = "qrcode_scan"

    const val KEY_DEVICE_CHOOSE = "device_choose"

    const val KEY_WIFI_CHOOSE = "wifi_choose"

    const val KEY_DEVICE_CONFIGURE = "device_configure"
}
