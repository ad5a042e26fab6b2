package com.brirolin.module.camera.query

import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Device
import io.reactivex.functions.Function

/**
 * The one device of a device list answer asked for by uuid; none is an error.
 */
object DeviceTransforms {
    val transform = Function<HttpResponse, Device> { response ->
        DeviceListTransforms.transform.apply(response).firstOrNull() ?: throw NoSuchElementException("device not found")
    }
}
