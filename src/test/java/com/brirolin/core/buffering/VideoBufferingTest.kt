/*
 * Tests VideoBuffering in FIXED mode. Queued frames are held until their timestamps span the
 * threshold, then released in order, spaced by their timestamp gaps. A second test checks that
 * destroy followed at once by launch leaves one live dispatch thread. Mode and threshold are
 * global settings, so they are saved at construction and put back after each test.
 */
package com.brirolin.core.buffering

import androidx.core.util.Consumer
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.data.http.entity.AVFrames
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoBufferingTest {

    private val mode = VideoBufferingConfigure.mode
    private val threshold = VideoBufferingConfigure.threshold

    @After
    fun tearDown() {
        VideoBufferingConfigure.mode = mode
        VideoBufferingConfigure.threshold = threshold
    }

    @Test
    fun fixedModeHoldsThresholdThenPacesByTimestamps() {
        Statistics.enabled = false
        VideoBufferingConfigure.mode = BufferMode.FIXED
        VideoBufferingConfigure.threshold = 200
        val ready = LinkedBlockingQueue<Pair<Long, AVFrames>>()
        val buffering = VideoBuffering("dev")
        // Each released frame is stored with the wall-clock time of its release, for the pacing
        // check below.
        buffering.onFrameReady = Consumer { ready.add(System.currentTimeMillis() to it) }
        buffering.launch(2)

        // 50 ms apart, so 200 ms of video is 4 frames.
        for (i in 0 until 3) buffering.enqueue(AVFrames(if (i == 0) 1 else 0, ByteArray(1), 1000L + 50 * i))
        // Three frames span 1000 to 1100 ms, less than 200, so nothing may come out in 300 ms.
        Thread.sleep(300)
        assertTrue("released before the threshold was buffered", ready.isEmpty())
        // Frames up to 1250 make the span reach the threshold.
        for (i in 3 until 6) buffering.enqueue(AVFrames(0, ByteArray(1), 1000L + 50 * i))

        // Each frame gets up to three seconds; a missing one fails with its index.
        val released = (0 until 6).map { ready.poll(3, TimeUnit.SECONDS) ?: throw AssertionError("frame $it not released") }
        buffering.destroy()
        // Frames come out in enqueue order with their timestamps unchanged.
        assertEquals((0 until 6).map { 1000L + 50 * it }, released.map { it.second.timestamp })
        // After the first, each frame waits for its timestamp gap: four gaps of 50 ms.
        assertTrue(released[5].first - released[1].first >= 180)
    }

    @Test
    fun relaunchRightAfterDestroyLeavesOneDispatchThread() {
        Statistics.enabled = false
        VideoBufferingConfigure.mode = BufferMode.FIXED
        VideoBufferingConfigure.threshold = 200
        val ready = LinkedBlockingQueue<AVFrames>()
        // Dispatch threads already running from earlier tests are left out of the count.
        val earlier = Thread.getAllStackTraces().keys.filter { it.name == "video_buffer_dispatch" }
        val buffering = VideoBuffering("dev")
        buffering.onFrameReady = Consumer { ready.add(it) }
        buffering.launch(2)
        // a second apart, so the dispatch thread sleeps a second after the second frame
        for (i in 0 until 3) buffering.enqueue(AVFrames(if (i == 0) 1 else 0, ByteArray(1), 1000L + 1000 * i))
        // After two releases, the dispatch thread is waiting out the one-second gap before the
        // third frame.
        repeat(2) { ready.poll(3, TimeUnit.SECONDS) ?: throw AssertionError("frame $it not released") }
        Thread.sleep(100)
        buffering.destroy()
        // Relaunching in the middle of that wait must not leave the old thread running beside a
        // new one.
        buffering.launch(2)
        Thread.sleep(300)
        // Only 300 ms have passed, far less than the old thread's wait, so a count of 1 means the
        // old thread has already ended.
        val threads = Thread.getAllStackTraces().keys.count { it.name == "video_buffer_dispatch" && it.isAlive && it !in earlier }
        // Destroyed before the assertion, so the thread stops whether or not the test passes.
        buffering.destroy()
        assertEquals(1, threads)
    }
}
