/*
 * Runs a QR-code scanning screen that turns a recognized device identity into the launch of that
 * device type's binding flow. A scan, or an identity returned by the search-history screen, goes
 * into onQrcodeRecognized, which throttles, vibrates and shows the loading dialog. DeviceTypeQuery
 * then resolves the device type, and a configuration read keyed by that type is parsed into a
 * BindingDeviceGroup, which launches with the identity attached. Separately, onCreate reads a
 * group configuration that the other-binding-type button needs. The scanner follows onResume and
 * onPause, and both subscriptions are released in onDestroy.
 */
package com.brirolin.feature.device.binding.qrcode

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout

import com.google.gson.Gson
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.ai.core.router.core.Router
import com.brirolin.base.toolkit.DisplayUtils
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.now
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.parse
import com.brirolin.base.ui.design.BasicDialogLoadingBottom
import com.brirolin.feature.configure.platform.ConfigurationPlatform
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceQrcodeDistributionBinding
import com.brirolin.feature.device.binding.type.BindingDeviceGroup
import com.brirolin.module.add.query.DeviceTypeQuery
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity
import com.tg.appcommon.android.TGLog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@Destination(description = "设备添加|扫码分发", url = "router://brirolin-ai/binding/qrcode/distribution")
class DeviceBindingQrcodeDistributionActivity : LifecycleComponentsActivity() {

    private companion object {
        const val TAG =
            "_DeviceBinding__DeviceBindingQrcodeDistributionActivity_"

        /**
         * Minimum gap, in now() units, between two accepted recognitions; compared with an
         * inclusive <= in onQrcodeRecognized.
         */
        const val RECOGNITION_INTERVAL = 1000

        const val VIBRATE_DURATION_MILLISECONDS = 80L
    }

    private lateinit var binding: ActivityBindingDeviceQrcodeDistributionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because requestWindowFeature only works before content
        // is set.
        configureWindow()
        recognizingDialog = BasicDialogLoadingBottom(this).apply {
            setMessage("设备识别中...")
        }
        ActivityBindingDeviceQrcodeDistributionBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            binding = it
        }.run {
            // The status bar is made translucent in configureWindow, so the title bar is pushed
            // down by the status bar height to avoid sitting under it.
            top.layoutParams = (top.layoutParams as RelativeLayout.LayoutParams).apply {
                topMargin = DisplayUtils.statusBarHeight(this@DeviceBindingQrcodeDistributionActivity)
            }
            top.leftIcon.onClicked {
                finishCancel()
            }
            otherBindingType.onClicked {
                launchDeviceTypeDistribution()
            }
            noScanResult.onClicked {
                launchDeviceBindingHistory()
            }

            qrCodeScan.setOnQrCodeScanListener { result ->
                onQrcodeRecognized(result)
            }
        }

        // Until this read emits, configurationGroup stays empty and launchDeviceTypeDistribution
        // refuses to route.
        disposable = ConfigurationPlatform.read("device.binding.by.type")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                this@DeviceBindingQrcodeDistributionActivity.configurationGroup = it
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.qrCodeScan.onDestroy()
        hideLoading()
        // Disposes the group read only if it is still running; distributionDisposable is disposed
        // unconditionally.
        if (disposable?.isDisposed != true) {
            disposable?.dispose()
        }
        distributionDisposable?.dispose()
    }

    /**
     * Time of the last accepted recognition; starts at 0, so the first recognition passes once
     * now() exceeds RECOGNITION_INTERVAL.
     */
    private var recentlyRecognizedMoment: Long = 0L

    private var recognizingDialog: BasicDialogLoadingBottom? = null
    private var disposable: Disposable? = null
    private var distributionDisposable: Disposable? = null
    private var configurationGroup: String = ""

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is handled like the title-bar back icon, ending with finishCancel instead of the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCancel()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // The scanner runs only while the screen is resumed, so the camera is released whenever
        // another screen covers this one.
        binding.qrCodeScan.onStop()
    }

    override fun onResume() {
        super.onResume()
        binding.qrCodeScan.onStart()
    }

    private fun showLoading() {
        // Hiding first keeps a second recognition from calling show on a dialog that is already
        // showing.
        hideLoading()
        recognizingDialog?.apply {
            show()
        }
    }

    private fun hideLoading() {
        if (recognizingDialog?.isShowing == true) {
            recognizingDialog?.dismiss()
        }
    }

    private fun requireSpecificTypeDistribution(result: String) {
        DeviceTypeQuery.create()
            .request(result, object : DeviceTypeQuery.Callback {
                override fun onSuccess(deviceType: String?) {
                    TGLog.i(TAG, "[requireSpecificTypeDistribution][onSuccess] deviceType = $deviceType")
                    // Cancels the configuration read for any earlier device type, so only the
                    // latest lookup can launch a flow.
                    distributionDisposable?.dispose()
                    distributionDisposable = ConfigurationPlatform.read("device.binding.qrcode.distribution.$deviceType")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            hideLoading()
                            // An empty configuration for this type only shows a tip; loading is
                            // already hidden, so the user can scan again.
                            if (!TextUtils.isEmpty(it)) {
                                launchSpecificTypeDistribution(it, result)
                            } else {
                                Tips.show("no configuration read for current device type")
                            }
                        }
                }

                override fun onUuidNotFound() {
                    hideLoading()
                    Tips.show("无效的UUID")
                }

                override fun onError(code: Int, message: String?) {
                    hideLoading()
                    Tips.show("Error while query device type: $code, $message")
                }
            })
    }

    private fun launchSpecificTypeDistribution(config: String?, recognizedContent: String?) {
        if (config != null) {
            // When parsing yields null, nothing launches and no tip is shown.
            Gson().parse(config, BindingDeviceGroup::class.java)?.apply {
                launch(this@DeviceBindingQrcodeDistributionActivity, Bundle().apply {
                    // The recognized content is passed on unchanged as the device uuid.
                    putString("param_device_uuid", recognizedContent)
                })
            }
        }
    }

    private fun launchDeviceTypeDistribution() {
        if (TextUtils.isEmpty(configurationGroup)) {
            Tips.show("group configuration empty")
            return
        }
        Router.from(this)
            .to("router://brirolin-ai/binding/type")
            .param("param_device_group", configurationGroup)
            .launch()
    }

    private fun launchDeviceBindingHistory() {
        Router.from(this)
            .to("router://brirolin-ai/binding/search/history")
            .result {
                // A missing or empty identity from the history screen is ignored; otherwise it
                // enters the same throttled path as a camera scan.
                val result = it.data?.getStringExtra("param_searched_device_identity")
                    ?: ""
                if (!TextUtils.isEmpty(result)) {
                    onQrcodeRecognized(result)
                }
            }
            .launch()
    }

    private fun onQrcodeRecognized(result: String?) {

        TGLog.i(TAG, "[onQrcodeRecognized] $result")

        // Drops calls too close to the last accepted one, and only accepted calls move the marker:
        // with an accept at 5000, a call at 5800 is dropped (800 <= 1000) and one at 6001 is
        // accepted.
        if (now() - recentlyRecognizedMoment <= RECOGNITION_INTERVAL) return
        recentlyRecognizedMoment = now()

        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Vibration comes before the null check, so a null result still vibrates and still resets
        // the throttle, but starts no lookup.
        vibrator.vibrate(VIBRATE_DURATION_MILLISECONDS)

        result?.apply {
            showLoading()
            requireSpecificTypeDistribution(this)
        }
    }

    private fun configureWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // These flags let the scanner show over the lock screen, turn the screen on and keep it on
        // while scanning.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        supportActionBar?.hide()
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setTranslucentStatus(this)
    }
}
