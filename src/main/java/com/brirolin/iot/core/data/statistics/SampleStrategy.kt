package com.brirolin.iot.core.data.statistics

/**
 * Decides whether one request is reported (true) or dropped.
 */
fun interface SampleStrategy {
    fun sample(): Boolean
}
