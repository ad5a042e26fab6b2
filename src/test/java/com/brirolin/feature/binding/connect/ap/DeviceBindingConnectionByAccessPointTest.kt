/*
 * Tests binding a camera through its access point. setUp makes the Wi-Fi scan show the camera's
 * open network and builds a configuration string for the home network. send runs
 * sendAfterConnected and, on each poll, marks the phone's connection complete once it is on the
 * camera's SSID, until a result arrives. One test expects success and a bind-token match with
 * TG0000000004; the other stops the peer first and expects ERROR_NETWORK.
 */
package com.brirolin.feature.binding.connect.ap

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import com.brirolin.ai.iot.client.sample.waitUntil
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.feature.binding.prepare.DeviceBindingConfiguration
import com.brirolin.feature.binding.prepare.DeviceBindingConfigurationParser
import com.brirolin.module.add.configure.DeviceApNetworkConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.tgcamera.BindingPeerRule
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await

@RunWith(RobolectricTestRunner::class)
class DeviceBindingConnectionByAccessPointTest {
    @get:Rule
    val cloud = TgCloudRule()

    @get:Rule
    val cameras = BindingPeerRule()

    private val context = RuntimeEnvironment.getApplication()
    private val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private lateinit var configuration: String

    @Before
    fun setUp() {
        // The scan shows only the camera's network; "[ESS]" without security flags marks it as
        // open.
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply {
            SSID = AP
            capabilities = "[ESS]"
        }))
        // The configuration must carry data, or the !! fails the setup.
        configuration = await<Resp<String>> { DeviceBindingConfiguration.create("HomeWiFi", "home1234", it) }.data!!
    }

    /** Lets the app run until it answers; the Wi-Fi completes the join the phone asks for. */
    private fun send(): Ret {
        var ret: Ret? = null
        DeviceBindingConnectionByAccessPoint(context, AP).sendAfterConnected(configuration) { ret = it }
        waitUntil("an answer") {
            // WifiInfo quotes SSIDs. The supplicant state is set only once the app has joined the
            // camera's network, which finishes the join it waits for.
            wifi.connectionInfo.takeIf { it.ssid == "\"$AP\"" }?.let { shadowOf(it).setSupplicantState(SupplicantState.COMPLETED) }
            ret != null
        }
        return ret!!
    }

    @Test
    fun thePhoneJoinsTheCameraWhichThenBinds() {
        cloud.login()
        assertTrue(send().success)
        // The peer must have matched the bind token carried in this configuration to that device.
        assertEquals("TG0000000004", cameras.matched(DeviceBindingConfigurationParser.bindToken(configuration)).uuid)
    }

    @Test
    fun anUnreachableCameraFails() {
        // The peer is stopped before sending, so the phone joins but gets no answer.
        cameras.peer.stop()
        assertEquals(DeviceApNetworkConfigure.ERROR_NETWORK, send().code)
    }

    private companion object {
        /**
         * The camera's network name, matched in quotes against the connection's SSID.
         */
        const val AP = "AICAM_TG0000000004"
    }
}
