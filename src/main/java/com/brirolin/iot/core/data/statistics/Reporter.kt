package com.brirolin.iot.core.data.statistics

/**
 * Sends statistics requests somewhere.
 */
fun interface Reporter {
    fun enqueue(request: Request)
}
