package com.brirolin.core.device.facade

interface ReconnectStrategy {

    /** Whether one more attempt is allowed; each true answer uses one. */
    fun shouldReconnect(): Boolean

    fun reset()
}
