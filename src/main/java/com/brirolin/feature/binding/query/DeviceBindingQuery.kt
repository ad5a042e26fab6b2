/*
 * start stops any earlier run, fixes a deadline duration ms ahead on the uptime clock and sends
 * the first request. Each error answer either posts the next request on the main-thread handler or
 * ends the run with that error, and a success ends it at once. The running flag and the generation
 * count together make answers from a stopped or replaced run drop out.
 */
package com.brirolin.feature.binding.query

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.brirolin.core.data.structure.Resp
import com.brirolin.feature.binding.prepare.DeviceBindingConfigurationParser
import com.brirolin.module.add.match.DeviceMatchQuery
import com.tg.data.http.entity.DeviceMatchBean

/**
 * Waits for the device that received a binding configuration to bind: asks the cloud every 5 s
 * for the device that reported the configuration's bind token, until one did (data: its device
 * id) or [setDuration] has passed (the last error).
 */
class DeviceBindingQuery {
    private val handler = Handler(Looper.getMainLooper())
    private var duration = 120_000L
    private var running = false
    private var generation = 0

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun start(configuration: String, callback: (Resp<String>) -> Unit) {
        stop()
        running = true
        query(DeviceBindingConfigurationParser.bindToken(configuration), SystemClock.uptimeMillis() + duration, callback)
    }

    fun stop() {
        running = false
        // Answers already in flight cannot be withdrawn like queued posts, so the new generation
        // is what makes them ignored.
        generation++
        handler.removeCallbacksAndMessages(null)
    }

    private fun query(bindToken: String, deadline: Long, callback: (Resp<String>) -> Unit) {
        val session = generation
        DeviceMatchQuery.create().request(bindToken, object : DeviceMatchQuery.Callback {
            override fun onSuccess(match: DeviceMatchBean?) {
                if (!running || session != generation) return
                running = false
                callback(Resp.success(match?.uuid ?: ""))
            }

            override fun onError(code: Int, msg: String?) {
                if (!running || session != generation) return
                // With the default duration, an error arriving more than 115 000 ms after start
                // ends the run, since waiting 5 000 ms more would pass the deadline.
                if (SystemClock.uptimeMillis() + INTERVAL > deadline) {
                    running = false
                    callback(Resp.error(code, msg ?: ""))
                } else {
                    handler.postDelayed({ query(bindToken, deadline, callback) }, INTERVAL)
                }
            }
        })
    }

    private companion object {
        const val INTERVAL = 5_000L
    }
}
