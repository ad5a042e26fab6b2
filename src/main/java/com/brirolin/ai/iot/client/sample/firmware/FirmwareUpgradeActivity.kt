/*
 * Shows a device's current and available firmware, lets the user start an upgrade, then polls the
 * upgrade status until it succeeds or a timeout fires. onCreate reads the device id, wires the
 * buttons and calls queryCurrentFirmware, which fills both rows and caches the result in
 * firmwareVersion. Tapping the available row calls DeviceFirmware.performUpgrade. On success it
 * arms a timeout on timeoutHandler and starts queryInterval, which re-posts itself on
 * intervalHandler. The timeout, the polling loop and onDestroy all share the stopped flag and the
 * two handlers.
 */
package com.brirolin.ai.iot.client.sample.firmware

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.databinding.ActivityFirmwareUpgradeBinding
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.visible
import com.brirolin.base.ui.design.BasicDialogLoading
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.manage.version.DeviceFirmware
import com.brirolin.core.device.manage.version.DeviceUpgradeStatus
import com.brirolin.core.device.manage.version.FirmwareVersion
import com.tg.appcommon.android.TGLog

class FirmwareUpgradeActivity : AppCompatActivity() {

    private lateinit var deviceId: String
    /**
     * Stays null until a query succeeds, so tapping the available row before then shows the "no
     * update" tip.
     */
    private var firmwareVersion: FirmwareVersion? = null
    private val timeoutHandler = Handler(Looper.getMainLooper())
    /**
     * Both handlers run on the main looper, and they are separate so that clearing the poll never
     * cancels the timeout, or the reverse.
     */
    private val intervalHandler = Handler(Looper.getMainLooper())
    /**
     * Polling treats the upgrade as done only when the device reports this exact version as
     * current.
     */
    private var targetVersion: String = ""
    private var loading: BasicDialogLoading? = null
    /**
     * This flag is checked only before a poll is re-posted, so a status query already in flight
     * can still report success after the timeout.
     */
    private var stopped: Boolean = false

    private lateinit var binding: ActivityFirmwareUpgradeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_background))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The !! throws if the activity is started without the extra; launch always supplies it.
        deviceId = intent.getStringExtra(PARAM_DEVICE_ID)!!
        binding = ActivityFirmwareUpgradeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()

        binding.top.leftIcon.onClicked {
            finish()
        }

        loading = BasicDialogLoading(this).also { it.setMessage("升级中，请稍候...") }

        binding.available.onClicked {
            // The elvis branch runs only when firmwareVersion or its available entry is null. An
            // empty version yields Unit from the if, so the tap then does nothing.
            firmwareVersion?.available?.let {
                if (!TextUtils.isEmpty(it.version)) {
                    loading?.show()
                    targetVersion = it.version!!
                    DeviceFirmware.performUpgrade(deviceId, targetVersion, true) { ret ->
                        TGLog.i(TAG, "[onCreate][performUpgrade] $ret")
                        if (ret.success) {
                            Tips.show("触发成功")
                            // Clearing first keeps a single pending timeout if the upgrade is
                            // triggered more than once.
                            timeoutHandler.removeCallbacksAndMessages(null)
                            timeoutHandler.postDelayed({
                                if (!isFinishing && !isDestroyed) {
                                    intervalHandler.removeCallbacksAndMessages(null)
                                    loading?.dismiss()
                                    Tips.show("升级超时！")
                                    stopped = true
                                }
                            }, TIMEOUT)
                            // A new upgrade polls again after an earlier one timed out.
                            stopped = false
                            queryInterval()
                        } else {
                            // A failed trigger shows a dialog, and acknowledging it closes the
                            // activity.
                            loading?.dismiss()
                            val dlg = BasicDialogRequest(this)
                            dlg.setMessage("升级失败： ${ret.code}, ${ret.message}")
                            dlg.setPositiveText("知道了")
                            dlg.setPositiveOnClicked {
                                dlg.dismiss()
                                finish()
                            }
                            dlg.show()
                        }
                    }
                }
            } ?: Tips.show("无可用更新！")
        }

        queryCurrentFirmware()
    }

    private fun queryCurrentFirmware() {
        DeviceFirmware.queryVersion(deviceId) { resp: Resp<FirmwareVersion> ->
            TGLog.i(TAG, "[onCreate][queryVersion] $resp")
            if (resp.success) {
                // The current row is informational, so its arrow is hidden.
                resp.data?.current?.let {
                    binding.current.name.text = "当前版本：${it.version}"
                    binding.current.arrow.gone()
                }
                resp.data?.available?.let {
                    if (!TextUtils.isEmpty(it.version)) {
                        binding.available.name.text = "有新版本：${it.version}"
                        binding.available.name.setTextColor(Color.RED)
                        binding.available.desc.visible()
                        binding.available.desc.text = "更新说明：${it.description}"
                        binding.available.arrow.visible()
                        binding.available.isEnabled = true
                    } else {
                        binding.available.arrow.gone()
                        binding.available.name.setTextColor(ContextCompat.getColor(this, R.color.green))
                        binding.available.name.text = "已是最新版本！"
                        binding.available.isEnabled = false
                    }
                }
                    ?: let {
                        binding.available.arrow.gone()
                        binding.available.name.setTextColor(ContextCompat.getColor(this, R.color.green))
                        binding.available.name.text = "已是最新版本！"
                        binding.available.isEnabled = false
                    }
                // This is cached after the UI update and may be null if the response carried no
                // data.
                firmwareVersion = resp.data
            } else {
                Tips.show("查询固件信息失败：${resp.code}, ${resp.message}")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting stopped keeps a status callback that arrives after destruction from re-posting a
        // poll.
        stopped = true
        intervalHandler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    private fun queryInterval() {
        // Removing before posting keeps at most one pending poll.
        intervalHandler.removeCallbacksAndMessages(null)
        intervalHandler.postDelayed({
            DeviceFirmware.queryStatus(deviceId) { resp: Resp<DeviceUpgradeStatus> ->
                TGLog.i(TAG, "[onCreate][queryStatus] $resp")
                // The elvis binds tighter than ==, so missing data compares -1 and "". For
                // example, status 2 while currentVersion is still the old version keeps polling.
                if (resp.data?.status ?: -1 == 2 && targetVersion == (resp.data?.currentVersion ?: "")) {
                    /// 升级成功
                    timeoutHandler.removeCallbacksAndMessages(null)
                    loading?.dismiss()
                    Tips.show("升级成功！")
                    // The loop ends here because nothing re-posts, and the refreshed query updates
                    // both rows.
                    queryCurrentFirmware()
                } else {
                    if (stopped) {
                        // This returns from the callback lambda only, which ends the loop without
                        // touching the dialog.
                        return@queryStatus
                    }
                    loading?.setMessage("升级中：${resp.data?.description}")
                    queryInterval()
                }
            }
        }, INTERVAL)
    }

    companion object {
        private const val TAG = "FirmwareUpgradeActivity_"
        /**
         * 180,000 ms is three minutes, which leaves room for at most about 36 polls at the 5,000
         * ms interval. Each wait also includes the query's own latency, so the real count is
         * lower.
         */
        private const val TIMEOUT = 180_000L
        private const val INTERVAL = 5_000L
        private const val PARAM_DEVICE_ID = "PARAM_DEVICE_ID"

        /**
         * The device id travels as an intent extra, which onCreate requires.
         */
        fun launch(context: Context, deviceId: String) {
            context.startActivity(Intent(context, FirmwareUpgradeActivity::class.java).apply {
                putExtra(PARAM_DEVICE_ID, deviceId)
            })
        }
    }
}
