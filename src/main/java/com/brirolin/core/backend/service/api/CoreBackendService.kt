/*
 * Holds a single instance that turns the cloud's device endpoints into Observables built on Http.
 */
package com.brirolin.core.backend.service.api

import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.response.RxResponse
import com.google.gson.JsonObject
import io.reactivex.Observable

/**
 * The cloud's device endpoints as Rx calls.
 */
class CoreBackendService private constructor() {

    companion object {
        private val api = CoreBackendService()

        @JvmStatic
        fun api(): CoreBackendService = api
    }

    /** One page of the device list: `{list, total}`. */
    fun getDeviceBasicList(params: Map<String, String>): Observable<RxResponse<JsonObject>> {
        val request = Http.create().path("/app/v1/device/list")
        params.forEach { (key, value) -> request.param(key, value) }
        // Sends a POST with the params as JSON. The Observable runs the blocking call on the
        // subscribing thread, and a missing code or message becomes -1 or "".
        return request.post().map { RxResponse(it.isSuccess, it.asJsonObject(), it.code ?: -1, it.message ?: "") }
    }
}
