/*
 * Lists devices from two sources at once: AP scan results and a binding history fetched from a
 * remote endpoint. Each source fills its own list, scanList or historyList, and every update shows
 * merge(), so an answer from one source never erases the other. When nothing suitable is found,
 * the timeout path asks for a device UUID typed by hand instead of pointing to the Wi-Fi settings.
 */
package com.brirolin.feature.device.binding.search

import android.net.wifi.ScanResult
import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.ui.design.BasicDialogInput
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.result.KJson
import com.brirolin.module.add.ap.DefaultApMatchRule
import com.brirolin.module.add.ap.DeviceApScanner
import com.brirolin.module.core.wifi.scan.ApScanConfiguration

@Destination(
    description = "设备添加|AP设备搜索与历史设备展示",
    url = "router://brirolin-ai/binding/search/history"
)
internal class DeviceBindingHistoryActivity : DeviceBindingSearchActivity() {

    private var scanner: DeviceApScanner? = null
    private val historyList = mutableListOf<SearchedDevice>()
    private val scanList = mutableListOf<SearchedDevice>()

    /**
     * Scan results come first, then history entries. Nothing is deduplicated, so a device reported
     * by both sources appears twice.
     */
    private fun merge() = mutableListOf<SearchedDevice>().apply {
        addAll(scanList)
        addAll(historyList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The not-found link calls onSearchTimeout, which here opens the UUID input, so the link
        // text is changed to match.
        @Suppress("DEPRECATION")
        binding.deviceNotFound.text = getString(R.string.txt_input_uuid)
    }

    override fun onDestroy() {
        super.onDestroy()

        scanner?.stopScan()
    }

    override fun onSearchTimeout() {
        val aDialog = BasicDialogInput(this)
        aDialog.setEditHint(R.string.scan_qrcode_uuid_title)
        aDialog.setMininalTextLength(UUID_LENGTH)
        aDialog.setPositiveText(R.string.message_delete_sure)
        aDialog.setNegativeText(R.string.dialog_cancel)
        // The typed text becomes the selected identity, exactly as if it had been picked from the
        // list.
        aDialog.setPositiveOnClicked { uuid -> onDeviceSelect(uuid) }
        aDialog.show()
    }

    override fun search() {
        super.search()

        val unknown = getString(R.string.device_type_unknown)
        scanner = DeviceApScanner.create(this, DefaultApMatchRule(ApScanConfiguration.apNamePrefix()), object : DeviceApScanner.Callback {
                override fun onWiFiRefresh(wifiList: List<ScanResult>?) {}

                override fun onDeviceApRefresh(apList: List<ScanResult>?) {
                    scanList.clear()

                    apList?.forEach {
                        // replace drops every occurrence of the prefix, not just a leading one.
                        // For an SSID made of the prefix followed by a code, the identity is that
                        // code.
                        val uuid = it.SSID.replace(ApScanConfiguration.apNamePrefix(), "")
                        scanList.add(SearchedDevice(identity = uuid, name = unknown))
                    }

                    refresh(merge())
                }

                override fun onError(code: Int) {
                    onSearchTimeout()
                }

                override fun onFinish() {}
            })
        scanner?.setMaxScanCount(Int.MAX_VALUE)
        scanner?.startScan()

        // Runs alongside the scan. A failed or invalid response is ignored, which leaves
        // historyList empty and the scan results untouched.
        Http.get<KJson>(REMOTE_API_QUERY_BINDING_HISTORY)
            .start(lifecycle, { if (isHistoryResponseValid(it)) onHistoryResponse(this, it) }, {})
    }

    private companion object {
        @Deprecated("")
        private const val UUID_LENGTH = 12

        @Deprecated("")
        private const val REMOTE_API_QUERY_BINDING_HISTORY = "/app/device/get_bind_history"

        private fun isHistoryResponseValid(response: HttpResponse) = response.isSuccess && response.data != null

        /**
         * Lives in the companion, so the activity is passed in to reach its lists.
         */
        private fun onHistoryResponse(activity: DeviceBindingHistoryActivity, response: HttpResponse) {
            val type = object : TypeToken<List<DeviceBindingHistory>?>() {}.type
            val histories = response.parse<List<DeviceBindingHistory>>(type)

            activity.historyList.clear()
            // Entries without a uuid are skipped because the uuid is the identity returned on
            // selection. A null name is kept.
            histories?.forEach { history ->
                history.uuid?.let { uuid ->
                    activity.historyList.add(SearchedDevice(identity = uuid, name = history.name))
                }
            }

            activity.refresh(activity.merge())
        }
    }
}
