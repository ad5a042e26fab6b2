/*
 * A base screen for the binding flows. onCreate sets up the status bar and layout and makes the
 * top-left icon cancel. It then starts a countdown that updates searchText every second, and only
 * after that calls the subclass's configure. Subclasses check isTimeout and call cancelCountdown
 * when they succeed. They also implement onConfigureTimeout, which the countdown calls once it
 * runs out.
 */
package com.brirolin.feature.device.binding.configure

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.Window
import androidx.core.content.ContextCompat
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.mainHandler
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceNetworkConfigureBinding
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity

abstract class DeviceBindingNetworkConfigureActivity : LifecycleComponentsActivity() {

    /**
     * A single handler holds the next countdown tick; clearing it removes that tick.
     */
    private val timeoutHandler: Handler = mainHandler()

    /**
     * Seconds remaining. Zero marks a timeout, and isTimeout reads that value.
     */
    private var timeLeft = CONFIGURE_TIMEOUT

    private lateinit var binding: ActivityBindingDeviceNetworkConfigureBinding

    /**
     * Each call first removes any pending tick, then counts down and reposts itself. Starting from
     * 90, the first call shows 89. About 89 seconds later, timeLeft is 1, so the call sets it to 0
     * and invokes onConfigureTimeout.
     */
    private fun updateCountdown() {
        timeoutHandler.clear()

        if (timeLeft > 1) {
            timeLeft--

            val text = "${getText(R.string.add_device_set_wifi_connect)}(${timeLeft})"
            binding.searchText.text = text

            timeoutHandler.postDelayed({
                updateCountdown()
            }, ONE_SECOND)
        } else {
            timeLeft = 0
            onConfigureTimeout()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setLightStatusBar(this, true)

        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.basic_color_secondary_1))

        // Android requires this before setContentView; called after it, the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = ActivityBindingDeviceNetworkConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        binding.root.paddingStatusBar()

        binding.top.leftIcon.onClicked {
            finishCancel()
        }

        // This must follow inflation because the first tick writes to binding.searchText. It also
        // precedes configure, so subclasses start with isTimeout false.
        updateCountdown()

        configure()
    }

    /**
     * 在 [onCreate] 内吊起
     */
    protected abstract fun configure()

    override fun onDestroy() {
        super.onDestroy()
        timeoutHandler.clear()
    }

    /**
     * The back key finishes with a cancel result instead of the default back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishCancel()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * True only after updateCountdown reached zero. A cancelCountdown leaves timeLeft above zero,
     * so isTimeout stays false after a success.
     */
    protected fun isTimeout(): Boolean = timeLeft <= 0

    protected abstract fun onConfigureTimeout()

    /**
     * Only removes the pending tick; timeLeft keeps its current value.
     */
    protected fun cancelCountdown() {
        timeoutHandler.clear()
    }

    private companion object {
        private const val TAG = "_DeviceBinding" + "_DeviceBindingNetworkConfigureActivity_"

        private const val BINDING_STATUS  = "binding_status"

        /**
         * 倒计时时间
         */
        private const val CONFIGURE_TIMEOUT = 90

        /**
         * Delay between ticks, so CONFIGURE_TIMEOUT counts roughly in seconds.
         */
        private const val ONE_SECOND = 1000L
    }
}
