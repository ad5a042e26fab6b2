/*
 * Turns one HTTP answer into a Resp through DeviceTransforms: the single device, or an error.
 */
package com.brirolin.module.camera.query

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp

/**
 * Hands the device of a device list answer to [consumer], or the failure.
 */
class ResponseConsumer(private val consumer: Consumer<Resp<Device>>) : io.reactivex.functions.Consumer<HttpResponse> {
    override fun accept(response: HttpResponse) {
        // A failed answer keeps its server code, or -1 without one; a successful answer whose list
        // yields no device gets -1.
        consumer.accept(
            runCatching { Resp.success(DeviceTransforms.transform.apply(response)) }
                .getOrElse { Resp.error(if (response.isSuccess) -1 else response.code ?: -1, it.message ?: "") }
        )
    }
}
