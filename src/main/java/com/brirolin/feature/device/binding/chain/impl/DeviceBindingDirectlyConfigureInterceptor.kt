/*
 * Runs the direct network configuration screen as one chain step. RESULT_OK merges the screen's
 * returned extras into the params and proceeds, and any other result terminates.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

class DeviceBindingDirectlyConfigureInterceptor : DeviceBindingInterceptor {
    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        Router.from(chain.context())
            .to("router://brirolin-ai/binding/network/configure/directly")
            .param(chain.params())
            .result {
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
