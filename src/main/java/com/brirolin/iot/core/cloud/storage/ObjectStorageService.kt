package com.brirolin.iot.core.cloud.storage

import android.content.Context
import com.brirolin.core.backend.service.request.Http
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Downloads the parts of a device's cloud recordings. A recording is stored in 5-second parts,
 * named by the recording's oss id and the part's start in the device's local time
 * ("ossid/yyyyMMdd/HHmmss"). The service asks the cloud for access when created and downloads
 * only once that succeeded. Observer calls come on network threads.
 */
class ObjectStorageService(context: Context, private val deviceId: String, private val observer: Observer) {

    @Volatile
    private var configured = false

    @Volatile
    private var destroyed = false

    private val format = SimpleDateFormat("yyyyMMdd/HHmmss", Locale.US)

    init {
        Http.build().path("v2/cloud/storage/config").param("uuid", deviceId).get {
            if (destroyed) return@get
            if (it.isSuccess) {
                configured = true
                observer.onConfiguredSuccess()
            } else {
                observer.onConfiguredFailure(it.code ?: -1, it.message ?: "")
            }
        }
    }

    @Synchronized
    fun setTimeZone(timeZone: TimeZone) {
        format.timeZone = timeZone
    }

    /** Starts downloading the part at [time] (ms); false while access is not set up. */
    fun enqueue(ossId: String, time: Long): Boolean {
        if (!configured || destroyed) return false
        val key = synchronized(this) { "$ossId/${format.format(Date(time))}" }
        observer.onDownloadStart(time)
        Http.build().path("v2/cloud/storage/object").param("uuid", deviceId).param("key", key).download(
            { if (!destroyed) observer.onDownloadSuccess(it, time) },
            { code, message -> if (!destroyed) observer.onDownloadFailure(code, message, time) },
        )
        return true
    }

    fun destroy() {
        destroyed = true
    }
}
