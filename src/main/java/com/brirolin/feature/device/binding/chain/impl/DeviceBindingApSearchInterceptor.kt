/*
 * Opens the AP-mode device search screen with the current binding params, then continues or stops
 * the chain depending on the screen's result.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.tg.appcommon.android.TGLog

/**
 * ap 模式搜索设备
 */
class DeviceBindingApSearchInterceptor : DeviceBindingInterceptor {

    companion object {
        private const val logTag = "_DeviceBinding__DeviceBindingApSearchInterceptor_"
        private const val deviceUuidKey = "device_uuid"
    }

    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        TGLog.i(logTag, "[intercept] ap search")

        Router.from(chain.context())
            .to("router://brirolin-ai/binding/search/ap")
            .param(chain.params())
            .result {
                if (it.resultCode == Activity.RESULT_OK) {
                    // Returned extras are copied into the shared params with putAll. A key the
                    // screen returns overwrites any value already stored under that key before the
                    // next step reads it.
                    it.data?.extras?.let { it1 -> chain.params().putAll(it1) }
                    chain.proceed(chain.params())
                } else {
                    chain.terminate(chain.params())
                }
            }
            .launch()
    }
}
