/*
 * state sends the info command and maps the reply's two ints to a State; a reply too short to hold
 * them yields null data.
 */
package com.brirolin.core.universal.instructions

import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.sendFor
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The SD card as the device's info reply tells it: total and free space (MB) at bytes 40 and 44. */
class StorageInstruction(private val deviceFacade: DeviceFacade) {

    enum class State {
        NO_CARD,
        NORMAL,
        FULL
    }

    class Storage(val state: State)

    fun state(callback: (Resp<Storage>) -> Unit) {
        deviceFacade.instruct.create(CMD_DEVINFO).sendFor({ data ->
            val buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
            when {
                // The int at 44 ends at byte 47, so 48 bytes are needed.
                data.size < 48 -> null
                // Total is checked first: total 0, free 0 gives NO_CARD; total 32000, free 0 gives
                // FULL.
                buf.getInt(40) <= 0 -> Storage(State.NO_CARD)
                buf.getInt(44) <= 0 -> Storage(State.FULL)
                else -> Storage(State.NORMAL)
            }
        }, callback)
    }

    companion object {
        private const val CMD_DEVINFO = 0x330
    }
}
