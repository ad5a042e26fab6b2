package com.brirolin.iot.core.cloud.storage

/**
 * What [ObjectStorageService] tells about its set-up and each download; time is the start of the
 * 5-second part asked for (ms).
 */
interface Observer {
    fun onConfiguredSuccess()
    fun onConfiguredFailure(code: Int, message: String)
    fun onDownloadStart(time: Long)
    /** code 404: no such part. */
    fun onDownloadFailure(code: Int, message: String, time: Long)
    fun onDownloadSuccess(data: ByteArray, time: Long)
}
