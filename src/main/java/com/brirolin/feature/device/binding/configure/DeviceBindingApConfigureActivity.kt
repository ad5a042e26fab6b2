/*
 * Reads the device identity and chosen Wi-Fi credentials from the launching intent and hands them,
 * with the user id, to DeviceApNetworkConfigure. Once that returns a token, DeviceMatchQuery is
 * polled every five seconds until a match arrives. The base class countdown runs alongside. A
 * match stops both the countdown and the polling and returns result 1 with the device uuid and id.
 * A configure failure or the countdown running out returns result 2.
 */
package com.brirolin.feature.device.binding.configure

import android.content.Intent
import android.os.Handler
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.mainHandler
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.valid
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.module.add.configure.DeviceApNetworkConfigure
import com.brirolin.module.add.match.DeviceMatchQuery
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.DeviceMatchBean

@Destination(
    url = "router://brirolin-ai/binding/network/configure/ap",
    description = "设备添加|AP配网"
)
class DeviceBindingApConfigureActivity : DeviceBindingNetworkConfigureActivity() {
    /**
     * Stays null until connectDeviceAp runs, so onDestroy reaches destroy only through a safe
     * call.
     */
    private var deviceApNetworkConfigure: DeviceApNetworkConfigure? = null

    /**
     * These three fields are filled from intent extras in configure; a missing extra becomes an
     * empty string and is passed on unchanged.
     */
    private var searchedDeviceIdentity = ""

    private var selectedWiFiSsid = ""

    private var selectedWiFiPwd = ""

    /**
     * Called by the base onCreate after the countdown has started, so the AP attempt and the timer
     * run together.
     */
    override fun configure() {
        searchedDeviceIdentity = intent.getStringExtra("param_searched_device_identity") ?: ""
        selectedWiFiSsid = intent.getStringExtra("param_selected_wifi_ssid") ?: ""
        selectedWiFiPwd = intent.getStringExtra("param_selected_wifi_password") ?: ""

        TGLog.i(TAG, "[configure] searchedDeviceIdentity = $searchedDeviceIdentity")

        connectDeviceAp()
    }

    /**
     * Clearing queryHandler drops any pending query retry, so no new request is sent after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 销毁AP连接
        deviceApNetworkConfigure?.destroy()

        // 销毁设备查询
        queryHandler.clear()
    }

    /**
     * Reports the same result 2 as an AP failure, so the caller cannot tell a timeout from a
     * failed configure.
     */
    override fun onConfigureTimeout() {
        val intent = Intent().apply {
            putExtra("param_device_binding_result", 2)
        }
        finishOk(intent)
    }

    /**
     * ====================================================================
     * =
     * = 设备的AP连接、绑定
     * =
     * ====================================================================
     */

    // AP配网成功后返回的token，用于查询绑定结果
    private var bindToken = ""

    /**
     * 连接设备AP
     */
    private fun connectDeviceAp() {
        TGLog.i(TAG, "[connectDeviceAp] ")

        deviceApNetworkConfigure = DeviceApNetworkConfigure.create(
            this,
            HttpConfigurations.getInstance().userId(),
            searchedDeviceIdentity,
            null,
            selectedWiFiSsid,
            selectedWiFiPwd,
            object : DeviceApNetworkConfigure.Callback {
                override fun onSuccess(token: String?) {
                    TGLog.i(TAG, "[connectDeviceAp][onSuccess] token = $token")

                    // A null token schedules no query, so the flow then waits for the countdown
                    // and ends with result 2.
                    token?.let {
                        bindToken = it

                        // The first query is sent QUERY_DURATION (5 s) after the token arrives,
                        // not immediately.
                        queryHandler.postDelayed({
                            query()
                        }, QUERY_DURATION)
                    }
                }

                // Finishes with result 2 at once, without waiting for the countdown to expire.
                override fun onFailed(errorCode: Int) {
                    TGLog.i(TAG, "[connectDeviceAp][onFailed] errorCode = $errorCode")
                    val intent = Intent().apply {
                        putExtra("param_device_binding_result", 2)
                    }
                    finishOk(intent)
                }
            }
        )

        // The result arrives later through the Callback passed to create.
        deviceApNetworkConfigure?.send()
    }

    /**
     * One handler carries the first query and every retry, so a single clear cancels the whole
     * chain.
     */
    private val queryHandler: Handler = mainHandler()

    /**
     * 查询绑定结果
     */
    private fun query() {
        TGLog.i(TAG, "[query] bindToken = $bindToken")

        DeviceMatchQuery.create().request(bindToken, object : DeviceMatchQuery.Callback {
            override fun onSuccess(match: DeviceMatchBean?) {
                // A match that arrives after the countdown reached zero is ignored, so the timeout
                // result already returned is not replaced.
                if (!valid()) return
                // 超时时不再提示绑定结果
                if (isTimeout()) return

                ui {
                    // A null match or missing fields become "" and 0, so such a reply still
                    // finishes with result 1 and device id "0".
                    val uuid = match?.uuid ?: ""
                    val deviceId = match?.id ?: 0L

                    TGLog.i(TAG, "[query][onSuccess] uuid = $uuid")

                    // The countdown and polling are stopped before finishOk, so neither a timeout
                    // nor a further query can follow the success.
                    cancelCountdown()

                    queryHandler.clear()

                    val intent = Intent().apply {
                        putExtra("param_device_uuid", uuid)
                        putExtra("param_device_id", deviceId.toString())
                        putExtra("param_device_binding_result", 1)
                    }

                    finishOk(intent)
                }

            }

            // Unlike onSuccess, this path does not check isTimeout, so retries keep being
            // scheduled until queryHandler is cleared.
            override fun onError(code: Int, msg: String?) {
                if (!valid()) return

                TGLog.i(TAG, "[query][onError] code = $code =, msg = $msg")

                // 延时一段时间后继续向服务端发请求
                queryHandler.postDelayed({
                    query()
                }, QUERY_DURATION)
            }
        })
    }

    private companion object {

        private const val TAG = "_DeviceBinding_" + "_DeviceBindingApConfigureActivity_"

        /**
         * 每隔5s查询一次绑定结果
         */
        private const val QUERY_DURATION = 5000L
    }
}
