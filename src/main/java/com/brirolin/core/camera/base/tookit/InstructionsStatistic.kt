/*
 * Logs each command reply from a camera as a statistics entry with its type in hex and its byte
 * count.
 */
package com.brirolin.core.camera.base.tookit

import com.brirolin.iot.core.data.statistics.Statistics

/**
 * Counts the command replies a camera sends.
 */
object InstructionsStatistic {

    @JvmStatic
    fun receive(uid: String, ioType: Int, buf: ByteArray?) {
        Statistics.create("client_command", "设备指令响应").deviceId(uid)
            .ext(translateId(ioType) + ", " + (buf?.size ?: 0) + " 字节").enqueue()
    }

    /**
     * Example: 299 gives "0x012B".
     */
    fun translateId(ioType: Int): String = String.format("0x%04X", ioType)
}
