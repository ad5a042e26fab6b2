/*
 * current sends the read command and parses its JSON reply into a Strategy; update serialises a
 * Strategy with the shared gson and sends the bytes, turning the reply into a Ret.
 */
package com.brirolin.core.universal.instructions

import com.brirolin.core.backend.service.request.gson
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.sendForJson

/** When a battery device saves power: its plans of from-to times, as JSON both ways. */
class BatteryStrategyInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * Gson writes hour and minute as plain JSON numbers.
     */
    class Time(var hour: Byte, var minute: Byte)

    class Plan(val from: Time, val to: Time)

    /**
     * plans is null when the reply lacks the key.
     */
    class Strategy(val plans: List<Plan>?)

    fun current(callback: (Resp<Strategy>) -> Unit) {
        deviceFacade.instruct.create(CMD_GET_STRATEGY).sendForJson(Strategy::class.java, callback)
    }

    fun update(strategy: Strategy, callback: (Ret) -> Unit) {
        deviceFacade.instruct.create(CMD_SET_STRATEGY, gson.toJson(strategy).toByteArray()).send { callback(it.toRet()) }
    }

    companion object {
        private const val CMD_GET_STRATEGY = 0x478
        private const val CMD_SET_STRATEGY = 0x47A
    }
}
