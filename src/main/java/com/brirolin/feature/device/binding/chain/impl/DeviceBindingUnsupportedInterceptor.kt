/*
 * Shows the unsupported-device result screen with the chain's parameters, then always terminates
 * the chain once it returns, so this step never calls proceed.
 */
package com.brirolin.feature.device.binding.chain.impl

import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

/**
 * 配网结果处理
 */
class DeviceBindingUnsupportedInterceptor() : DeviceBindingInterceptor {

    companion object {
        private const val TAG = "_DeviceBinding__DeviceBindingUnsupportedInterceptor_"
    }

    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        Router.from(chain.context())
            .to("router://brirolin-ai/binding/result/unsupported")
            .param(chain.params())
            .result {
                // The result code is ignored, so every way of leaving the screen ends binding.
                chain.terminate(data = chain.params())
            }.launch()
    }
}
