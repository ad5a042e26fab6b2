/*
 * Opens PlayBackActivityHikvision with a JSON extra that names device D1, its verify code and a
 * start time today. The device data, set up before each test, gives D1 encryption, one channel and
 * an SD record from 08:00 to 09:30. The test waits for the screen to show its times and checks
 * that playback spans from two minutes before the start time to one minute after it.
 */
package com.hikvision.cloud.backplay

import android.content.Intent
import android.widget.TextView
import cn.valririo.myshopv3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.text.SimpleDateFormat
import java.util.Date
import stub.hikvision.hikvisionData
import stub.hikvision.waitFor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayBackActivityHikvisionTest {
    private lateinit var controller: ActivityController<PlayBackActivityHikvision>

    @Before
    fun setUp() {
        // The device data helper writes this JSON where the player reads it and sets the
        // stub.data.dir system property, which tearDown clears.
        hikvisionData(
            """{"devices": [{"serial": "D1", "name": "Front", "encrypted": true, "verifyCode": "ABCDEF", "channels": [{"no": 1, "videoLevel": 0, "qualities": []}],
               "sdRecords": [{"start": "08:00:00", "stop": "09:30:00"}]}]}"""
        )
    }

    @After
    fun tearDown() {
        // The activity is taken through pause, stop and destroy so no player keeps running into
        // the next test.
        controller.pause().stop().destroy()
        System.clearProperty("stub.data.dir")
    }

    /** The encrypted D1 plays with the JSON's verify code, from two minutes before the start time to one minute after. */
    @Test
    fun playsAnEncryptedCameraAroundTheStartTime() {
        // The start time has to fall on today's date, because the SD record is given only as times
        // of day.
        val day = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val json = """{"showName": "Front", "deviceSerial": "D1", "channelNo": 1, "token": "token", "verifyCode": "ABCDEF", "startTime": "$day 08:30:00"}"""
        controller = Robolectric.buildActivity(PlayBackActivityHikvision::class.java, Intent().putExtra("json", json)).setup()
        val activity = controller.get()
        waitFor { activity.requireViewById<TextView>(R.id.video_time_tv).text.isNotEmpty() }
        // For a start time of 08:30:00, the current time shows 08:28:00 (two minutes earlier) and
        // the video time 08:31:00 (one minute later).
        assertEquals("08:28:00", activity.requireViewById<TextView>(R.id.current_time_tv).text)
        assertEquals("08:31:00", activity.requireViewById<TextView>(R.id.video_time_tv).text)
    }
}
