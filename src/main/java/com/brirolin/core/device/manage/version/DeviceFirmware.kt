/*
 * Reads a device's firmware versions and upgrade progress from the cloud, and asks the cloud to
 * start an upgrade. The two reads are GET requests built with Http.build(). The upgrade is a POST
 * built with Http.create(). Each reply is parsed into a Resp or Ret for the callback. The calls
 * are independent, and nothing here enforces an order between them or polls.
 */
package com.brirolin.core.device.manage.version

import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.toResp
import com.brirolin.core.backend.service.request.toRet
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.google.gson.annotations.SerializedName

/** available is null when the device runs the latest version. */
data class FirmwareVersion(
    @SerializedName("current") val current: Version? = null,
    @SerializedName("available") val available: Version? = null,
) {
    /**
     * Every field is nullable with a default, so Gson leaves missing JSON keys as null.
     */
    data class Version(
        @SerializedName("version") val version: String? = null,
        @SerializedName("description") val description: String? = null,
    )
}

/** status 2 means done. */
data class DeviceUpgradeStatus(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("current_version") val currentVersion: String? = null,
    @SerializedName("description") val description: String? = null,
)

/**
 * The device's firmware: its versions, and an upgrade the cloud has the device perform.
 */
object DeviceFirmware {

    @JvmStatic
    fun queryVersion(deviceId: String, callback: (Resp<FirmwareVersion>) -> Unit) {
        Http.build().path("v2/device/firmware").param("uuid", deviceId)
            .get { callback(it.toResp(FirmwareVersion::class.java)) }
    }

    /**
     * The callback gets only a Ret with no upgrade result. Progress has to be read separately
     * through queryStatus.
     */
    @JvmStatic
    fun performUpgrade(deviceId: String, version: String, force: Boolean, callback: (Ret) -> Unit) {
        // The version and the force flag are sent as given, without checking them against
        // queryVersion.
        Http.create().path("v2/device/firmware/upgrade")
            .param("uuid", deviceId).param("version", version).param("force", force)
            .post { callback(it.toRet()) }
    }

    @JvmStatic
    fun queryStatus(deviceId: String, callback: (Resp<DeviceUpgradeStatus>) -> Unit) {
        Http.build().path("v2/device/firmware/status").param("uuid", deviceId)
            .get { callback(it.toResp(DeviceUpgradeStatus::class.java)) }
    }
}
