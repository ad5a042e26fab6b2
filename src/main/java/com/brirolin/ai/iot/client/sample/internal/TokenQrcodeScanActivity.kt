/*
 * Runs a QR-code scan screen that passes the decoded text to Authentication.configure as an access
 * token. On success it stores that text in preferences and opens HomeActivity. On failure it
 * clears the stored text, shows a toast and closes. At creation, a stored token from an earlier
 * success is offered for reuse through the same recognition path; with none stored, a reminder
 * about the APPID is shown instead. The scanner view's start, stop and destroy follow onResume,
 * onPause and onDestroy, and one loading-dialog field is shared by recognition and teardown.
 */
package com.brirolin.ai.iot.client.sample.internal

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
import com.tg.appcommon.android.TGLog

class TokenQrcodeScanActivity : AppCompatActivity() {
    private lateinit var binding: ActivityInternalQrcodeScanBinding

    companion object {
        /**
         * Minimum gap, in the units now() returns, between handled scans; any scan arriving within
         * this gap of the last handled one is dropped.
         */
        private const val RECOGNITION_INTERVAL = 1000
        private const val TAG = "TokenQrcodeScanActivity"
        private const val VIBRATE_DURATION_MILLISECONDS = 80L
        /**
         * Preferences key written with the scanned text on success and reset to an empty string on
         * failure; onCreate reads it to choose which dialog to show.
         */
        const val KEY_PRE_ACCESS_TOKEN = "pre_access_token"
    }

    /**
     * Time of the last scan that passed the throttle; it stays 0 until the first one is handled.
     */
    private var recentlyRecognizedMoment = 0L
    var loading: BasicDialogLoading? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setTranslucentStatus(this)
        super.onCreate(savedInstanceState)
        binding = ActivityInternalQrcodeScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.supportActionBar?.hide()
        binding.top.leftIcon.onClicked {
            finish()
        }
        (binding.top.layoutParams as RelativeLayout.LayoutParams).let {
            it.topMargin = DisplayUtils.statusBarHeight(this)
            binding.top.layoutParams = it
        }

        val window: Window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val decorView = window.decorView
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        decorView.systemUiVisibility = option
        // On API 23 and above the flags are replaced, which adds the light-status-bar flag so the
        // bar's icons are drawn dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val option = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            decorView.systemUiVisibility = option
        }

        binding.qrCodeScan.setOnQrCodeScanListener { data ->
            onQrcodeRecognized(data)
        }
        // The empty-string default marks that no earlier token is stored.
        val tk = PreferenceUtil.getString(this, KEY_PRE_ACCESS_TOKEN, "")

        if (!TextUtils.isEmpty(tk)) {
            val req = BasicDialogRequest(this)
            req.setMessage("要使用上一次的令牌码？")
            req.setPositiveText("好啊")
            req.setPositiveOnClicked {
                req.dismiss()
                // Reuse goes through onQrcodeRecognized, so it gets the same throttle, vibration
                // and loading dialog as a real scan.
                onQrcodeRecognized(tk)
            }
            req.setNegativeText("算了")
            req.setNegativeOnClicked {
                req.dismiss()
            }
            req.show()
        } else {
            val req = BasicDialogRequest(this)
            req.setTitle("注意事项")
            req.setMessage("务必先在\"应用配置\"页面设置正确的APPID")
            req.setPositiveText("知道了")
            req.setPositiveOnClicked {
                req.dismiss()
            }
            req.show()
        }
    }

    private fun configure(
        pkgName: String,
        appId: String,
        accessToken: String,
        onAuthComplete: Consumer<Resp<Token>>
    ) {
        HttpConfigurations.getInstance().setAppId(appId)
        HttpConfigurations.getInstance().setPackageName(pkgName)
        Authentication.configure(accessToken, onAuthComplete)
    }

    fun onQrcodeRecognized(data: String?) {
        TGLog.i(TAG, "[onQrcodeRecognized] $data")
        // Example: if the last handled scan was at 5000 and now() is 5800, the difference 800 is
        // at most 1000, so the scan is ignored; at 6001 it is handled. Only handled scans move the
        // timestamp forward.
        if (now() - recentlyRecognizedMoment <= RECOGNITION_INTERVAL) {
            return
        }
        recentlyRecognizedMoment = now()
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(VIBRATE_DURATION_MILLISECONDS)

        // Any dialog still showing is dismissed before the field is replaced, so the earlier
        // dialog is not left on screen without a reference.
        this.loading?.let { loading ->
            if (loading.isShowing) {
                loading.dismiss()
            }
        }

        this.loading = BasicDialogLoading(this)
        this.loading?.setMessage("数据解析中...")
        this.loading?.show()

        if (data == null) {
            return
        }

        // runCatching only catches exceptions thrown while configure is being called, and shows
        // them as a tip; results delivered to the callback are handled inside it.
        kotlin.runCatching {
            Authentication.configure(data) {
                ui {
                    loading?.dismiss()
                }

                if (it.success && it.data != null) {
                    // The text is saved so the next launch can offer to reuse it.
                    PreferenceUtil.setString(this, KEY_PRE_ACCESS_TOKEN, data)

                    val intent = Intent(this@TokenQrcodeScanActivity, HomeActivity::class.java)
                    intent.putExtra(
                        "debugging_mode", true
                    )
                    startActivity(intent)
                    finish()
                } else {
                    ui {
                        loading?.dismiss()
                    }
                    // Clearing the key makes the next onCreate show the APPID reminder instead of
                    // the reuse offer.
                    PreferenceUtil.setString(this, KEY_PRE_ACCESS_TOKEN, "")
                    Toast.makeText(
                        this, "校验失败, code = ${it.code} , msg = ${it.message}",
                        Toast.LENGTH_LONG
                    ).show()

                    finish()
                }
            }
        }.onFailure {
            Tips.show("解析数据失败：${it.message}")
        }


    }

    /**
     * The scanner runs only while the screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        binding.qrCodeScan.onStart()
    }

    override fun onPause() {
        super.onPause()
        binding.qrCodeScan.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loading dialog is dismissed as the activity goes away, so it is not left attached to
        // a destroyed window.
        ui {
            this.loading?.dismiss()
        }
        binding.qrCodeScan.onDestroy()
    }
}
