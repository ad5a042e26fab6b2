package com.brirolin.core.universal.instructions

import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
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
        deviceFacade.instruct.create(CMD_DEVINFO).send { resp ->
            val data = resp.data?.takeIf { resp.success && it.size >= 48 }
            if (data == null) {
                callback(Resp.error(if (resp.success) -1 else resp.code, resp.message))
                return@send
            }
            val buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
            val state = when {
                buf.getInt(40) <= 0 -> State.NO_CARD
                buf.getInt(44) <= 0 -> State.FULL
                else -> State.NORMAL
            }
            callback(Resp.success(Storage(state)))
        }
    }

    companion object {
        private const val CMD_DEVINFO = 0x330
    }
}
