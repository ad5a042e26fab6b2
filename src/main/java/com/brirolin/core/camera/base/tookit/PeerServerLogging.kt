package com.brirolin.core.camera.base.tookit

import android.net.Uri
import java.net.InetSocketAddress
import java.net.Socket

/**
 * While a camera connects, asks its peer state servers ("host:port" list, comma separated) what
 * they know of the device and shows each answer in the console.
 */
class PeerServerLogging(private val uid: String, private val server: String, private val p2pid: String) {

    @Volatile
    private var thread: Thread? = null

    fun start() {
        thread = Thread({ query() }, "peer_server_logging").apply { start() }
    }

    fun stop() {
        thread?.interrupt()
        thread = null
    }

    private fun query() {
        for (address in server.split(",")) {
            if (Thread.currentThread().isInterrupted) return
            val uri = Uri.parse(if (address.contains("://")) address else "tcp://$address")
            val reply = runCatching {
                Socket().use { socket ->
                    socket.connect(InetSocketAddress(uri.host, uri.port), 3000)
                    socket.soTimeout = 3000
                    socket.getOutputStream().write((p2pid.split(",")[0] + "\n").toByteArray())
                    socket.getInputStream().bufferedReader().readLine() ?: ""
                }
            }.getOrElse { it.toString() }
            ConsoleEvents.broadcast(ConsoleEvents.Level.INFO, uid, "服务端日志", "$address $reply")
        }
    }
}
