/*
 * Runs the QR code distribution screen as a chain step, passing it the current params.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

/**
 * 展示二维码及配网
 */
class DeviceBindingQrcodeScanInterceptor : DeviceBindingInterceptor {
    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        Router.from(chain.context())
            .to("router://brirolin-ai/binding/qrcode/distribution")
            .param(chain.params())
            .result {
                // A successful screen copies its result extras into the params and proceeds.
                // Cancel or any other code terminates, and the params passed to terminate include
                // no extras from this screen.
                if (it.resultCode == Activity.RESULT_OK) {
                    //配网成功
                    it.data?.extras?.let { it1 -> chain.params().putAll(it1) }
                    chain.proceed(chain.params())
                } else {
                    chain.terminate(chain.params())
                }
            }
            .launch()
    }

}
