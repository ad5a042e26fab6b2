/*
 * Shows the binding preparation screen as one chain step. RESULT_OK proceeds with the params
 * exactly as they were passed in, because any extras the screen returns are not merged. Any other
 * result terminates the chain.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

/**
 * 准备工作
 */
class DeviceBindingPrepareInterceptor : DeviceBindingInterceptor {
    override fun intercept(chain: DeviceBindingInterceptor.Chain) {

        Router.from(chain.context())
            .to("router://brirolin-ai/binding/prepare")
            .param(chain.params())
            .result {
                if (it.resultCode == Activity.RESULT_OK) {
                    //准备完成
                    chain.proceed(chain.params())
                } else {
                    chain.terminate(chain.params())
                }
            }
            .launch()
    }
}
