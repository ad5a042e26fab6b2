/*
 * Opens PlayActivityHikvision for live view of the encrypted device D1, passing its verify code in
 * the device JSON, which also carries a deviceList holding that same device. Once the surface is
 * created and loading ends at the channel's quality name, the test turns talk on and checks that
 * the mic and speaker are both active. It then presses the up direction of the PTZ pad and waits
 * for two successful PTZ log lines. Finally it picks the other quality from the popup and waits
 * for playback to come back at that level.
 */
package com.hikvision.cloud.realplay

import android.Manifest
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import cn.valririo.myshopv3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import stub.hikvision.waitFor
import stub.hikvision.hikvisionData

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayActivityHikvisionTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<PlayActivityHikvision>

    @Before
    fun setUp() {
        hikvisionData(
            """{"devices": [{"serial": "D1", "name": "Front", "ptz": true, "talk": 1, "encrypted": true, "verifyCode": "ABCDEF",
               "channels": [{"no": 1, "videoLevel": 1, "qualities": [{"level": 0, "name": "流畅"}, {"level": 1, "name": "均衡"}]}]}]}"""
        )
        // Talk records audio, so the permission is granted up front and no request interrupts the
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        System.clearProperty("stub.data.dir")
    }


    /** Live view of the encrypted D1: its verify code comes with the device JSON. */
    @Test
    fun playsWithTalkPtzAndResolution() {
        val device = """{"deviceId": "1", "showName": "Front", "deviceType": 3, "deviceSerial": "D1", "channelNo": 1,
            "token": "token", "verifyCode": "ABCDEF"}"""
        // dropLast(1) removes the device object's closing brace so a deviceList holding the same
        // device can be appended before a new closing brace.
        val json = device.dropLast(1) + """, "deviceList": [$device]}"""
        controller = Robolectric.buildActivity(PlayActivityHikvision::class.java, Intent().putExtra("json", json)).setup()
        val activity = controller.get()
        val surface = activity.requireViewById<SurfaceView>(R.id.realplay_id_surface_v)
        // The shadow surface holder never creates a surface by itself, so its callbacks are called
        // by hand to let playback start.
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
        val loading = activity.requireViewById<View>(R.id.ll_loading_container)
        // D1's channel has videoLevel 1, so the label shows the level-1 name; a hidden loading
        // container means playback has opened.
        waitFor { activity.requireViewById<TextView>(R.id.resolution_tv).text == "均衡" && loading.visibility == View.INVISIBLE }

        activity.requireViewById<View>(R.id.mic_iv).performClick()
        // A single mic click activates both the mic and the speaker views.
        assertTrue(activity.requireViewById<View>(R.id.mic_iv).isActivated)
        assertTrue(activity.requireViewById<View>(R.id.speaker_iv).isActivated)

        activity.requireViewById<View>(R.id.control_iv).performClick()
        val up = activity.requireViewById<View>(R.id.dpad_up_iv)
        val now = SystemClock.uptimeMillis()
        // A down and an up with no movement are dispatched; the test then expects two PTZ calls
        // that log success, one per touch.
        up.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        up.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0))
        waitFor { ShadowLog.getLogsForTag("PTZControl").count { it.msg.endsWith("onNext = true") } == 2 }

        activity.requireViewById<View>(R.id.resolution_tv).performClick()
        // The popup belongs to the application shadow; tapping this entry selects level 0, whose
        // name the label must then show.
        shadowOf(app).latestPopupWindow!!.contentView.findViewById<View>(R.id.flunet_tv).performClick()
        waitFor { activity.requireViewById<TextView>(R.id.resolution_tv).text == "流畅" && loading.visibility == View.INVISIBLE }
    }
}
