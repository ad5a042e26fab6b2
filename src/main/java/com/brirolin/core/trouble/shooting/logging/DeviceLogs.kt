package com.brirolin.core.trouble.shooting.logging

import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.toRet
import com.brirolin.core.data.structure.Ret

/**
 * Has the cloud fetch the logs of the user's devices, for the developers.
 */
object DeviceLogs {
    @JvmStatic
    fun getLogs(callback: (Ret) -> Unit) {
        Http.create().path("v2/log/device/pull").post { callback(it.toRet()) }
    }
}
