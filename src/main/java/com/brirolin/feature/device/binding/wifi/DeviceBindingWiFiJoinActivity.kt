/*
 * Joins the WiFi network whose SSID arrives as an intent extra, as one step of adding a device.
 * onCreate shows a searching dialog and calls start(false) on a DeviceApConnect whose callbacks
 * drive the screen. onScanned closes that dialog and, if a password is needed, shows the password
 * field. The Next button then passes the typed password to DeviceApConnect and calls start(true).
 * onConnected finishes with success, and onError closes both dialogs and shows the error layout.
 */
package com.brirolin.feature.device.binding.wifi

import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import androidx.core.content.ContextCompat
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.visible
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.ui.design.BasicDialogLoading
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceWifiJoinBinding
import com.brirolin.module.add.connect.DeviceApConnect
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity
import com.tg.appcommon.android.TGLog

@Destination(description = "设备添加|加入指定WiFi", url = "router://brirolin-ai/binding/wifi/join")
class DeviceBindingWiFiJoinActivity : LifecycleComponentsActivity() {

    /**
     * Assigned in onCreate before the SSID check, so it exists even when the screen cancels early.
     */
    private lateinit var binding: ActivityBindingDeviceWifiJoinBinding

    /**
     * Stays empty when the intent has no SSID extra, and onCreate then cancels the screen.
     */
    private var targetWiFiSsid: String = ""

    /**
     * These three are set only after the SSID check passes, so an early exit leaves them
     * uninitialized.
     */
    private lateinit var deviceApConnect: DeviceApConnect
    private lateinit var loadingDialog: BasicDialogLoading
    private lateinit var scanningDialog: BasicDialogLoading

    /**
     * 连接到指定WiFi
     */
    private fun connectToTargetWiFi() {
        // Repeated Next taps reuse the same dialog instead of showing it twice.
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
        // The password is read from the field at tap time, so edits made after scanning are used.
        deviceApConnect.setApPassword(binding.wifiPassword.text)
        // Unlike the first search in onCreate, which passes false, this call passes true.
        deviceApConnect.start(true)
    }

    /**
     * 发现设备
     */
    private fun onWiFiScanned(isApPasswordRequired: Boolean) {
        if (scanningDialog.isShowing) {
            scanningDialog.dismiss()
        }
        // When no password is needed, the password field stays in its layout state and Next is not
        // touched here.
        if (isApPasswordRequired) {
            binding.next.isEnabled = false
            binding.wifiPassword.visible()
        }
    }

    /**
     * WiFi 加入成功
     */
    private fun onWiFiConnected() {
        ui {
            finishOk()
        }
    }

    /**
     * 连接失败,显示错误
     */
    private fun showError() {
        // The callback can arrive after the screen starts closing, so dialogs and views are left
        // alone then.
        if (isFinishing || isDestroyed) {
            return
        }
        ui {
            if (scanningDialog.isShowing) {
                scanningDialog.dismiss()
            }
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
            binding.errorLayout.visible()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.basic_color_secondary_1))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        targetWiFiSsid = intent.getStringExtra(PARAM_SSID) ?: ""
        binding = ActivityBindingDeviceWifiJoinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()

        // check param
        if (TextUtils.isEmpty(targetWiFiSsid)) {
            TGLog.i(TAG, "[onCreate] param ssid is empty")
            finishCancel()
            return
        }

        // init
        binding.wifiPassword.afterTextChanged {
            // Next is usable only while the password field holds at least one character.
            binding.next.isEnabled = !TextUtils.isEmpty(it)
        }
        binding.next.onClicked {
            connectToTargetWiFi()
        }
        binding.top.leftIcon.onClicked {
            finishCancel()
        }
        // Puts the SSID into the prompt resource through its format placeholder.
        binding.desc.text = String.format(
            resources.getString(R.string.please_allow_join_wifi),
            targetWiFiSsid
        )
        binding.connectManual.text = String.format(
            resources.getString(R.string.join_wifi_fail_tips_6),
            targetWiFiSsid
        )
        // Hands the join to DeviceApConnect's manual path instead of the automatic start.
        binding.connectManual.onClicked {
            deviceApConnect.connectByManual()
        }
        binding.connectViaOtherWay.onClicked {
            finishCancel()
        }

        // init tool
        loadingDialog = BasicDialogLoading(this)
        loadingDialog.setMessage(R.string.scan_qrcode_connecting)
        scanningDialog = BasicDialogLoading(this)
        scanningDialog.setMessage(R.string.searching)
        deviceApConnect = DeviceApConnect.create(this, targetWiFiSsid, null, object : DeviceApConnect.Callback {

            override fun onScanned(isApPasswordRequired: Boolean) {
                onWiFiScanned(isApPasswordRequired)
            }

            override fun onError(errorCode: Int) {
                showError()
            }

            override fun onConnected() {
                onWiFiConnected()
            }

        })
        // Shown before the search starts; onScanned or showError dismisses it.
        scanningDialog.show()
        deviceApConnect.start(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // dialogs are not created when onCreate finished early
        if (::scanningDialog.isInitialized && scanningDialog.isShowing) {
            scanningDialog.dismiss()
        }
        if (::loadingDialog.isInitialized && loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // The AP connection is checked again on every resume, not only once after the search.
        deviceApConnect.checkApConnected()
    }

    companion object {

        /**
         * Key of the intent extra read into targetWiFiSsid in onCreate.
         */
        @Deprecated("")
        private const val PARAM_SSID = "ssid"

        @Deprecated("")
        private const val TAG = "_DeviceBinding_DeviceBindingWiFiJoinActivity_"

    }

}
