/*
 * Base screen for device search: it shows found devices with a countdown and returns the chosen
 * identity to the caller. onCreate builds the view and calls restartSearch, which arms a timeout,
 * calls the subclass hook search() and starts a per-second countdown, using two main-thread
 * handlers. Subclasses push results through refresh(), where the first non-empty result cancels
 * both timers. Selecting an entry finishes the activity with the identity in its result intent.
 */
package com.brirolin.feature.device.binding.search

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.visible
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceSearchBinding
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity
import com.tg.appcommon.android.TGLog

@Deprecated("")
private const val TAG = "_DeviceBinding_DeviceBindingSearchActivity_"

@Deprecated("")
private const val SEARCH_DEVICE_TIMEOUT = 90 // 90s

@Deprecated("")
private const val ONE_SECOND = 1000L

/**
 * 设备搜索
 */
@Suppress("LeakingThis")
internal open class DeviceBindingSearchActivity : LifecycleComponentsActivity() {

    protected lateinit var binding: ActivityBindingDeviceSearchBinding

    private lateinit var listAdapter: DeviceSearchAdapter
    private val timeoutHandler: Handler = Handler(Looper.getMainLooper())
    private val countDownHandler: Handler = Handler(Looper.getMainLooper())
    private var timeLeft = SEARCH_DEVICE_TIMEOUT

    /**
     * Decrements before it displays, so starting from 90 the text shows 89 at once, then counts
     * down to 1 at one-second steps. At 0 the countdown text is replaced and no further tick is
     * posted.
     */
    private fun tickCountDown() {
        if (--timeLeft > 0) {
            binding.searchText.text = "正在搜索设备($timeLeft)"
            countDownHandler.postDelayed({ tickCountDown() }, ONE_SECOND)
        } else {
            binding.searchText.text = "正在搜索设备..."
            countDownHandler.clear()
        }
    }

    private fun restartSearch() {
        timeLeft = SEARCH_DEVICE_TIMEOUT
        // Both handlers are cleared first so that a restart never leaves an earlier timeout or
        // tick pending.
        timeoutHandler.clear()
        countDownHandler.clear()

        // 90 × 1000 = 90000 ms. The delay is posted before search(), so a subclass that reports
        // results at once can still cancel it in refresh().
        timeoutHandler.postDelayed({ onSearchTimeout() }, timeLeft * ONE_SECOND)
        search()
        tickCountDown()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.basic_color_secondary_1))

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = ActivityBindingDeviceSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()
        this.binding = binding

        listAdapter = DeviceSearchAdapter(createSelectedListener())
        binding.list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.list.adapter = listAdapter
        binding.deviceNotFound.apply {
            if (!shouldShowDeviceNotFound()) visibility = View.GONE
            // Shares the timeout path, so a subclass's timeout handling also serves as the
            // not-found action.
            onClicked { onSearchTimeout() }
        }

        restartSearch()
    }

    override fun onDestroy() {
        super.onDestroy()

        timeoutHandler.clear()
        countDownHandler.clear()
    }

    protected open fun shouldShowDeviceNotFound() = true

    protected open fun search() {
    }

    protected fun refresh(result: MutableList<SearchedDevice>) {
        // An empty result leaves the timers running, so the timeout can still fire. Any found
        // device ends the countdown and cancels the timeout, and the adapter is refreshed in both
        // cases.
        if (result.isNotEmpty()) {
            visible(binding.list)
            timeoutHandler.clear()
            binding.searchText.text = "正在搜索设备..."
            countDownHandler.clear()
        }

        listAdapter.refresh(result)
    }

    /**
     * By default this only shows a notice dialog; both subclasses shown override it.
     */
    protected open fun onSearchTimeout() {
        val aDialog = BasicDialogRequest(this)

        aDialog.setTitle("需要重载")
        aDialog.setMessage("子类需要重载\"onSearchTimeout()\"进行超时处理")
        aDialog.setPositiveText("好的")
        aDialog.show()
    }

    private fun createSelectedListener(): OnSearchedDeviceSelected {
        return object : OnSearchedDeviceSelected {
            override fun onSelected(device: SearchedDevice) {
                onDeviceSelect(device.identity)
            }
        }
    }

    /**
     * Logs the identity, then finishes through finishOk with the identity under the extra
     * param_searched_device_identity.
     */
    protected fun onDeviceSelect(identity: String) {
        TGLog.i(TAG, "[onDeviceSelect] identity = $identity")

        val intent = Intent()
        intent.putExtra("param_searched_device_identity", identity)
        finishOk(intent)
    }
}
