/*
 * Drives the live screen of one device from start to finish under Robolectric. The test signs in
 * through TgCloudRule, opens DeviceLiveActivity, gives its player surfaces and waits for the first
 * rendered frame. It then works the controls in a fixed order: screenshot, recording, mute,
 * talkback, resolution and SD-card playback. Each step polls with waitUntil for the toast, log
 * line or state that its click produces. The order carries dependencies: the screenshot needs a
 * decoded picture, and talkback is clicked only after the activity's captor exists.
 */
package com.brirolin.ai.iot.client.sample.play

import android.Manifest
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import cn.valririo.myshopv3.R
import com.brirolin.ai.iot.client.sample.close
import com.brirolin.ai.iot.client.sample.follow
import com.brirolin.ai.iot.client.sample.launched
import com.brirolin.ai.iot.client.sample.showSurfaces
import com.brirolin.ai.iot.client.sample.toast
import com.brirolin.ai.iot.client.sample.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stub.tgcloud.TgCloudRule
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DeviceLiveActivityTest {
    @get:Rule
    val cloud = TgCloudRule()

    /**
     * Gives the resource id that the view's current drawable was built from, so a button's state
     * is read from its icon.
     */
    private fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun liveViewAndItsControls() {
        cloud.login()
        // Granted before launch, so the activity already holds audio permission when talkback is
        // used further down.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val live = launched<DeviceLiveActivity> { DeviceLiveActivity.launch(it, "TG0000000001") }
        // Gives the player container's views surfaces to draw on; the first-frame wait below comes
        // after this.
        showSurfaces(live.findViewById(R.id.player_container))
        waitUntil("the first frame") { live.rendered && live.findViewById<View>(R.id.loading).visibility == View.GONE }

        // a screenshot and a recording go to the album: their paths are in the tips
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // taps before the first picture is decoded save nothing
        waitUntil("a screenshot of the decoded picture") {
            // A click is made only on polls that have not yet seen the expected toast, so the
            // screenshot is retried until one is saved, and the poll that sees the toast clicks no
            // more.
            val saved = toast()?.startsWith("截图已保存到 ") == true
            if (!saved) live.findViewById<View>(R.id.screen_shot).performClick()
            saved
        }
        // The saved path is everything after the toast's first space; a missing file has length 0,
        // so this checks that a file exists and is not empty.
        assertTrue(File(toast()!!.substringAfter(' ')).length() > 0)
        live.findViewById<View>(R.id.screen_record).performClick()
        // Recording is stopped only after the activity's log tag has reported a duration update.
        waitUntil("recorded frames") { ShadowLog.getLogsForTag("DeviceLiveActivity_").any { it.msg.contains("onDurationUpdate") } }
        live.findViewById<View>(R.id.screen_record).performClick()
        waitUntil("the recording") { toast()?.startsWith("录屏已保存到 ") == true }
        assertTrue(File(toast()!!.substringAfter(' ')).length() > 0)

        val audio = live.findViewById<ImageView>(R.id.audio)
        // One click mutes the audio, which the volume-off icon shows.
        audio.performClick()
        assertEquals(R.drawable.ic_baseline_volume_off_24, icon(audio))

        // The talkback click is held back until mediaCaptor is set.
        waitUntil("the talkback captor") { live.mediaCaptor != null }
        live.findViewById<View>(R.id.talk_back).performClick()
        waitUntil("talkback") { toast()?.startsWith("双向对讲开启成功") == true }
        assertEquals(R.drawable.ic_baseline_mic_on_24, icon(live.findViewById(R.id.talk_back)))

        live.findViewById<View>(R.id.resolutions).performClick()
        waitUntil("the resolutions") { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 1 is the dialog's second entry; the wait below expects it to set the video
        // resolution to 2.
        dialog.listView.performItemClick(null, 1, 1)
        waitUntil("HD") { live.deviceLiveMediaSource.currentVideoResolution() == 2 }

        // the stand-in camera has an SD card, so its recordings open
        live.findViewById<View>(R.id.local_playback).performClick()
        // follow gives the activity started from live; it is closed first, then live itself.
        close(follow<DevicePlaybackActivity>(live))
        close(live)
    }
}
