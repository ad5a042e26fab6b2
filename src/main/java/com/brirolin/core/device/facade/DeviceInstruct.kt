package com.brirolin.core.device.facade

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.gson
import com.brirolin.core.data.structure.Resp
import java.lang.reflect.Type

/**
 * Commands to the device: [create] one, then [Request.send] it; the callback gets the body of the
 * device's reply on the main thread, or an error (not connected, refused, timeout).
 */
interface DeviceInstruct {

    /**
     * [reply] is the reply type the device answers with (the command's type + 1 by default); a
     * negative [reply] means the device sends none, and success is reported once the command is out.
     */
    fun create(type: Int, data: ByteArray = ByteArray(8), reply: Int = type + 1): Request

    fun interface Request {
        fun send(callback: Consumer<Resp<ByteArray>>)
    }
}

/** Sends the command and reads the body of the reply with [parse]: null or a throw is an unreadable reply. */
internal fun <T> DeviceInstruct.Request.sendFor(parse: (ByteArray) -> T?, callback: (Resp<T>) -> Unit) {
    send { resp ->
        val data = resp.data?.takeIf { resp.success }?.let { runCatching { parse(it) }.getOrNull() }
        callback(
            when {
                data != null -> Resp.success(data)
                resp.success -> Resp.error(-1, "unreadable reply")
                else -> Resp.error(resp.code, resp.message)
            }
        )
    }
}

/** Sends the command and reads the body of the reply as JSON of [type]. */
internal fun <T> DeviceInstruct.Request.sendForJson(type: Type, callback: (Resp<T>) -> Unit) =
    sendFor({ gson.fromJson<T>(String(it), type) }, callback)
