package com.brirolin.core.device.manage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await

@RunWith(RobolectricTestRunner::class)
class DeviceUnbindTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun unbindRemovesTheDevice() {
        cloud.login()
        assertTrue(await { DeviceUnbind.require("TG0000000001", it) }.success)

        val page = await { DeviceInfoQuery.requireBasic(0, 10, "", it) }
        assertEquals(listOf("TG0000000002", "TG0000000003"), page.data!!.list!!.map { it.deviceId })
    }

    @Test
    fun onlyTheOwnerUnbinds() {
        cloud.login()
        val ret = await { DeviceUnbind.require("TG0000000003", it) }
        assertEquals(403, ret.code)
    }
}
