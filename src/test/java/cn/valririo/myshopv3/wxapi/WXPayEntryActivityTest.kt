/*
 * Launches WXPayEntryActivity with no payment data and expects exactly one WeChat_Resp event sent
 * to JS, with errCode -2, after which the activity finishes.
 */
package cn.valririo.myshopv3.wxapi

import com.facebook.react.bridge.JsListener
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WXPayEntryActivityTest {
    @Test
    fun theWeChatResultIsRelayedToJsAsUnpaid() {
        val js = mutableListOf<Pair<String, List<Any?>>>()
        JsListener.set { what, args -> js += what to args.toList() }
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // single() fails if the activity sends none, or more than one, JS call.
        val (what, args) = js.single()
        assertEquals("RCTDeviceEventEmitter.emit" to "WeChat_Resp", what to args[0])
        assertEquals(-2, (args[1] as ReadableMap).toHashMap()["errCode"])
        assertTrue(entry.isFinishing)
    }
}
