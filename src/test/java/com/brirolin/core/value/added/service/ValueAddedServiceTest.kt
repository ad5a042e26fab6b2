package com.brirolin.core.value.added.service

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await

@RunWith(RobolectricTestRunner::class)
class ValueAddedServiceTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun ordersComeBackUnpaid() {
        cloud.login()
        val orders = await { ValueAddedService.queryOrdersList("TG0000000001", it) }.data!!.items!!
        assertEquals(listOf(0), orders.map { it.status })
        assertEquals(7, await { ValueAddedService.queryServiceOfDevice("TG0000000001", it) }.data!!.services!![0].abilities!!.storage!!.keepDays)
    }
}
