/*
 * Function object that hides CloudPlaybackActivity's loading view each time it is invoked.
 */
package com.brirolin.ai.iot.client.sample.play

import com.brirolin.base.toolkit.gone

internal class HideLoadingAction(
    private val activity: CloudPlaybackActivity
) : () -> Unit {
    override fun invoke() {
        activity.binding.loading.gone()
    }
}
