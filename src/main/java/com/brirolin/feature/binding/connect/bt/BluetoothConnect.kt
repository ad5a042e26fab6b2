/*
 * Connects to a BLE device and finds a writable characteristic and its service, retrying until the
 * link is up with both known or an overall deadline passes. connect clears any earlier run, arms
 * one timeout on timeoutHandler and starts connectInternal. Each failed response reposts
 * connectInternal on retryHandler with no delay. The connecting flag ties these steps together:
 * destroy clears it and both handlers, so responses arriving afterwards are ignored. The callback
 * gets Ret.success(), or error 6 when the deadline passes while isConnected is false.
 */
package com.brirolin.feature.binding.connect.bt

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.ClientManager
import com.inuker.bluetooth.library.Constants
import com.inuker.bluetooth.library.connect.options.BleConnectOptions
import com.brirolin.core.data.structure.Ret
import com.tg.appcommon.android.TGLog
import java.util.UUID

class BluetoothConnect {

    companion object {
        const val TAG = "_DeviceBindingConnectionByBluetooth__Connect_"

        /**
         * Deadline in ms for the whole run across all retries. CONNECT_TIMEOUT and
         * SERVICE_DISCOVER_TIMEOUT below limit a single attempt.
         */
        const val DEFAULT_TIMEOUT       = 60 * 1000L
        const val NO_DELAY              = 0L

        /**
         * Requested after each successful connection. The reply is only logged, and the search
         * below does not wait for it.
         */
        const val MTU                   = 256

        // 连接超时时间
        const val CONNECT_TIMEOUT       = 10 * 1000

        const val SERVICE_DISCOVER_TIMEOUT = 10 * 1000
    }

    private val client: BluetoothClient = ClientManager.getClient()
    private val retryHandler = Handler(Looper.getMainLooper())
    private val timeoutHandler = Handler(Looper.getMainLooper())

    // 当前连接状态
    private var connecting = false

    // 服务
    var matchingWriteCharactersUUIDs: List<UUID>? = null
    private var matchedWriteCharactersUUID: UUID? = null
    /**
     * If the caller sets both writeServiceUUID and writeCharactersUUID in advance, the search is
     * skipped and these values are used as given. Once found, they stay set for later connects on
     * this instance.
     */
    var writeServiceUUID: UUID? = null
    var writeCharactersUUID: UUID? = null

    // 超时时间
    var timeout = DEFAULT_TIMEOUT

    // 连接结果回调
    var callback: Consumer<Ret>? = null

    fun connect(bluetoothAddress: String) {
        TGLog.i(TAG, "[connect] ...")
        TGLog.i(TAG, "[connect] |__ Address: $bluetoothAddress")
        TGLog.i(TAG, "[connect] |__ Service: $writeServiceUUID")
        TGLog.i(TAG, "[connect] |__ Characters: $writeCharactersUUID")
        TGLog.i(TAG, "[connect] |__ matchingWriteCharactersUUIDs: $matchingWriteCharactersUUIDs")

        // Calling destroy first cancels the timeout and retry of any earlier run, so only one of
        // each is pending.
        destroy()
        connecting = true

        // The run is stopped before the check, and error 6 is sent only when isConnected is false
        // at that moment.
        timeoutHandler.postDelayed({
            TGLog.i(TAG, "[connect] timeout after $timeout ms")
            destroy()
            if (!isConnected(bluetoothAddress)) {
                callback?.accept(Ret.error(6, "connect timeout after $timeout ms"))
            }
        }, timeout)
        connectInternal(bluetoothAddress)
    }

    fun destroy() {
        TGLog.i(TAG, "[destroy] ")
        connecting = false
        timeoutHandler.removeCallbacksAndMessages(null)
        retryHandler.removeCallbacksAndMessages(null)
    }

    fun isConnected(bluetoothAddress: String): Boolean {
        // Counts as connected only when the link is up and both a write service and a
        // characteristic are known. A device without a writable characteristic is therefore
        // retried until the timeout.
        return client.getConnectStatus(bluetoothAddress) == BluetoothProfile.STATE_CONNECTED
                && writeCharactersUUID != null
                && writeServiceUUID != null
    }

    private fun connectInternal(bluetoothAddress: String) {
        TGLog.i(TAG, "[connectInternal] address = $bluetoothAddress")
        TGLog.i(TAG, "[connectInternal] connectStatus = ${client.getConnectStatus(bluetoothAddress)}  (STATE_CONNECTED = 2)")

        //连接蓝牙
        val options = BleConnectOptions.Builder()
            .setConnectTimeout(CONNECT_TIMEOUT)
            .setServiceDiscoverTimeout(SERVICE_DISCOVER_TIMEOUT)
            .build()

        // Without the connecting check, a response arriving after destroy would still retry or
        // report.
        client.connect(bluetoothAddress, options) { code, profile ->
            TGLog.i(TAG, "[connectInternal][onResponse] code = $code")
            if (!connecting) {
                TGLog.i(TAG, "[connectInternal][onResponse] ignore.")
                return@connect
            }
            if (code == Constants.REQUEST_SUCCESS) {
                profile.services?.let { services ->
                    TGLog.i(TAG, "[connectInternal][onResponse] SUCCESS")
                    client.requestMtu(bluetoothAddress, MTU) { responseCode, _ ->
                        TGLog.i(TAG, "[connectInternal][onResponse] requestMtu response = $responseCode")
                    }

                    // get writeCharacters & writeService
                    if (writeServiceUUID == null && writeCharactersUUID == null) {
                        TGLog.i(TAG, "[connectInternal][onResponse]     Search for available WRITE service:")
                        // Services are examined in the order the profile lists them. writeMatched
                        // and writeSet are reset for each service.
                        services.forEach { service ->
                            TGLog.i(TAG, "[connectInternal][onResponse]        |__ uuid: ${service.uuid}")
                            var writeMatched = false
                            var writeSet = false
                            service.characters?.forEach { character ->
                                TGLog.i(TAG, "[connectInternal][onResponse]            |__ character: ${character.uuid}")
                                val property = character.property

                                TGLog.i(TAG, "[connectInternal][onResponse]                |__ property: $property")

                                val characterUUID = character.uuid
                                // Once a service has been chosen, writeServiceUUID is non-null,
                                // and every characteristic of later services falls to the else
                                // branch.
                                val canSetServiceUUID = writeServiceUUID == null
                                // Only PROPERTY_WRITE is checked, so a characteristic that allows
                                // only write-without-response is never chosen.
                                val writeFlag = (property and BluetoothGattCharacteristic.PROPERTY_WRITE) > 0
                                // 设置写特征
                                if (canSetServiceUUID && writeFlag) {
                                    // A preferred UUID overrides a fallback already set in the
                                    // same service. If several match, the last one wins.
                                    if (this.matchingWriteCharactersUUIDs?.contains(characterUUID) == true) {
                                        this.matchedWriteCharactersUUID = characterUUID
                                        this.writeCharactersUUID = characterUUID
                                        // 匹配成功,不需要进行匹配
                                        writeMatched = true
                                        TGLog.i(TAG, "[connectInternal][onResponse]                    |__Write matching UUID SET DONE.")
                                    } else if (!writeSet && !writeMatched) {
                                        // Only the first writable non-preferred characteristic of
                                        // a service becomes the fallback, and only while no
                                        // preferred one has matched.
                                        writeSet = true
                                        writeCharactersUUID = characterUUID
                                        TGLog.i(TAG, "[connectInternal][onResponse]                    |__Write UUID SET DONE.")
                                    }
                                } else {
                                    TGLog.i(TAG, "[connectInternal][onResponse]                    |__ UUID SET BEFORE, IGNORE.")
                                }
                                TGLog.i(TAG, "[connectInternal][onResponse]                    |__ writeFlag: ${writeFlag}")
                            }
                            // 设置服务
                            if (writeMatched || writeSet) {
                                // Example: service A lists X (writable, not preferred) then Y
                                // (writable, preferred). X is set as the fallback, Y then replaces
                                // it, and A becomes the service.
                                writeServiceUUID = service.uuid
                                TGLog.i(TAG, "[connectInternal][onResponse]                    |__ ServiceUUID SET DONE.")
                            }
                        }
                    } else {
                        TGLog.i(TAG, "[connectInternal][onResponse]     Service configured before.")
                    }
                }
            }

            // Also evaluated for a non-success code, so a failed attempt leads to a retry.
            val connected = isConnected(bluetoothAddress)
            TGLog.i(TAG, "[connectInternal][onResponse] writeCharacters = $writeCharactersUUID")
            TGLog.i(TAG, "[connectInternal][onResponse] writeService = $writeServiceUUID")
            TGLog.i(TAG, "[connectInternal][onResponse] connected = $connected")

            if (!connected) {
                TGLog.i(TAG, "[connectInternal][onResponse] failed, retry in 0 ms")
                retryHandler.removeCallbacksAndMessages(null)
                // Posting with zero delay runs the retry as a new main-looper message instead of
                // nesting it inside this callback.
                retryHandler.postDelayed({
                    connectInternal(bluetoothAddress)
                }, NO_DELAY)
            } else {
                TGLog.i(TAG, "[connectInternal][onResponse] notify success")
                callback?.accept(Ret.success())
                // destroy runs after reporting. It clears connecting and the pending timeout, so
                // error 6 cannot follow a success.
                destroy()
            }
        }
        TGLog.i(TAG, "[connectInternal] request ...")
    }
}
