/*
 * Checks that the window's keep-screen-on flag follows named leases taken and dropped through two
 * module instances on one React context.
 */
package cn.valririo.keepawake

import android.app.Activity
import android.os.Looper
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import cn.valririo.myshopv3.MainActivity
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager.callModule
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KeepAwakeModuleTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun screenKeptOn(activity: Activity): Boolean {
        // Runs pending main-thread work first so the flag read reflects every call made so far.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0
    }

    @Test
    fun theScreenStaysOnWhileAnyOwnerHoldsALease() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val reactContext = (app as ReactApplication).reactNativeHost.reactInstanceManager.currentReactContext
        // A second module on the same context, acquiring directly rather than through the bridge.
        val reloaded = KeepAwakeModule(reactContext as ReactApplicationContext)

        // A blank owner name takes no lease.
        callModule(app, "KeepAwakeModule.acquire", """["  "]""")
        assertEquals(false, screenKeptOn(activity))

        callModule(app, "KeepAwakeModule.acquire", """["scan"]""")
        reloaded.acquire("video")
        assertEquals(true, screenKeptOn(activity))
        callModule(app, "KeepAwakeModule.release", """["scan"]""")
        // Still on: the lease named video, held by the second instance, remains.
        assertEquals(true, screenKeptOn(activity))
        reloaded.invalidate()
        // invalidate drops the second instance's remaining lease, so no owner is left and the flag
        // clears.
        assertEquals(false, screenKeptOn(activity))
    }
}
