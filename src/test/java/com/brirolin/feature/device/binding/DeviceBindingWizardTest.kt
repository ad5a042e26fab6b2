package com.brirolin.feature.device.binding

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brirolin.ai.core.router.core.Router
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.feature.configure.platform.ConfigurationPlatform
import com.brirolin.feature.device.binding.type.BindingDeviceGroup
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.tgcamera.BindingPeerRule
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeviceBindingWizardTest {
    @get:Rule
    val cloud = TgCloudRule()

    @get:Rule
    val cameras = BindingPeerRule()

    /** Lets the app run, half a second of its time a step, until [done]. */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        do {
            check(System.currentTimeMillis() < end) { "the app did not get there" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(20)
        } while (!done())
    }

    /** Opens the screen [opener] started for a result and lets [act] use it; its result goes back to [opener]. */
    private fun screen(opener: Activity, name: String, act: (Activity) -> Unit) {
        runUntil { true }
        val started = shadowOf(opener).nextStartedActivityForResult
        assertEquals(name, started.intent.component!!.className.substringAfterLast('.'))
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(started.intent.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(cls, started.intent).setup().get()
        act(screen)
        runUntil { screen.isFinishing }
        shadowOf(opener).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    private fun clickRow(activity: Activity, list: Int, position: Int) {
        val view = activity.findViewById<RecyclerView>(list)
        runUntil { (view.adapter?.itemCount ?: 0) > position }
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        view.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun aWiredCameraIsBoundAndNamedFromItsRoute() {
        cloud.login()
        val wifiCameras = Gson().fromJson(ConfigurationPlatform.read("device.binding.by.type").blockingFirst(), BindingDeviceGroup::class.java)
            .child!![0].child!![0]
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Router.init()
        Router.from(host).to("router://brirolin-ai/binding/type").param("param_device_group", Gson().toJson(wifiCameras)).launch()
        val opened = shadowOf(host).nextStartedActivityForResult.intent
        @Suppress("UNCHECKED_CAST")
        val types = Robolectric.buildActivity(Class.forName(opened.component!!.className) as Class<Activity>, opened).setup().get()
        // the wired way
        clickRow(types, R.id.list, 2)

        screen(types, "DeviceBindingPrepareActivity") {
            it.findViewById<CheckBox>(R.id.checked).isChecked = true
            it.findViewById<View>(R.id.next).performClick()
        }
        screen(types, "DeviceBindingWiredSearchActivity") { clickRow(it, R.id.list, 0) }
        screen(types, "DeviceBindingDirectlyConfigureActivity") {}
        screen(types, "DeviceBindingNameConfigureActivity") {
            it.findViewById<EditText>(R.id.device_name).setText("书房")
            it.findViewById<View>(R.id.next).performClick()
        }

        val devices = await<HttpResponse> { Http.build().path("v2/device/basic").param("offset", 0).param("limit", 10).get(it) }
        val names = devices.asJsonObject()!!.getAsJsonArray("list").associate { it.asJsonObject["uuid"].asString to it.asJsonObject["name"].asString }
        assertEquals("书房", names["TG0000000004"])
    }
}
