/*
 * Click handler that declines a live-view prompt: it stops the activity's ringing and then
 * dismisses the dialog request.
 */
package com.brirolin.ai.iot.client.sample.home

import android.view.View
import com.brirolin.base.ui.design.BasicDialogRequest

internal class LiveCancelClickListener(
    private val activity: HomeActivity,
    private val request: BasicDialogRequest
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.stopRing()
        request.dismiss()
    }
}
