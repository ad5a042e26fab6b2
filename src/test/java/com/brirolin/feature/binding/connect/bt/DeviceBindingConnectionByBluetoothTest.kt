/*
 * Tests Bluetooth discovery and binding of cameras that the BindingPeerRule serves, with the
 * TgCloudRule account logged in. The shared search helper turns the adapter on, starts a
 * DeviceBindingSearchBluetooth, blocks until its callback first fires, and then stops it. One test
 * builds a configuration with DeviceBindingConfiguration, sends it over a
 * DeviceBindingConnectionByBluetooth to the device it found, and checks which camera the peer rule
 * matched by bind token. The other adds a second camera with the same name to the data and expects
 * both addresses back.
 */
package com.brirolin.feature.binding.connect.bt

import android.bluetooth.BluetoothAdapter
import com.brirolin.ai.iot.client.sample.restoreData
import com.brirolin.ai.iot.client.sample.stubData
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.feature.binding.prepare.DeviceBindingConfiguration
import com.brirolin.feature.binding.prepare.DeviceBindingConfigurationParser
import com.brirolin.feature.binding.search.DeviceBindingSearchBluetooth
import com.brirolin.feature.binding.search.SearchedDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.tgcamera.BindingPeerRule
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await

@RunWith(RobolectricTestRunner::class)
class DeviceBindingConnectionByBluetoothTest {
    @get:Rule
    val cloud = TgCloudRule()

    @get:Rule
    val cameras = BindingPeerRule()

    private val context = RuntimeEnvironment.getApplication()

    /** Turns Bluetooth on and searches until the first answer. */
    private fun search(): Resp<List<SearchedDevice>> {
        // The suppression covers the deprecated default-adapter lookup and enable call; without
        // enabling, the search would have no adapter to scan with.
        @Suppress("DEPRECATION")
        BluetoothAdapter.getDefaultAdapter().enable()
        // This is lateinit so the instance made inside the await block can still be stopped after
        // await returns.
        lateinit var search: DeviceBindingSearchBluetooth
        // await blocks until the search callback delivers its first response; later answers from
        // the same search are not collected.
        val found = await<Resp<List<SearchedDevice>>> { done ->
            search = DeviceBindingSearchBluetooth(context) { done(it) }
            search.start()
        }
        // Stopping after the first answer keeps a running scan from outliving this helper and
        // reaching the next test.
        search.stop()
        return found
    }

    @Test
    fun aCameraFoundOnBluetoothGetsTheConfigurationAndBinds() {
        cloud.login()
        val found = search()
        // single() fails the test unless the search reported exactly one device.
        val camera = found.data!!.single()
        assertEquals("AICAM_TG0000000004", camera.name)

        // The Wi-Fi name and password go into the configuration string, and the test reads its
        // bind token back out of that string below.
        val configuration = await<Resp<String>> { DeviceBindingConfiguration.create("HomeWiFi", "home1234", it) }.data!!
        // The result callback is bridged into await's completion, so the test waits for
        // sendAfterConnected to finish connecting and sending.
        val ret = await<Ret> { DeviceBindingConnectionByBluetooth(context, camera.address).sendAfterConnected(configuration) { r -> it(r) } }
        assertTrue(ret.success)
        // The peer rule looks the camera up by the bind token parsed from the configuration that
        // was sent, so the check proves the configuration reached camera TG0000000004.
        assertEquals("TG0000000004", cameras.matched(DeviceBindingConfigurationParser.bindToken(configuration)).uuid)
    }

    @Test
    fun twoCamerasOfOneNameAreBothFound() {
        // This appends a camera with a new uuid and Bluetooth address but the same name as the
        // existing one, so the search must tell the two apart by address rather than by name.
        stubData("tgcamera") { it.getJSONObject("binding").getJSONArray("cameras").put(JSONObject("""{"uuid": "TG0000000007", "name": "AICAM_TG0000000004", "bluetooth": "C0:FF:EE:00:00:07"}""")) }
        val found = search()
        // The data is restored before the assertions, so a failing assertion still leaves the
        // original camera list for other tests.
        restoreData()
        assertEquals(listOf("C0:FF:EE:00:00:04", "C0:FF:EE:00:00:07"), found.data!!.map { it.address })
    }
}
