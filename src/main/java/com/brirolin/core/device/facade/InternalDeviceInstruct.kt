/*
 * send checks the connection first. With a negative reply type it writes the command and reports
 * success at once. Otherwise it queues a Pending with a 10-second timeout before writing.
 * onReceiveDeviceInstruction removes the matching Pending, cancels its timeout and posts the
 * result. The pending list is guarded by its own lock, and whichever of the reply or the timeout
 * removes the entry first calls back, so each callback fires once, always on the main looper.
 */
package com.brirolin.core.device.facade

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.app.camera.Camera
import com.tg.appcommon.android.TGLog

/**
 * Sends commands through the facade's camera and matches each reply to the oldest command waiting
 * for that reply type. An error reply (type 1) names the command it answers.
 */
class InternalDeviceInstruct(private val deviceFacade: DeviceFacade) : DeviceInstruct {

    private class Pending(val type: Int, val reply: Int, val callback: Consumer<Resp<ByteArray>>) {
        var timeout: Runnable? = null
    }

    private val handler = Handler(Looper.getMainLooper())
    private val pending = ArrayList<Pending>()

    @Volatile
    private var camera: Camera? = null

    fun setCamera(camera: Camera?) {
        this.camera = camera
    }

    override fun create(type: Int, data: ByteArray, reply: Int) =
        DeviceInstruct.Request { callback -> send(type, data, reply, callback) }

    private fun send(type: Int, data: ByteArray, reply: Int, callback: Consumer<Resp<ByteArray>>) {
        TGLog.i(TAG, "[${deviceFacade.deviceId}][send] 0x${type.toString(16)}")
        // Reads the volatile field once, so the check and the sends use the same camera even if
        // setCamera runs meanwhile.
        val camera = camera
        if (camera == null || !camera.isConnected) {
            handler.post { callback.accept(Resp.error(ERROR_NOT_CONNECTED, "device not connected")) }
            return
        }
        if (reply < 0) {
            camera.sendIOCtrl(type, data)
            handler.post { callback.accept(Resp.success(ByteArray(0))) }
            return
        }
        val request = Pending(type, reply, callback)
        request.timeout = Runnable {
            // remove returns false when a reply already took the entry, so the timeout then does
            // nothing.
            if (synchronized(pending) { pending.remove(request) }) {
                callback.accept(Resp.error(ERROR_TIMEOUT, "timeout"))
            }
        }
        // The entry is queued and its timeout armed before sendIOCtrl, so a reply that arrives at
        // once still finds it.
        synchronized(pending) { pending.add(request) }
        handler.postDelayed(request.timeout!!, TIMEOUT_MS)
        camera.sendIOCtrl(type, data)
    }

    fun onReceiveDeviceInstruction(instruction: Instruction) {
        val data = instruction.data ?: ByteArray(0)
        // A type 1 reply is read as an error whose cmd names the command it answers. For example,
        // cmd 0x300 with err 0 completes the waiting 0x300 as a success.
        val error = if (instruction.type == TYPE_ERROR_RESP) AVIOCTRLDEFs.Tcis_ErrorResp(data) else null
        // A reply that no command is waiting for ends here and is dropped.
        val request = synchronized(pending) {
            pending.firstOrNull { if (error != null) it.type == error.cmd else it.reply == instruction.type }
                ?.also { pending.remove(it) }
        } ?: return
        request.timeout?.let(handler::removeCallbacks)
        val resp: Resp<ByteArray> =
            if (error == null || error.err == 0) Resp.success(data) else Resp.error(error.err, "refused by device (${error.err})")
        handler.post { request.callback.accept(resp) }
    }

    companion object {
        private const val TAG = "InternalDeviceInstruct"
        private const val TYPE_ERROR_RESP = 1
        private const val TIMEOUT_MS = 10_000L
        /**
         * Codes reported when there is no connected camera, or when no reply arrives within
         * TIMEOUT_MS.
         */
        const val ERROR_NOT_CONNECTED = -1
        const val ERROR_TIMEOUT = -2
    }
}
