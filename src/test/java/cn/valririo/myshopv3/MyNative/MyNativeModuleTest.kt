/*
 * Robolectric tests that drive the module through the bridge and check results in shadow toasts
 * and in the recorded bridge answers, each kept as its kind and arguments.
 */
package cn.valririo.myshopv3.MyNative

import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cn.valririo.myshopv3.MainActivity
import cn.valririo.myshopv3.R
import com.facebook.react.ReactInstanceManager.callModule
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JsListener
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyNativeModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val js = mutableListOf<Pair<String, List<Any?>>>()

    @Before
    fun listen() {
        JsListener.set { what, args -> js += what to args.toList() }
    }

    @Test
    fun constantsAreTheToastDurations() {
        callModule(app, "MyNativeModule.getConstants", "[]")
        assertEquals("return" to listOf(mapOf("SHORT" to Toast.LENGTH_SHORT, "LONG" to Toast.LENGTH_LONG)), js.single())
    }

    @Test
    fun toastShowsTheMessageAndAnswersTheCallback() {
        callModule(app, "MyNativeModule.toast", """["hello", 0]""")
        assertEquals("hello", ShadowToast.getTextOfLatestToast())
        // The callback is invoked once, with the module's two fixed strings.
        assertEquals("Callback.invoke" to listOf("测试回调1", "测试回调2"), js.single())
    }

    @Test
    fun showToastCentresTheMessageWithTheIconItNames() {
        // Each icon name must map to its own mipmap, checked through the shadow drawable's
        // resource id.
        for ((icon, image) in listOf("icon_failure" to R.mipmap.icon_failure, "icon_checked" to R.mipmap.icon_checked)) {
            callModule(app, "MyNativeModule.showToast", """["saved", 1, "$icon"]""")
            val toast = ShadowToast.getLatestToast()
            assertEquals(Gravity.CENTER, toast.gravity)
            assertEquals("saved", toast.view!!.findViewById<TextView>(R.id.msg_tv).text.toString())
            assertEquals(image, shadowOf(toast.view!!.findViewById<ImageView>(R.id.icon_iv).drawable).createdFromResId)
        }
    }

    @Test
    fun mySendEventReachesJsOnlyWhileAnActivityIsShown() {
        // A bridge call first, so the module exists before the static send; its answer is then
        // cleared.
        callModule(app, "MyNativeModule.getConstants", "[]")
        js.clear()
        MyNativeModule.mySendEvent("OpenDoor", null)
        // No activity is shown yet, so nothing reaches JS.
        assertEquals(emptyList<Any>(), js)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        val params = Arguments.createMap().apply { putString("deviceId", "VSTA-1") }
        MyNativeModule.mySendEvent("getSelectDeviceId", params)
        // The event goes out through the device event emitter with its name and the same params
        // map.
        assertEquals("RCTDeviceEventEmitter.emit" to listOf("getSelectDeviceId", params), js.single())
    }
}
