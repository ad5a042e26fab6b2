/*
 * move first cancels any stop still pending, sends the direction, and when that succeeds with a
 * positive duration posts a STOP after it. Since the device does not reply, success only tells
 * that the command was sent.
 */
package com.brirolin.core.universal.instructions

import android.os.Handler
import android.os.Looper
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs

/** Turns the camera; the device does not reply to these commands. */
class PtzInstruction(private val deviceFacade: DeviceFacade) {

    enum class Direction(val control: Byte) {
        UP(1),
        DOWN(2),
        LEFT(3),
        RIGHT(6),
        LEFT_UP(4),
        LEFT_DOWN(5),
        RIGHT_UP(7),
        RIGHT_DOWN(8),
        STOP(0)
    }

    /**
     * Bound to the main looper, so delayed stops run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** Moves for [duration] ms and stops then; with 0 it moves until a STOP. */
    fun move(direction: Direction, duration: Int, callback: (Ret) -> Unit) {
        // A new move cancels a pending stop: move(LEFT, 500) then move(UP, 0) before 500 ms keeps
        // moving up.
        handler.removeCallbacksAndMessages(null)
        send(direction) { ret ->
            if (ret.success && duration > 0 && direction != Direction.STOP) {
                // The result of the automatic STOP is dropped.
                handler.postDelayed({ send(Direction.STOP) {} }, duration.toLong())
            }
            callback(ret)
        }
    }

    private fun send(direction: Direction, callback: (Ret) -> Unit) {
        // Only the direction byte varies; the other five fields are 0.
        deviceFacade.instruct.create(CMD_PTZ, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(direction.control, 0, 0, 0, 0, 0), -1)
            .send { callback(it.toRet()) }
    }

    companion object {
        private const val CMD_PTZ = 4097
    }
}
