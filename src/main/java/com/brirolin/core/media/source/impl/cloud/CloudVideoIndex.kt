package com.brirolin.core.media.source.impl.cloud

import com.brirolin.core.data.structure.Resp
import com.google.gson.annotations.SerializedName

/**
 * The cloud recordings of one device on one date, times in milliseconds. A date without
 * recordings fails with [CloudStoragePlayback.ERROR_NO_RECORD].
 */
class CloudVideoIndex(private val deviceId: String) {

    open class Record(
        @SerializedName("start_time") var startTime: Long? = null,
        @SerializedName("end_time") var endTime: Long? = null,
        @SerializedName("ossid") var ossId: String? = null,
    ) {
        fun toDataSource() = CloudStorageMediaSource.DataSource(startTime, endTime, ossId)
    }

    /** [date] as "yyyy-MM-dd". */
    fun query(date: String, callback: (Resp<List<Record>>) -> Unit) {
        CloudStoragePlayback(deviceId).query(date) {
            callback(if (it.success) Resp.success(it.data.orEmpty().filterNotNull()) else Resp.error(it.code, it.message))
        }
    }
}
