/*
 * Runs a QR scanner screen that returns a scanned device id to the activity that started it.
 * onCreate draws the layout under a transparent status bar, adds a back button and sends every
 * scan result to onQrcodeRecognized. That method drops results that arrive too soon after the last
 * accepted one and vibrates. It then checks the text against a 12-character pattern and returns a
 * match under the "device_id" extra. The scanner view's onStart, onStop and onDestroy are driven
 * from onResume, onPause and onDestroy.
 */
package com.brirolin.ai.iot.client.sample.binding

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import cn.valririo.myshopv3.databinding.ActivityInternalQrcodeScanBinding
import com.brirolin.base.toolkit.DisplayUtils
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.now
import com.brirolin.base.toolkit.onClicked
import com.brirolin.core.access.token.Authentication
import com.brirolin.core.access.token.Token
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.data.structure.Resp
import com.tg.appcommon.android.TGLog

class BindingQrcodeScanActivity : AppCompatActivity() {

    private lateinit var binding: ActivityInternalQrcodeScanBinding

    /**
     * Value of now() when a result was last accepted; it starts at 0 and is the only state shared
     * between scan callbacks.
     */
    private var recentlyRecognizedMoment = 0L

    companion object {
        private const val TAG = "BindingQrcodeScanActivity"

        /**
         * Smallest gap between two accepted results, measured as a difference of now() values; a
         * gap equal to it still counts as too soon.
         */
        private const val RECOGNITION_INTERVAL = 1000

        private const val VIBRATE_DURATION_MILLISECONDS = 80L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, so this has to come
        // before setContentView below.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        //状态栏 字体黑色
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setTranslucentStatus(this) //状态栏透明
        super.onCreate(savedInstanceState)
        binding = ActivityInternalQrcodeScanBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        binding.top.leftIcon.onClicked {
            finish()
        }

        binding.tips.text = "扫描设备二维码"

        // The layout is drawn under the status bar (LAYOUT_FULLSCREEN below), so the top bar is
        // pushed down by the status bar height to stay below it.
        val layoutParams = binding.top.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = DisplayUtils.statusBarHeight(this)
        binding.top.layoutParams = layoutParams

        val w = window
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        w.statusBarColor = Color.TRANSPARENT
        w.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        // On API 23 and above the flags are replaced rather than OR-ed, so the final set is
        // LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR, which gives dark status bar icons.
        // LAYOUT_STABLE stays only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //黑色字体
            w.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }



        binding.qrCodeScan.setOnQrCodeScanListener { result ->
            onQrcodeRecognized(result)
        }
    }

    private fun configure(packageName: String, appId: String, accessToken: String, callback: Consumer<Resp<Token>>) {
        HttpConfigurations.getInstance().appId = appId
        HttpConfigurations.getInstance().packageName = packageName
        Authentication.configure(accessToken, callback)
    }

    private fun isValidDeviceId(input: String): Boolean {
        // Matches exactly 12 characters from A-Z and 0-9: "AB12CD34EF56" passes, while
        // "ab12cd34ef56" or a 13-character string does not.
        val deviceIdRegex = Regex("^[A-Z0-9]{12}$")
        return deviceIdRegex.matches(input)
    }

    private fun onQrcodeRecognized(result: String?) {
        // Every callback is logged, including those dropped by the interval check below.
        TGLog.i(TAG, "[onQrcodeRecognized] $result")
        // Debounce: if the last accepted result was at 5000 and another arrives at 5800, the gap
        // of 800 is within 1000 and the result is ignored; one arriving at 6001 is accepted.
        if (now() - recentlyRecognizedMoment <= RECOGNITION_INTERVAL) {
            return
        }
        recentlyRecognizedMoment = now()

        // vibrate
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // The device vibrates for each accepted callback, even when the result is null.
        vibrator.vibrate(VIBRATE_DURATION_MILLISECONDS)

        // A null result only vibrates and leaves the scanner open. Any non-null result ends the
        // activity at the finish() below. Only an id that matches sets RESULT_OK with "device_id",
        // so for any other text the caller gets the default result.
        if (result != null) {
            runCatching {
                if (isValidDeviceId(result)) {
                    val device = Intent()
                    device.putExtra("device_id", result)
                    setResult(RESULT_OK, device)
                    finish()
                }
            }.onFailure {
                // This runs only if the block above throws.
                Tips.show("不合法的二维码！")
                finish()
            }
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Scanning is started and stopped with the resume and pause callbacks.
        binding.qrCodeScan.onStart()
    }

    override fun onPause() {
        super.onPause()
        binding.qrCodeScan.onStop()
    }


    override fun onDestroy() {
        super.onDestroy()
        binding.qrCodeScan.onDestroy()
    }
}
