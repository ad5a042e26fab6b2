/*
 * Queries the storage card state and shows it in a success dialog, or shows the error code and
 * message on failure.
 */
package com.brirolin.ai.iot.client.sample.settings.impl

import android.app.Activity
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.StorageInstruction

class InstructStandardStorageState(
    activity: Activity, deviceFacade: DeviceFacade
) : AbsInstructStandard(activity, deviceFacade) {
    override fun name(): String {
        return "存储卡-查询状态"
    }

    override fun instruct() {
        StorageInstruction(
            deviceFacade = deviceFacade
        ).state {
            if (it.success) {
                // A missing data object or state prints as the text null rather than failing.
                showSuccess(detail = it.data?.state.toString())
            } else {
                showError(code = it.code, it.message)
            }
        }
    }
}
