/*
 * Launches the QR code display screen with the binding params. On RESULT_OK, the screen's returned
 * extras are added to the params and the chain proceeds; otherwise the chain terminates.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

/**
 * 展示二维码
 */
class DeviceBindingQrcodeDisplayInterceptor : DeviceBindingInterceptor {
    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        Router.from(chain.context())
            .to("router://brirolin-ai/binding/qrcode/display")
            .param(chain.params())
            .result {
                if (it.resultCode == Activity.RESULT_OK) {
                    //显示成功
                    it.data?.extras?.let { it1 -> chain.params().putAll(it1) }
                    // The same params bundle is passed on, so the merged keys are visible to the
                    // later steps.
                    chain.proceed(chain.params())
                } else {
                    chain.terminate(chain.params())
                }
            }
            .launch()
    }
}
