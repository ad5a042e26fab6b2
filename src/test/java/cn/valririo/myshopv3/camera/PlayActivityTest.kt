/*
 * Robolectric tests of the live view page against a stub camera service whose devices and
 * passwords come from a JSON file in a temp dir. Each test opens the page through open, which
 * creates the bridge service, starts the page with the device list and waits until it connected or
 * failed; tearDown then destroys that page. Results are read from the page's views, from the
 * device events kept in events and from log lines tagged NativeCaller.
 */
package cn.valririo.myshopv3.camera

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import cn.valririo.myshopv3.MyNative.MyNativeModule
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.camera.bean.CameraDevice
import com.alibaba.fastjson.JSON
import com.facebook.react.bridge.JsListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.nio.file.Files
import stub.hikvision.waitFor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val reactContext = ReactApplicationContext(app)
    private val events = mutableListOf<Pair<String, ReadableMap?>>()
    private lateinit var controller: ActivityController<PlayActivity>

    @Before
    fun setUp() {
        val dir = Files.createTempDirectory("stubdata").toFile()
        File(dir, "vstc2.json").writeText(
            """{"devices": [{"id": "VSTC123456ABCDE", "user": "admin", "password": "888888"},
                {"id": "VSTB654321FEDCB", "user": "admin", "password": "123456"}]}"""
        )
        // Cleared again in tearDown so later tests do not see this dir.
        System.setProperty("stub.data.dir", dir.path)
        MyNativeModule(reactContext)
        // Keeps each device event's name with its params, which may be null.
        JsListener.set { what, args -> if (what == "RCTDeviceEventEmitter.emit") events += args[0] as String to args[1] as ReadableMap? }
    }

    @After
    fun tearDown() {
        // controller is set only in open, so every test must open the page before tearDown runs.
        controller.pause().stop().destroy()
        System.clearProperty("stub.data.dir")
    }

    private fun device(id: String, pass: String) = CameraDevice().apply {
        deviceId = id
        deviceName = "admin"
        devicePass = pass
        // The description becomes the page title, which the device switch test checks.
        deviceDesc = "Camera $id"
        themeColor = "#FFFFFF"
        navbarBackgroudColor = "#000000"
        backText = "Back"
        setSetting(true)
        setUnattended(true)
    }

    /**
     * Opens the live view of the first device as the Hikvision screen does (the system creating the
     * service) and waits until it connected or failed.
     */
    private fun open(vararg devices: CameraDevice): PlayActivity {
        // The first device is the one shown; the whole list goes with it so the page can offer a
        // switch.
        val json = JSON.toJSONString(devices[0].clone().apply { deviceList = devices.toList() })
        // Created before the page starts, as the system would create it.
        Robolectric.buildService(BridgeService::class.java).create()
        controller = Robolectric.buildActivity(PlayActivity::class.java, Intent().putExtra("json", json)).setup()
        reactContext.onHostResume(controller.get())
        val activity = controller.get()
        // Stops waiting on either outcome: the video shown, or the progress bar gone after a
        // failure.
        waitFor { activity.video().visibility == View.VISIBLE || activity.requireViewById<View>(R.id.progressBar).visibility != View.VISIBLE }
        return activity
    }

    private fun PlayActivity.video() = requireViewById<ImageView>(R.id.vedioview)

    /**
     * Null when nothing, or a drawable that is not a bitmap, is shown.
     */
    private fun PlayActivity.frame() = (video().drawable as? BitmapDrawable)?.bitmap

    @Test
    fun connectsAndShowsAFrame() {
        val activity = open(device("VSTC123456ABCDE", "888888"))
        assertEquals(View.VISIBLE, activity.video().visibility)
        assertNotNull(activity.frame())
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.open_door_btn).visibility)
    }

    @Test
    fun wrongPasswordShowsItsMessage() {
        // A password the stub does not hold for this device.
        val activity = open(device("VSTC123456ABCDE", "wrong"))
        assertEquals(activity.getString(R.string.pppp_status_pwd_error), activity.requireViewById<TextView>(R.id.tv_loading).text)
        assertEquals(View.GONE, activity.video().visibility)
    }

    @Test
    fun speakerAndMicExcludeEachOther() {
        val activity = open(device("VSTC123456ABCDE", "888888"))
        val speaker = activity.requireViewById<ImageView>(R.id.speaker_iv)
        val mic = activity.requireViewById<ImageView>(R.id.mic_iv)
        speaker.performClick()
        assertTrue(speaker.isActivated)
        // Turning the mic on turns the speaker off, and the other way round.
        mic.performClick()
        assertTrue(mic.isActivated)
        assertFalse(speaker.isActivated)
        speaker.performClick()
        assertTrue(speaker.isActivated)
        assertFalse(mic.isActivated)
    }

    @Test
    fun swipeSendsAPtzCommand() {
        val activity = open(device("VSTC123456ABCDE", "888888"))
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 200f)) {
            // Down at x 100, move to 200, up at 200: a 100-pixel drag to the right.
            activity.video().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100f, 0))
        }
        // The drag must log a PTZ line for this device with code 6.
        assertTrue(ShadowLog.getLogsForTag("NativeCaller").any { it.msg == "PTZ VSTC123456ABCDE 6" })
    }

    @Test
    fun aTapAfterASwipeSendsNoPtzCommand() {
        val activity = open(device("VSTC123456ABCDE", "888888"))
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 200f,
                MotionEvent.ACTION_DOWN to 400f, MotionEvent.ACTION_UP to 400f)) {
            // The last pair, down and up at x 400 with no move, is a tap.
            activity.video().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100f, 0))
        }
        // Only the swipe's command is logged; the tap adds no PTZ line.
        assertEquals(listOf("PTZ VSTC123456ABCDE 6"), ShadowLog.getLogsForTag("NativeCaller").map { it.msg }.filter { it.startsWith("PTZ") })
    }

    @Test
    fun switchingDeviceStopsTheMicAndReportsTheSelection() {
        val activity = open(device("VSTC123456ABCDE", "888888"), device("VSTB654321FEDCB", "123456"))
        // The mic is on for the first device before switching.
        activity.requireViewById<View>(R.id.mic_iv).performClick()
        // Clicks the second row of the device list.
        activity.requireViewById<ListView>(R.id.device_lv).performItemClick(null, 1, 1)
        val selection = events.single { it.first == "getSelectDeviceId" }.second!!
        assertEquals("VSTB654321FEDCB", selection.getString("deviceId"))
        assertEquals("Camera VSTB654321FEDCB", activity.requireViewById<TextView>(R.id.tv_title).text)
        // Switching stops the talk on the device left behind.
        assertTrue(ShadowLog.getLogsForTag("NativeCaller").any { it.msg == "talk stop VSTC123456ABCDE" })
        // The new device must connect and show a frame too.
        waitFor { activity.video().visibility == View.VISIBLE }
        assertNotNull(activity.frame())
    }

    @Test
    fun openDoorReportsToJs() {
        val activity = open(device("VSTC123456ABCDE", "888888"))
        activity.requireViewById<View>(R.id.open_door_btn).performClick()
        // The whole event list is one OpenDoor with no params, so opening the page reports no
        // selection.
        assertEquals(listOf("OpenDoor" to null), events)
    }
}
