/*
 * Holds one display entry from Statistics.enqueue: device id, request time and "[id]  ext" text.
 */
package com.brirolin.iot.core.data.statistics

data class StatisticsRecord(
    val deviceId: String, val time: Long,
    val content: String
)
