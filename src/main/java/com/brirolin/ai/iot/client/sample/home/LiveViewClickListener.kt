/*
 * Click handler that accepts a live-view prompt: it stops the ringing, dismisses the dialog, then
 * launches the live screen for the given device.
 */
package com.brirolin.ai.iot.client.sample.home

import android.view.View
import com.brirolin.ai.iot.client.sample.play.DeviceLiveActivity
import com.brirolin.base.ui.design.BasicDialogRequest

internal class LiveViewClickListener(
    private val activity: HomeActivity,
    private val request: BasicDialogRequest,
    private val deviceId: String
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.stopRing()
        request.dismiss()
        DeviceLiveActivity.launch(activity, deviceId)
    }
}
