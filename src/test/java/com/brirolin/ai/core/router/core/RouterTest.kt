/*
 * Tests Router's chain from(host).to(url), with optional param and result calls, ending in
 * launch(). Before each test, Router.init runs and a FragmentActivity host is built. The tests
 * check that a router url starts DeviceBindingUnsupportedActivity with query pairs and params as
 * extras, that unknown urls start nothing and valueless query parts are skipped, that the activity
 * result reaches the result callback, and that recreating the host does not start the target
 * again.
 */
package com.brirolin.ai.core.router.core

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.brirolin.feature.device.binding.result.DeviceBindingUnsupportedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouterTest {

    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        Router.init()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @Test
    fun routesAUrlToItsActivityWithParamsAndQueryExtras() {
        // The query sets count=2 while param sets count to 1, and "other" appears only as a param.
        Router.from(activity)
            .to("router://brirolin-ai/binding/result/unsupported?param_bind_type=way_x&count=2")
            .param("count", 1)
            .param("other", "kept")
            .launch()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DeviceBindingUnsupportedActivity::class.java.name, started.component!!.className)
        assertEquals("way_x", started.getStringExtra("param_bind_type"))
        // a query pair replaces a param of the same name, as a string
        assertEquals("2", started.getStringExtra("count"))
        assertEquals("kept", started.getStringExtra("other"))

        // an unknown url starts nothing
        Router.from(activity).to("router://brirolin-ai/nowhere").launch()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aQueryPartWithoutAValueIsSkipped() {
        // "flag" has no "=" and is dropped, while the pair after it is still read.
        Router.from(activity).to("router://brirolin-ai/binding/result/unsupported?flag&param_bind_type=way_x").launch()
        assertEquals("way_x", shadowOf(activity).nextStartedActivity.getStringExtra("param_bind_type"))
    }

    @Test
    fun deliversTheActivityResult() {
        var result: ActivityResult? = null
        Router.from(activity).to("router://brirolin-ai/binding/result/unsupported").result { result = it }.launch()
        // Unlike a plain launch, a launch with a result callback is seen only after the main
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DeviceBindingUnsupportedActivity::class.java.name, started.intent.component!!.className)
        // receiveResult feeds the result back through the host, as if the target had finished with
        // it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("answer", 42))

        assertEquals(Activity.RESULT_OK, result!!.resultCode)
        assertEquals(42, result!!.data!!.getIntExtra("answer", 0))
    }

    @Test
    fun recreatingTheHostDoesNotStartTheTargetAgain() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        Router.from(controller.get()).to("router://brirolin-ai/binding/result/unsupported").result { }.launch()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(shadowOf(controller.get()).nextStartedActivityForResult)
        // After recreation the new host instance must have no started-for-result activity, so the
        // pending launch is not repeated.
        controller.recreate()
        assertNull(shadowOf(controller.get()).nextStartedActivityForResult)
    }
}
