/*
 * Shows a Wi-Fi setup QR code for a device to scan and returns a bind token to the caller.
 * onCreate reads the chosen SSID and password from the intent, wires the checkbox and buttons,
 * then calls generateQrCode, which makes a bind token and encodes the SSID, password, user id and
 * token into a bitmap. The token stays in a field and goes back in a result intent only when
 * "next" is tapped. The back key, the header icon and the other-type button all finish as
 * cancelled. onResume saves the current screen mode and brightness and raises brightness to
 * maximum, and onPause puts the saved values back.
 */
package com.brirolin.feature.device.binding.qrcode

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Window
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.ScreenBrightUtils
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceQrcodeDisplayBinding
import com.brirolin.module.add.wifi.DeviceWiFiConfiguration
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity
import com.tg.appcommon.android.TGLog

/**
 * 设备配网：展示配网二维码
 *
 */
@Destination(
    url = "router://brirolin-ai/binding/qrcode/display",
    description = "设备添加|展示配网二维码"
)
class DeviceBindingQrcodeDisplayActivity : LifecycleComponentsActivity() {

    private companion object {
        const val TAG = "_DeviceBinding__DeviceBindingQrcodeDisplayActivity_"

        /**
         * Literal text that stands in for an absent or empty password, both in the value passed to
         * createWiFiConfig and in the log.
         */
        const val EMPTY_PASSWORD = "null"
    }

    private lateinit var binding: ActivityBindingDeviceQrcodeDisplayBinding
    private var previousScreenMode: Int = 0
    private var previousScreenBrightness: Int = 0
    /**
     * Empty until generateQrCode runs at the end of onCreate; the same value is drawn into the QR
     * code and returned by "next".
     */
    private var bindToken = ""
    private var wifiSsid = ""
    private var wifiPwd = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.basic_color_brand_negative_2)
        )
        // Android needs window features to be requested before setContentView, so this runs before
        // the layout is inflated.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val intent = this.intent
        wifiSsid = intent.getStringExtra("param_selected_wifi_ssid") ?: ""
        wifiPwd = intent.getStringExtra("param_selected_wifi_password") ?: ""
        // A missing extra and an empty extra both become "null", so createWiFiConfig always gets a
        // non-empty password string.
        if (TextUtils.isEmpty(wifiPwd)) {
            wifiPwd = EMPTY_PASSWORD
        }
        TGLog.i(TAG, "[onCreate] wifiSsid: $wifiSsid")
        // The real password is never logged: only the "null" placeholder or a mask is written.
        TGLog.i(TAG, "[onCreate] wifiPwd: ${if (wifiPwd == EMPTY_PASSWORD) EMPTY_PASSWORD else "******"}")
        val binding = ActivityBindingDeviceQrcodeDisplayBinding.inflate(layoutInflater)
        this.setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()
        this.binding = binding

        // After each change, "next" is enabled exactly when the box is checked, so unchecking it
        // disables "next" again.
        binding.checked.isChecked = false
        binding.checked.setOnCheckedChangeListener { _, isChecked ->
            binding.next.isEnabled = isChecked
        }

        // header > left
        binding.top.leftIcon.onClicked {
            this.finishCancel()
        }

        // next
        binding.next.onClicked {
            // This is the only path that finishes with OK, and it is the only one that hands back
            // the bind token.
            this.finishOk(Intent().apply {
                putExtra("param_device_bind_token", bindToken)
            })
        }

        // other binding type button
        binding.otherBindingType.onClicked {
            this.finishCancel()
        }

        // load sample gif
        val request = Glide.with(this).asGif().load(R.mipmap.device_binding_qrcode_display_sample)
        request.into(binding.animation)

        // generate qrcode and display
        generateQrCode()
    }

    /**
     * The back key finishes as cancelled, like the header icon, and returning true consumes the
     * event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finishCancel()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        ScreenBrightUtils.setScreenMode(this, previousScreenMode)
        ScreenBrightUtils.setScreenBrightness(this, previousScreenBrightness)
    }

    override fun onResume() {
        super.onResume()
        // The values are read fresh on each resume, so onPause restores whatever was set before
        // this screen last came forward.
        previousScreenMode = ScreenBrightUtils.getScreenMode(this)
        previousScreenBrightness = ScreenBrightUtils.getScreenBrightness(this)
        // A mode of 1 is switched to 0 before brightness is maxed; onPause restores the saved
        // mode.
        if (previousScreenMode == 1) {
            ScreenBrightUtils.setScreenMode(this, 0)
        }
        ScreenBrightUtils.setScreenBrightnessMax(this)
    }

    /**
     * 生成配网二维码
     *
     */
    private fun generateQrCode() {
        // 生成 bindToken
        bindToken = DeviceWiFiConfiguration.createBindToken()
        TGLog.i(TAG, "[generateQrCode] bindToken: $bindToken")
        // 生成 wifiConfig
        val wifiConfig = DeviceWiFiConfiguration.createWiFiConfig(
            wifiSsid,
            wifiPwd,
            HttpConfigurations.getInstance().userId().toString(),
            bindToken
        )
        // Only the length is logged, not the config, and the safe call prints "null" if
        // createWiFiConfig returned null.
        TGLog.i(TAG, "[generateQrCode] wifiConfig length: ${wifiConfig?.length}")
        // Posting waits until the view has been laid out, so measuredWidth is real rather than 0.
        // A 600 px wide view gives a 600×600 bitmap.
        binding.qrcode.post {
            // 获取控件尺寸，生成指定尺寸的二维码图片
            val size = binding.qrcode.measuredWidth
            val bitmap = DeviceWiFiConfiguration.createQrCode(wifiConfig, size, size)
            binding.qrcode.setImageBitmap(bitmap)
        }
    }
}
