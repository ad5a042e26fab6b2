package com.brirolin.module.camera.query

import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.backend.service.request.gson
import com.brirolin.core.data.structure.Device
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function

/**
 * The devices of a device list answer (`{list, total}`); a failed answer is an error.
 */
object DeviceListTransforms {
    val transform = Function<HttpResponse, List<Device>> { response ->
        if (!response.isSuccess) throw IllegalStateException("${response.code}, ${response.message}")
        val list = response.asJsonObject()?.get("list") ?: return@Function emptyList()
        gson.fromJson<List<Device>>(list, object : TypeToken<List<Device>>() {}.type)
    }
}
