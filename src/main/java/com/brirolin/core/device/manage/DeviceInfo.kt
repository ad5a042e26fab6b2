package com.brirolin.core.device.manage

import com.google.gson.annotations.SerializedName
import java.util.TimeZone

data class DeviceInfoPagination(
    @SerializedName("list") val list: List<DeviceInfoBasic>? = null,
    @SerializedName("total") val total: Int? = null,
)

data class DeviceInfoBasic(
    @SerializedName("uuid") val deviceId: String? = null,
    @SerializedName("name") val deviceName: String? = null,
    @SerializedName("is_owner") val isOwner: Boolean? = null,
    @SerializedName("attrs") val deviceAttributes: String? = null,
    @SerializedName("abilities") val deviceAbilities: String? = null,
)

/** qoe is the charge in percent, -1 when the device has no battery. */
data class DeviceBattery(
    @SerializedName("qoe") val qoe: Int? = null,
    @SerializedName("charging") val charging: Boolean? = null,
    @SerializedName("low") val low: Boolean? = null,
)

/** offlineAt in seconds. */
data class DeviceOnlineStatus(
    @SerializedName("is_online") val isOnline: Boolean? = null,
    @SerializedName("offline_at") val offlineAt: Long? = null,
)

data class DeviceThumbnail(@SerializedName("url") val url: String? = null)

/**
 * The zone the device was set to: the phone's zone id when it was bound, or an offset such as
 * "GMT+08:00".
 */
data class DeviceTimezone(
    @SerializedName("time_zone") val timeZone: String? = null,
    @SerializedName("system_time_zone") val systemTimeZone: String? = null,
) {
    fun format(): TimeZone? {
        val id = if (!systemTimeZone.isNullOrEmpty()) systemTimeZone else timeZone
        return if (id.isNullOrEmpty()) null else TimeZone.getTimeZone(id)
    }
}
