package com.brirolin.core.media.source.impl.live

import com.brirolin.core.device.facade.awaitMain
import com.brirolin.core.device.facade.connectedFacade
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await

@RunWith(RobolectricTestRunner::class)
class DeviceLiveMediaSourceTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun queriesAndSwitchesTheResolution() {
        val facade = connectedFacade(cloud)
        val source = DeviceLiveMediaSource(facade)

        val resolutions = await { source.querySupportedResolutions(it) }
        assertEquals(listOf(LiveResolutions("SD", 4), LiveResolutions("HD", 2)), resolutions.data)
        assertEquals(4, source.currentVideoResolution())

        source.switchVideoResolution(2)
        awaitMain { source.currentVideoResolution() == 2 }
        await { source.querySupportedResolutions(it) }
        assertEquals(2, source.currentVideoResolution())
        facade.disconnect()
    }
}
