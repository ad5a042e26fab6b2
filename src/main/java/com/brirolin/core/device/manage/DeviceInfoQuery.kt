/*
 * Fetches what the cloud holds about devices through the shared Http builder, and each call parses
 * the reply and passes it to its callback. The paged listing, the timezone and the key are single
 * GET requests built with Http.build(). Battery, online status and thumbnails go through
 * requireEach. That helper sends one POST built with Http.create(), carrying the whole id list as
 * "uuids". Its reply is parsed with a TypeToken, so the map's generic type survives erasure.
 */
package com.brirolin.core.device.manage

import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.toResp
import com.brirolin.core.data.structure.Resp
import com.google.gson.reflect.TypeToken

/**
 * What the cloud knows of the user's devices. Per-device maps are keyed by device id.
 */
object DeviceInfoQuery {

    /** A page of the devices the user owns or was shared, names containing [keyword]. */
    @JvmStatic
    fun requireBasic(offset: Int, limit: Int, keyword: String, callback: (Resp<DeviceInfoPagination>) -> Unit) {
        // offset, limit and keyword are sent unchanged, and any paging arithmetic is left to the
        // caller.
        Http.build().path("v2/device/basic").param("offset", offset).param("limit", limit).param("keyword", keyword)
            .get { callback(it.toResp(DeviceInfoPagination::class.java)) }
    }

    /**
     * One POST covers every id in the list, and the resulting map is keyed by device id.
     */
    @JvmStatic
    fun requireBattery(deviceIds: List<String>, callback: (Resp<Map<String, DeviceBattery>>) -> Unit) =
        requireEach("v2/device/battery", deviceIds, object : TypeToken<Map<String, DeviceBattery>>() {}, callback)

    @JvmStatic
    fun requireOnlineStatus(deviceIds: List<String>, callback: (Resp<Map<String, DeviceOnlineStatus>>) -> Unit) =
        requireEach("v2/device/online", deviceIds, object : TypeToken<Map<String, DeviceOnlineStatus>>() {}, callback)

    @JvmStatic
    fun requireThumbnail(deviceIds: List<String>, callback: (Resp<Map<String, DeviceThumbnail>>) -> Unit) =
        requireEach("v2/device/thumbnail", deviceIds, object : TypeToken<Map<String, DeviceThumbnail>>() {}, callback)

    /**
     * Sends a one-element list and picks this id out of the returned map. On success the data is
     * null if the map lacks the id. On failure the code and message pass through unchanged.
     */
    @JvmStatic
    fun requireThumbnail(deviceId: String, callback: (Resp<DeviceThumbnail>) -> Unit) = requireThumbnail(listOf(deviceId)) {
        callback(if (it.success) Resp.success(it.data?.get(deviceId)) else Resp.error(it.code, it.message))
    }

    @JvmStatic
    fun requireTimezone(deviceId: String, callback: (Resp<DeviceTimezone>) -> Unit) {
        // The id goes out as "uuid", the same parameter name the firmware and unbind calls use.
        Http.build().path("v2/device/timezone").param("uuid", deviceId)
            .get { callback(it.toResp(DeviceTimezone::class.java)) }
    }

    /** The key the device encrypts its cloud recordings with. */
    @JvmStatic
    fun requireVideoDecryptionKey(deviceId: String, callback: (Resp<String>) -> Unit) {
        Http.build().path("v2/device/key").param("uuid", deviceId)
            .get { callback(it.toResp(String::class.java)) }
    }

    /**
     * The anonymous TypeToken subclasses at the call sites keep the full Map<String, X> type, and
     * type.type hands that reflected Type to toResp.
     */
    private fun <T> requireEach(path: String, deviceIds: List<String>, type: TypeToken<T>, callback: (Resp<T>) -> Unit) {
        Http.create().path(path).param("uuids", deviceIds).post { callback(it.toResp(type.type)) }
    }
}
