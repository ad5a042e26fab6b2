/*
 * Checks the SD-card and cloud playback screens against seeded data. At construction the default
 * time zone is moved to one where it is about noon, and the JSON served for the camera and the
 * cloud is edited to hold one recording a minute old. Each test signs in, launches a screen, waits
 * for the single list row, clicks it and waits for playback. The @After hook restores the served
 * data and the time zone.
 */
package com.brirolin.ai.iot.client.sample.play

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import com.brirolin.ai.iot.client.sample.close
import com.brirolin.ai.iot.client.sample.decodedFrames
import com.brirolin.ai.iot.client.sample.launched
import com.brirolin.ai.iot.client.sample.play.multi.MultiChannelCloudPlaybackActivity
import com.brirolin.ai.iot.client.sample.play.multi.MultiChannelDevicePlaybackActivity
import com.brirolin.ai.iot.client.sample.play.multi.ThreeChannelDevicePlaybackActivity
import com.brirolin.ai.iot.client.sample.restoreData
import com.brirolin.ai.iot.client.sample.rows
import com.brirolin.ai.iot.client.sample.showSurfaces
import com.brirolin.ai.iot.client.sample.stubData
import com.brirolin.ai.iot.client.sample.waitUntil
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class PlaybackActivitiesTest {
    // the recordings are a minute old, on the phone's (and the device's) today: in a zone where it is now about noon
    private val zone = TimeZone.getDefault()
    /**
     * Runs while the test instance is built, before JUnit applies the rule declared below, so the
     * cloud rule starts with the edited data.
     */
    private val seeded = run {
        // Hour of day in UTC is the millisecond clock divided by 3,600,000, modulo 24. For
        // example, at 15:20 UTC this gives 12 - 15 = -3, so the zone is "GMT-03:00", where it is
        // 12:20. At 02:20 UTC it gives "GMT+10:00". The range runs from +12 to -11.
        val noon = "GMT%+03d:00".format(12 - (System.currentTimeMillis() / 3_600_000 % 24).toInt())
        TimeZone.setDefault(TimeZone.getTimeZone(noon))
        // Replaces the first camera device's records with a single entry, which is why the SD-card
        // lists expect exactly one row.
        stubData("tgcamera") { it.getJSONArray("devices").getJSONObject(0).put("records", JSONArray().put(JSONObject().put("start", -60).put("event", 1))) }
        stubData("tgcloud") {
            // The device's two zone fields are set to the phone's new zone, so both count the same
            // day as today.
            it.getJSONArray("devices").getJSONObject(0).put("time_zone", noon).put("system_time_zone", noon)
            // The record is ten seconds long, which the cloud test checks through its row text
            // ending in "10s".
            it.getJSONArray("records").getJSONObject(0).put("start_time", -60).put("end_time", -50)
            // and so are the parts of its video, an hour old in the data
            val chunks = it.getJSONObject("chunks")
            // Each key keeps its path and has its numeric last segment raised by 3540, an hour
            // less a minute. Chunks an hour old thus line up with the record a minute old. A last
            // segment that is not an integer would throw.
            it.put("chunks", JSONObject(chunks.keys().asSequence().associate { key ->
                "${key.substringBeforeLast("/")}/${key.substringAfterLast("/").toInt() + 3540}" to chunks.get(key) }))
        }
    }

    @get:Rule
    val cloud = TgCloudRule()

    @After
    fun restore() {
        // Both are restored, since the seeding changed the process-wide default zone as well as
        // the served data.
        restoreData()
        TimeZone.setDefault(zone)
    }

    /** Waits for [screen]'s one recording, plays it and waits for its first frame (or source). */
    private fun playTheRecording(screen: Activity, done: () -> Boolean) {
        // Surfaces are given to the whole window, so every player view on a multi-channel screen
        // has one.
        showSurfaces(screen.window.decorView)
        val list = screen.findViewById<RecyclerView>(R.id.list)
        // Both the adapter's count and the laid-out row views must be exactly one.
        waitUntil("the recordings of ${screen.javaClass.simpleName}") { list.adapter?.itemCount == 1 }
        assertEquals(1, rows(list).size)
        rows(list)[0].performClick()
        waitUntil("playback of ${screen.javaClass.simpleName}", done)
    }

    /** Frames are shown: the player's clock has a time. */
    private fun playing(screen: Activity) = { screen.findViewById<TextView>(R.id.play_timestamp).text.isNotEmpty() }

    @Test
    fun sdCardPlaybackOnOneTwoAndThreeChannels() {
        cloud.login()
        listOf<() -> Activity>(
            { launched { DevicePlaybackActivity.launch(it, "TG0000000001") } },
            { launched { MultiChannelDevicePlaybackActivity.launch(it, "TG0000000001") } },
            { launched { ThreeChannelDevicePlaybackActivity.launch(it, "TG0000000001") } },
        ).forEach { start ->
            val screen = start()
            // Playback counts as begun once the player's timestamp text is not empty.
            playTheRecording(screen, playing(screen))
            close(screen)
        }
    }

    /** A day without recordings empties the two-channel list; a day with them hides the empty view again. */
    @Test
    fun pickingADayReplacesTheTwoChannelRecordings() {
        cloud.login()
        val screen = launched<Activity> { MultiChannelDevicePlaybackActivity.launch(it, "TG0000000001") }
        val list = screen.findViewById<RecyclerView>(R.id.list)
        val empty = screen.findViewById<View>(R.id.empty_view)
        // Today's recording must be listed before the day is switched; otherwise an empty list
        // would pass the next wait.
        waitUntil("today's recording") { list.adapter?.itemCount == 1 }
        // day_2 must bring an empty list with the empty view shown.
        screen.findViewById<View>(R.id.day_2).performClick()
        waitUntil("yesterday, without recordings") { list.adapter?.itemCount == 0 && empty.visibility == View.VISIBLE }
        // day_3 must bring the seeded recording back with the empty view hidden, which makes it
        // today on this screen.
        screen.findViewById<View>(R.id.day_3).performClick()
        waitUntil("today's recording again") { list.adapter?.itemCount == 1 && empty.visibility == View.GONE }
        close(screen)
    }

    @Test
    fun cloudPlaybackOnOneAndTwoChannels() {
        cloud.login()
        listOf<() -> Activity>(
            { launched { CloudPlaybackActivity.launch(it, "TG0000000001") } },
            { launched { MultiChannelCloudPlaybackActivity.launch(it, "TG0000000001") } },
        ).forEach { start ->
            val decoded = decodedFrames()
            val screen = start()
            playTheRecording(screen) { decoded.get() > 0 }
            // Ten seconds is the seeded start of -60 and end of -50.
            assertTrue(rows(screen.findViewById(R.id.list))[0].findViewById<TextView>(R.id.start).text.endsWith("10s"))
            close(screen)
        }
    }
}
