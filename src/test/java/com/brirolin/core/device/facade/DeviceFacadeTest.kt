/*
 * Connects a DeviceFacade to TG0000000002 and records every status it reports. The device must end
 * FAILED after exactly three RETRYING statuses and never reach SUCCESS.
 */
package com.brirolin.core.device.facade

import com.brirolin.iot.core.data.statistics.Statistics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule

@RunWith(RobolectricTestRunner::class)
class DeviceFacadeTest {
    @get:Rule
    val cloud = TgCloudRule()

    private fun connect(deviceId: String, stepMs: Long = 10, until: Status): List<Status> {
        Statistics.enabled = false
        cloud.login()
        val facade = DeviceFacade(deviceId)
        val statuses = ArrayList<Status>()
        // The observer is added before connect, so no early status is missed.
        facade.observeConnectStatus { statuses.add(it.status) }
        facade.connect()
        // awaitMain moves the main looper's clock stepMs each round, so retry delays pass without
        // real waiting.
        awaitMain(stepMs) { until in statuses }
        // connected() must agree with the final status.
        assertEquals(until == Status.SUCCESS, facade.connected())
        facade.disconnect()
        return statuses
    }

    @Test
    fun anOfflineCameraFailsAfterItsRetries() {
        // 500 ms steps move quickly through the delays between retries.
        val statuses = connect("TG0000000002", stepMs = 500, until = Status.FAILED)
        assertEquals(3, statuses.count { it == Status.RETRYING })
        assertEquals(Status.FAILED, statuses.last())
        assertTrue(Status.SUCCESS !in statuses)
    }
}
