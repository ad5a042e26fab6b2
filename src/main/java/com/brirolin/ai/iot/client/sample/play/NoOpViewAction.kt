/*
 * Singleton view callback that ignores its view and does nothing.
 */
package com.brirolin.ai.iot.client.sample.play

import android.view.View

internal object NoOpViewAction : (View) -> Unit {
    override fun invoke(view: View) {
        // NO-OP
    }
}
