/*
 * Ends the binding flow by choosing a result screen from the binding result code stored in the
 * params. Success leads to the name configuration screen, while bound-by-other and failure each
 * get their own screen. When that screen closes with anything other than RESULT_OK, the chain
 * terminates; what happens on RESULT_OK depends on the result code.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.brirolin.feature.device.binding.chain.DeviceChain
import com.tg.appcommon.android.TGLog

/**
 * 绑定结果
 */
class DeviceBindingResultInterceptor : DeviceBindingInterceptor {

    companion object {
        private const val logTag = "_DeviceBinding__DeviceBindingResultInterceptor_"
    }

    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        // 1: 绑定成功, 2: 失败（默认）, 3: 已被他人绑定
        val bindingResult = chain.params().getInt(
            "param_device_binding_result",
            2
        )

        // Example: a params bundle with no result key reads the default 2, which falls to the fail
        // screen. A value of 3 selects bound-by-other, and any unknown value such as 7 also goes
        // to fail.
        val router = when (bindingResult) {
            1 -> {
                "router://brirolin-ai/binding/name/configure"
            }
            3 -> "router://brirolin-ai/binding/result/bound-by-other"
            else -> "router://brirolin-ai/binding/result/fail"
        }

        val deviceUuid = chain.params().getString("param_device_uuid")

        TGLog.i(logTag, "[intercept] bindingResult = ${bindingResult}")

        Router.from(chain.context())
            .to(router)
            .param(chain.params())
            .result {
                TGLog.i(logTag, "[intercept] on-result ret = ${it}")
                if (it.resultCode == Activity.RESULT_OK) {
                    // For a non-success result, closing the screen with RESULT_OK starts a new
                    // DeviceChain with the current params. For a success result, the callback
                    // returns without calling proceed or terminate.
                    when(bindingResult){
                        1 -> {
                            return@result
                        } else -> {
                            //非绑定成功
                            DeviceChain.launch(chain.context(), chain.params())
                        }
                    }
                } else {
                    chain.terminate(chain.params())
                }
            }
            .launch()

    }
}
