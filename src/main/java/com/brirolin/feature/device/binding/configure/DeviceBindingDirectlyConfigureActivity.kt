/*
 * Binds a device by the uuid taken from the launching intent and repeats the DeviceBinding request
 * every five seconds after an error while the base countdown runs. A success within the countdown
 * returns result 1 with the uuid. Error code 51934 ends the screen at once through
 * onConfigureTimeout. When the countdown runs out, the result depends on the last error code seen.
 */
package com.brirolin.feature.device.binding.configure

import android.content.Intent
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.mainHandler
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.valid
import com.brirolin.module.add.bind.DeviceBinding
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.BindDeviceBean

@Destination(
    url = "router://brirolin-ai/binding/network/configure/directly",
    description = "设备添加|直接绑定"
)
class DeviceBindingDirectlyConfigureActivity : DeviceBindingNetworkConfigureActivity() {

    /**
     * Empty when the extra is missing; it is passed to every request unchanged.
     */
    private var deviceUuid = ""

    override fun configure() {
        deviceUuid = intent.getStringExtra("param_device_uuid") ?: ""

        TGLog.i(TAG, "[configure] ")

        binding()
    }

    /**
     * It holds the pending retry. Each error clears it before posting, so at most one retry waits
     * at a time.
     */
    private var queryHandler = mainHandler()

    /**
     * Starts at 2, so a timeout before any error arrives reports result 2.
     */
    private var lastErrorCode = 2

    /**
     * The result is 3 when the last error was 51934 and 2 for any other code, for example
     * lastErrorCode 500 gives 2.
     */
    override fun onConfigureTimeout() {
        val bindingResult = if (ERROR_CODE_DEVICE_BOUND == lastErrorCode) {
            // 设备已被绑定
            3
        } else {
            2
        }
        val intent = Intent().apply {
            putExtra("param_device_binding_result", bindingResult)
        }
        finishOk(intent)
    }

    override fun onDestroy() {
        super.onDestroy()

        // 销毁设备查询
        queryHandler.clear()
    }

    /**
     * ====================================================================
     * =
     * = 直接绑定
     * =
     * ====================================================================
     */

    /**
     * 绑定, 失败时每隔5s绑定一次
     */
    private fun binding() {
        DeviceBinding.create().request(deviceUuid, object : DeviceBinding.Callback {

            override fun onError(code: Int, msg: String?) {
                if (!valid()) return

                lastErrorCode = code

                // code == 51934 时，表示设备在服务端是已绑定状态
                if (ERROR_CODE_DEVICE_BOUND == code) {
                    // The countdown is cancelled before onConfigureTimeout is called directly, so
                    // the timer cannot call it a second time. lastErrorCode is already 51934 here,
                    // so the result is 3.
                    queryHandler.clear()
                    cancelCountdown()
                    onConfigureTimeout()
                } else {
                    // Once timeLeft has reached zero no retry is posted, so a late error ends the
                    // chain.
                    if (!isTimeout()) {
                        queryHandler.clear()

                        queryHandler.postDelayed({
                            binding()
                        }, QUERY_DURATION)
                    }
                }
            }

            override fun onSuccess(ret: BindDeviceBean?) {
                // The pending retry is cleared before the valid and timeout checks, so even an
                // ignored success stops further binding attempts.
                queryHandler.clear()

                if (!valid()) return
                if (isTimeout()) return

                ui {
                    // The countdown is cancelled before finishOk, so the timer cannot later report
                    // a failure result.
                    cancelCountdown()

                    val intent = Intent().apply {
                        putExtra("param_device_uuid", deviceUuid)
                        putExtra("param_device_binding_result", 1)
                    }
                    finishOk(intent)
                }
            }
        })
    }

    private companion object {

        private const val TAG = "_DeviceBinding_" + "_DeviceBindingDirectlyConfigureActivity_"

        /**
         * 每隔5s绑定一次
         */
        private const val QUERY_DURATION = 5000L

        /**
         * 错误码: 设备已绑定
         */
        private const val ERROR_CODE_DEVICE_BOUND = 51934
    }
}
