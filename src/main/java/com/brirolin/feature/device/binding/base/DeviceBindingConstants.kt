/*
 * Shared keys and values for the binding flow: Bundle parameter names, a broadcast action, result
 * codes, bind-type strings that DeviceChain.launch maps to interceptor lists, and configuration
 * keys.
 */
package com.brirolin.feature.device.binding.base

object DeviceBindingConstants {
    const val ACTION_DEVICE_BOUND = "com.brirolin.feature.device.binding.ACTION_DEVICE_BOUND"

    const val PARAM_SEARCHED_DEVICE_IDENTITY = "param_searched_device_identity"
    const val PARAM_DEVICE_BIND_TOKEN = "param_device_bind_token"
    const val PARAM_DEVICE_ID = "param_device_id"
    const val PARAM_DEVICE_UUID = "param_device_uuid"
    const val PARAM_SELECTED_WIFI_SSID = "param_selected_wifi_ssid"
    const val PARAM_SELECTED_WIFI_PASSWORD = "param_selected_wifi_password"
    const val PARAM_DEVICE_BINDING_RESULT = "param_device_binding_result"
    const val PARAM_BIND_TYPE = "param_bind_type"
    const val PARAM_DEVICE_GROUP = "param_device_group"

    const val TAG = "_DeviceBinding_"

    const val BINDING_RESULT_SUCCESS = 1
    const val BINDING_RESULT_FAILED = 2
    const val BINDING_RESULT_BOUND = 3

    /**
     * PARAM_BIND_TYPE carries one of these; DeviceChain.launch treats any other or missing value
     * as unsupported.
     */
    const val TYPE_WAY_WIRED = "way_wired"
    const val TYPE_WAY_DIRECT = "way_direct"
    const val TYPE_WAY_AP = "way_ap"
    const val TYPE_WAY_REVERSE_QR_CODE = "way_reverse_qrcode"
    const val TYPE_WAY_SCAN_QR_CODE = "way_scan_qrcode"
    const val CONFIGURATION_KEY_QRCODE_DISTRIBUTION = "device.binding.qrcode.distribution."
    const val CONFIGURATION_KEY_DEVICE_GROUP = "device.binding.by.type"
}
