/*
 * Tests BackPlayActivity, the camera page opened with a JSON of cameras, against device data set
 * before each test. D1 has two channels with SD and cloud records, E2 and F3 have all-day SD
 * records, and F3 is encrypted. Helpers build the page JSON, find the live and playback fragments,
 * and treat the page as playing when both the play button and the progress bar are gone. rulerAt
 * checks the time ruler against an expected moment. The tests cover live and channel switching,
 * day stepping and seeking, verify codes, sound across a pause, saving to the media store, TG
 * cameras, the duty log, recreation with dialogs open, tickets and range downloads.
 */
package com.hikvision.cloud.ui.activity.backplay

import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.camera.MyCameraModule
import com.brirolin.ai.iot.client.sample.decodedFrames
import com.brirolin.core.builtin.account.BuiltinAccount
import com.facebook.react.bridge.ReactApplicationContext
import com.google.android.material.tabs.TabLayout
import com.hikvision.cloud.cst.ConfigCst
import com.hikvision.cloud.ui.activity.realplay.LogFragment
import com.hikvision.cloud.ui.activity.realplay.RealPlayFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar
import stub.hikvision.waitFor
import stub.hikvision.hikvisionData
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await

/**
 * The camera page opened with a Cameras JSON, against the stand-in cloud: live, channels, a day's
 * records on the ruler, capture and recording to the album, the duty log and the ticket; TG cameras.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackPlayActivityTest {
    /**
     * The rule provides the cloud account that the TG camera test logs into.
     */
    @get:Rule
    val cloud = TgCloudRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * MyCameraModule is built on this context both to open the camera page and to answer the
     * page's requests.
     */
    private val reactContext = ReactApplicationContext(app)
    private lateinit var controller: ActivityController<BackPlayActivity>

    @Before
    fun setUp() {
        // Records are given as times of day only, so they repeat on every day, which the
        // day-stepping tests depend on.
        hikvisionData(
            """{"devices": [
              {"serial": "D1", "name": "Front", "ptz": true, "talk": 1, "sdDownload": true,
               "channels": [{"no": 1, "videoLevel": 1, "qualities": [{"level": 0, "name": "流畅"}, {"level": 1, "name": "均衡"}]},
                            {"no": 2, "videoLevel": 0, "qualities": [{"level": 0, "name": "流畅"}]}],
               "sdRecords": [{"start": "08:00:00", "stop": "09:30:00"}, {"start": "13:00:00", "stop": "18:00:00"}],
               "cloudRecords": [{"start": "10:00:00", "stop": "10:05:00"}]},
              {"serial": "E2", "name": "Store", "sdDownload": true, "channels": [{"no": 1, "videoLevel": 0, "qualities": [{"level": 0, "name": "流畅"}]}],
               "sdRecords": [{"start": "00:00:00", "stop": "23:59:59"}]},
              {"serial": "F3", "name": "Safe", "encrypted": true, "verifyCode": "QWERTY", "channels": [{"no": 1, "videoLevel": 0, "qualities": [{"level": 0, "name": "流畅"}]}],
               "sdRecords": [{"start": "00:00:00", "stop": "23:59:59"}]}]}"""
        )
        // ConfigCst holds static values shared across tests, so the token is reset before each
        // one.
        ConfigCst.OAUTH_TOKEN = ""
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        // The data directory property is cleared so the next setUp writes fresh data.
        System.clearProperty("stub.data.dir")
    }

    /** The camera page of type 0 (live), 1 (duty log) or 2 (playback) on D1 and E2. */
    private fun cameras(type: Int, extra: String = "") = """{"type": $type, "appKey": "key", "accessToken": "token",
        "cameras": [
          {"deviceId": "1", "deviceSN": "D1", "showName": "Front", "enable": true, "currentChannel": 1,
           "channels": [{"channelNo": 1, "channelName": "Door"}, {"channelNo": 2, "channelName": "Till"}]},
          {"deviceId": "2", "deviceSN": "E2", "showName": "Store", "enable": true}]$extra}"""

    /** The playback-only page of one camera: it plays the record at the present time. */
    private fun playbackOf(serial: String) = """{"type": 2, "appKey": "key", "accessToken": "token",
        "cameras": [{"deviceId": "$serial", "deviceSN": "$serial", "showName": "$serial", "enable": true}]}"""

    private fun open(json: String): BackPlayActivity {
        // The page reads its cameras from the "json" extra; setup runs the activity through
        // create, start, resume and visible.
        controller = Robolectric.buildActivity(BackPlayActivity::class.java, Intent().putExtra("json", json)).setup()
        return controller.get()
    }

    /**
     * single() fails if the page holds no live fragment or more than one.
     */
    private fun BackPlayActivity.live() = supportFragmentManager.fragments.filterIsInstance<RealPlayFragment>().single()

    private fun BackPlayActivity.playback() = supportFragmentManager.fragments.filterIsInstance<BackPlayFragment>().single()

    /**
     * Both the play button and the progress bar have to be gone; either one showing means paused
     * or still loading.
     */
    private fun BackPlayActivity.playing() = requireViewById<View>(R.id.player_play_btn).visibility == View.GONE &&
        requireViewById<View>(R.id.backplay_id_pb).visibility == View.GONE

    /** Whether the ruler (following the playback) is within a minute after that time. */
    private fun BackPlayActivity.rulerAt(time: Long) = playback().mTimeRulerView.currentTime - time in 0..60000

    /**
     * Returns epoch milliseconds for hour:minute that many days back, with seconds and
     * milliseconds cleared.
     */
    private fun at(daysAgo: Int, hour: Int, minute: Int) = Calendar.getInstance().apply {
        add(Calendar.DATE, -daysAgo)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun BackPlayActivity.playbackTab() {
        // Tab 1 is playback; the helper returns only once the playback fragment exists and is
        // playing.
        requireViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        waitFor { supportFragmentManager.fragments.any { it is BackPlayFragment } && playing() }
    }

    @Test
    fun showsLiveAndSwitchesChannel() {
        val activity = open(cameras(0))
        val level = activity.live().requireView().findViewById<TextView>(R.id.video_level)
        // D1's channel 1 has videoLevel 1, so the level label shows that level's name once live
        // play opens.
        waitFor { activity.live().isPlayOpenStatus && level.text == "均衡" }
        assertEquals("D1", ConfigCst.DEVICE_SERIAL)

        // Clicking the first camera item shows its channels, one view per channel in the page
        // JSON.
        activity.requireViewById<ViewGroup>(R.id.hs_ll).getChildAt(0).performClick()
        val channels = activity.requireViewById<ViewGroup>(R.id.channel_ll)
        assertEquals(2, channels.childCount)
        channels.getChildAt(1).performClick()
        // channel 2 offers the fluent level only
        waitFor { activity.live().isPlayOpenStatus && level.text == "流畅" }
        // The page's current camera now records channel 2.
        assertEquals(2, activity.currentCamera.currentChannel)
    }

    @Test
    fun playsADayAndSeeksOnTheRuler() {
        val activity = open(cameras(0))
        waitFor { activity.live().isPlayOpenStatus }
        activity.playbackTab()
        // Playback of today starts at the first SD record, 08:00.
        waitFor { activity.rulerAt(at(0, 8, 0)) }

        activity.requireViewById<View>(R.id.record_back_day).performClick()
        // One day back, the same 08:00 record plays, because records repeat each day.
        waitFor { activity.rulerAt(at(1, 8, 0)) && activity.playing() }

        // switching the record type reloads today; dragging it forward from 08:00 to 13:30 plays the record covering it from there
        activity.requireViewById<View>(R.id.cloud_back).performClick()
        activity.requireViewById<View>(R.id.local_back).performClick()
        waitFor { activity.playing() && activity.rulerAt(at(0, 8, 0)) }
        val ruler = activity.playback().mTimeRulerView
        // The drag assumes the ruler shows 10 dp per minute, so 330 minutes (5.5 hours) to the
        // left moves it from 08:00 to 13:30, inside the 13:00–18:00 record.
        val pxPerMinute = 10 * ruler.resources.displayMetrics.density
        val now = SystemClock.uptimeMillis()
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400f, 10f, 0))
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 400f - 330 * pxPerMinute, 10f, 0))
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400f - 330 * pxPerMinute, 10f, 0))
        waitFor { activity.playing() && activity.rulerAt(at(0, 13, 30)) }
    }

    /** With cloud records checked, the day buttons step through the cloud records. */
    @Test
    fun stepsTheDayOfCloudRecords() {
        val activity = open(cameras(0))
        waitFor { activity.live().isPlayOpenStatus }
        activity.playbackTab()
        activity.requireViewById<View>(R.id.cloud_back).performClick()
        // D1's only cloud record starts at 10:00, so the ruler goes there when the cloud type is
        // chosen.
        waitFor { activity.rulerAt(at(0, 10, 0)) && activity.playing() }
        activity.requireViewById<View>(R.id.record_back_day).performClick()
        waitFor { activity.rulerAt(at(1, 10, 0)) && activity.playing() }
    }

    /** An encrypted camera asks for its verify code, which then plays it. */
    @Test
    fun playsAnEncryptedCameraWithTheCodeEntered() {
        val activity = open(playbackOf("F3"))
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The code entered matches F3's verifyCode in the device data, which lets playback start.
        dialog.findViewById<TextView>(R.id.input_id_et).text = "QWERTY"
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { activity.playing() }
    }

    /** A playback page opened after a camera page plays too: with the SDK set up, its camera loads at once, before the page is laid out. */
    @Test
    fun playsAPlaybackPageAfterACameraPage() {
        val live = open(cameras(0))
        waitFor { live.live().isPlayOpenStatus }
        controller.pause().stop().destroy()
        // The second page is only created, and the next lines check that its camera info is
        // already loaded before start and layout run.
        controller = Robolectric.buildActivity(BackPlayActivity::class.java, Intent().putExtra("json", playbackOf("E2"))).create()
        val activity = controller.get()
        waitFor { activity.ezDeviceInfo != null }
        // The rest of the lifecycle runs only after the device info is set, and the page must
        // still reach playing.
        controller.start().postCreate(null).resume().visible()
        waitFor { activity.playing() }
    }

    /** Sound turned off before a pause still shows off after resuming. */
    @Test
    fun keepsTheSoundOffOverAPause() {
        val activity = open(playbackOf("E2"))
        waitFor { activity.playing() }
        val sound = activity.requireViewById<View>(R.id.play_sound_btn)
        // This one click turns sound off; the two stop-button clicks pause and then resume.
        sound.performClick()
        activity.requireViewById<View>(R.id.play_stop_btn).performClick()
        waitFor { activity.requireViewById<View>(R.id.player_play_btn).visibility == View.VISIBLE }
        activity.requireViewById<View>(R.id.play_stop_btn).performClick()
        waitFor { activity.playing() }
        // The button background must still be the sound-off drawable after resuming.
        assertEquals(R.drawable.ic_sound_off, shadowOf(sound.background).createdFromResId)
    }

    @Test
    fun capturesAndRecordsToTheAlbum() {
        val resolver = shadowOf(app.contentResolver)
        val picture = ByteArrayOutputStream()
        val video = ByteArrayOutputStream()
        // The resolver hands out ids from 1 for inserts, so the captured picture gets id 1 and the
        // recording id 2, matching the streams registered below.
        resolver.setNextDatabaseIdForInserts(1)
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture)
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2), video)
        val activity = open(playbackOf("E2"))
        waitFor { activity.playing() }

        activity.requireViewById<View>(R.id.video_capture_bg_ll).performClick()
        // A capture writes image bytes and shows a popup.
        waitFor { picture.size() > 0 && shadowOf(app).latestPopupWindow?.isShowing == true }

        activity.requireViewById<View>(R.id.video_record_bg_ll).performClick()
        // The first record click starts recording and shows the recording indicator; the second
        // stops it and saves to the album.
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.backplay_record_ly).visibility)
        activity.requireViewById<View>(R.id.video_record_bg_ll).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.monitor_recording_saved_to_album) }
        assertTrue(video.size() > 0)
    }

    /** TG cameras ("tg": true) with a token of the stand-in cloud play live and from the SD card through the TG adapters. */
    @Test
    fun playsATgCameraLiveAndFromItsSdCard() {
        // the stand-in camera's first recording starts at midnight today
        File(System.getProperty("stub.data.dir"), "tgcamera.json")
            .writeText(File("stubs/data/tgcamera.json").readText().replace("\"start\": -7200", "\"start\": ${at(0, 0, 0) / 1000}"))
        // A cloud login supplies the access token that the TG page uses.
        val token = await { BuiltinAccount.login().login("demo@example.com", "demo1234", "86", it) }.data!!.accessToken
        // The counter grows as frames are decoded, so the test can wait for real frames rather
        // than just an open player.
        val decoded = decodedFrames()
        MyCameraModule(reactContext).openCameraPage("""{"tg": true, "type": 0, "accessToken": "$token",
            "cameras": [{"deviceId": "1", "deviceSN": "TG0000000001", "showName": "客厅", "enable": true}]}""")
        // openCameraPage starts the page through the application, so the activity is built from
        // that started intent.
        controller = Robolectric.buildActivity(BackPlayActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = controller.get()
        // Both texture views get surface textures by hand, since nothing renders them in the test.
        for (id in listOf(R.id.realplay_id_texture_v, R.id.backplay_id_texture_v)) activity.requireViewById<TextureView>(id).setSurfaceTexture(SurfaceTexture(0))

        // More than one decoded frame means live video is actually flowing.
        waitFor { activity.live().isPlayOpenStatus && decoded.get() > 1 }
        val picture = ByteArrayOutputStream()
        // Ids start at 1 again so the live capture lands in the picture stream.
        shadowOf(app.contentResolver).setNextDatabaseIdForInserts(1)
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture)
        activity.requireViewById<View>(R.id.realplay_id_capture_btn).performClick()
        waitFor { picture.size() > 0 }
        activity.playbackTab()
        // Playback starts at the first recording, at today's midnight.
        waitFor { activity.rulerAt(at(0, 0, 0)) }
        val still = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), still)
        val before = decoded.get()
        // The test waits for at least two new decoded frames so the still is taken from playback
        // video rather than the live frame.
        waitFor { decoded.get() > before + 1 }
        activity.requireViewById<View>(R.id.video_capture_bg_ll).performClick()
        waitFor { still.size() > 0 }
    }

    @Test
    fun showsTheDutyLogAndPlaysARow() {
        val activity = open(cameras(1))
        waitFor { activity.supportFragmentManager.fragments.any { it is BackPlayFragment } }
        // answer supplies the reply to the page's pending request of that name, here one log row
        // at 14:00 today.
        MyCameraModule(reactContext).answer("GET_NO_PEOPLE_NOTIFICATION_LOG_V2",
            """{"list": [{"type": 1, "time": "${java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date())} 14:00:00",
               "title": "Nobody at the till", "content": "10 minutes"}]}""")
        val log = activity.requireViewById<ViewGroup>(R.id.log_ll)
        waitFor { log.childCount > 0 && log.getChildAt(0).findViewById<TextView>(R.id.log_tv)?.text == "Nobody at the till" }

        log.getChildAt(0).performClick()
        // Tapping the row seeks playback to the row's time.
        waitFor { activity.rulerAt(at(0, 14, 0)) && activity.playing() }
    }

    /** A day without duty log rows shows the empty placeholder. */
    @Test
    fun showsTheEmptyDutyLogOfADay() {
        val activity = open(cameras(1))
        waitFor { activity.supportFragmentManager.fragments.any { it is BackPlayFragment } }
        MyCameraModule(reactContext).answer("GET_NO_PEOPLE_NOTIFICATION_LOG_V2",
            """{"list": [{"type": 1, "time": "${java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date())} 14:00:00", "title": "Nobody"}]}""")
        val log = activity.requireViewById<ViewGroup>(R.id.log_ll)
        waitFor { log.getChildAt(0)?.findViewById<TextView>(R.id.log_tv)?.text == "Nobody" }
        val day = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
        // Choosing yesterday starts a new log query, which the next answer replies to with an
        // empty list.
        activity.supportFragmentManager.fragments.filterIsInstance<LogFragment>().single()
            .selectedDayChange(true, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE))
        MyCameraModule(reactContext).answer("GET_NO_PEOPLE_NOTIFICATION_LOG_V2", """{"list": []}""")
        // The day header stays while no row view remains, which is the empty placeholder.
        waitFor { log.findViewById<View>(R.id.day_tv) != null && log.findViewById<View>(R.id.log_tv) == null }
    }

    /** A page still due to the query of another day is dropped: the day picked last shows its rows alone. */
    @Test
    fun showsOnlyTheDutyLogOfTheDayPickedLast() {
        val activity = open(cameras(1))
        waitFor { activity.supportFragmentManager.fragments.any { it is BackPlayFragment } }
        val module = MyCameraModule(reactContext)
        val today = java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date())
        // a full page of today: its next page is asked for
        module.answer("GET_NO_PEOPLE_NOTIFICATION_LOG_V2", (1..50).joinToString(",", """{"list": [""", "]}") {
            """{"type": 1, "time": "$today 10:%02d:00", "title": "Today"}""".format(it) })
        val log = activity.requireViewById<ViewGroup>(R.id.log_ll)
        waitFor { log.childCount >= 50 }
        val day = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
        activity.supportFragmentManager.fragments.filterIsInstance<LogFragment>().single()
            .selectedDayChange(true, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE))
        // This answers the pending request for today's next page, which is now stale because
        // yesterday was chosen; its row must not appear.
        module.answer("GET_NO_PEOPLE_NOTIFICATION_LOG_V2", """{"list": [{"type": 1, "time": "$today 11:00:00", "title": "Today"}]}""")
        // This answers the query for yesterday, whose single row must be the only row shown.
        module.answer("GET_NO_PEOPLE_NOTIFICATION_LOG_V2", """{"list": [{"type": 1, "time": "${java.text.SimpleDateFormat("yyyy-MM-dd").format(day.time)} 09:00:00", "title": "Yesterday"}]}""")
        waitFor { (0 until log.childCount).mapNotNull { log.getChildAt(it).findViewById<TextView>(R.id.log_tv)?.text?.toString() } == listOf("Yesterday") }
    }

    /** The page comes back, as after the process was killed, with its door and sort-order dialogs open. */
    @Test
    fun isRecreatedWithItsDialogsOpen() {
        // The doors extra gives the page a door to open, so the open-door button shows its dialog.
        var activity = open(cameras(0, """, "doors": [{"id": 7, "name": "Back"}]"""))
        activity.requireViewById<View>(R.id.open_door_btn).performClick()
        activity.playbackTab()
        // The sort-order reply makes the playback tab open its sort-order dialog.
        MyCameraModule(reactContext).answer("GET_SORT_ORDER_LOG", """{"list": [{"title": "Paid", "changeTime": "2026-01-02 10:00:00"}]}""")
        waitFor { activity.supportFragmentManager.fragments.any { it is SortOrderDialog } }
        // recreate destroys the activity and rebuilds it from saved state, so both dialog
        // fragments must come back.
        activity = controller.recreate().get()
        assertTrue(activity.supportFragmentManager.fragments.any { it is OpenDoorTipsDialog })
        assertTrue(activity.supportFragmentManager.fragments.any { it is SortOrderDialog })
    }

    @Test
    fun showsTheTicketAndPlaysItsTime() {
        val day = java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date())
        // Type 2 opens playback only; the ticket carries a time at 15:20 today and one item.
        val activity = open(cameras(2, """, "ticket": {"sn": "T-100", "ticketDateTime": "$day 15:20:00",
            "ticketItems": [{"name": "Tea", "productBarcode": "690", "sellPrice": 3.5, "quantity": 2}],
            "totoalProductNum": 2, "totalOriginalPrice": 7, "discountedAmount": 0, "totalAmount": 7}"""))
        // The page seeks to the ticket's time.
        waitFor { activity.playing() && activity.rulerAt(at(0, 15, 20)) }
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.about_ticket_ll).visibility)
        assertTrue(activity.requireViewById<TextView>(R.id.ticket_no_tv).text.contains("T-100"))
        // One view for the single ticket item.
        assertEquals(1, activity.requireViewById<ViewGroup>(R.id.ticket_ll).childCount)
    }

    @Test
    fun downloadsARangeOfARecord() {
        val video = ByteArrayOutputStream()
        // The downloaded video is the first insert, so it gets id 1.
        shadowOf(app.contentResolver).setNextDatabaseIdForInserts(1)
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1), video)
        val activity = open(playbackOf("E2"))
        waitFor { activity.playing() }
        // Choosing local records opens the day's SD record, which the download list is built from.
        activity.requireViewById<View>(R.id.local_back).performClick()
        waitFor { activity.playing() }
        activity.requireViewById<View>(R.id.record_download_tv).performClick()

        // The download list is opened from the intent the record download click started.
        val list = Robolectric.buildActivity(BackRecordFileListActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val records = list.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.data_rv)
        // E2 has a single all-day SD record, so the list shows one row.
        waitFor { records.childCount == 1 }
        records.getChildAt(0).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The stop time is set to 0:0:2, a two-second range, before confirming.
        dialog.findViewById<TextView>(R.id.record_alert_stop_hour_tv).text = "0"
        dialog.findViewById<TextView>(R.id.record_alert_stop_minute_tv).text = "0"
        dialog.findViewById<TextView>(R.id.record_alert_stop_sencond_tv).text = "2"
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The saved-to-album toast signals that the download finished writing to the video stream.
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.monitor_recording_saved_to_album) }
        assertTrue(video.size() > 0)
    }
}
