/*
 * Drives the device binding screens under Robolectric, with the cloud rule and the camera binding
 * rule in place. One helper opens a binding way from the ways screen, fills in the home Wi-Fi on
 * the configuration screen that way requests, and hands the result back. Another helper scans,
 * picks the camera and waits for the success dialog. The tests bind the same camera through its
 * access point and through Bluetooth, check the QR code image, and bind by a typed device id.
 * Robolectric only records started activities, so each next screen is opened by hand from the
 * recorded intent.
 */
package com.brirolin.ai.iot.client.sample.binding

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import com.brirolin.ai.iot.client.sample.clickDialog
import com.brirolin.ai.iot.client.sample.open
import com.brirolin.ai.iot.client.sample.rows
import com.brirolin.ai.iot.client.sample.toast
import com.brirolin.ai.iot.client.sample.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.tgcamera.BindingPeerRule
import stub.tgcloud.TgCloudRule

@RunWith(RobolectricTestRunner::class)
class BindingActivitiesTest {
    @get:Rule
    val cloud = TgCloudRule()

    @get:Rule
    val cameras = BindingPeerRule()

    private val app = RuntimeEnvironment.getApplication()

    /** Opens the way [id] of the binding ways screen and gives it the home Wi-Fi's configuration. */
    private fun configured(id: Int): Activity {
        // Permissions are granted before any screen opens, so every way runs with them already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val ways = open<Activity>(Intent(app, BindingWaysActivity::class.java))
        ways.findViewById<View>(id).performClick()
        // Some ways show a tip first; it is confirmed only while the latest dialog is still
        // showing, so a dialog dismissed earlier is not clicked again.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { clickDialog(R.id.positive) }
        val screen = open<Activity>(shadowOf(ways).nextStartedActivity)
        // The way's screen asks for the Wi-Fi configuration with a result request, and the test
        // opens that request's intent itself.
        val request = shadowOf(screen).nextStartedActivityForResult
        val configure = open<Activity>(request.intent)
        configure.findViewById<TextView>(R.id.wifi_name).text = "HomeWiFi"
        configure.findViewById<TextView>(R.id.wifi_pwd).text = "home1234"
        configure.findViewById<View>(R.id.next).performClick()
        // Pressing next finishes the configuration screen only after work that may run elsewhere,
        // hence the wait.
        waitUntil("the configuration") { configure.isFinishing }
        // The configure screen's result code and intent are delivered back by hand, as the system
        // would on return.
        shadowOf(screen).receiveResult(request.intent, shadowOf(configure).resultCode, shadowOf(configure).resultIntent)
        return screen
    }

    /** Scans on [screen], picks the camera's row and waits for the bound device's id. */
    private fun scanPickAndBind(screen: Activity, joinWiFi: Boolean) {
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { clickDialog(R.id.positive) }
        screen.findViewById<View>(R.id.start_scan).performClick()
        val list = screen.findViewById<RecyclerView>(R.id.ap_list)
        // Rows appear only once the scan has found the camera; the count is 0 while there is no
        // adapter yet.
        waitUntil("the camera found") { (list.adapter?.itemCount ?: 0) > 0 }
        // The first row must show the camera's name on both the Wi-Fi and the Bluetooth path.
        assertEquals("AICAM_TG0000000004", rows(list)[0].findViewById<TextView>(R.id.ap_name).text)
        // rows lays the list out again, so the row clicked is the one just checked.
        rows(list)[0].performClick()
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        waitUntil("the binding") {
            // the phone's Wi-Fi completes the join to the camera's access point it asked for
            if (joinWiFi) wifi.connectionInfo.takeIf { it.ssid == "\"AICAM_TG0000000004\"" }?.let { shadowOf(it).setSupplicantState(SupplicantState.COMPLETED) }
            // The loop ends when the latest dialog's description starts with the success prefix; a
            // missing dialog or view yields null, which never equals true.
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.desc)?.text?.startsWith("绑定成功") == true
        }
        // The full text also carries the bound device id.
        assertEquals("绑定成功： 设备ID=TG0000000004", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.desc).text)
    }

    @Test
    fun accessPointAndBluetoothBindTheCamera() {
        cloud.login()
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply { SSID = "AICAM_TG0000000004"; capabilities = "[ESS]" }))
        // The scan result is seeded before the access point way scans, and joinWiFi makes the wait
        // loop complete the join.
        scanPickAndBind(configured(R.id.add_by_ap_scan), joinWiFi = true)

        // The default adapter is enabled before the Bluetooth way scans; that path completes no
        // Wi-Fi join.
        @Suppress("DEPRECATION")
        BluetoothAdapter.getDefaultAdapter().enable()
        scanPickAndBind(configured(R.id.add_by_bluetooth), joinWiFi = false)
    }

    @Test
    fun qrcodeIsDrawnAndDirectBindingBinds() {
        cloud.login()
        val qrcode = configured(R.id.add_by_device_scan_qr_code)
        val image = qrcode.findViewById<ImageView>(R.id.qr_code_iv)
        // The QR code is drawn asynchronously, so the test waits for a drawable and then checks
        // that it has a positive width.
        waitUntil("the QR code") { image.drawable != null }
        assertTrue(image.drawable.intrinsicWidth > 0)

        val ways = open<Activity>(Intent(app, BindingWaysActivity::class.java))
        // Direct binding needs no Wi-Fi configuration: its screen is opened straight from the ways
        // screen's intent.
        ways.findViewById<View>(R.id.add_by_directly_bind).performClick()
        val directly = open<Activity>(shadowOf(ways).nextStartedActivity)
        directly.findViewById<TextView>(R.id.device_id_et).text = "TG0000000004"
        directly.findViewById<View>(R.id.next).performClick()
        // Success shows only as a toast, compared by its exact text.
        waitUntil("the binding") { toast() == "绑定成功！" }
    }
}
