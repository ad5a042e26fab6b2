/*
 * startOrFinish toggles a capture: the first call clears the three MediaCaptureAssistant buffers
 * and enables capture, the next disables it and writes each buffer to its own file on a background
 * thread. Each buffer is locked on itself both when reset and when copied, so writers that hold
 * the same lock never interleave with either step. Progress and the result reach the listener on
 * the UI thread.
 */
package com.brirolin.core.trouble.shooting.entry

import android.app.Activity
import com.brirolin.base.toolkit.bg
import com.brirolin.base.toolkit.ui
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant
import java.io.File

/**
 * Starts capturing the media passing through the camera layer, and on finish writes what was
 * captured to files under the app's external files, in a folder named after the start time.
 */
class MediaCaptureExporter(private val activity: Activity) {

    /**
     * onStart comes before any file is written, onUpdate after each file, onFinish once at the
     * end.
     */
    interface ProgressListener {
        fun onStart()
        fun onUpdate(progress: Int, message: String)
        fun onFinish(success: Boolean, message: String)
    }

    private var progressListener: ProgressListener? = null
    /**
     * Time in ms of the last start; it names the output folder.
     */
    private var startedAt = 0L

    var mediaCapturing = false
        private set

    fun setProgressListener(listener: ProgressListener) {
        progressListener = listener
    }

    fun startOrFinish() {
        if (!mediaCapturing) {
            // Clearing here drops data left from an earlier capture.
            listOf(MediaCaptureAssistant.sentAudio, MediaCaptureAssistant.playedAudio, MediaCaptureAssistant.receivedVideo)
                .forEach { synchronized(it) { it.reset() } }
            startedAt = System.currentTimeMillis()
            MediaCaptureAssistant.enabled = true
            mediaCapturing = true
            return
        }
        // Capture is switched off before the buffers are read.
        MediaCaptureAssistant.enabled = false
        mediaCapturing = false
        progressListener?.onStart()
        val files = listOf(
            "sent_audio.g711a" to MediaCaptureAssistant.sentAudio,
            "played_audio.pcm" to MediaCaptureAssistant.playedAudio,
            "received_video.dat" to MediaCaptureAssistant.receivedVideo,
        )
        // Falls back to the internal files folder when external storage is unavailable.
        val dir = File(activity.getExternalFilesDir(null) ?: activity.filesDir, "media_capture/$startedAt")
        bg {
            // Any failure, in mkdirs or a write, skips the remaining files and is reported through
            // onFinish.
            val result = runCatching {
                dir.mkdirs()
                files.forEachIndexed { index, (name, stream) ->
                    File(dir, name).writeBytes(synchronized(stream) { stream.toByteArray() })
                    // With three files: 1*100/3 = 33, then 66, then 100.
                    val progress = (index + 1) * 100 / files.size
                    ui { progressListener?.onUpdate(progress, name) }
                }
            }
            // The message is the exception's text on failure, the folder path on success.
            ui { progressListener?.onFinish(result.isSuccess, result.exceptionOrNull()?.toString() ?: dir.absolutePath) }
        }
    }
}
