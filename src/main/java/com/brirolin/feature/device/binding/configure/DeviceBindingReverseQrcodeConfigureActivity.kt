/*
 * Waits for a device to report a match for a bind token by polling DeviceMatchQuery, then finishes
 * with a result. configure() starts the loop, and each failed request reposts the next one on
 * queryHandler. A success finishes with result code 1 and onConfigureTimeout finishes with code 2.
 * onDestroy clears the handler when the activity goes away.
 */
package com.brirolin.feature.device.binding.configure

import android.content.Intent
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.mainHandler
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.valid
import com.brirolin.module.add.match.DeviceMatchQuery
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.DeviceMatchBean

@Destination(
    description = "设备添加|反向扫码配网",
    url = "router://brirolin-ai/binding/network/configure/reverse-qrcode"
)
internal class DeviceBindingReverseQrcodeConfigureActivity : DeviceBindingNetworkConfigureActivity() {

    /**
     * Read once in configure(). While it is empty no query is ever posted, so the timeout path is
     * left to end the activity.
     */
    private var bindToken = ""

    private val queryHandler = mainHandler()

    override fun configure() {
        bindToken = intent.getStringExtra("param_device_bind_token").orEmpty()
        TGLog.i(TAG, "[configure] bindToken = $bindToken")

        if (bindToken.isNotEmpty()) {
            // The first request runs QUERY_DURATION (5000 ms) after configure(). If it fails at
            // t=5000, the next is posted for t=10000 plus the request time, and so on until a
            // success or the timeout.
            queryHandler.postDelayed(::query, QUERY_DURATION)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        queryHandler.clear()
    }

    private fun query() {
        TGLog.i(TAG, "[query] bindToken = $bindToken")

        DeviceMatchQuery.create().request(bindToken, object : DeviceMatchQuery.Callback {
            override fun onError(code: Int, msg: String?) {
                // The callback can arrive after the activity is gone, so it returns before
                // reposting anything.
                if (!valid()) return
                TGLog.i(TAG, "[onError] code = $code =, msg = $msg")
                queryHandler.postDelayed(::query, QUERY_DURATION)
            }

            override fun onSuccess(match: DeviceMatchBean?) {
                if (!valid()) return

                // A match that arrives after the configuration has timed out is dropped, leaving
                // the timeout result in place.
                if (isTimeout()) return

                ui {
                    // A null match still finishes with result 1, carrying an empty uuid.
                    val uuid = match?.uuid.orEmpty()

                    TGLog.i(TAG, "[onSuccess] uuid = $uuid")

                    // The countdown and pending queries are both stopped before the result is
                    // delivered.
                    cancelCountdown()
                    queryHandler.clear()

                    finishOk(Intent().apply {
                        putExtra("param_device_uuid", uuid)
                        putExtra("param_device_binding_result", 1)
                    })
                }
            }
        })
    }

    override fun onConfigureTimeout() {
        finishOk(Intent().also { it.putExtra("param_device_binding_result", 2) })
    }

    private companion object {
        @Deprecated("")
        private const val QUERY_DURATION = 5000L

        @Deprecated("")
        private const val TAG = "_DeviceBinding_" + "_" + "DeviceBindingReverseQrcodeConfigureActivity" + "_"
    }

}
