/*
 * When invoked, writes the codec type and resolution into the screen ability text, joined as
 * "codec, resolution".
 */
package com.brirolin.ai.iot.client.sample.play

import com.brirolin.ai.iot.core.media.capture.video.CodecType

internal class DeviceAbilityTextUpdater(
    private val activity: DeviceLiveActivity,
    private val codecType: CodecType,
    private val resolution: String
) : () -> Unit {
    override fun invoke() {
        activity.binding.screenAbility.setText("$codecType, $resolution")
    }
}
