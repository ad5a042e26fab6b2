/*
 * Builds the fixed set of device commands shown by DeviceInstructActivity. Every command gets the
 * same activity and DeviceFacade, so they all act on the facade's single connection.
 */
package com.brirolin.ai.iot.client.sample.settings

import android.app.Activity
import com.brirolin.ai.iot.client.sample.settings.impl.InstructStandardAbility
import com.brirolin.ai.iot.client.sample.settings.impl.InstructStandardPictureCurrentMode
import com.brirolin.ai.iot.client.sample.settings.impl.InstructStandardPictureModeFlip
import com.brirolin.ai.iot.client.sample.settings.impl.InstructStandardReboot
import com.brirolin.ai.iot.client.sample.settings.impl.InstructStandardStorageState
import com.brirolin.core.device.facade.DeviceFacade

object InstructFactory {

    /**
     * A new list and new command objects are made on each call. The order here is the order of
     * rows on screen.
     */
    fun list(activity: Activity, deviceFacade: DeviceFacade): List<InstructStandard> {
        return listOf(
            InstructStandardReboot(activity, deviceFacade),
            InstructStandardAbility(activity, deviceFacade),
            InstructStandardStorageState(activity, deviceFacade),
            InstructStandardPictureCurrentMode(activity, deviceFacade),
            InstructStandardPictureModeFlip(activity, deviceFacade)
        )
    }

}
