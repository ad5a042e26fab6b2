/*
 * Each call sends one HTTP request to the cloud and hands the parsed reply to its callback. The
 * write calls go through the private post, which adds each name/value pair as a parameter and
 * turns the reply into a Ret. The two queries are GET requests built with Http.build() instead,
 * parsed into a ShareCode or a list of ShareInfo. Every call that takes a deviceId sends it as
 * "uuid".
 */
package com.brirolin.core.sharing

import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.toResp
import com.brirolin.core.backend.service.request.toRet
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * Sharing a device the user owns: to an account, or through a share code another user accepts.
 */
object DeviceSharing {

    /** Who shares what behind a share code. */
    data class ShareCode(
        @SerializedName("owner_nickname") val ownerNickName: String? = null,
        @SerializedName("owner_user_id") val ownerUserId: Int? = null,
        @SerializedName("device_name") val deviceName: List<String>? = null,
    )

    /** The code starts with "SC://". */
    @JvmStatic
    fun createCode(deviceId: String, callback: (Resp<String>) -> Unit) {
        /**
         * The reply body is parsed as a String, the code itself.
         */
        Http.create().path("v2/share/code").param("uuid", deviceId).post { callback(it.toResp(String::class.java)) }
    }

    @JvmStatic
    fun queryCode(code: String, callback: (Resp<ShareCode>) -> Unit) {
        // ShareCode's fields all default to null, so a key missing from the reply leaves its field
        // null.
        Http.build().path("v2/share/code").param("code", code).get { callback(it.toResp(ShareCode::class.java)) }
    }

    @JvmStatic
    fun acceptCode(code: String, callback: (Ret) -> Unit) = post("v2/share/code/accept", callback, "code" to code)

    @JvmStatic
    fun toBuiltinUser(account: String, deviceId: String, callback: (Ret) -> Unit) =
        post("v2/share/user", callback, "account" to account, "uuid" to deviceId)

    @JvmStatic
    fun queryShareInfo(deviceId: String, callback: (Resp<List<ShareInfo>>) -> Unit) {
        // An anonymous TypeToken subclass keeps the element type List<ShareInfo> at runtime, which
        // a class literal loses to erasure.
        Http.build().path("v2/share/list").param("uuid", deviceId)
            .get { callback(it.toResp(object : TypeToken<List<ShareInfo>>() {}.type)) }
    }

    /**
     * Both values go out as their own parameters next to the device's uuid.
     */
    @JvmStatic
    fun removeShared(deviceId: String, shareId: Int, shareType: Int, callback: (Ret) -> Unit) =
        post("v2/share/remove", callback, "uuid" to deviceId, "share_id" to shareId, "share_type" to shareType)

    /**
     * shareId is a Long here, while removeShared takes an Int.
     */
    @JvmStatic
    fun acceptRequest(shareId: Long, callback: (Ret) -> Unit) = post("v2/share/request/accept", callback, "share_id" to shareId)

    @JvmStatic
    fun rejectRequest(shareId: Long, callback: (Ret) -> Unit) = post("v2/share/request/reject", callback, "share_id" to shareId)

    /** Gives up a device shared with the user. */
    @JvmStatic
    fun quit(deviceId: String, callback: (Ret) -> Unit) = post("v2/share/quit", callback, "uuid" to deviceId)

    /**
     * Parameters are added in the order given; with none, the request carries only its path.
     */
    private fun post(path: String, callback: (Ret) -> Unit, vararg params: Pair<String, Any>) {
        val request = Http.create().path(path)
        params.forEach { (key, value) -> request.param(key, value) }
        request.post { callback(it.toRet()) }
    }
}
