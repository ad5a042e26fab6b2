/*
 * Queries the device's ability set through a BasicInstruction. It shows the abilities, or the
 * error code and message, in a dialog.
 */
package com.brirolin.ai.iot.client.sample.settings.impl

import android.app.Activity
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.BasicInstruction

class InstructStandardAbility(
    activity: Activity, deviceFacade: DeviceFacade
) : AbsInstructStandard(activity, deviceFacade) {
    override fun name(): String {
        return "设备能力集-查询"
    }

    override fun instruct() {
        val basicInstruction = BasicInstruction(deviceFacade = deviceFacade)
        basicInstruction.queryProperties {
            if (it.success) {
                // If data or abilities is null, the safe call yields null, and toString then shows
                // the text null in a success dialog.
                showSuccess(detail = it.data?.abilities.toString())
            } else {
                showError(code = it.code, message = it.message)
            }
        }
    }
}
