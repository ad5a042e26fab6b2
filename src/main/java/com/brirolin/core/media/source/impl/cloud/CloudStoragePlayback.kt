/*
 * Fetches the list of cloud recordings for one device and date and hands it to a consumer as a
 * Resp. query builds the request path from deviceId and the date string, and onQueryResponse turns
 * the reply into an error code, an empty-day result or the parsed events with their times
 * converted to milliseconds.
 */
package com.brirolin.core.media.source.impl.cloud

import androidx.core.util.Consumer
import com.google.gson.JsonArray
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp

@Deprecated("Use CloudVideoIndex instead", level = DeprecationLevel.WARNING)
class CloudStoragePlayback(private val deviceId: String) {

    companion object {
        const val TAG = "CloudStoragePlayback_"
        const val ERROR_NO_RECORD = -100

        /**
         * An empty JSON array gives ERROR_NO_RECORD; non-array data skips that check and goes
         * straight to parsing.
         */
        private fun onQueryResponse(
            consumer: Consumer<Resp<List<CloudRecord?>?>>,
            response: HttpResponse
        ) {
            if (response.isSuccess) {
                if (response.data is JsonArray) {
                    val data = response.data as JsonArray
                    if (data.size() <= 0) {
                        consumer.accept(
                            Resp.error(
                                ERROR_NO_RECORD,
                                "no data today"
                            )
                        )
                        return
                    }
                }
                val collection = response.parse(CloudRecordCollection::class.java)
                if (collection != null) {
                    val events = collection.events
                    if (events != null) {
                        for (event in events) {
                            // Seconds become milliseconds in place, e.g. 1000 becomes 1000000;
                            // null times stay null.
                            event.startTime?.let { it.toLong() * 1000 }
                                ?.let { event.startTime = it }
                            event.endTime?.let { it.toLong() * 1000 }
                                ?.let { event.endTime = it }
                        }
                    }
                    // events may be null and is passed through as is.
                    consumer.accept(Resp.success(collection.events))
                } else {
                    consumer.accept(Resp.error(-1, "error while parse"))
                }
            } else {
                consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""))
            }
        }
    }

    @Deprecated("Use CloudVideoIndex instead", level = DeprecationLevel.WARNING)
    fun query(date: String, consumer: Consumer<Resp<List<CloudRecord?>?>>) {
        // The date string is inserted into the path unchanged.
        Http.build()
            .path("v2/cloud/video/$deviceId/$date")
            .get { Response -> onQueryResponse(consumer, Response) }
    }
}
