package com.brirolin.ai.iot.client.sample.play.multi

import android.app.Activity
import com.brirolin.ai.iot.client.sample.close
import com.brirolin.ai.iot.client.sample.launched
import com.brirolin.ai.iot.client.sample.showSurfaces
import com.brirolin.ai.iot.client.sample.waitUntil
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule

@RunWith(RobolectricTestRunner::class)
class MultiChannelLiveTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun multiAndSharedChannelLiveShowTheFirstFrame() {
        cloud.login()
        listOf<() -> Activity>(
            { launched { MultiChannelDeviceLiveActivity.launch(it, "TG0000000001") } },
            { launched { SharedChannelDeviceLiveActivity.launch(it, "TG0000000001") } },
        ).forEach { start ->
            val screen = start()
            showSurfaces(screen.window.decorView)
            waitUntil("the first frame of ${screen.javaClass.simpleName}") {
                (screen as? MultiChannelDeviceLiveActivity)?.rendered ?: (screen as SharedChannelDeviceLiveActivity).rendered
            }
            close(screen)
        }
    }
}
