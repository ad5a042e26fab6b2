/*
 * Each public query passes its endpoint path and result class to query, which sends a GET with the
 * device id as the uuid parameter. It converts the answer to that class before handing it to the
 * callback.
 */
package com.brirolin.core.value.added.service

import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.toResp
import com.brirolin.core.data.structure.Resp

/**
 * The paid services of a device (cloud storage, traffic, recognition, smart speakers), their
 * plans and orders.
 */
object ValueAddedService {

    @JvmStatic
    fun queryServiceOfDevice(deviceId: String, callback: (Resp<Services>) -> Unit) = query("v2/service/device", deviceId, Services::class.java, callback)

    @JvmStatic
    fun queryOrdersList(deviceId: String, callback: (Resp<Orders>) -> Unit) = query("v2/service/orders", deviceId, Orders::class.java, callback)

    @JvmStatic
    fun queryPlans(deviceId: String, callback: (Resp<Plans>) -> Unit) = query("v2/service/plans", deviceId, Plans::class.java, callback)

    /**
     * The callback gets the converted Resp for every answer, whether or not the request succeeded.
     */
    private fun <T> query(path: String, deviceId: String, clazz: Class<T>, callback: (Resp<T>) -> Unit) {
        Http.build().path(path).param("uuid", deviceId).get { callback(it.toResp(clazz)) }
    }
}
