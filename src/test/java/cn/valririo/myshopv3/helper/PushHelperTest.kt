/*
 * Tests push handling once the privacy agreement is stored. Before each test, a JsListener appends
 * every call into JavaScript to js as a name plus argument list, the agreement flag is saved, and
 * onCreate runs again so push starts. Tests then pass UMessage objects built from JSON to the
 * PushAgent click or message handler. They check the PushHelper log, the recorded JS calls, or the
 * text-to-speech output.
 */
package cn.valririo.myshopv3.helper

import android.os.Looper
import android.speech.tts.TextToSpeech
import cn.valririo.myshopv3.MainActivity
import cn.valririo.myshopv3.MainApplication
import cn.valririo.myshopv3.camera.utils.MySharedPreferenceUtil
import com.facebook.react.ReactInstanceManager.callModule
import com.facebook.react.bridge.JsListener
import com.facebook.react.bridge.ReadableMap
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTextToSpeech
import stub.data.StubData
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PushHelperTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val js = mutableListOf<Pair<String, List<Any?>>>()

    /** The next launch after the user agreed: push starts with the application. */
    @Before
    fun launchAfterAgreeing() {
        // The arguments are copied into a list so that assertions can compare them with listOf.
        JsListener.set { what, args -> js += what to args.toList() }
        MySharedPreferenceUtil.saveHasAgreementAgreed(app, true)
        // Robolectric has already run onCreate before this method, when the flag was not yet
        // saved, so it is run again with the flag set.
        app.onCreate()
    }

    private fun message(json: String) = UMessage(JSONObject(json))

    @Test
    fun registrationSucceedsWithTheDeviceToken() {
        // The expected token comes from the "push" stub data rather than being written here, and
        // some PushHelper log line must end with it.
        val token = StubData.load("push").getString("deviceToken")
        assertTrue(ShadowLog.getLogsForTag("PushHelper").any { it.msg.endsWith("deviceToken --> $token") })
    }

    @Test
    fun aClickedNotificationReachesJsOrWaitsUntilJsAsksForIt() {
        val click = message("""{"msg_id": "m1", "body": {"after_open": "go_app"}, "extra": {"body": "order 42"}}""")
        // With MainActivity set up, the click is expected to reach JS at once as a
        // PushMessageClickEvent. The event map holds extra.body as content and msg_id as msgId.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        PushAgent.getInstance(app).notificationClickHandler.handleMessage(app, click)
        // Runs main-thread work posted within the next second before js is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val event = js.single()
        assertEquals(listOf("RCTDeviceEventEmitter.emit", "PushMessageClickEvent"), listOf(event.first, event.second[0]))
        assertEquals(mapOf("content" to "order 42", "msgId" to "m1"), (event.second[1] as ReadableMap).toHashMap())

        js.clear()
        // Once the React instance is destroyed, the same click must not reach JS. Instead it is
        // kept until JS asks for it.
        app.reactNativeHost.reactInstanceManager.destroy()
        PushAgent.getInstance(app).notificationClickHandler.handleMessage(app, click)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(emptyList<Any>(), js)
        // Two calls in a row: the first resolves with the kept message, and the second resolves
        // with null, so a kept click is handed out only once.
        callModule(app, "PushBridgeModule.getInitialPushData", "[]")
        callModule(app, "PushBridgeModule.getInitialPushData", "[]")
        assertEquals(mapOf("content" to "order 42", "msgId" to "m1"), (js[0].second[0] as ReadableMap).toHashMap())
        assertEquals("Promise.resolve" to listOf(null), js[1])
    }

    @Test
    fun aBroadcastMessageIsSpokenOnce() {
        val broadcast = message("""{"msg_id": "b1", "body": {"title": "收款"}, "extra": {"type": "broadcast", "body": "微信收款12元"}}""")
        PushAgent.getInstance(app).messageHandler.handleMessage(app, broadcast)
        // The message handler creates the TextToSpeech instance, and nothing is spoken until
        // initialisation reports success.
        val speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        speech.onInitListener.onInit(TextToSpeech.SUCCESS)
        // The same broadcast arrives again after initialisation, yet spokenTextList must still
        // hold a single entry.
        PushAgent.getInstance(app).messageHandler.handleMessage(app, broadcast)
        assertEquals(listOf("微信收款12元"), speech.spokenTextList)
    }
}
