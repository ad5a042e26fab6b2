package com.brirolin.core.cloud.message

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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CloudMessageTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun messagesByDateAndDelete() {
        cloud.login()
        val zone = await { DeviceInfoQuery.requireTimezone("TG0000000001", it) }.data!!.format()!!
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = zone }
        val page = await { CloudMessage.queryMessageByDate("TG0000000001", format.format(Date(System.currentTimeMillis() - 3_600_000)), null, 0, 10, it) }.data!!
        val message = page.messages!!.first { it.id == "m1" }
        assertEquals("body", message.event!!.categoryLabel)
        assertEquals(message.startTime, message.toDataSource().startTime)
        assertEquals("oss-0001", message.toDataSource().ossId)
        assertEquals(0, await { CloudMessage.queryMessageByDate("TG0000000001", "2000-01-01", null, 0, 10, it) }.data!!.total)

        assertTrue(await { CloudMessage.deleteMessageById("m1", it) }.success)
        assertFalse(await { CloudMessage.queryMessageById("m1", it) }.success)
    }

    @Test
    fun pushSwitchUpdate() {
        cloud.login()
        val update = LocalPushConfigure(true, 60, "", mutableListOf("motion"))
        assertTrue(await { CloudMessage.updatePushingSwitch("TG0000000001", update, it) }.success)

        val remote = await { CloudMessage.queryPushingSwitch("TG0000000001", it) }.data!!
        assertEquals(listOf("body" to false, "motion" to true), remote.switcher!!.map { it.categoryLabel to it.enable })
    }
}
