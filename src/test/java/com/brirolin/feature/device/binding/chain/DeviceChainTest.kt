/*
 * Checks the order of screens that DeviceChain starts for each binding type, given in the
 * param_bind_type bundle value. Each answer call idles the main looper so the chain can post its
 * next start, takes that start, checks the screen's simple name, and feeds back a result with
 * chosen extras. From that result the chain picks its next screen and passes the values on.
 * assertEnded confirms nothing more was started. The tests cover the access-point, reverse QR
 * code, wired and direct types, plus an unknown type.
 */
package com.brirolin.feature.device.binding.chain

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.brirolin.ai.core.router.core.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceChainTest {

    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        // The router has to be set up before DeviceChain can start screens.
        Router.init()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun launch(type: String) =
        DeviceChain.launch(activity, Bundle().apply { putString("param_bind_type", type) })

    /** Checks the screen the chain opened next, answers it, and gives the intent it was opened with. */
    private fun answer(screen: String, resultCode: Int = Activity.RESULT_OK, vararg extras: Pair<String, Any>): Intent {
        // Idling runs any start the chain posted to the main looper, so the following read sees
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(screen, started.intent.component!!.className.substringAfterLast('.'))
        val data = Intent()
        // Int values stay ints because the chain reads results such as the binding result as
        // integers; anything else is passed as its string form.
        extras.forEach { (key, value) -> if (value is Int) data.putExtra(key, value) else data.putExtra(key, value.toString()) }
        shadowOf(activity).receiveResult(started.intent, resultCode, data)
        // The intent the screen was opened with is returned so tests can check the values the
        // chain forwarded to it.
        return started.intent
    }

    private fun assertEnded() {
        shadowOf(Looper.getMainLooper()).idle()
        // A null next start after idling means the chain ended without opening another screen.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun accessPointChainEndsAtNaming() {
        launch("way_ap")
        answer("DeviceBindingPrepareActivity")
        answer("DeviceBindingPermissionActivity")
        answer("DeviceBindingApSearchActivity", extras = arrayOf("param_searched_device_identity" to "AICAM_TG1"))
        answer("DeviceBindingWiFiSelectActivity", extras = arrayOf("param_selected_wifi_ssid" to "HomeWiFi", "param_selected_wifi_password" to "pw"))
        // The identity returned by the access-point search becomes the ssid that the Wi-Fi join
        // screen is told to join.
        assertEquals("AICAM_TG1", answer("DeviceBindingWiFiJoinActivity").getStringExtra("ssid"))
        // Binding result 1 together with a device uuid leads on to naming.
        val configure = answer("DeviceBindingApConfigureActivity", extras = arrayOf("param_device_binding_result" to 1, "param_device_uuid" to "TG1"))
        // The configure screen receives the ssid chosen on the Wi-Fi selection screen two steps
        // earlier.
        assertEquals("HomeWiFi", configure.getStringExtra("param_selected_wifi_ssid"))
        assertEquals("TG1", answer("DeviceBindingNameConfigureActivity").getStringExtra("param_device_uuid"))
        assertEnded()
    }

    @Test
    fun reverseQrcodeChainFailsAndStartsOver() {
        // With location already granted, this chain shows no permission screen, unlike the
        // access-point chain, which runs without the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        launch("way_reverse_qrcode")
        answer("DeviceBindingPrepareActivity")
        answer("DeviceBindingWiFiSelectActivity", extras = arrayOf("param_selected_wifi_ssid" to "HomeWiFi"))
        // The bind token from the QR code display screen is forwarded to the configure screen, as
        // the check below shows.
        answer("DeviceBindingQrcodeDisplayActivity", extras = arrayOf("param_device_bind_token" to "T1"))
        // Binding result 2 sends the chain to the failure screen.
        val configure = answer("DeviceBindingReverseQrcodeConfigureActivity", extras = arrayOf("param_device_binding_result" to 2))
        assertEquals("T1", configure.getStringExtra("param_device_bind_token"))
        // After the failure screen the chain starts over at preparation.
        answer("DeviceBindingFailedActivity")
        // Cancelling preparation ends the chain.
        answer("DeviceBindingPrepareActivity", Activity.RESULT_CANCELED)
        assertEnded()
    }

    @Test
    fun wiredChainBindsTheSearchedDevice() {
        launch("way_wired")
        answer("DeviceBindingPrepareActivity")
        answer("DeviceBindingWiredSearchActivity", extras = arrayOf("param_searched_device_identity" to "TG4"))
        // The identity from the wired search is passed on as the device uuid, and binding result 3
        // leads to the bound-by-others screen.
        val configure = answer("DeviceBindingDirectlyConfigureActivity", extras = arrayOf("param_device_binding_result" to 3))
        assertEquals("TG4", configure.getStringExtra("param_device_uuid"))
        // Cancelling the bound-by-others screen ends the chain with no naming step.
        answer("DeviceBindingBoundByOthersActivity", Activity.RESULT_CANCELED)
        assertEnded()
    }

    @Test
    fun directChainBindsWithoutSearch() {
        launch("way_direct")
        answer("DeviceBindingPrepareActivity")
        // The direct type goes from preparation straight to configuration with no search, and
        // result 1 then leads to naming.
        answer("DeviceBindingDirectlyConfigureActivity", extras = arrayOf("param_device_binding_result" to 1))
        answer("DeviceBindingNameConfigureActivity")
        assertEnded()
    }

    @Test
    fun unknownWayIsUnsupported() {
        launch("way_unknown")
        // Any type the chain does not recognise opens the unsupported screen and then ends.
        answer("DeviceBindingUnsupportedActivity")
        assertEnded()
    }
}
