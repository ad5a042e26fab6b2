/*
 * Sends the user to the join-WiFi screen and passes one value: the searched device identity, read
 * from the chain parameters and used as the network name under the ssid key. RESULT_OK proceeds
 * and any other result terminates. In both cases the bundle moves on unchanged, because extras
 * returned by the screen are never read.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.tg.appcommon.android.TGLog

/**
 * 加入设备WiFi
 */
class DeviceBindingWiFiAccessInterceptor : DeviceBindingInterceptor {


    companion object {
        private const val TAG = "_DeviceBinding__DeviceBindingApSearchInterceptor_"
        /**
         * This is the parameter key under which the identity is handed to the join screen.
         */
        private const val SSID_KEY = "ssid"
    }

    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        TGLog.i(TAG, "[intercept] join wifi")

        Router.from(chain.context())
            .to("router://brirolin-ai/binding/wifi/join")
            .param(
                SSID_KEY,
                chain.params().getString("param_searched_device_identity").orEmpty()
            )
            .result { ret ->
                when (ret.resultCode) {
                    Activity.RESULT_OK -> {
                        TGLog.i(TAG, "[onActivityResult] Join WIFI OK")
                        chain.proceed(data = chain.params())
                    }
                    else -> {
                        TGLog.i(TAG, "[onActivityResult] Join WIFI FAILED")
                        chain.terminate(data = chain.params())
                    }
                }
            }.launch()
    }
}
