/*
 * Sends a picture mode change to FLIP_MIRROR. It reports success with a fixed message, or reports
 * the failure code and message.
 */
package com.brirolin.ai.iot.client.sample.settings.impl

import android.app.Activity
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.PictureInstruction

class InstructStandardPictureModeFlip(
    activity: Activity, deviceFacade: DeviceFacade
) : AbsInstructStandard(activity, deviceFacade) {
    override fun name(): String {
        return "画面-设置-180度"
    }

    override fun instruct() {
        // The dialog text reads 180 degrees while the mode sent is FLIP_MIRROR.
        PictureInstruction(deviceFacade).updateMode(
            PictureInstruction.PictureMode.FLIP_MIRROR,
            0
        ) {
            // The success dialog shows no detail from the response, because only the success flag
            // is read.
            if (it.success) {
                showSuccess("设置成功")
            } else {
                showError(it.code, it.message)
            }
        }
    }
}
