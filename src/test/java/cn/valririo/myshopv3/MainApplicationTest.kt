/*
 * Checks that an uncaught exception after app start-up is kept as a native crash record that JS
 * can read back.
 */
package cn.valririo.myshopv3

import cn.valririo.myshopv3.camera.utils.MySharedPreferenceUtil
import com.facebook.react.ReactInstanceManager.callModule
import com.facebook.react.bridge.JsListener
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    @Test
    fun aCrashAfterStartUpIsStored() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        MySharedPreferenceUtil.saveHasAgreementAgreed(app, true)
        // onCreate runs after the agreement flag is saved, so start-up treats the agreement as
        // accepted.
        app.onCreate()
        val js = mutableListOf<Pair<String, List<Any?>>>()
        JsListener.set { what, args -> js += what to args.toList() }
        callModule(app, "ReactNativeExceptionHandler.setHandlerforNativeException", "[false, false]")

        // Calls the installed default handler directly, as the runtime would on an uncaught
        // exception.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        // Drops earlier answers so only the read's answer remains.
        js.clear()
        callModule(app, "ReactNativeExceptionHandler.readNativeCrashRecords", "[10]")
        assertEquals(1, (js.single().second[0] as ReadableMap).toHashMap()["pendingCount"])
    }
}
