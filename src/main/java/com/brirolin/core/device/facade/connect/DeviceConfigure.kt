package com.brirolin.core.device.facade.connect

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp

/**
 * Finds what a connection to one device needs and hands it to the callback; after [cancel] a
 * pending answer is dropped, and [require] asks again.
 */
abstract class DeviceConfigure(protected val deviceId: String, private val callback: Consumer<Resp<Device>>) {

    @Volatile
    private var cancelled = false

    fun require() {
        cancelled = false
        query()
    }

    fun cancel() {
        cancelled = true
    }

    protected abstract fun query()

    protected fun deliver(resp: Resp<Device>) {
        if (!cancelled) callback.accept(resp)
    }
}
