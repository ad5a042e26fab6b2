/*
 * Runs the wired-mode device search screen and feeds its result back into the binding chain. On
 * RESULT_OK, the returned extras are merged into the parameters, and the searched identity is also
 * stored as the device uuid; then the chain proceeds. Any other result terminates it.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

/**
 * 有线模式搜索设备
 */
class DeviceBindingWiredSearchInterceptor : DeviceBindingInterceptor {

    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        Router.from(chain.context())
            .to("router://brirolin-ai/binding/search/wired")
            .param(chain.params())
            .result { ret ->
                when (ret.resultCode) {
                    Activity.RESULT_OK -> {
                        ret.data?.extras?.let { extra ->
                            chain.params().putAll(extra)
                            // This runs after putAll, so it replaces any param_device_uuid the
                            // extras carried. A missing identity is stored as an empty string.
                            chain.params().putString(
                                "param_device_uuid",
                                extra.getString("param_searched_device_identity").orEmpty()
                            )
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
