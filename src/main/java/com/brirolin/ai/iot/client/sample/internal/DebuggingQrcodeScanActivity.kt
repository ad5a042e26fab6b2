/*
 * Scans a debugging QR code, parses it, authenticates with the token it yields, and opens the home
 * screen in debugging mode. Scanner results and the optional reuse of the last stored code both go
 * through onQrcodeRecognized. That method drops results that arrive too quickly, shows one loading
 * dialog and passes the content to DebuggingQrcode.parse. On success, applyAccessToken hands the
 * token to Authentication. The raw QR content is saved under PRE_DEBUGGING_CODE when
 * authentication succeeds and emptied when it fails, which decides whether the next launch offers
 * reuse.
 */
package com.brirolin.ai.iot.client.sample.internal

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer

import cn.valririo.myshopv3.databinding.ActivityInternalQrcodeScanBinding

import com.brirolin.ai.iot.client.sample.home.HomeActivity
import com.brirolin.base.toolkit.DisplayUtils
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.now
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.ui
import com.brirolin.base.ui.design.BasicDialogLoading
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.core.access.token.Authentication
import com.brirolin.core.access.token.Token
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.trouble.shooting.qrcode.DebuggingQrcode
import com.tg.appcommon.android.TGLog

class DebuggingQrcodeScanActivity : AppCompatActivity() {
    companion object {
        private const val VIBRATE_DURATION_MILLISECONDS = 80L
        /**
         * Minimum gap between accepted recognitions, compared against differences of now(); with
         * results at 0, 500 and 1200, the one at 500 is dropped and 1200 passes.
         */
        private const val RECOGNITION_INTERVAL = 1000
        private const val KEY_APP_ID: String = "app_id"
        private const val KEY_ACCESS_TOKEN: String = "access_token"
        private const val KEY_PKG_NAME: String = "package_name"
        private const val TAG: String = "DebuggingQrcodeScanActivity_"

        /**
         * Preference key for the last QR content that authenticated successfully; an empty value
         * means there is nothing to offer for reuse.
         */
        const val PRE_DEBUGGING_CODE = "PRE_DEBUGGING_CODE"
    }

    private lateinit var binding: ActivityInternalQrcodeScanBinding
    /**
     * Time of the last accepted recognition; because it starts at 0, the first result passes
     * whenever now() exceeds RECOGNITION_INTERVAL.
     */
    private var recentlyRecognizedMoment: Long = 0
    /**
     * Holds at most one loading dialog, replaced on each accepted recognition and dismissed when
     * parsing or authentication finishes, or when the activity is destroyed.
     */
    var loading: BasicDialogLoading? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features have to be requested before any content view is set, so this comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setTranslucentStatus(this)
        super.onCreate(savedInstanceState)
        binding = ActivityInternalQrcodeScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.run {
            top.leftIcon onClicked {
                finish()
            }
        }

        (binding.top.layoutParams as RelativeLayout.LayoutParams).apply {
            // The window lays out behind the status bar, so the top bar is pushed down by its
            // height; assigning layoutParams again makes the change take effect.
            topMargin = DisplayUtils.statusBarHeight(this@DebuggingQrcodeScanActivity)
            binding.top.layoutParams = this
        }

        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On M and later this replaces the earlier flags, dropping LAYOUT_STABLE and
                // asking for dark status-bar icons.
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
        }

        binding.qrCodeScan.setOnQrCodeScanListener {
            onQrcodeRecognized(it)
        }

        // Offer to reuse the last stored debugging code
        this@DebuggingQrcodeScanActivity.apply {
            val preDebuggingQrcodeContent = PreferenceUtil.getString(this, PRE_DEBUGGING_CODE, "")
            // Because apply is inline, this return leaves onCreate itself, so no dialog appears
            // when nothing is stored.
            if (TextUtils.isEmpty(preDebuggingQrcodeContent)) return
            val dialog = BasicDialogRequest(this)
            dialog.setMessage("要使用上一次的调试码？")
            dialog.setPositiveText("好的")
            dialog.setPositiveOnClicked {
                dialog.dismiss()
                // Reused content goes through the same debounce, parse and authentication path as
                // a fresh scan.
                onQrcodeRecognized(preDebuggingQrcodeContent)
            }
            dialog.setNegativeText("算了")
            dialog.setNegativeOnClicked {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Sets the app id and package name on the shared HttpConfigurations before authenticating with
     * the given token.
     */
    private fun configure(packageName: String, appID: String, accessToken: String, callback: Consumer<Resp<Token>>){
        HttpConfigurations.getInstance().setAppId(appID)
        HttpConfigurations.getInstance().setPackageName(packageName)
        Authentication.configure(accessToken, callback)
    }



    fun onQrcodeRecognized(result: String?) {
        TGLog.i(TAG, "[onQrcodeRecognized] received")

        if (now() - recentlyRecognizedMoment > RECOGNITION_INTERVAL) {
            recentlyRecognizedMoment = now()

            // Vibrate to remind you that the two-dimensional code is recognized!
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VIBRATE_DURATION_MILLISECONDS)

            // Any dialog still showing from an earlier recognition is closed first, so it is not
            // left on screen behind the new one.
            if (loading != null && loading!!.isShowing) {
                loading?.dismiss()
            }

            loading = BasicDialogLoading(this)
            loading?.setMessage("数据解析中...")
            loading?.show()

            DebuggingQrcode.parse(result) { parseResp ->
                if (parseResp.success) {
                    // A successful parse is taken to carry non-null data, and result to be
                    // non-null; either being null throws here.
                    applyAccessToken(parseResp.data!!, result!!)
                } else {
                    ui { loading?.dismiss() }
                    // Dialog and toast work is wrapped in ui because this runs inside the parse
                    // callback.
                    ui {
                        Tips.show("Error: ${parseResp.message}")
                    }
                }
            }
        }
    }

    /**
     * Both branches finish this activity. Success opens HomeActivity with debugging_mode set to
     * true, and failure shows the error message instead.
     */
    private fun applyAccessToken(accessToken: String, qrCodeContent: String) {
        Authentication.configure(accessToken) { resp ->
            ui { loading?.dismiss() }
            if (resp.success && resp.data != null) {
                // The raw QR content is stored, not the token, so a reuse goes through parsing
                // again.
                PreferenceUtil.setString(this, PRE_DEBUGGING_CODE, qrCodeContent)
                val intent = Intent(this, HomeActivity::class.java)
                intent.putExtra("debugging_mode", true)
                startActivity(intent)
                finish()
            } else {
                ui { loading?.dismiss() }
                // Emptying the key makes onCreate's isEmpty check skip the reuse offer next time.
                PreferenceUtil.setString(this, PRE_DEBUGGING_CODE, "")

                // error...
                Toast.makeText(this, "校验失败: ${resp.message}", Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The scanner runs only between onResume and onPause, so the camera stops whenever the
        // screen leaves the foreground.
        binding.qrCodeScan.onStart()
    }
    override fun onPause() {
        super.onPause()
        binding.qrCodeScan.onStop()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any loading dialog still open so it does not outlive the activity.
        ui { loading?.dismiss() }
        binding.qrCodeScan.onDestroy()
    }
}
