package com.brirolin.core.sharing

import com.brirolin.core.device.manage.DeviceInfoQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await

@RunWith(RobolectricTestRunner::class)
class DeviceSharingTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun shareCodeIsCreatedQueriedAndAccepted() {
        cloud.login()
        val code = await { DeviceSharing.createCode("TG0000000002", it) }.data!!
        assertTrue(code.startsWith("SC://"))

        cloud.login("friend@example.com", "friend1234")
        val shared = await { DeviceSharing.queryCode(code, it) }.data!!
        assertEquals("Demo", shared.ownerNickName)
        assertEquals(listOf("门口"), shared.deviceName)
        assertTrue(await { DeviceSharing.acceptCode(code, it) }.success)
        assertFalse(await { DeviceSharing.acceptCode(code, it) }.success)

        val page = await { DeviceInfoQuery.requireBasic(0, 10, "", it) }.data!!
        assertEquals(listOf("TG0000000002" to false, "TG0000000003" to true), page.list!!.map { it.deviceId to it.isOwner })

        cloud.login()
        val shares = await { DeviceSharing.queryShareInfo("TG0000000002", it) }.data!!
        assertEquals(listOf(1002 to 1), shares.map { it.userId to it.shareType })
    }
}
