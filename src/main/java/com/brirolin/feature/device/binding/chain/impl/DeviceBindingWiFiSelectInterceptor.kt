/*
 * Opens the WiFi selection screen with the full parameter bundle. On RESULT_OK, the screen's
 * returned extras are merged into that bundle before the chain proceeds. Any other result
 * terminates the chain with the bundle as it was.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

/**
 * 选择WiFi
 */
class DeviceBindingWiFiSelectInterceptor : DeviceBindingInterceptor {

    companion object {
        private const val TAG = "_DeviceBinding__DeviceBindingApSearchInterceptor_"
    }

    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        Router.from(chain.context())
            .to("router://brirolin-ai/binding/wifi/select")
            .param(chain.params())
            .result { ret ->
                when (ret.resultCode) {
                    Activity.RESULT_OK -> {
                        // putAll overwrites keys that are already present, so the screen's values
                        // take precedence over earlier ones.
                        ret.data?.extras?.let { extra ->
                            chain.params().putAll(extra)
                        }
                        chain.proceed(data = chain.params())
                    }
                    else -> {
                        chain.terminate(data = chain.params())
                    }
                }
            }.launch()
    }
}
