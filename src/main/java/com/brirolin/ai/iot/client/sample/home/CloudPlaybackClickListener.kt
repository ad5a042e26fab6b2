/*
 * Click handler that opens cloud playback for one device, using the clicked view's context to
 * launch the screen.
 */
package com.brirolin.ai.iot.client.sample.home

import android.view.View
import com.brirolin.ai.iot.client.sample.play.CloudPlaybackActivity

internal class CloudPlaybackClickListener(private val deviceId: String) : (View) -> Unit {
    override fun invoke(view: View) {
        CloudPlaybackActivity.launch(view.context, deviceId)
    }
}
