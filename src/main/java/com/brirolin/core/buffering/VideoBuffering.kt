/*
 * Smooths video delivery by holding incoming frames in a queue and letting a dispatch thread
 * release them at the pace of their timestamps. launch must come before enqueue, because enqueue
 * drops frames while not running; destroy stops the loop and interrupts the thread. The thread
 * waits until the queue holds bufferingSize frames, reporting true and then false through
 * onFrameBuffering, and enters that state again when the queue runs dry. In AUTO mode the
 * millisecond threshold grows after underruns and shrinks when frames pile up, and bufferingSize
 * is recomputed from it.
 */
package com.brirolin.core.buffering

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.address
import com.brirolin.core.camera.base.tookit.ConsoleEvents
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import java.util.concurrent.LinkedBlockingQueue

internal class VideoBuffering(private val deviceId: String) {

    private val address: String = address(this)

    var onFrameReady: Consumer<AVFrames>? = null
    var onFrameBuffering: Consumer<Boolean>? = null

    private val frameQueue = LinkedBlockingQueue<AVFrames>()

    private var dispatchThread: DispatchThread? = null
    // Read in the dispatch thread's polling loop while other threads write them.
    @Volatile
    private var running = false
    @Volatile
    private var bufferingSize = 0L
    private var lastTimestamp = 0L
    /**
     * Set once from the first positive gap between frame timestamps; neither launch nor destroy
     * resets it, so later launches reuse it.
     */
    private var frameInterval = -1L
    /**
     * Milliseconds of video to hold before playback; it changes at runtime only in AUTO mode.
     */
    private var threshold = 0L

    private val mode = VideoBufferingConfigure.mode

    init {
        if (mode == BufferMode.FIXED) {
            threshold = VideoBufferingConfigure.threshold
        } else {
            threshold = VideoBufferingConfigure.minAdaptiveThreshold
        }

        TGLog.i(TAG, "[$address][$address][init] $mode $threshold")
        val log = "$mode $threshold"
        ConsoleEvents.enqueue(ConsoleEvents.Level.DEBUG, "", "video-buffering-init", log)

        // Checked after logging, so a non-positive configured value makes construction throw.
        if (threshold <= 0) {
            throw IllegalArgumentException("threshold configure error with \"threshold\" = $threshold")
        }
    }

    /**
     * Taken from the configuration at construction; while false, launch and destroy do nothing and
     * enqueue forwards each frame unbuffered on the caller's thread.
     */
    var enable = VideoBufferingConfigure.mode != BufferMode.OFF

    fun destroy() {
        TGLog.i(TAG, "[$address][destroy] $enable")

        if (!enable) return

        lastTimestamp = 0
        // Clearing running ends both loops of the dispatch thread, and the interrupt wakes a take
        // or sleep that is blocked.
        running = false
        frameQueue.clear()
        dispatchThread?.let {
            runCatching {
                if (!it.isInterrupted) {
                    it.interrupt()
                }
            }
        }
    }

    fun enqueue(frame: AVFrames) {
        if (!enable) {
            // 未打开，不需要缓冲
            onFrameReady?.accept(frame)
            return
        }

        // Frames arriving before launch or after destroy are discarded.
        if (!running) return

        // 未计算出帧间隔，进行计算
        if (frameInterval <= 0) {
            // If the gap is zero or negative, lastTimestamp stays at the first frame, so the next
            // frame is measured against it again.
            if (lastTimestamp != 0L) {
                // Example: timestamps 1000 then 1040 give an interval of 40.
                frameInterval = (frame.timestamp.toLong() - lastTimestamp.toLong())
                TGLog.i(TAG, "[$address][enqueue] frameInterval = $frameInterval")
                // 计算"缓冲区大小（帧数）"
                calculateBufferingSize()
            } else {
                lastTimestamp = frame.timestamp.toLong()
            }
        }

        frameQueue.put(frame)
    }

    private fun calculateBufferingSize() {
        if (frameInterval <= 0) return

        // Integer division gives frames per threshold, e.g. 500 / 40 = 12; an interval above the
        // threshold, such as 600, gives 0 and is raised to one frame.
        bufferingSize = threshold / frameInterval
        if (bufferingSize <= 0) {
            bufferingSize = 1
            TGLog.i(TAG, "[$address][calculateBufferingSize]     |__ fix to 1 frame.")
        }
    }

    fun launch(channel: Int) {
        TGLog.i(TAG, "[$address][launch] $enable, $channel")

        if (!enable) return

        // Only lastTimestamp is reset, so the interval is measured again only if it was never
        // found; the channel is used just for logging.
        lastTimestamp = 0
        running = true

        dispatchThread = DispatchThread()
        dispatchThread?.start()
    }

    private inner class DispatchThread : Thread("video_buffer_dispatch") {
        /**
         * Starts true so playback waits for a full buffer before the first frame.
         */
        var buffering = true
        var lastFrameTimestamp = 0L
        var bufferOccurrences = 0
        var lastBufferReadyTime = 0L

        /**
         * Shared by the increase and decrease throttles, so any adjustment delays the next one of
         * either kind.
         */
        var lastAdjustTime = 0L

        override fun run() {
            TGLog.i(TAG, "[$address][dispatch-thread] started ...")

            lastAdjustTime = System.currentTimeMillis()

            try {
                while (running) {
                    val dt = System.currentTimeMillis()

                    // 缓冲开始，通知回调
                    if (buffering) {
                        onFrameBuffering?.accept(true)
                    }

                    // 缓冲过程中，一直轮询缓冲区的状态
                    while (buffering && running) {
                        // Spins without sleeping until the queue reaches bufferingSize, which
                        // stays 0 until the frame interval is known.
                        if (bufferingSize <= 0 || frameQueue.size < bufferingSize) continue

                        // Measured from the start of this outer pass, so it covers the whole fill
                        // time.
                        val spent = (System.currentTimeMillis() - dt)
                        val diff =
                            if (lastBufferReadyTime > 0L) (System.currentTimeMillis() - lastBufferReadyTime) else 0L
                        bufferOccurrences += 1

                        TGLog.i(
                            TAG, "[$address][dispatch-thread][buffer-ready] " +
                                    "size: ${frameQueue.size}, " +
                                    "spent: $spent ms，" +
                                    " occurrence: ${bufferOccurrences} times, " +
                                    "interval-from-last: $diff ms"
                        )

                        lastBufferReadyTime = System.currentTimeMillis()
                        buffering = false

                        Statistics.create("client_media_monitor", "发生视频缓冲")
                            .deviceId(deviceId)
                            .ext("耗时 $spent 毫秒, 缓冲了 ${frameQueue.size} 帧视频")
                            .enqueue()

                        // 缓冲完成，开始播放，通知回调
                        onFrameBuffering?.accept(false)

                        break
                    }

                    val t = System.currentTimeMillis()
                    // Blocks while the queue is empty; an interrupt from destroy throws here and
                    // ends the thread through the catch below.
                    val frame = frameQueue.take()
                    if (frame != null) {
                        val spent = (System.currentTimeMillis() - t)
                        var delay = 0L
                        onFrameReady?.accept(frame)

                        // The pause after delivering a frame equals its timestamp gap from the
                        // previous one, e.g. 40 for frames at 1000 and 1040.
                        if (lastFrameTimestamp != 0L) {
                            delay =
                                (frame.timestamp.toLong() - lastFrameTimestamp.toLong())
                        }
                        lastFrameTimestamp = frame.timestamp.toLong()

                        // 应当是不需要take的时间(10-11ms)，队列空了
                        if (spent > 10L && frameQueue.size < 1) {
                            buffering = true

                            // 是否自适应缓冲区大小
                            if (mode == BufferMode.AUTO) {
                                val now = System.currentTimeMillis()
                                // Raises the threshold at most once per 100 ms, capped at the
                                // maximum; with min 300, max 500 and step 100 it goes 300, 400,
                                // 500.
                                if (now - lastAdjustTime >= 100L && threshold < VideoBufferingConfigure.maxAdaptiveThreshold) {
                                    threshold += VideoBufferingConfigure.adaptiveIncreaseStep
                                    if (threshold > VideoBufferingConfigure.maxAdaptiveThreshold) {
                                        threshold = VideoBufferingConfigure.maxAdaptiveThreshold
                                    }
                                    lastAdjustTime = now
                                    calculateBufferingSize()
                                    TGLog.i(TAG, "[$address][dispatch-thread][auto-adaptive][+] $threshold ${bufferingSize}")
                                }
                            }
                            // Skips the pacing sleep so the thread goes straight back to
                            // buffering.
                            delay = 0L
                        }

                        // 发生了堆积，自适应调整缓冲区大小
                        if (frameQueue.size > bufferingSize) {
                            // 是否自适应缓冲区大小
                            if (mode == BufferMode.AUTO) {
                                val now = System.currentTimeMillis()
                                // Lowers the threshold at most once per 3 s, floored at the
                                // minimum; e.g. 500 minus step 50 gives 450.
                                if (now - lastAdjustTime >= 3000L && threshold > VideoBufferingConfigure.minAdaptiveThreshold) {
                                    threshold -= VideoBufferingConfigure.adaptiveDecreaseStep
                                    if (threshold < VideoBufferingConfigure.minAdaptiveThreshold) {
                                        threshold = VideoBufferingConfigure.minAdaptiveThreshold
                                    }
                                    lastAdjustTime = now
                                    calculateBufferingSize()
                                    TGLog.i(TAG, "[$address][dispatch-thread][auto-adaptive][-] $threshold ${bufferingSize}")
                                }
                            }
                            delay = 0L
                        }

                        if (delay > 0) {
                            sleep(delay)
                        }
                    }
                }
            } catch (t: Throwable) {
                TGLog.i(TAG, "[$address][dispatch-thread] caught error: $t")
            }
            TGLog.i(TAG, "[$address][dispatch-thread][run] STOP.")
        }
    }

    companion object {
        const val TAG = "VideoBuffering_"
    }
}
