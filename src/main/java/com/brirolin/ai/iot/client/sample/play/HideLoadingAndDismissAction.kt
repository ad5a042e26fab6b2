/*
 * Click callback that hides CloudPlaybackActivity's loading view and then dismisses the given
 * dialog request; it does not use the clicked view.
 */
package com.brirolin.ai.iot.client.sample.play

import android.view.View
import com.brirolin.base.toolkit.gone
import com.brirolin.base.ui.design.BasicDialogRequest

internal class HideLoadingAndDismissAction(
    private val activity: CloudPlaybackActivity,
    private val request: BasicDialogRequest
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.binding.loading.gone()
        request.dismiss()
    }
}
