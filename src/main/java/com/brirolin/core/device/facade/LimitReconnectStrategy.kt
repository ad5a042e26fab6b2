package com.brirolin.core.device.facade

/**
 * Allows [limit] reconnects after a failure until [reset] (a success) starts the count again.
 */
class LimitReconnectStrategy(private val limit: Int = 3) : ReconnectStrategy {

    private var attempts = 0

    @Synchronized
    override fun shouldReconnect(): Boolean = attempts++ < limit

    @Synchronized
    override fun reset() {
        attempts = 0
    }
}
