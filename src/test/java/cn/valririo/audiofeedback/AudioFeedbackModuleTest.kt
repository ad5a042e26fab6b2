/*
 * Checks the scan beep through the module's SoundPool, and the per-key warning limiter against a
 * clock the test controls.
 */
package cn.valririo.audiofeedback

import android.media.SoundPool
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager.callModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AudioFeedbackModuleTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theBeepPlaysOnceLoadedAndEachScanRestartsIt() {
        callModule(app, "AudioFeedbackModule.playScanBeep", "[]")
        val module = (app as ReactApplication).reactNativeHost.reactInstanceManager.currentReactContext
            .getNativeModule("AudioFeedbackModule")
        // Reads the private soundPool field by reflection so its shadow can count playbacks.
        val pool = module.javaClass.getDeclaredField("soundPool").apply { isAccessible = true }.get(module) as SoundPool
        assertEquals(0, shadowOf(pool).getResourcePlaybacks(R.raw.scan_beep).size)

        shadowOf(pool).notifyResourceLoaded(R.raw.scan_beep, true)
        callModule(app, "AudioFeedbackModule.playScanBeep", "[]")
        // One more call gives two playbacks, so the request made before loading finished is not
        // lost.
        assertEquals(2, shadowOf(pool).getResourcePlaybacks(R.raw.scan_beep).size)
    }

    @Test
    fun aRepeatedWarningIsLoggedOncePerInterval() {
        var now = 0L
        // The clock returns now, so the test moves time by assigning it.
        val limiter = WarningRateLimiter(intervalMs = 1000L, clock = { now })
        assertEquals(true, limiter.shouldLog("play-failed"))
        now = 999L
        assertEquals(false, limiter.shouldLog("play-failed"))
        // Keys are limited apart, so a new key logs even at 999 ms.
        assertEquals(true, limiter.shouldLog("load-start-failed"))
        now = 1000L
        // Exactly 1000 ms after its first log the key may log again.
        assertEquals(true, limiter.shouldLog("play-failed"))
    }
}
