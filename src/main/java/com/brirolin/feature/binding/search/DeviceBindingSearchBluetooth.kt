/*
 * Runs a repeated Bluetooth LE and classic scan within an overall deadline and reports matching
 * devices to the listener. start() first stops any earlier run, posts one timeout, then calls
 * startSearchInternal. That method starts one library search and reposts itself every RETRY_DELAY
 * while running is true. Each result goes through the optional MatchingRule and is deduplicated by
 * address before being appended to searchedDevices. stop() clears running and both handlers, which
 * ends the retry loop and the timeout.
 */
package com.brirolin.feature.binding.search

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.util.Consumer
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.ClientManager
import com.inuker.bluetooth.library.search.SearchRequest
import com.inuker.bluetooth.library.search.SearchResult
import com.inuker.bluetooth.library.search.response.SearchResponse
import com.brirolin.core.data.structure.Resp
import com.tg.appcommon.android.TGLog

class DeviceBindingSearchBluetooth(
    private val context: Context,
    private val listener: Consumer<Resp<List<SearchedDevice>>>
) : DeviceBindingSearch {
    /**
     * Both handlers post to the main looper, so the retry, the timeout and stop() run on the main
     * thread; stop() empties each one with removeCallbacksAndMessages(null).
     */
    private val retryHandler =
        Handler(Looper.getMainLooper())
    private val timeoutHandler =
        Handler(Looper.getMainLooper())
    /**
     * Overall deadline in milliseconds, 90 000 by default; start() reads it when posting the
     * timeout, so a change applies from the next start().
     */
    private var duration = DEFAULT_DURATION
    /**
     * Null accepts every device, through the `?: true` fallback in onDeviceFounded.
     */
    private var matchingRule: MatchingRule? = DefaultIotDeviceMatchingRule()
    /**
     * Neither start() nor stop() clears this list, so devices from an earlier run remain, and
     * their presence suppresses the timeout error of a later run.
     */
    private val searchedDevices = ArrayList<SearchedDevice>()

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun getDuration(): Long {
        return duration
    }

    fun setMatchingRule(matchingRule: MatchingRule?) {
        this.matchingRule = matchingRule
    }

    fun getMatchingRule(): MatchingRule? {
        return matchingRule
    }

    private val bluetoothClient: BluetoothClient =
        ClientManager.getClient()

    private var running = false

    override fun start() {
        TGLog.i(TAG, "[start] ")
        // Stopping first cancels a previous run's retry and timeout, so repeated start() calls
        // never leave two loops scheduled.
        stop()
        running = true;
        // Fires once after duration; it stops the loop and sends error 6 only when nothing was
        // collected. With the defaults, passes begin at about 0, 12, 24 ... 84 s, eight in all,
        // before the 90 s timeout.
        timeoutHandler.postDelayed(
            {
                TGLog.i(TAG, "[time-out] ")
                stop()
                if (searchedDevices.size < 1) {
                    listener.accept(
                        Resp.error(
                            6,
                            "timeout, nothing searched in $duration ms"
                        )
                    )
                }
            },
            duration
        )
        startSearchInternal()
    }

    override fun stop() {
        TGLog.i(TAG, "[stop] ")
        running = false;
        bluetoothClient.stopSearch()
        retryHandler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    private fun startSearchInternal() {
        // Checked on every pass, including retries; the stop() here also removes the pending
        // timeout, so error 9 is the run's only error.
        if (!bluetoothClient.isBluetoothOpened) {
            TGLog.i(TAG, "[startInternal] phone bluetooth not enabled")
            listener.accept(Resp.error(9, "phone bluetooth not enabled"))
            stop()
            return
        }

        TGLog.i(TAG, "[startInternal] ...")
        // Each pass requests a 3 000 ms LE phase and a 5 000 ms classic phase, 8 000 ms together,
        // shorter than the 12 000 ms retry gap.
        bluetoothClient.search(
            SearchRequest.Builder().searchBluetoothLeDevice(BLE_SEARCH_DURATION)
                .searchBluetoothClassicDevice(
                    CLASSIC_SEARCH_DURATION
                )
                .build(),
            object : SearchResponse {
                override fun onSearchStarted() {
                    TGLog.i(TAG, "[startInternal][onSearchStarted] ")
                }

                override fun onDeviceFounded(device: SearchResult?) {
                    device?.let {
                        // The name checks only decide whether to log; matching below still runs
                        // for every non-null result, blank names included.
                        if (!TextUtils.isEmpty(it.name) && "NULL" != it.name) {
                            if ("" != it.name.trim()) {
                                TGLog.i(TAG, "[startInternal][onDeviceFounded] name: ${it.name}")
                            }
                        }
                        // Inside this let, `it` is the rule, not the device.
                        val matched = matchingRule?.let {
                            it.match(device.name)
                        } ?: true
                        if (matched) {
                            val founded = SearchedDevice(it.name, it.address)
                            TGLog.i(TAG, "[startInternal][onDeviceFounded] matched: $founded")
                            // Duplicates are detected by address, matching SearchedDevice
                            // equality. Distinct devices sharing a name are all kept.
                            var contains = false
                            // Each callback compares the new address against every collected
                            // device, logging them as it goes.
                            if (searchedDevices.size > 0) {
                                TGLog.i(TAG, "[startInternal][onDeviceFounded]     current searched:")
                                for (searchedDevice: SearchedDevice in searchedDevices) {
                                    TGLog.i(TAG, "[startInternal][onDeviceFounded]         |__ $searchedDevice")
                                    if (device.address == searchedDevice.address) {
                                        contains = true
                                    }
                                }
                            }
                            if (!contains) {
                                TGLog.i(TAG, "[startInternal][onDeviceFounded]     add to result.")
                                searchedDevices.add(founded)
                                // Sends the whole accumulated list on each new address; a repeated
                                // address sends nothing.
                                listener.accept(Resp.success(searchedDevices))
                            }
                        }
                    }
                }

                override fun onSearchStopped() {
                    TGLog.i(TAG, "[startInternal][onSearchStopped] ")
                }

                override fun onSearchCanceled() {
                    TGLog.i(TAG, "[startInternal][onSearchCanceled] ")
                }
            }
        )
        TGLog.i(TAG, "[startInternal] started.")
        // Re-arms the loop: when the delay elapses, another pass starts only if running is still
        // true.
        retryHandler.postDelayed(
            {
                if (running) {
                    TGLog.i(TAG, "[startInternal][reach-retry-delay] current searched size = ${searchedDevices.size}")
                    startSearchInternal()
                } else {
                    TGLog.i(TAG, "[startInternal][reach-retry-delay] not started, no more retry.")
                }
            },
            RETRY_DELAY
        )
    }

    fun enableBluetooth() {
        bluetoothClient.openBluetooth()
    }

    fun isBluetoothEnabled(): Boolean {
        return bluetoothClient.isBluetoothOpened
    }

    companion object {
        const val TAG = "_DeviceBindingSearchBluetooth_"
        const val BLE_SEARCH_DURATION = 3 * 1000
        const val CLASSIC_SEARCH_DURATION = 5 * 1000

        const val RETRY_DELAY = 12L * 1000
        const val DEFAULT_DURATION = 90 * 1000L
    }

}
