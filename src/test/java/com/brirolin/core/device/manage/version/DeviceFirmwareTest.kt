package com.brirolin.core.device.manage.version

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await

@RunWith(RobolectricTestRunner::class)
class DeviceFirmwareTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun upgradeReachesDone() {
        cloud.login()
        val version = await { DeviceFirmware.queryVersion("TG0000000001", it) }.data!!
        assertEquals("1.0.0", version.current!!.version)
        val target = version.available!!.version!!
        assertTrue(await { DeviceFirmware.performUpgrade("TG0000000001", target, true, it) }.success)

        var status = await { DeviceFirmware.queryStatus("TG0000000001", it) }.data!!
        assertEquals(1, status.status)
        while (status.status != 2) {
            Thread.sleep(200)
            status = await { DeviceFirmware.queryStatus("TG0000000001", it) }.data!!
        }
        assertEquals(target, status.currentVersion)
        assertNull(await { DeviceFirmware.queryVersion("TG0000000001", it) }.data!!.available)
    }
}
