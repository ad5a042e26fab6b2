/*
 * Walks an interceptor list one step per proceed call. Each call builds the chain for index + 1,
 * carrying the Bundle passed in, and hands it to the interceptor at the current index. Past the
 * end, proceed only logs and returns, and terminate only logs. An interceptor therefore ends the
 * walk early simply by not calling proceed.
 */
package com.brirolin.feature.device.binding.chain

import android.content.Context
import android.os.Bundle
import com.tg.appcommon.android.TGLog

class DeviceChainImpl internal constructor(
    private val context: Context,
    private val params: Bundle,
    private val interceptors: List<DeviceBindingInterceptor>,
    private val index: Int = 0
) : DeviceBindingInterceptor.Chain {
    override fun proceed(params: Bundle) {
        TGLog.i(TAG, "[proceed] ")
        if (index >= interceptors.size) {
            TGLog.i(TAG, "[proceed] out of array range")
            return
        }
        val next = DeviceChainImpl(context, params, interceptors, index + 1)
        val interceptor = interceptors[index]
        interceptor.intercept(next)
        TGLog.i(TAG, "[proceed] interceptor= $interceptor")
    }

    override fun terminate(params: Bundle) {
        TGLog.i(TAG, "[terminate] ${params.keySet()}")
    }

    override fun params(): Bundle {
        return params
    }

    override fun context(): Context {
        return context
    }

    private companion object {
        const val TAG = "DeviceBindingInterceptorChain_"
    }
}
