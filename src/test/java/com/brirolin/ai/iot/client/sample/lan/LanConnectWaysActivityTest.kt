/*
 * Opens the LAN live view of a camera in direct-connect mode in two ways: by typing its id and
 * connect token, and by scanning for and joining its access point. Beforehand, stubData rewrites
 * the tgcamera data so that a copy of the first device answers by this id and password. restore
 * points the data back at the default set after each test. liveShows gives the live screen's
 * TextureViews a surface, waits until the screen reports it rendered, and closes it, so each live
 * view ends before the next way starts.
 */
package com.brirolin.ai.iot.client.sample.lan

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import com.brirolin.ai.iot.client.sample.clickDialog
import com.brirolin.ai.iot.client.sample.close
import com.brirolin.ai.iot.client.sample.follow
import com.brirolin.ai.iot.client.sample.open
import com.brirolin.ai.iot.client.sample.play.DeviceLiveActivity
import com.brirolin.ai.iot.client.sample.restoreData
import com.brirolin.ai.iot.client.sample.rows
import com.brirolin.ai.iot.client.sample.showSurfaces
import com.brirolin.ai.iot.client.sample.stubData
import com.brirolin.ai.iot.client.sample.waitUntil
import com.brirolin.base.toolkit.PreferenceUtil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stub.tgcamera.BindingPeerRule
import stub.tgcloud.TgCloudRule

@RunWith(RobolectricTestRunner::class)
class LanConnectWaysActivityTest {
    @get:Rule
    val cloud = TgCloudRule()

    @get:Rule
    val cameras = BindingPeerRule()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Without a surface nothing can render, so the surfaces are given before the wait.
     */
    private fun liveShows(live: DeviceLiveActivity, deviceId: String) {
        showSurfaces(live.findViewById(R.id.player_container))
        waitUntil("the LAN live view of $deviceId") { live.rendered }
        // Closing pauses, stops and destroys the live screen as the system would.
        close(live)
    }

    /**
     * Runs after every test, passing or failing, so later tests read the default data.
     */
    @After
    fun restore() = restoreData()

    @Test
    fun specifiedDeviceAndAccessPointOpenLanLiveView() {
        // the camera in direct-connect mode answers P2P by its own id, with the LAN password
        stubData("tgcamera") { data ->
            val devices = data.getJSONArray("devices")
            // The copy goes through toString, so editing it leaves device 0 unchanged and both
            // entries stay in the list.
            devices.put(JSONObject(devices.getJSONObject(0).toString()).put("p2pId", "TG0000000004").put("password", "12345"))
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val ways = open<Activity>(Intent(app, LanConnectWaysActivity::class.java))

        ways.findViewById<View>(R.id.by_specify).performClick()
        val specify = follow<Activity>(ways)
        specify.findViewById<TextView>(R.id.device_id).text = "TG0000000004"
        // the connect token is the camera's password: a wrong one fails to connect, the right one plays
        specify.findViewById<TextView>(R.id.connect_token).text = "wrong"
        // A wrong token still opens the live screen; the failure shows only in the device facade's
        // log.
        specify.findViewById<View>(R.id.connect).performClick()
        val refused = follow<DeviceLiveActivity>(specify)
        // The log tag is matched exactly, and the connection state name only at the end of a
        // message.
        waitUntil("the refusal") { ShadowLog.getLogsForTag("DeviceFacade_").any { it.msg.endsWith("CONNECTION_STATE_WRONG_PASSWORD") } }
        assertFalse(refused.rendered)
        close(refused)
        specify.findViewById<TextView>(R.id.connect_token).text = "12345"
        specify.findViewById<View>(R.id.connect).performClick()
        liveShows(follow(specify), "TG0000000004")
        // A successful connect stores the device id in preferences under LanConfigureActivity's
        // key.
        assertEquals("TG0000000004", PreferenceUtil.getString(app, LanConfigureActivity.PRE_DEVICE_ID, ""))

        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply { SSID = "AICAM_TG0000000004"; capabilities = "[ESS]" }))
        ways.findViewById<View>(R.id.by_ap_scan).performClick()
        // Confirms the dialog the access point way shows before its screen starts.
        clickDialog(R.id.positive)
        val scan = follow<Activity>(ways)
        waitUntil("the scan tip") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        // The scan screen shows its own tip after opening, and it is confirmed once it is showing.
        clickDialog(R.id.positive)
        scan.findViewById<View>(R.id.start_scan).performClick()
        val list = scan.findViewById<RecyclerView>(R.id.ap_list)
        waitUntil("the camera's access point") { (list.adapter?.itemCount ?: 0) > 0 }
        rows(list)[0].performClick()
        waitUntil("the join") {
            // As when binding, the join to the camera's access point is completed by hand once the
            // phone asks for it.
            wifi.connectionInfo.takeIf { it.ssid == "\"AICAM_TG0000000004\"" }?.let { shadowOf(it).setSupplicantState(SupplicantState.COMPLETED) }
            // The scan screen finishes once the join completes, having started the live screen
            // that follow then opens.
            scan.isFinishing
        }
        liveShows(follow(scan), "TG0000000004")
    }
}
