/*
 * Robolectric tests for the live player view: each builds a view through its manager, gives it a
 * source and a surface, and checks the states it reports to JS as topStateChange events. A stub
 * device list written before each test decides which serial exists. The suspend test also checks
 * that a frame kept under a cache key shows up in a separate frozen-frame view given the same key.
 */
package cn.valririo.monitordevices.ezviz

import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JsListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.hikvision.hikvisionData

@RunWith(RobolectricTestRunner::class)
class EzvizLivePlayerViewTest {
    private val states = mutableListOf<String>()
    private val app = RuntimeEnvironment.getApplication()
    private val context = ThemedReactContext(ReactApplicationContext(app), app)
    private val manager = EzvizLivePlayerViewManager()
    private val texture = SurfaceTexture(0)

    @Before
    fun setUp() {
        hikvisionData("""{"devices": [{"serial": "D1", "name": "Door", "channels": [{"no": 1}]}]}""")
        // Keeps only the state string of each topStateChange event; args[1] is the event name and
        // args[2] its payload map.
        JsListener.set { what, args ->
            if (what == "RCTEventEmitter.receiveEvent" && args[1] == "topStateChange") states += (args[2] as ReadableMap).getString("state")!!
        }
    }

    @After
    fun tearDown() {
        // Clears the stub data dir property so no test inherits another's device list.
        System.clearProperty("stub.data.dir")
    }

    /** A view showing the device: the system gives it a surface and draws the player's first frame. */
    private fun playerFor(serial: String): EzvizLivePlayerView {
        val view = manager.createViewInstance(context)
        manager.setSource(view, Arguments.createMap().apply {
            putString("appKey", "key")
            putString("accessToken", "token")
            putString("deviceSerial", serial)
            putInt("channelNo", 1)
        })
        manager.setActive(view, true)
        view.onSurfaceTextureAvailable(texture, 640, 360)
        // Runs work the view posted to the main thread when the surface arrived, before the first
        // frame is reported.
        shadowOf(Looper.getMainLooper()).idle()
        view.onSurfaceTextureUpdated(texture)
        return view
    }

    @Test
    fun liveViewLoadsThenPlays() {
        playerFor("D1")
        // Any released states reported before loading are not part of the expected sequence.
        assertEquals(listOf("loading", "playing"), states.dropWhile { it == "released" })
    }

    @Test
    fun suspendingFreezesAFrameThatTheFrozenFrameViewShows() {
        val view = playerFor("D1")
        manager.setFrameCacheKey(view, "door")
        manager.setSuspended(view, true)
        val until = System.currentTimeMillis() + 60000
        // Idles the main looper again and again until paused is reported, for at most 60 seconds
        // of real time.
        while ("paused" !in states && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loading", "playing", "paused", "released"), states.dropWhile { it == "released" })

        val frozen = EzvizFrozenFrameViewManager().createViewInstance(context)
        // A fresh manager and view given the same key must show the cached frame.
        EzvizFrozenFrameViewManager().setFrameCacheKey(frozen, "door")
        assertEquals(View.VISIBLE, frozen.visibility)
        assertNotNull(frozen.drawable)
    }

    @Test
    fun unknownDeviceReportsError() {
        playerFor("NOPE")
        assertEquals(listOf("loading", "error"), states.dropWhile { it == "released" })
    }
}
