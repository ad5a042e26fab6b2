/*
 * Asks the device for its current picture mode. It shows the returned value, or the failure code
 * and message, in a dialog.
 */
package com.brirolin.ai.iot.client.sample.settings.impl

import android.app.Activity
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.PictureInstruction

class InstructStandardPictureCurrentMode(
    activity: Activity, deviceFacade: DeviceFacade
) : AbsInstructStandard(activity, deviceFacade) {
    override fun name(): String {
        return "画面-查询当前模式"
    }

    override fun instruct() {
        // The result arrives in the callback.
        PictureInstruction(deviceFacade).currentMode(0) {
            if (it.success) {
                // it.data is interpolated as it is, so a null mode reads as null.
                showSuccess(detail = "查询成功：当前模式为：${it.data}")
            } else {
                showError(it.code, it.message)
            }
        }
    }
}
