/*
 * Lets the user pick or type a Wi-Fi SSID and a password, then returns both to the caller as
 * result extras. onCreate inflates the layout and wires a NearbyWiFiListAdapter. Picking a row
 * fills the SSID field, hides the list and moves focus to the password field. A DeviceApScanner
 * feeds scanned SSIDs into that adapter through its onWiFiRefresh callback. The next button stays
 * disabled until the SSID text is non-empty, while the back key and the top-left icon both end
 * through finishCancel. The scanner is lateinit and is stopped in onDestroy, so onDestroy relies
 * on onCreate having assigned it.
 */
package com.brirolin.feature.device.binding.wifi

import android.content.Intent
import android.net.wifi.ScanResult
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.isVisible
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.visible
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceWifiSelectBinding
import com.brirolin.module.add.ap.DefaultApMatchRule
import com.brirolin.module.add.ap.DeviceApScanner
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity
import com.brirolin.module.core.wifi.scan.ApScanConfiguration

@Destination(
    url = "router://brirolin-ai/binding/wifi/select",
    description = "设备添加|选择WiFi"
)
internal class DeviceBindingWiFiSelectActivity : LifecycleComponentsActivity() {
    private var passwordShow = true

    private lateinit var scanner: DeviceApScanner
    private lateinit var binding: ActivityBindingDeviceWifiSelectBinding
    private lateinit var listAdapter: NearbyWiFiListAdapter

    /**
     * The SSID field's right icon and a list selection both call this, so picking a row closes a
     * list that the icon opened.
     */
    private fun toggleWifiList() {
        if (binding.wifiList.isVisible()) {
            binding.wifiList.gone()
        } else {
            binding.wifiList.visible()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, com.brirolin.feature.device.binding.R.color.basic_color_secondary_1)
        )

        // requestWindowFeature must run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = ActivityBindingDeviceWifiSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The system action bar is hidden, and the layout's own top bar (binding.top) provides the
        // back icon instead.
        supportActionBar?.hide()

        binding.root.paddingStatusBar()

        // setText here fires the afterTextChanged listener registered below, so picking a row with
        // a non-empty SSID also enables the next button.
        listAdapter = NearbyWiFiListAdapter(object : NearbyWiFiListAdapter.OnNearbyWiFiSelectedListener {
            override fun onSelected(wifiSSID: String) {
                binding.wifiSsid.setText(wifiSSID)
                toggleWifiList()
                binding.wifiPassword.requestFocus()
            }
        })

        binding.top.leftIcon.onClicked {
            finishCancel()
        }

        binding.wifiList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.wifiList.adapter = listAdapter

        binding.wifiSsid.rightIcon.onClicked {
            toggleWifiList()
        }

        // Only the SSID decides the enabled state, so an empty password is allowed. For example,
        // "" disables the button and "Home" enables it.
        binding.wifiSsid.afterTextChanged {
            binding.next.isEnabled = !TextUtils.isEmpty(it)
        }

        // The button starts disabled until a text change reports a non-empty SSID.
        binding.next.isEnabled = false
        binding.next.onClicked {
            val intent = Intent()

            // These extra keys are what the caller reads from the result, so renaming them breaks
            // that contract.
            intent.putExtra(
                "param_selected_wifi_ssid",
                binding.wifiSsid.text
            )

            intent.putExtra(
                "param_selected_wifi_password",
                binding.wifiPassword.text
            )

            finishOk(intent)
        }


        // Only the general Wi-Fi refresh is used here, and device AP results, errors and finish
        // are all ignored.
        scanner = DeviceApScanner.create(this, DefaultApMatchRule(ApScanConfiguration.apNamePrefix()), object : DeviceApScanner.Callback {

            override fun onError(code: Int) {
                // no impl
            }

            override fun onFinish() {
                // no impl
            }

            override fun onDeviceApRefresh(apList: List<ScanResult>?) {
                // no impl
            }

            // Each scan result maps to its SSID in scan order, with duplicates and empty SSIDs
            // kept. A null list becomes an empty list, which clears the adapter.
            override fun onWiFiRefresh(wifiList: List<ScanResult>?) {
                val ssidList = ArrayList<String>()
                wifiList?.forEach {
                    ssidList.add(it.SSID)
                }
                listAdapter.refresh(ssidList)
            }
        })

        // Scanning starts only after listAdapter is assigned, because onWiFiRefresh calls into it.
        scanner.startScan()
    }

    override fun onDestroy() {
        super.onDestroy()
        scanner.stopScan()
    }

    /**
     * The back key is treated as a cancel, and returning true consumes it so the default back
     * handling does not also run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCancel()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private companion object {
        @Deprecated("")
        private const val TAG = "_DeviceBinding_DeviceBindingWiFiSelectActivity_"

    }
}
