/*
 * Runs one repeating heartbeat on a single scheduled thread; launch replaces any running one, so
 * only the latest user id is sent, and destroy stops it.
 */
package com.brirolin.module.socket

import com.brirolin.core.backend.service.request.Http
import com.tg.appcommon.android.TGLog
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Keeps the signed-in user connected to the cloud with a heartbeat every 30 s, from [launch]
 * until [destroy].
 */
object PersistentConnection {
    private const val TAG = "PersistentConnection_"
    private const val INTERVAL_SECONDS = 30L

    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    private var heartbeat: ScheduledFuture<*>? = null

    @JvmStatic
    @Synchronized
    fun launch(userId: Int) {
        // cancel(false) lets a heartbeat already in progress finish rather than interrupting it.
        heartbeat?.cancel(false)
        TGLog.i(TAG, "[launch] $userId")
        // The first beat goes out 30 s after launch, and each later one 30 s after the previous
        // run ends.
        heartbeat = scheduler.scheduleWithFixedDelay({
            Http.create().unauthorizedDispatch(false).path("v2/socket/heartbeat").param("user_id", userId)
                .post { TGLog.i(TAG, "[heartbeat] ${it.code} ${it.message}") }
        }, INTERVAL_SECONDS, INTERVAL_SECONDS, TimeUnit.SECONDS)
    }

    @JvmStatic
    @Synchronized
    fun destroy() {
        heartbeat?.cancel(false)
        heartbeat = null
    }
}
