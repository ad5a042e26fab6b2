/*
 * Holds one device event as read from JSON, with every field nullable because any of them may be
 * absent. Event carries the category naming and text that go with it. toDataSource passes the time
 * range and ossId on to cloud-storage playback.
 */
package com.brirolin.core.cloud.message

import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource
import com.google.gson.annotations.SerializedName

/**
 * An event a device reported, with its picture and, when [containsVideo], the cloud recording of
 * it. Times in milliseconds.
 */
data class Message(
    @SerializedName("id") val id: String? = null,
    @SerializedName("uuid") val deviceId: String? = null,
    @SerializedName("thumbnail") val thumbnail: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("start_time") val startTime: Long? = null,
    @SerializedName("end_time") val endTime: Long? = null,
    @SerializedName("ossid") val ossId: String? = null,
    @SerializedName("contains_video") val containsVideo: Boolean? = null,
    @SerializedName("event") val event: Event? = null,
) {
    data class Event(
        @SerializedName("category_name") val categoryName: String? = null,
        @SerializedName("category_label") val categoryLabel: String? = null,
        @SerializedName("category_icon") val categoryIcon: String? = null,
        @SerializedName("msg") val msg: String? = null,
    )

    /**
     * Hands startTime, endTime and ossId, nulls included, to the DataSource constructor in that
     * order.
     */
    fun toDataSource() = CloudStorageMediaSource.DataSource(startTime, endTime, ossId)
}
