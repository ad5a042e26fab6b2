/*
 * Robolectric tests that drive the LAN device screens: scanning and activation, verify-code
 * change, manual add, and login-then-play with recording. setUp loads device data through
 * hikvisionData and reports a connected Wi-Fi network before each test. Each test builds an
 * activity, types into its fields and clicks its buttons. It then polls with waitFor, because the
 * screens finish their work on other threads. A screen that one activity starts is read from
 * shadowOf(...).nextStartedActivity and built in turn, so one flow crosses several activities.
 * tearDown drains the main looper and clears the stub.data.dir property, so no test inherits the
 * last one's data.
 */
package com.hikvision.cloud.ui.activity.lan

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.SurfaceView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import com.ezviz.hcnetsdk.EZSADPDeviceInfo
import com.hikvision.cloud.ui.activity.lan.play.LanDevicePlayActivity
import com.hikvision.cloud.ui.activity.lan.play.LanPlayDeviceListActivity
import com.hikvision.cloud.ui.activity.lan.tools.LanDeviceListAct
import com.hikvision.cloud.ui.activity.lan.tools.LanDeviceManualAddAct
import com.hikvision.cloud.ui.activity.lan.tools.LanDeviceVcChangeAct
import com.hikvision.netsdk.HCNetSDK
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import stub.hikvision.waitFor
import stub.hikvision.hikvisionData

/** The LAN tools against the stand-in LAN: scan, activation, verify code, manual add and LAN play. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LanToolsTest {
    /**
     * The application supplies the string resources for the toast checks, the connectivity service
     * and the permission grants.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // D1 is active, on port 8000, with the admin credentials the tests type and two channels.
        // F2, on port 8001, is not active. The assertions below rely on these values: two scanned
        // rows, two channels, and D1 found by IP and password.
        hikvisionData(
            """{"devices": [], "lanDevices": [
              {"serial": "D1", "ip": "127.0.0.1", "port": 8000, "active": true, "user": "admin", "password": "Admin12345", "channels": 2},
              {"serial": "F2", "ip": "127.0.0.1", "port": 8001, "active": false}]}"""
        )
        // The network is reported as connected Wi-Fi, so the LAN screens see the phone on the
        // local network.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    /**
     * Runs even when a test fails, so a pending main-looper task or the data property cannot leak
     * into the next test.
     */
    @After
    fun tearDown() {
        // lets a screen that finished from a worker thread close its wait dialog
        shadowOf(Looper.getMainLooper()).idle()
        System.clearProperty("stub.data.dir")
    }


    /**
     * Only the latest toast is compared, so a toast shown before another one no longer matches.
     */
    private fun toasted(id: Int) = ShadowToast.getTextOfLatestToast() == app.getString(id)

    /**
     * Builds the device record that the verify-code screen reads from its "lan_device_info" extra.
     */
    private fun device(serial: String, ip: String, port: Int, active: Boolean) = EZSADPDeviceInfo().apply {
        deviceSerial = serial; localIp = ip; localPort = port; isActived = active
    }

    @Test
    fun scansThenActivatesWithAWeakThenAGoodPassword() {
        // The function-type extra is passed to the tip screen exactly as written.
        val tip = Robolectric.buildActivity(LanDeviceScanTipAct::class.java,
            Intent().putExtra("lan_device_func_type", 0x101)).setup().get()
        tip.requireViewById<android.view.View>(R.id.start_scan_btn).performClick()
        // The list screen is built from the intent the tip screen started when scan was clicked.
        val list = Robolectric.buildActivity(LanDeviceListAct::class.java, shadowOf(tip).nextStartedActivity).setup().get()
        val devices = list.requireViewById<RecyclerView>(R.id.device_list)
        // Both conditions are needed: the adapter count shows the scan finished, and the child
        // count shows both rows are laid out, so getChildAt(1) below has a view to click.
        waitFor { devices.adapter!!.itemCount == 2 && devices.childCount == 2 }

        devices.getChildAt(1).performClick()
        // The row click opens a dialog. Its activate item starts the activation screen, which is
        // read from the list's started activities.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.device_active_tv).performClick()
        val activate = Robolectric.buildActivity(LanDeviceActiveAct::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val password = activate.requireViewById<EditText>(R.id.passwordETV)
        // "abc" must be rejected with the too-weak toast before the stronger "Abcdefg12" succeeds.
        // Success is shown by the screen finishing with RESULT_OK.
        password.setText("abc")
        activate.requireViewById<android.view.View>(R.id.activateBtn).performClick()
        waitFor { toasted(R.string.ym_app_lan_sadp_password_too_weak) }
        password.setText("Abcdefg12")
        activate.requireViewById<android.view.View>(R.id.activateBtn).performClick()
        waitFor { activate.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activate).resultCode)
    }

    @Test
    fun changesTheVerifyCode() {
        // D1 is the active device, and "Admin12345" is its password in the data, so the change is
        // expected to succeed and close the screen.
        val change = Robolectric.buildActivity(LanDeviceVcChangeAct::class.java,
            Intent().putExtra("lan_device_info", device("D1", "127.0.0.1", 8000, true))).setup().get()
        change.requireViewById<EditText>(R.id.pwd_et).setText("Admin12345")
        change.requireViewById<EditText>(R.id.vc_et).setText("NEWCODE1")
        change.requireViewById<android.view.View>(R.id.vc_confirm_btn).performClick()
        waitFor { change.isFinishing }
        assertTrue(toasted(R.string.ym_app_lan_device_vc_success))
    }

    @Test
    fun leavingWhileTheChangeRetriesReportsNoError() {
        // RxJava sends errors that no subscriber can receive to this global handler. Collecting
        // them shows whether leaving the screen mid-retry leaks one.
        val errors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            // F2 is not active, so the change does not succeed. The test leaves the screen while
            // the change is still retrying.
            val change = Robolectric.buildActivity(LanDeviceVcChangeAct::class.java,
                Intent().putExtra("lan_device_info", device("F2", "127.0.0.1", 8001, false))).setup()
            change.get().requireViewById<EditText>(R.id.pwd_et).setText("Admin12345")
            change.get().requireViewById<EditText>(R.id.vc_et).setText("NEWCODE1")
            change.get().requireViewById<android.view.View>(R.id.vc_confirm_btn).performClick()
            // The first sleep lets the request start. The second gives any late error time to
            // reach the handler after destroy.
            Thread.sleep(300)
            change.pause().stop().destroy()
            Thread.sleep(300)
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            // The handler is reset in finally, so it never outlives this test even when the
            // assertion fails.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun addsADeviceByHand() {
        val add = Robolectric.buildActivity(LanDeviceManualAddAct::class.java).setup().get()
        add.requireViewById<EditText>(R.id.et_ip).setText("127.0.0.1")
        add.requireViewById<EditText>(R.id.et_password).setText("Admin12345")
        add.requireViewById<TextView>(R.id.tv_head_right).performClick()
        waitFor { add.isFinishing }
        val info = shadowOf(add).resultIntent.getParcelableExtra<EZSADPDeviceInfo>("LoginInfo")!!
        assertEquals("D1", info.deviceSerial)
    }

    @Test
    fun logsInPicksAChannelAndPlays() {
        val list = Robolectric.buildActivity(LanPlayDeviceListActivity::class.java).setup().get()
        val devices = list.requireViewById<RecyclerView>(R.id.device_list)
        // Two rows, one for each LAN device. The first row's click opens the login dialog.
        waitFor { devices.childCount == 2 }
        devices.getChildAt(0).performClick()
        val login = ShadowAlertDialog.getLatestAlertDialog()
        login.findViewById<EditText>(R.id.login_pwd).setText("Admin12345")
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Polls until the login dialog is replaced by the channel dialog. Its list must hold D1's
        // two channels.
        waitFor { ShadowDialog.getLatestDialog() != login }
        val channels = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.list_camera)
        assertEquals(2, channels.adapter.count)
        // Position 1 is passed as the item id. The started intent must carry channel number 2.
        channels.performItemClick(null, 1, 1)

        val started = shadowOf(list).nextStartedActivity
        assertEquals(2, started.getIntExtra("iChannelNumber", 0))
        val play = Robolectric.buildActivity(LanDevicePlayActivity::class.java, started).setup()
        val surface = play.get().requireViewById<SurfaceView>(R.id.lan_surface_v)
        // Robolectric never creates a SurfaceView's surface, so every registered callback is told
        // it exists. Without this, playback would not start.
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
        // Polls until the play status shows the text expected once playback runs.
        waitFor { play.get().requireViewById<TextView>(R.id.play_id_play_status).text == "开启" }
        play.pause().stop().destroy()
    }

    @Test
    fun stoppingPlaybackEndsTheRecording() {
        // Logs in directly through the SDK to get a user id, so the play screen opens without the
        // list and dialogs.
        val userId = HCNetSDK.getInstance().NET_DVR_Login_V30("127.0.0.1", 8000, "admin", "Admin12345", NET_DVR_DEVICEINFO_V30())
        // Storage-write permission is granted before the screen opens. Recording is started below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val play = Robolectric.buildActivity(LanDevicePlayActivity::class.java, Intent().putExtra("iUserId", userId)).setup()
        val surface = play.get().requireViewById<SurfaceView>(R.id.lan_surface_v)
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
        val status = play.get().requireViewById<TextView>(R.id.play_id_play_status)
        waitFor { status.text == "开启" }
        // Recording starts while playback runs. Stopping playback alone must set both status
        // labels to the same stopped text.
        play.get().requireViewById<android.view.View>(R.id.play_id_record_start_btn).performClick()
        play.get().requireViewById<android.view.View>(R.id.play_id_play_stop_btn).performClick()
        waitFor { status.text == "关闭" }
        assertEquals("关闭", play.get().requireViewById<TextView>(R.id.play_id_record_status).text)
        play.pause().stop().destroy()
    }
}
