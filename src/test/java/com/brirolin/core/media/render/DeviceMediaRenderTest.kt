package com.brirolin.core.media.render

import android.app.Activity
import com.brirolin.core.device.facade.awaitMain
import com.brirolin.core.device.facade.connectedFacade
import com.brirolin.core.device.facade.renderTarget
import com.brirolin.core.media.source.impl.live.DeviceLiveMediaSource
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule

@RunWith(RobolectricTestRunner::class)
class DeviceMediaRenderTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun liveFramesAreRendered() {
        val facade = connectedFacade(cloud)
        val view = renderTarget()
        val source = DeviceLiveMediaSource(facade)
        val render = DeviceMediaRender(view.context as Activity, source, view)
        var rendered = false
        render.observeFirstFrameRendered { rendered = true }

        source.enableProduce(true)
        render.play(true)
        awaitMain { rendered }
        assertTrue(render.playing)
        facade.disconnect()
    }
}
