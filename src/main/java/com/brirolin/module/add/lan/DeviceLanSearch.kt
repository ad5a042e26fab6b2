package com.brirolin.module.add.lan

import android.content.Context
import com.brirolin.base.toolkit.TGThreadPool
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketTimeoutException

/**
 * Finds wired cameras on the LAN: for [SEARCH_DURATION] ms it broadcasts a search datagram to UDP
 * port [CAMERA_PORT] every [PROBE_INTERVAL] ms (the system property "tg.camera.address",
 * host:port, names another place to ask), and each camera answers with its uuid. onRefresh gets
 * all uuids found so far; onSearchTimeout tells that none was. Both run on the main thread.
 */
class DeviceLanSearch private constructor(private val callback: Callback) {

    interface Callback {
        fun onRefresh(deviceUuidList: MutableList<String>?)

        fun onSearchTimeout()
    }

    @Volatile
    private var socket: DatagramSocket? = null

    fun start() {
        stop()
        val socket = DatagramSocket()
        socket.broadcast = true
        socket.soTimeout = RECEIVE_TIMEOUT
        this.socket = socket
        TGThreadPool.execute { search(socket) }
    }

    fun stop() {
        socket?.close()
        socket = null
    }

    private fun search(socket: DatagramSocket) {
        val found = LinkedHashSet<String>()
        val buffer = ByteArray(256)
        val end = System.currentTimeMillis() + SEARCH_DURATION
        try {
            val address = cameraAddress()
            while (System.currentTimeMillis() < end) {
                socket.send(DatagramPacket(PROBE, PROBE.size, address))
                val probeEnd = System.currentTimeMillis() + PROBE_INTERVAL
                while (System.currentTimeMillis() < probeEnd) {
                    val packet = DatagramPacket(buffer, buffer.size)
                    try {
                        socket.receive(packet)
                    } catch (e: SocketTimeoutException) {
                        continue
                    }
                    val uuid = String(packet.data, 0, packet.length).trim()
                    if (uuid.isNotEmpty() && found.add(uuid)) {
                        val uuids = found.toMutableList()
                        TGThreadPool.executeOnUiThread { if (this.socket === socket) callback.onRefresh(uuids) }
                    }
                }
            }
        } catch (e: IOException) {
            // stopped, or no network to search
        }
        if (found.isEmpty()) {
            TGThreadPool.executeOnUiThread { if (this.socket === socket) callback.onSearchTimeout() }
        }
        socket.close()
    }

    private fun cameraAddress(): InetSocketAddress {
        val address = System.getProperty("tg.camera.address") ?: return InetSocketAddress("255.255.255.255", CAMERA_PORT)
        return InetSocketAddress(address.substringBefore(":"), address.substringAfter(":").toInt())
    }

    companion object {
        const val CAMERA_PORT = 6060
        private val PROBE = "search".toByteArray()
        private const val SEARCH_DURATION = 30_000L
        private const val PROBE_INTERVAL = 2_000L
        private const val RECEIVE_TIMEOUT = 500

        @JvmStatic
        fun create(@Suppress("UNUSED_PARAMETER") context: Context, callback: Callback) =
            DeviceLanSearch(callback)
    }
}
