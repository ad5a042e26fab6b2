package com.brirolin.core.device.manage

import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.toRet
import com.brirolin.core.data.structure.Ret

/**
 * Unbinds a device the user owns; those it was shared with lose it too.
 */
object DeviceUnbind {
    @JvmStatic
    fun require(deviceId: String, callback: (Ret) -> Unit) {
        Http.create().path("v2/device/unbind").param("uuid", deviceId).post { callback(it.toRet()) }
    }
}
