package com.brirolin.feature.binding.query

import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.toRet
import com.brirolin.core.data.structure.Ret

/**
 * Binds a device to the user by its id, under [name].
 */
object DeviceBindingDirectly {
    @JvmStatic
    fun require(deviceId: String, name: String, callback: (Ret) -> Unit) {
        Http.create().path("/app/device/bind").param("uuid", deviceId).param("name", name).post { callback(it.toRet()) }
    }
}
