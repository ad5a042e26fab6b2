/*
 * Checks that a binding configuration from DeviceBindingConfiguration.create reads back through
 * DeviceBindingConfigurationParser. The user id comes from HttpConfigurations, and the Wi-Fi name
 * and password are passed in. It also checks that an empty Wi-Fi name makes create report a
 * failure.
 */
package com.brirolin.feature.binding.prepare

import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.data.structure.Resp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.await

@RunWith(RobolectricTestRunner::class)
class DeviceBindingConfigurationTest {

    @Test
    fun theConfigurationReadsBackThroughTheParser() {
        // The parser's user id comes from this global setting rather than from the create
        // arguments, so it has to be set first.
        HttpConfigurations.getInstance().setUserId(1001)
        // The name contains double quotes and the password has leading and trailing spaces and a
        // colon, so the round trip proves that quoting and separators survive without trimming.
        val configuration = await<Resp<String>> { DeviceBindingConfiguration.create("Home \"5G\"", " p:w ", it) }.data!!

        assertEquals("1001", DeviceBindingConfigurationParser.bindUserId(configuration))
        assertEquals("Home \"5G\"", DeviceBindingConfigurationParser.bindWiFiName(configuration))
        assertEquals(" p:w ", DeviceBindingConfigurationParser.bindWiFiPassword(configuration))
        // The token is produced by create itself, so the test only checks that it is there.
        assertTrue(DeviceBindingConfigurationParser.bindToken(configuration).isNotEmpty())
        // without a Wi-Fi name there is no configuration
        assertFalse(await<Resp<String>> { DeviceBindingConfiguration.create("", "pw", it) }.success)
    }
}
