/*
 * Connects to TG0000000001 through connectedFacade and queries the SD-card index for a date with
 * no records. The result code must be ERROR_NO_RECORD.
 */
package com.brirolin.core.media.source.impl.local

import com.brirolin.core.device.facade.connectedFacade
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await

@RunWith(RobolectricTestRunner::class)
class DeviceStoragePlaybackTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun aDayWithoutRecordingsIsEmpty() {
        val facade = connectedFacade(cloud)
        val index = await { DeviceStoragePlayback(facade).query("2001-01-01", it) }
        assertEquals(DeviceStoragePlayback.ERROR_NO_RECORD, index.code)
        // Disconnects so the connection does not outlive the test.
        facade.disconnect()
    }
}
