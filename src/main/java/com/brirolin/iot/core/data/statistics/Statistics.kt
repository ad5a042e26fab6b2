/*
 * Acts as the central entry point. create starts a Request.Builder, and the builder's enqueue
 * routes the finished request here. If enabled, the request goes to the reporter and listener.
 * Except for page state and API request events, it is also appended to records and onUpdated is
 * notified.
 */
package com.brirolin.iot.core.data.statistics

import com.brirolin.iot.core.data.statistics.builtin.BuiltinReporter
import java.util.concurrent.CopyOnWriteArrayList

object Statistics {
    const val SHARED_PARAMS_PREFIX = "TG_"

    var enabled: Boolean = true
    var reporter: Reporter = BuiltinReporter()
    var listener: ((request: Request) -> Unit)? = null
    var onUpdated : OnUpdatedListener? = null

    fun interface OnUpdatedListener {
        fun onUpdate()
    }

    val records: CopyOnWriteArrayList<StatisticsRecord> = CopyOnWriteArrayList()

    fun create(type: String, id: String): Request.Builder {
        return Request.Builder(type, id)
    }

    internal fun enqueue(request: Request) {
        if (!enabled) return
        reporter.enqueue(request)
        listener?.invoke(request)
        // runCatching swallows any exception from building the record or from onUpdated; by then
        // reporting has already happened, and the caller never sees a failure.
        runCatching {
            if (request.params[Request.UNIQUE_REPORT_ID_NAME] ?: "" != "页面状态切换" && request.params[Request.UNIQUE_REPORT_ID_NAME] ?: "" != "请求平台接口") {
                records.add(
                    StatisticsRecord(
                        request.params[Request.PARAM_DEVICE_ID]?.toString() ?: "",
                        request.time,
                        "[${request.params[Request.UNIQUE_REPORT_ID_NAME]}]  ${request.params[Request.PARAM_EXT]}",
                    )
                )
                onUpdated?.onUpdate()
            }

        }
    }
}
