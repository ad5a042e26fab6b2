/*
 * Robolectric tests of MyCameraModule: its open calls must start the matching screens with the
 * given extras, and its answers must reach the playback page, which tells JS when it closes.
 * Before each test a stub device list with one channel and SD card records is loaded and the token
 * is reset. Native graphics mode lets the pages really draw.
 */
package cn.valririo.myshopv3.camera

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.valririo.myshopv3.MyNative.MyNativeModule
import cn.valririo.myshopv3.R
import com.facebook.react.bridge.JsListener
import com.facebook.react.bridge.ReactApplicationContext
import com.hikvision.cloud.backplay.PlayBackActivityHikvision
import com.hikvision.cloud.cst.ConfigCst
import com.hikvision.cloud.realplay.PlayActivityHikvision
import com.hikvision.cloud.ui.activity.backplay.BackPlayActivity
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stub.hikvision.waitFor
import stub.hikvision.hikvisionData

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyCameraModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val reactContext = ReactApplicationContext(app)
    private val module = MyCameraModule(reactContext)

    @Before
    fun setUp() {
        hikvisionData(
            """{"devices": [{"serial": "D1", "name": "Front", "sdDownload": true,
               "channels": [{"no": 1, "videoLevel": 0, "qualities": [{"level": 0, "name": "流畅"}]}],
               "sdRecords": [{"start": "00:00:00", "stop": "23:59:59"}]}]}"""
        )
        ConfigCst.OAUTH_TOKEN = ""
        // Built for its effect on the shared context; the instance is not kept.
        MyNativeModule(reactContext)
    }

    @After
    fun tearDown() {
        System.clearProperty("stub.data.dir")
    }


    @Test
    fun opensEachScreen() {
        val host = Robolectric.setupActivity(Activity::class.java)
        // The module starts its screens from this resumed host activity.
        reactContext.onHostResume(host)
        val device = """{"deviceId": "7", "deviceName": "admin", "devicePass": "888888", "deviceSerial": "D1"}"""
        module.openCameraPage("{}")
        module.openHikvisionLive(device)
        module.openHikvisionPlayback(device)
        module.openLive(device)
        module.openPlayback(device, "2026-01-02 10:00:00")
        // Robolectric hands back the most recent start first, so reversing puts the intents in
        // call order, one per open call.
        val started = generateSequence { shadowOf(host).nextStartedActivity }.toList().reversed()
        assertEquals(listOf(BackPlayActivity::class.java.name, PlayActivityHikvision::class.java.name, PlayBackActivityHikvision::class.java.name,
            PlayActivity::class.java.name, PlayBackActivity::class.java.name), started.map { it.component!!.className })
        // The second start carries the whole device JSON; the fifth carries the id, password and
        // time as separate extras.
        assertEquals(device, started[1].getStringExtra("json"))
        assertEquals("7", started[4].getStringExtra("DeviceID"))
        assertEquals("888888", started[4].getStringExtra("DevicePass"))
        assertEquals("2026-01-02 10:00:00", started[4].getStringExtra("Time"))
    }

    @Test
    fun answersReachTheCameraPageWhichTellsWhenItCloses() {
        val json = """{"type": 2, "appKey": "key", "accessToken": "token",
            "cameras": [{"deviceId": "1", "deviceSN": "D1", "showName": "Front", "enable": true}],
            "ticket": {"sn": "T-1", "ticketItems": [], "discountedAmount": 0}}"""
        // The page reads its type, cameras and ticket from the json extra.
        val controller = Robolectric.buildActivity(BackPlayActivity::class.java, Intent().putExtra("json", json)).setup()
        val page = controller.get()
        // Resumed as the host so the module's answers reach this page.
        reactContext.onHostResume(page)
        val playButton = page.requireViewById<View>(R.id.player_play_btn)
        // Answers are sent only after the page has loaded, shown by both views being hidden.
        waitFor { playButton.visibility == View.GONE && page.requireViewById<View>(R.id.backplay_id_pb).visibility == View.GONE }

        module.answer("GET_TICKET_ORDER_DETAIL", """{"ticket": {"sn": "T-2", "ticketItems": [], "discountedAmount": 0}}""")
        // The ticket answer replaces the shown ticket number.
        waitFor { page.requireViewById<TextView>(R.id.ticket_no_tv).text.contains("T-2") }
        module.answer("GET_SORT_ORDER_LOG", """{"list": [{"title": "Paid", "changeTime": "2026-01-02 10:00:00"}]}""")
        // The order log answer opens a dialog.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }

        val events = mutableListOf<String>()
        // Listening starts only now, so earlier events are not counted.
        JsListener.set { what, args -> if (what == "RCTDeviceEventEmitter.emit") events += args[0] as String }
        controller.pause().stop().destroy()
        // Destroying the page sends exactly one event, the closed notice.
        assertEquals(listOf("ezvizPlayerClosed"), events)
    }
}
