/*
 * Drives the device binding screens end to end against the TgCloudRule account and the
 * BindingPeerRule cameras. The screen helper waits for the screen that the type screen starts for
 * a result, opens it, lets the test act on it, waits for it to finish, and hands its result back.
 * This result handoff is what makes the chain start its next screen. One test walks the wired
 * route through preparation, search, direct configuration and naming, then checks the name through
 * the device list. The other points the wired search at an unreachable address and expects only
 * the not-found toast.
 */
package com.brirolin.feature.device.binding

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brirolin.ai.core.router.core.Router
import com.brirolin.ai.iot.client.sample.close
import com.brirolin.ai.iot.client.sample.open
import com.brirolin.ai.iot.client.sample.rows
import com.brirolin.ai.iot.client.sample.toast
import com.brirolin.ai.iot.client.sample.waitUntil
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.feature.configure.platform.ConfigurationPlatform
import com.brirolin.feature.device.binding.type.BindingDeviceGroup
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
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

    /** Opens the screen [opener] started for a result and lets [act] use it; its result goes back to [opener]. */
    private fun screen(opener: Activity, name: String, act: (Activity) -> Unit) {
        var started: ShadowActivity.IntentForResult? = null
        // Reading nextStartedActivityForResult consumes that start, so each call to screen takes
        // the next screen in order; waitUntil keeps polling because the opener may start it
        // asynchronously.
        waitUntil(name) { started = shadowOf(opener).nextStartedActivityForResult; started != null }
        val intent = started!!.intent
        // Only the simple class name is compared, so the expected names stay free of package
        // prefixes.
        assertEquals(name, intent.component!!.className.substringAfterLast('.'))
        val screen = open<Activity>(intent)
        act(screen)
        // The result is taken only after the screen is finishing, so the result code and intent it
        // set are final when they are handed back.
        waitUntil("$name to finish") { screen.isFinishing }
        shadowOf(opener).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    private fun clickRow(activity: Activity, list: Int, position: Int) {
        val view = activity.findViewById<RecyclerView>(list)
        // The adapter fills asynchronously, so the click waits until there are more items than the
        // position; a null adapter counts as zero items.
        waitUntil("row $position") { (view.adapter?.itemCount ?: 0) > position }
        rows(view)[position].performClick()
    }

    @Test
    fun aWiredCameraIsBoundAndNamedFromItsRoute() {
        cloud.login()
        // The first child of the first child of the device group read from the configuration is
        // sent to the type screen as its device group parameter.
        val wifiCameras = Gson().fromJson(ConfigurationPlatform.read("device.binding.by.type").blockingFirst(), BindingDeviceGroup::class.java)
            .child!![0].child!![0]
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Router.init has to run before the route is launched from the host activity.
        Router.init()
        Router.from(host).to("router://brirolin-ai/binding/type").param("param_device_group", Gson().toJson(wifiCameras)).launch()
        val types = open<Activity>(shadowOf(host).nextStartedActivityForResult.intent)
        // the wired way
        clickRow(types, R.id.list, 2)

        screen(types, "DeviceBindingPrepareActivity") {
            // Preparation expects this check box to be ticked before Next moves on.
            it.findViewById<CheckBox>(R.id.checked).isChecked = true
            it.findViewById<View>(R.id.next).performClick()
        }
        // The first row of the wired search is the camera that is bound.
        screen(types, "DeviceBindingWiredSearchActivity") { clickRow(it, R.id.list, 0) }
        // The direct configuration screen finishes by itself, so the test does nothing on it.
        screen(types, "DeviceBindingDirectlyConfigureActivity") {}
        screen(types, "DeviceBindingNameConfigureActivity") {
            it.findViewById<EditText>(R.id.device_name).setText("书房")
            it.findViewById<View>(R.id.next).performClick()
        }

        // The first ten devices of the account are fetched, and the name set on the last screen is
        // looked up by uuid.
        val devices = await<HttpResponse> { Http.build().path("v2/device/basic").param("offset", 0).param("limit", 10).get(it) }
        // This maps each device's uuid to its name; for duplicate uuids the later entry wins.
        val names = devices.asJsonObject()!!.getAsJsonArray("list").associate { it.asJsonObject["uuid"].asString to it.asJsonObject["name"].asString }
        assertEquals("书房", names["TG0000000004"])
    }

    @Test
    fun aWiredSearchThatFindsNothingSaysSo() {
        // A system property sets the camera address for the wired search, here to a local port
        // where the test expects no camera to answer.
        System.setProperty("tg.camera.address", "127.0.0.1:9")
        val search = open<Activity>(Intent().setClassName(RuntimeEnvironment.getApplication(), "com.brirolin.feature.device.binding.search.DeviceBindingWiredSearchActivity"))
        // The not-found view starts hidden, so the checks below see what the search shows after it
        // ends.
        assertEquals(View.GONE, search.findViewById<View>(R.id.device_not_found).visibility)
        // This advances the main looper 90 seconds of virtual time, which is long enough for the
        // search to give up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90))
        assertEquals("没搜到！！！", toast())
        // No dialog is shown; the empty search ends with the toast alone.
        assertNull(ShadowDialog.getLatestDialog())
        close(search)
    }
}
