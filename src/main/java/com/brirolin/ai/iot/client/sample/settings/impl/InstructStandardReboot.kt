/*
 * Sends a reboot command through BasicInstruction and shows a dialog saying whether the command
 * went out.
 */
package com.brirolin.ai.iot.client.sample.settings.impl

import android.app.Activity
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.BasicInstruction

class InstructStandardReboot(
    activity: Activity, deviceFacade: DeviceFacade
) : AbsInstructStandard(activity, deviceFacade) {
    override fun name(): String {
        return "重启"
    }

    override fun instruct() {
        BasicInstruction(deviceFacade).reboot {
            if (it.success) {
                // Success here means only that the command was sent. The message tells the user to
                // wait for the reboot to finish.
                showSuccess(detail = "已经发送，请等待设备重启完成")
            } else {
                showError(code = it.code, it.message)
            }
        }
    }
}
