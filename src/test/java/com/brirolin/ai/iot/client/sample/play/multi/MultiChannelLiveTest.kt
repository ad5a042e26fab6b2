/*
 * Opens the multi-channel and shared-channel live screens in turn and waits for each one's
 * rendered flag after giving it surfaces. The shared screen alone gets two further checks. Its
 * sound button must unmute render 0. Picture 2 is then selected and recorded until the recorder
 * logs a start on an index other than 0, after which the recording is stopped and the saved toast
 * awaited.
 */
package com.brirolin.ai.iot.client.sample.play.multi

import android.Manifest
import android.app.Activity
import com.brirolin.ai.iot.client.sample.close
import com.brirolin.ai.iot.client.sample.launched
import com.brirolin.ai.iot.client.sample.showSurfaces
import com.brirolin.ai.iot.client.sample.toast
import com.brirolin.ai.iot.client.sample.waitUntil
import com.brirolin.core.media.render.DeviceMediaRender
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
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
            { launched { SharedChannelDeviceLiveActivity.launch(it, "TG0000000006") } },
        ).forEach { start ->
            val screen = start()
            showSurfaces(screen.window.decorView)
            // The safe cast reads the flag from the multi-channel screen; any other screen is cast
            // to the shared type.
            waitUntil("the first frame of ${screen.javaClass.simpleName}") {
                (screen as? MultiChannelDeviceLiveActivity)?.rendered ?: (screen as SharedChannelDeviceLiveActivity).rendered
            }
            (screen as? SharedChannelDeviceLiveActivity)?.binding?.let { shared ->
                // the sound button unmutes picture 0, the one that plays the sound
                shared.audio.performClick()
                // The render is a private field read by reflection, so renaming
                // deviceMediaRender_0 breaks this line.
                val render0 = screen.javaClass.getDeclaredField("deviceMediaRender_0").apply { isAccessible = true }.get(screen)
                assertFalse((render0 as DeviceMediaRender).muted)
                // picture 2 shows the camera's third lens: once it has video its recording starts, and it is saved
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                // Picture 2 is selected first, so the record button below works on it.
                shared.playerContainer2.performClick()
                // Each poll clicks record, then reads the latest "[start] started" line; the wait
                // ends once that line names a recordIndex other than 0.
                waitUntil("picture 2's recording") {
                    shared.screenRecord.performClick()
                    !ShadowLog.getLogsForTag("DeviceScreenRecord_").last { it.msg.startsWith("[start] started") }.msg.contains("recordIndex = 0,")
                }
                // Stopping waits until the recorder has logged at least one appended video frame.
                waitUntil("recorded frames") { ShadowLog.getLogsForTag("DeviceScreenRecord_").any { it.msg.startsWith("[appendVideo]") } }
                shared.screenRecord.performClick()
                waitUntil("the recording") { toast()?.startsWith("录屏已保存到 ") == true }
            }
            close(screen)
        }
    }
}
