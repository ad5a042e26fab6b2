/*
 * Sends the shared binding params to the AP-mode network configuration screen and resumes the
 * interceptor chain from that screen's activity result. On success, any extras the screen returns
 * are merged into the same params bundle before the chain proceeds, so later steps can read them.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.base.toolkit.background
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.tg.appcommon.android.TGLog

/**
 * ap模式配置网络
 */
class DeviceBindingApConfigureInterceptor : DeviceBindingInterceptor {

    companion object {
        private const val logTag = "_DeviceBinding__DeviceBindingApNetworkConfigureInterceptor"
    }

    override fun intercept(chain: DeviceBindingInterceptor.Chain) {

        // Only the param keys are logged, through background rather than inline; only this step
        // logs them.
        background { TGLog.i(logTag, "[intercept] ${chain.params().keySet()}") }

        Router.from(chain.context())
            .to("router://brirolin-ai/binding/network/configure/ap")
            .param(chain.params())
            .result {
                // Only RESULT_OK continues. A cancelled screen or any other result code ends
                // binding through terminate.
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
