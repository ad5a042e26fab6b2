package com.brirolin.core.universal.instructions

import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.sendFor

/** How a camera's picture is turned; the device replies with the camera, then the mode (set: the result, 0 for done). */
class PictureInstruction(private val deviceFacade: DeviceFacade) {

    /** In the order of the device's values 0 to 3. */
    enum class PictureMode {
        NORMAL,
        FLIP,
        MIRROR,
        FLIP_MIRROR
    }

    fun currentMode(channel: Int, callback: (Resp<PictureMode>) -> Unit) {
        deviceFacade.instruct.create(CMD_GET_VIDEO_MODE, channelValue(channel, 0))
            .sendFor({ data -> data.getOrNull(4)?.let { PictureMode.values().getOrNull(it.toInt()) } }, callback)
    }

    fun updateMode(mode: PictureMode, channel: Int, callback: (Ret) -> Unit) {
        deviceFacade.instruct.create(CMD_SET_VIDEO_MODE, channelValue(channel, mode.ordinal)).send { resp ->
            val result = resp.data?.getOrNull(4)?.toInt()
            callback(if (!resp.success || result == 0) resp.toRet() else Ret.error(result ?: -1, "mode not set"))
        }
    }

    companion object {
        private const val CMD_SET_VIDEO_MODE = 880
        private const val CMD_GET_VIDEO_MODE = 882
    }
}
