package com.brirolin.core.buffering

/**
 * How far rendering lags behind receiving: the timestamp of the last received frame minus that of
 * the last rendered one.
 */
object VideoRenderDelayStatistic {

    @Volatile
    private var lastReceived = 0L

    @Volatile
    private var lastRendered = 0L

    @JvmStatic
    fun setLastReceivedFrameTimestamp(timestamp: Long) {
        lastReceived = timestamp
    }

    @JvmStatic
    fun setLastRenderedFrameTimestamp(timestamp: Long) {
        lastRendered = timestamp
    }

    @JvmStatic
    fun calculate(): Double = if (lastReceived == 0L || lastRendered == 0L) 0.0 else (lastReceived - lastRendered).toDouble()
}
