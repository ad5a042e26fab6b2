package com.brirolin.feature.binding.connect.bt

import android.content.Context
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Ret
import com.inuker.bluetooth.library.ClientManager
import com.inuker.bluetooth.library.Constants

/**
 * Gives a camera the binding configuration over Bluetooth: connects with BluetoothConnect, then
 * writes the configuration to the write characteristic found, in chunks that fit the MTU. The
 * callback gets error 7 when a write fails; it is not called after destroy().
 */
class DeviceBindingConnectionByBluetooth(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val address: String
) {

    private val connector = BluetoothConnect()
    private val client = ClientManager.getClient()
    private var callback: Consumer<Ret>? = null

    fun sendAfterConnected(bindingConfiguration: String, callback: Consumer<Ret>) {
        this.callback = callback
        connector.callback = Consumer {
            if (it.success) write(bindingConfiguration.toByteArray(), 0) else this.callback?.accept(it)
        }
        connector.connect(address)
    }

    fun destroy() {
        callback = null
        connector.destroy()
    }

    private fun write(data: ByteArray, offset: Int) {
        if (offset >= data.size) {
            callback?.accept(Ret.success())
            return
        }
        val chunk = data.copyOfRange(offset, minOf(data.size, offset + CHUNK_SIZE))
        client.write(address, connector.writeServiceUUID, connector.writeCharactersUUID, chunk) { code ->
            if (code == Constants.REQUEST_SUCCESS) {
                write(data, offset + chunk.size)
            } else {
                callback?.accept(Ret.error(ERROR_WRITE, "write failed: $code"))
            }
        }
    }

    companion object {
        const val ERROR_WRITE = 7

        /**
         * The MTU less the 3 bytes of the write's header.
         */
        private const val CHUNK_SIZE = BluetoothConnect.MTU - 3
    }
}
