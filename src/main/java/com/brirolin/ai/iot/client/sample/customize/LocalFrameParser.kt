/*
 * Replays a video file and a raw audio file as paced frame streams on a single background thread.
 * start loads the whole audio file into memory and submits a loop. That loop opens the video with
 * MediaExtractor and emits each sample of its first video track together with two audio chunks,
 * then pauses. At end of stream it reopens the file, so playback repeats. stop clears the shared
 * running flag, which both loops poll, and interrupts the worker.
 */
package com.brirolin.ai.iot.client.sample.customize

import android.media.MediaExtractor
import android.media.MediaFormat
import android.util.Log
import com.tg.appcommon.android.TGLog
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean

class LocalFrameParser(
    private val videoFile: File,
    private val audioFile: File,
    private val videoFrameListener: ((ByteArray, Boolean) -> Unit)? = null,
    private val audioFrameListener: ((ByteArray) -> Unit)? = null
) {
    /**
     * The caller of start and stop writes this flag, and the worker thread reads it.
     */
    private val running = AtomicBoolean(false)
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private var parseTask: Future<*>? = null
    private lateinit var audioData: ByteArray // Buffer for audio data
    /**
     * Only the worker thread advances this offset, and start resets it.
     */
    private var audioOffset = 0 // Track consumed audio bytes

    fun start() {
        if (running.get()) return
        if (!audioFile.exists()) {
            throw IllegalStateException("Audio file not found")
        }
        running.set(true)
        audioData = audioFile.readBytes()
        audioOffset = 0 // Reset audio offset
        parseTask = executor.submit { runParseLoop() }
    }

    fun stop() {
        running.set(false)
        parseTask?.cancel(true)
    }

    private fun runParseLoop() {
        // Each pass plays the whole video once. If the file is missing or has no video track, the
        // pass returns at once and the loop tries again.
        while (running.get()) {
            extractVideoSamples()

        }
    }

    /**
     * Emits the specified number of audio chunks, each containing 320 bytes
     * @param chunkCount The number of audio chunks to emit
     */
    private fun emitAudioChunks(chunkCount: Int) {
        repeat(chunkCount) {
            // The offset wraps rather than emitting a short chunk, so leftover bytes are never
            // sent. For example, a 1000-byte file gives chunks at 0, 320 and 640, then starts
            // again at 0.
            if (audioOffset + 320 > audioData.size) {
                audioOffset = 0 // Loop back to the beginning
            }

            val audioChunk = audioData.copyOfRange(audioOffset, audioOffset + 320)
            audioFrameListener?.invoke(audioChunk)
            audioOffset += 320
        }
    }

    private fun extractVideoSamples() {
        val extractor = MediaExtractor()
        try {
            if (!videoFile.exists()) {
                Log.e("LocalFrameParser", "Video file not found")
                return
            }
            extractor.setDataSource(videoFile.absolutePath)
            val videoTrackIndex = findVideoTrack(extractor)
            if (videoTrackIndex >= 0) {
                extractor.selectTrack(videoTrackIndex)
                val buffer = ByteBuffer.allocate(1024 * 1024) // 1MB buffer
                while (running.get()) {
                    buffer.clear()
                    val size = extractor.readSampleData(buffer, 0)
                    if (size < 0) {
                        break // End of stream
                    }
                    val data = ByteArray(size)
                    buffer.get(data, 0, size) // todo: optimize this memory copy
                    val isKeyFrame = isKeyFrame(data)
                    videoFrameListener?.invoke(data, isKeyFrame)
                    emitAudioChunks(2)
                    extractor.advance()
                    // Integer division makes this 83 ms, about 12 frames per second. An interrupt
                    // from stop raises InterruptedException here, and the catch below absorbs it.
                    Thread.sleep(1000 / 12) // Simulate frame rate
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This runs on every path, including interruption, so each pass frees its extractor
            // before the next one opens another.
            extractor.release()
        }
    }

    private fun findVideoTrack(extractor: MediaExtractor): Int {
        for (i in 0 until extractor.trackCount) {
            val format = extractor.getTrackFormat(i)
            val mime = format.getString(MediaFormat.KEY_MIME)
            // The first matching track wins, and -1 means the file has no video track.
            if (mime?.startsWith("video/") == true) {
                return i
            }
        }
        return -1
    }

    private fun isKeyFrame(data: ByteArray): Boolean {
        val hexData = data.take(5).joinToString(" ") { it.toHex() }
        // This reads the byte after a 4-byte start code and masks its low five bits to get the
        // H.264 NAL type, where 5 is an IDR slice and 7 an SPS. For example, 0x67 and 0x1F gives
        // 7, and 0x65 and 0x1F gives 5.
        val nalType = data[4].toInt() and 0x1F
        TGLog.i("LocalFakeIoTDevice_KEY", "Frame prefix: $hexData， NAL type: $nalType")
        return nalType == 5 || nalType == 7 || data[4].toInt() == 0x67
                || data[4].toInt() == 0x65
    }

    private fun Byte.toHex(): CharSequence {
        return String.format("%02X", this)
    }
}
