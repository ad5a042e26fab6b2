/*
 * Reads go through sendForJson into a Feeder or a plan list; writes serialise with the shared
 * gson, send the UTF-8 bytes and turn the reply into a Ret.
 */
package com.brirolin.core.universal.instructions

import com.brirolin.core.backend.service.request.gson
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.sendForJson
import com.google.gson.reflect.TypeToken

/** A pet feeder: its limits, its feeding plans and feeding now, as JSON both ways. */
class FeederInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * The limits the device reports, for the count of plans and the servings in each.
     */
    class Feeder(val maxTimers: Int, val maxServings: Int)

    class Time(var hour: Byte, var minute: Byte)

    class Plan(val time: Time, val servings: Int)

    fun current(callback: (Resp<Feeder>) -> Unit) {
        deviceFacade.instruct.create(CMD_GET_FEEDER).sendForJson(Feeder::class.java, callback)
    }

    fun currentPlans(callback: (Resp<MutableList<Plan?>>) -> Unit) {
        // The TypeToken keeps the element type at runtime; elements are nullable, so a null in the
        // JSON array stays null.
        deviceFacade.instruct.create(CMD_GET_PLANS).sendForJson(object : TypeToken<MutableList<Plan?>>() {}.type, callback)
    }

    fun updatePlans(plans: List<Plan?>, callback: (Ret) -> Unit) {
        deviceFacade.instruct.create(CMD_SET_PLANS, gson.toJson(plans).toByteArray()).send { callback(it.toRet()) }
    }

    fun feed(servings: Int, callback: (Ret) -> Unit) {
        // The body is one JSON object, e.g. {"servings":2}.
        deviceFacade.instruct.create(CMD_FEED, gson.toJson(mapOf("servings" to servings)).toByteArray()).send { callback(it.toRet()) }
    }

    companion object {
        private const val CMD_GET_FEEDER = 0x470
        private const val CMD_GET_PLANS = 0x472
        private const val CMD_SET_PLANS = 0x474
        private const val CMD_FEED = 0x476
    }
}
