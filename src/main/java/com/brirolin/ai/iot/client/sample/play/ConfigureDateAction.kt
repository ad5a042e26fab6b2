/*
 * Function object that runs CloudPlaybackActivity's configureDate each time it is invoked.
 */
package com.brirolin.ai.iot.client.sample.play

internal class ConfigureDateAction(
    private val activity: CloudPlaybackActivity
) : () -> Unit {
    override fun invoke() {
        activity.configureDate()
    }
}
