package com.brirolin.core.universal.instructions

import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.sendForJson

class BasicInstruction(private val deviceFacade: DeviceFacade) {

    /** The device's abilities by name, each with its configuration, e.g. "Screen" to "h264:320x240". */
    class DeviceProperties(val abilities: Map<String, String>?)

    fun queryProperties(callback: (Resp<DeviceProperties>) -> Unit) {
        deviceFacade.instruct.create(CMD_GET_FEATURE).sendForJson(DeviceProperties::class.java, callback)
    }

    /** Succeeds once the device has taken the command; the reboot follows. */
    fun reboot(callback: (Ret) -> Unit) {
        deviceFacade.instruct.create(CMD_REBOOT).send { callback(it.toRet()) }
    }

    companion object {
        private const val CMD_REBOOT = 32784
        private const val CMD_GET_FEATURE = 32804
    }
}

internal fun Resp<*>.toRet(): Ret = if (success) Ret.success() else Ret.error(code, message)

/** The body of a command that names a camera (channel) and one value byte. */
internal fun channelValue(channel: Int, value: Int): ByteArray =
    java.nio.ByteBuffer.allocate(8).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(channel).put(value.toByte()).array()
