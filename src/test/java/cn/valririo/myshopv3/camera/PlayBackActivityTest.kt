/*
 * Checks that the playback screen picks the newest recording that starts at or before a requested
 * time, and that seeking moves through that recording. setUp writes one device with three
 * recordings into a JSON file in a fresh temp directory and points the stub.data.dir system
 * property at it. tearDown clears that property. Each test starts BridgeService and launches
 * PlayBackActivity with device extras and a "Time" extra. It then waits for the current-time label
 * to settle, and finally checks that Robolectric recorded a stop of BridgeService when the screen
 * goes away.
 */
package cn.valririo.myshopv3.camera

import android.content.Intent
import android.view.KeyEvent
import android.widget.SeekBar
import android.widget.TextView
import cn.valririo.myshopv3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Files
import stub.hikvision.waitFor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayBackActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        val dir = Files.createTempDirectory("stubdata").toFile()
        // The records start at 08:00, 14:00 and 12:00 and are listed out of order. Choosing the
        // one for 13:00 therefore depends on the start times in the file names, not on list
        // position. The 12:00 record lasts 300 seconds.
        File(dir, "vstc2.json").writeText(
            """{"devices": [{"id": "VSTC123456ABCDE", "user": "admin", "password": "888888", "records": [
                {"file": "20250601080000_010.h264", "size": 100, "seconds": 600},
                {"file": "20250601140000_010.h264", "size": 100, "seconds": 600},
                {"file": "20250601120000_010.h264", "size": 100, "seconds": 300}]}]}"""
        )
        System.setProperty("stub.data.dir", dir.path)
    }

    @After
    fun tearDown() {
        System.clearProperty("stub.data.dir")
    }

    @Test
    fun playsTheNewestFileAtOrBeforeTheTimeAndSeeks() {
        Robolectric.buildService(BridgeService::class.java).create()
        val intent = Intent().putExtra("DeviceID", "VSTC123456ABCDE").putExtra("DeviceName", "admin")
            .putExtra("DevicePass", "888888").putExtra("DeviceDesc", "Shop").putExtra("BackText", "Back")
            .putExtra("ThemeColor", "#FFFFFF").putExtra("NavbarBackgroudColor", "#000000").putExtra("Time", "20250601130000")
        val activity = Robolectric.buildActivity(PlayBackActivity::class.java, intent).setup().get()
        val current = activity.requireViewById<TextView>(R.id.current_time_tv)
        // For 13:00, only the 08:00 and 12:00 records start at or before it, and the newer of
        // those is 12:00. Only the first seven characters are compared because the seconds digit
        // moves while playing.
        waitFor { current.text.startsWith("12:00:0") }
        assertEquals("12:00:0", current.text.substring(0, 7))
        assertEquals("12:59:59", activity.requireViewById<TextView>(R.id.all_time_tv).text)

        val seekBar = activity.requireViewById<SeekBar>(R.id.seekBar)
        // Half of MAX_PROGRESS over the 300-second record is 150 seconds, so the label should move
        // from 12:00:0x to 12:02:3x. onStopTrackingTouch is called by hand because setting
        // progress in code does not fire it.
        seekBar.progress = PlayBackActivity.MAX_PROGRESS / 2
        activity.onStopTrackingTouch(seekBar)
        waitFor { current.text.startsWith("12:02:3") }
        assertEquals("12:02:3", current.text.substring(0, 7))

        // Back is expected to stop BridgeService. nextStoppedService reads the stop request that
        // Robolectric recorded on the application.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(BridgeService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun closingTheScreenOtherThanByBackStopsTheConnection() {
        Robolectric.buildService(BridgeService::class.java).create()
        // This intent leaves out DeviceName, DeviceDesc and BackText, so the screen must still
        // reach playback without them.
        val intent = Intent().putExtra("DeviceID", "VSTC123456ABCDE").putExtra("DevicePass", "888888")
            .putExtra("ThemeColor", "#FFFFFF").putExtra("NavbarBackgroudColor", "#000000").putExtra("Time", "20250601130000")
        val controller = Robolectric.buildActivity(PlayBackActivity::class.java, intent).setup()
        val current = controller.get().requireViewById<TextView>(R.id.current_time_tv)
        waitFor { current.text.startsWith("12:00:0") }
        // The activity is closed through its lifecycle instead of a Back key, and the service stop
        // must still be recorded.
        controller.pause().stop().destroy()
        assertEquals(BridgeService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}
