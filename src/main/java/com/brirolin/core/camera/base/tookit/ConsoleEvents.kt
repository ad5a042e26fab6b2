package com.brirolin.core.camera.base.tookit

import com.brirolin.iot.core.data.statistics.Statistics
import com.brirolin.iot.core.data.statistics.StatisticsRecord
import com.tg.appcommon.android.TGLog

/**
 * Events of the camera layer for the debugging console. enqueue only logs them; broadcast also
 * puts them into the console's records.
 */
object ConsoleEvents {

    enum class Level { DEBUG, INFO, NOTICE }

    private const val TAG = "ConsoleEvents"

    @JvmStatic
    @JvmOverloads
    fun enqueue(level: Level, deviceId: String?, key: String, value: String = "") {
        TGLog.d(TAG, "[$level] [$deviceId] $key $value")
    }

    @JvmStatic
    fun broadcast(level: Level, deviceId: String?, key: String, value: String) {
        enqueue(level, deviceId, key, value)
        Statistics.records.add(StatisticsRecord(deviceId ?: "", System.currentTimeMillis(), "[$level] $key $value"))
        Statistics.onUpdated?.onUpdate()
    }
}
