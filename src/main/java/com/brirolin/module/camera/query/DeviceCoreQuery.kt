/*
 * Deprecated helpers that query the device list endpoint. Most calls build a POST through the Http
 * builder, run it on the io scheduler and deliver results on the main thread, either mapped to
 * devices or passed to a callback. queryDevicePagination takes another path: it wraps a
 * CoreBackendService call in Observable.create and fills the request map only with filters that
 * are not empty. Every query here fetches one page, with page 1 and limit 100 as the defaults or
 * fixed values.
 */
package com.brirolin.module.camera.query

import android.text.TextUtils

import com.google.gson.JsonObject
import com.brirolin.core.backend.service.api.CoreBackendService
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.response.RxResponse
import com.brirolin.core.backend.service.response.RxResponseTransform
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import androidx.core.util.Consumer

@Deprecated("")
object DeviceCoreQuery {

    @Deprecated("")
    fun queryPage(pageIndex: Int = 1, pageLimit: Int = 100, deviceNameFilter: String? = ""): Observable<List<Device>> {
        return Http.create()
            .path("/app/v1/device/list")
            .param("page", pageIndex)
            .param("limit", pageLimit)
            .param("name_filter", deviceNameFilter ?: "")
            .param("uuid", "")
            .post()
            .map(DeviceListTransforms.transform)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Runs when the Observable from queryDevicePagination is subscribed; the backend result
     * reaches the subscriber through RxResponseTransform wrapping the emitter.
     */
    private fun fetchDeviceBasicList(
        pageIndex: Int,
        pageLimit: Int,
        deviceNameFilter: String?,
        deviceUuid: String?,
        emitter: ObservableEmitter<RxResponse<JsonObject>>,
    ) {
        // Skips the network call if the subscriber disposed before the subscribe body ran.
        if (emitter.isDisposed) {
            return
        }
        // Empty filters are left out rather than sent blank; for example page 2, limit 50, null
        // name and uuid "abc" give the keys page=2, limit=50 and uuid=abc.
        val map = hashMapOf<String, String>().apply {
            put("page", pageIndex.toString())
            put("limit", pageLimit.toString())
            if (!TextUtils.isEmpty(deviceNameFilter) && deviceNameFilter != null) {
                put("name_filter", deviceNameFilter)
            }
            if (!TextUtils.isEmpty(deviceUuid)) {
                put("uuid", deviceUuid!!)
            }
        }
        CoreBackendService.api()
            .getDeviceBasicList(map)
            .subscribe(RxResponseTransform(emitter))
    }

    @Deprecated("")
    fun queryDevicePagination(
        pageIndex: Int = 1,
        pageLimit: Int = 100,
        deviceNameFilter: String? = null,
        deviceUuid: String? = null
    ): Observable<RxResponse<JsonObject>> {
        // Deferred until subscription, so each subscriber triggers its own request; no schedulers
        // are applied, so threading is left to the caller.
        return Observable.create(
            ObservableOnSubscribe { emitter ->
                fetchDeviceBasicList(pageIndex, pageLimit, deviceNameFilter, deviceUuid, emitter)
            },
        )
    }

    @Deprecated("")
    fun querySingle(uuid: String): Observable<Device> {
        // The same request as queryPage, but fixed to page 1, limit 100 and the given uuid, with
        // the result mapped to a single Device.
        return Http.create()
            .path("/app/v1/device/list")
            .param("page", 1)
            .param("limit", 100)
            .param("name_filter", "")
            .param("uuid", uuid)
            .post()
            .map(DeviceTransforms.transform)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @Deprecated("")
    fun querySingle(uuid: String, consumer: Consumer<Resp<Device>>) {
        // The callback form applies no transform, and both results and errors are handed to the
        // same consumer, wrapped in ResponseConsumer and ErrorConsumer, on the main thread.
        Http.create()
                .path("/app/v1/device/list")
                .param("page", 1)
                .param("limit", 100)
                .param("name_filter", "")
                .param("uuid", uuid)
                .post()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseConsumer(consumer), ErrorConsumer(consumer))

    }
}
