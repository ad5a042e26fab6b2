package com.brirolin.feature.device.binding.chain

import android.content.Context
import android.os.Bundle

/**
 * One step of a binding chain; it moves on with [Chain.proceed] or ends the chain with
 * [Chain.terminate].
 */
interface DeviceBindingInterceptor {

    fun intercept(chain: Chain)

    interface Chain {
        fun proceed(data: Bundle)

        fun terminate(data: Bundle)

        fun params(): Bundle

        fun context(): Context
    }
}
