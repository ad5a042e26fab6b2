/*
 * Lets the user enter a device IP, id and connect token, saves them to preferences and opens LAN
 * live view with the id and token. On each create the fields are refilled from the same preference
 * keys, so the last entered values reappear. The IP is only stored and shown again; it is never
 * passed to live view. The loading dialog is built and given a message but is never shown; it is
 * only dismissed in onPause.
 */
package com.brirolin.ai.iot.client.sample.lan

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import cn.valririo.myshopv3.databinding.ActivityLanConnectConfigureBinding
import com.brirolin.ai.iot.client.sample.play.DeviceLiveActivity
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.base.ui.design.BasicDialogLoading

class LanConfigureActivity : AppCompatActivity() {

    /**
     * Preference keys used both to save the entered values on click and to read them back in
     * onCreate.
     */
    companion object {
        const val PRE_DEVICE_IP = "PRE_DEVICE_IP"
        const val PRE_DEVICE_ID = "PRE_DEVICE_ID"
        const val PRE_CONNECT_TOKEN = "PRE_CONNECT_TOKEN"
    }

    private var loading: BasicDialogLoading? = null
    private lateinit var binding: ActivityLanConnectConfigureBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLanConnectConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        // The fields are kept for next time; LAN live view connects to the device by its id with
        // the connect token as its password.
        binding.connect.onClicked {
            // Values are trimmed before saving and launching, so a token typed as " abc " is
            // stored and sent as "abc".
            val deviceId = binding.deviceId.text.toString().trim()
            val connectToken = binding.connectToken.text.toString().trim()
            PreferenceUtil.setString(this, PRE_DEVICE_IP, binding.deviceIp.text.toString().trim())
            PreferenceUtil.setString(this, PRE_DEVICE_ID, deviceId)
            PreferenceUtil.setString(this, PRE_CONNECT_TOKEN, connectToken)
            DeviceLiveActivity.launchLanMode(this, deviceId, connectToken)
        }
        this.binding = binding

        // On M and later, the second systemUiVisibility assignment replaces the first, so
        // LAYOUT_STABLE is dropped and the light status bar flag is set with LAYOUT_FULLSCREEN.
        with(window) {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }

        loading = BasicDialogLoading(this).apply {
            setMessage("尝试连接中...")
        }

        Utils.setStatusBar(this, Color.TRANSPARENT)

        // An empty default leaves the fields blank until something has been saved.
        val deviceIp = PreferenceUtil.getString(this, PRE_DEVICE_IP, "")
        val deviceId = PreferenceUtil.getString(this, PRE_DEVICE_ID, "")
        val connectToken = PreferenceUtil.getString(this, PRE_CONNECT_TOKEN, "")

        binding.deviceIp.setText(deviceIp)
        binding.deviceId.setText(deviceId)
        binding.connectToken.setText(connectToken)
    }

    override fun onPause() {
        super.onPause()
        loading?.dismiss()
    }
}
