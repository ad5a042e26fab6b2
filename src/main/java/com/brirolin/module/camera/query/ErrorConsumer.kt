/*
 * Bridges an RxJava error to an androidx Consumer as an error Resp with code -1 and the message,
 * or the throwable's text when there is no message.
 */
package com.brirolin.module.camera.query

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp

/**
 * Hands a request failure to [consumer].
 */
class ErrorConsumer(private val consumer: Consumer<Resp<Device>>) : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        consumer.accept(Resp.error(-1, throwable.message ?: throwable.toString()))
    }
}
