package com.brirolin.core.universal.instructions

import com.brirolin.core.device.facade.connectedFacade
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await

@RunWith(RobolectricTestRunner::class)
class BasicInstructionTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun rebootIsTaken() {
        val facade = connectedFacade(cloud)
        assertTrue(await { BasicInstruction(facade).reboot(it) }.success)
        facade.disconnect()
    }
}
