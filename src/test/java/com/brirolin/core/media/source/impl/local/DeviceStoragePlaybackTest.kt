package com.brirolin.core.media.source.impl.local

import com.brirolin.core.device.facade.awaitMain
import com.brirolin.core.device.facade.connectedFacade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await
import java.text.SimpleDateFormat
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

@RunWith(RobolectricTestRunner::class)
class DeviceStoragePlaybackTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun listsADayAndPlaysFromARecording() {
        val facade = connectedFacade(cloud)
        // The stand-in camera's latest recording began an hour ago.
        val day = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - 3600_000)
        val index = await { DeviceStoragePlayback(facade).query(day, it) }
        assertTrue(index.message, index.success)
        val latest = index.data!!.maxBy { it.start }
        assertEquals(0, latest.event)

        val source = DeviceStorageMediaSource(facade)
        val part = AtomicLong()
        val frames = AtomicInteger()
        source.setOnReceiveNextPart { part.set(it) }
        source.observeVideoFrame { frames.incrementAndGet() }
        source.enableProduce(true)
        source.seek(latest.start)
        awaitMain { frames.get() > 0 }
        assertEquals(latest.start, part.get())
        facade.disconnect()
    }

    @Test
    fun aDayWithoutRecordingsIsEmpty() {
        val facade = connectedFacade(cloud)
        val index = await { DeviceStoragePlayback(facade).query("2001-01-01", it) }
        assertEquals(DeviceStoragePlayback.ERROR_NO_RECORD, index.code)
        facade.disconnect()
    }
}
