/*
 * Opens the reverse QR code configuration screen with the chain's current parameters, then
 * advances or stops the binding chain depending on how that screen returns. Returned extras are
 * merged into the shared bundle before proceeding, so later interceptors can read them.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

/**
 * 反向二维码配网
 */
class DeviceBindingReverseQrcodeConfigureInterceptor(
) : DeviceBindingInterceptor {

    companion object {
        private const val TAG = "_DeviceBinding__DeviceBindingApNetworkConfigureInterceptor"
    }

    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        Router.from(chain.context())
            .to("router://brirolin-ai/binding/network/configure/reverse-qrcode")
            .param(chain.params())
            .result { ret ->
                when (ret.resultCode) {
                    Activity.RESULT_OK -> {
                        // If no extras come back, the bundle is passed on unchanged.
                        ret.data?.extras?.let { extra ->
                            chain.params().putAll(extra)
                        }
                        chain.proceed(chain.params())
                    }
                    else -> {
                        // Any code other than RESULT_OK, including a cancel, ends the chain here.
                        chain.terminate(chain.params())
                    }
                }
            }.launch()
    }
}
