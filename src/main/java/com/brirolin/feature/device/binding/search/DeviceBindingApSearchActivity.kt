/*
 * Searches for devices that broadcast their own Wi-Fi access point, reusing the list, countdown
 * and result handling of DeviceBindingSearchActivity. search() starts a DeviceApScanner, and each
 * set of matched APs becomes list entries keyed by SSID. A scan error or a timeout opens a dialog
 * that sends the user to the system Wi-Fi settings. selectDeviceViaSystem links that dialog to
 * onResume, so returning from settings while joined to a matching network selects that SSID.
 */
package com.brirolin.feature.device.binding.search

import android.content.Intent
import android.net.wifi.ScanResult
import android.provider.Settings
import androidx.core.text.HtmlCompat
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.feature.device.binding.R
import com.brirolin.module.add.ap.DefaultApMatchRule
import com.brirolin.module.add.ap.DeviceApScanner
import com.brirolin.module.core.wifi.scan.ApScanConfiguration
import com.brirolin.module.core.wifi.scan.WifiToolkit

@Destination(
    description = "设备添加|AP设备搜索",
    url = "router://brirolin-ai/binding/search/ap"
)
internal class DeviceBindingApSearchActivity : DeviceBindingSearchActivity() {

    /**
     * Created in search() and stopped in onDestroy; it stays null until search() runs.
     */
    private var scanner: DeviceApScanner? = null

    /**
     * Set when the user leaves for the system Wi-Fi settings, then read and reset by the next
     * onResume.
     */
    private var selectDeviceViaSystem = false

    override fun onDestroy() {
        super.onDestroy()

        scanner?.stopScan()
    }

    override fun search() {
        super.search()

        scanner = DeviceApScanner.create(this,
            DefaultApMatchRule(ApScanConfiguration.apNamePrefix()),
            object : DeviceApScanner.Callback {
                override fun onWiFiRefresh(wifiList: List<ScanResult>?) {}

                // Builds a new list on each callback, so the screen mirrors the latest scan. A
                // null list leads to an empty refresh, which leaves the countdown and timeout
                // running.
                override fun onDeviceApRefresh(apList: List<ScanResult>?) {
                    val list = mutableListOf<SearchedDevice>()
                    apList?.forEach {
                        list.add(SearchedDevice(identity = it.SSID))
                    }

                    this@DeviceBindingApSearchActivity.refresh(list)
                }

                override fun onError(code: Int) {
                    onSearchTimeout()
                }

                override fun onFinish() {}
            })
        scanner?.setMaxScanCount(Int.MAX_VALUE)
        scanner?.startScan()
    }

    override fun onSearchTimeout() {
        val aDialog = BasicDialogRequest(this)
        aDialog.setTitle(R.string.deivce_settings_title)
        aDialog.setMessage(
            HtmlCompat.fromHtml(
                String.format(
                    resources.getString(R.string.deivce_settings_title_mark),
                    ApScanConfiguration.apNamePrefix()
                ),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        )
        aDialog.setPositiveText(R.string.dialog_search_settings)
        aDialog.setNegativeText(R.string.dialog_search_settings_reseach)
        aDialog.setPositiveOnClicked {
            selectDeviceViaSystem = true

            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        aDialog.show()
    }

    override fun onResume() {
        super.onResume()

        if (selectDeviceViaSystem) {
            WifiToolkit.getCurWifi()?.let { _ssid ->
                if (_ssid.startsWith(ApScanConfiguration.apNamePrefix())) {
                    onDeviceSelect(_ssid)
                }
            }
        }

        // Reset on every resume, so only the first return after the settings button can trigger a
        // selection.
        selectDeviceViaSystem = false
    }
}
