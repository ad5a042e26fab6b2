/*
 * Captures the phone's microphone and camera and sends both to a device, through either its
 * customized IoT device or its camera connection. The start methods set their capturing flag
 * first, so repeated starts are ignored, and the stop methods clear it. Failures reset the flag
 * and report an error code. Audio reaches the device through AudioCaptor.record, and on the camera
 * path only after the device accepts the speak command. Video comes from VideoCaptor's preview
 * callback, is compressed to JPEG or encoded as AVC, and goes out as frames over the camera
 * connection. Status callbacks are posted to the main thread.
 */
package com.brirolin.core.media.captor

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.YuvImage
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.util.Consumer
import com.brirolin.ai.iot.core.media.capture.video.CameraId
import com.brirolin.ai.iot.core.media.capture.video.CaptureObserver
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure
import com.brirolin.ai.iot.core.media.capture.video.VideoFrame
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.media.render.AudioMode
import com.tg.app.camera.OnSpeakCommandCallback
import com.tg.app.camera.P2pCamera
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.AudioRecorder
import java.io.ByteArrayOutputStream
import kotlin.math.abs

/**
 * Sends the phone's microphone (talkback) and camera (video chat) to the device. Talkback starts
 * once the device accepts it; the captured audio goes out as G.711a, the pictures as [codecType].
 */
@Suppress("DEPRECATION")
class MediaCaptor(private val deviceFacade: DeviceFacade, private val context: Context, private val codecType: CodecType) {

    /**
     * Exposed so callers can set the preview, observers and audio mode before capture starts.
     */
    val videoCaptor = VideoCaptor()
    val audioCaptor = AudioCaptor()

    /**
     * Cleared by VideoCaptor.start when opening the camera or the encoder fails.
     */
    var videoCapturing = false
        private set

    /**
     * True from the start call onward, so it is already true while the device's answer is pending.
     * Refusal, a missing connection or stop clears it.
     */
    var audioCapturing = false
        private set

    private val handler = Handler(Looper.getMainLooper())
    private var onTalkbackState: Consumer<Ret>? = null

    /** Whether the device took the talkback, on the main thread. */
    fun setOnTalkbackState(l: Consumer<Ret>?) {
        onTalkbackState = l
    }

    /**
     * Posts through the main-looper handler and reads the listener only when the post runs, so a
     * listener replaced in between gets the result.
     */
    private fun talkbackState(ret: Ret) {
        handler.post { onTalkbackState?.accept(ret) }
    }

    fun startCaptureAudio() {
        if (audioCapturing) return
        // Set before any branch, so a second call made while waiting for the device's answer
        // returns at once.
        audioCapturing = true
        // A customized IoT device takes the audio directly, with no speak handshake, and this path
        // reports no talkback state.
        deviceFacade.customizedIoTDevice?.let { device ->
            audioCaptor.record { device.onChatAudioCaptured(it) }
            return
        }
        // The camera is used only while the facade reports a connection. Otherwise the start is
        // undone and ERROR_NOT_CONNECTED is reported.
        val camera = deviceFacade.cameraDoNotUseMe?.takeIf { deviceFacade.connected() }
        if (camera == null) {
            audioCapturing = false
            talkbackState(Ret.error(ERROR_NOT_CONNECTED, "device not connected"))
            return
        }
        camera.setOnSpeakCommandCallback(object : OnSpeakCommandCallback {
            override fun onSuccess() {
                // A stop before the device answered has already cleared the flag, so a late
                // acceptance starts no recording.
                if (!audioCapturing) return
                // Each captured buffer is sent with the recorder's current sample rate.
                audioCaptor.record { camera.sendAudioData(it, AudioRecorder.getInstance().audioSampleRate) }
                talkbackState(Ret.success())
            }

            override fun onNotAllowed() {
                audioCapturing = false
                talkbackState(Ret.error(ERROR_NOT_ALLOWED, "talkback not allowed by the device"))
            }
        })
        // The callback is registered before the request is made, so the device's answer always
        // finds it in place.
        camera.startSpeaking()
    }

    /**
     * On the camera path, the speak callback is removed before stopSpeaking, so no later answer
     * reaches this captor.
     */
    fun stopCaptureAudio() {
        if (!audioCapturing) return
        audioCapturing = false
        audioCaptor.stop()
        if (deviceFacade.customizedIoTDevice == null) {
            deviceFacade.cameraDoNotUseMe?.run {
                setOnSpeakCommandCallback(null)
                stopSpeaking()
            }
        }
    }

    /**
     * Set before start, so VideoCaptor.start can clear it again if the camera fails to open.
     */
    fun startCaptureVideo(configure: VideoCaptureConfigure) {
        if (videoCapturing) return
        videoCapturing = true
        videoCaptor.start(configure)
    }

    fun stopCaptureVideo() {
        if (!videoCapturing) return
        videoCapturing = false
        videoCaptor.stop()
    }

    /**
     * Works on the AudioRecorder singleton rather than an instance of its own. mode is read at
     * each record call, so setMode applies from the next start.
     */
    inner class AudioCaptor {
        private var mode = AudioMode.MODE_NORMAL
        private var statusObserver: Consumer<Ret>? = null

        /** MODE_IN_COMMUNICATION records with echo cancelling where the phone has it. */
        fun setMode(mode: AudioMode) {
            this.mode = mode
        }

        /** Whether the microphone started, on the main thread. */
        fun observeStatus(l: Consumer<Ret>?) {
            statusObserver = l
        }

        internal fun record(sink: (ByteArray) -> Unit) {
            val recorder = AudioRecorder.getInstance()
            // The argument is true only for MODE_IN_COMMUNICATION.
            recorder.createDefaultAudio(mode == AudioMode.MODE_IN_COMMUNICATION)
            recorder.startRecord { sink(it) }
            // The recorder's status is checked right after startRecord. STATUS_NO_READY is
            // reported as ERROR_MICROPHONE, and any other status counts as success.
            val ret = if (recorder.status == AudioRecorder.Status.STATUS_NO_READY) {
                Ret.error(ERROR_MICROPHONE, "microphone unavailable")
            } else {
                Ret.success()
            }
            // The result goes to the observer through the main-looper handler.
            handler.post { statusObserver?.accept(ret) }
        }

        /**
         * Pauses and then releases, so the next record call has to set the audio up again, which
         * it does through createDefaultAudio.
         */
        internal fun stop() {
            AudioRecorder.getInstance().run {
                pauseRecord()
                release()
            }
        }
    }

    /**
     * Opens the legacy camera, shows its preview in a TextureView of its own, and turns each NV21
     * preview frame into a JPEG or AVC frame for the device. width and height hold the chosen
     * preview size. The encoder setup, the JPEG compression and the NV12 conversion all read them.
     */
    inner class VideoCaptor {
        private val preview = TextureView(context)
        private var observer: CaptureObserver? = null
        private var camera: android.hardware.Camera? = null
        private var encoder: MediaCodec? = null
        /**
         * The last codec config buffer from the encoder. It is put in front of each key frame
         * sent.
         */
        private var codecConfig = ByteArray(0)
        private var width = 0
        private var height = 0
        /**
         * Makes onInitialFramePrepared fire once per start, and stop clears it.
         */
        private var sizeReported = false

        init {
            preview.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                // The preview starts here or in start, whichever happens second. Starting needs
                // both the texture and an open camera.
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = startPreview()

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit

                // Returning true lets the system release the SurfaceTexture.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
            }
        }

        /**
         * Removes the preview from any earlier parent first, since a view can have only one
         * parent.
         */
        fun attachPreview(container: FrameLayout, layoutParams: FrameLayout.LayoutParams) {
            (preview.parent as? ViewGroup)?.removeView(preview)
            container.addView(preview, layoutParams)
        }

        fun setVideoCaptureListener(l: CaptureObserver?) {
            observer = l
        }

        internal fun start(configure: VideoCaptureConfigure) {
            try {
                val facing = if (configure.cameraId == CameraId.FACING_FRONT) {
                    android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT
                } else {
                    android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK
                }
                // Picks the first camera whose facing matches. If none matches, the throw lands in
                // the catch below.
                val id = (0 until android.hardware.Camera.getNumberOfCameras()).firstOrNull { i ->
                    android.hardware.Camera.CameraInfo().also { android.hardware.Camera.getCameraInfo(i, it) }.facing == facing
                } ?: throw IllegalStateException("no camera ${configure.cameraId}")
                val camera = android.hardware.Camera.open(id)
                this.camera = camera
                // Chooses the supported size with the smallest summed width and height difference.
                // For a wanted 640x480, 640x360 scores 120 and 720x480 scores 80, so 720x480 wins.
                val size = camera.parameters.supportedPreviewSizes
                    .minBy { abs(it.width - configure.width) + abs(it.height - configure.height) }
                width = size.width
                height = size.height
                // The edited parameters are written back with the setter, and only then do the
                // size and the NV21 format apply.
                camera.parameters = camera.parameters.apply {
                    setPreviewSize(width, height)
                    previewFormat = ImageFormat.NV21
                }
                // The encoder is created after the size is known, because its format uses width
                // and height.
                if (codecType == CodecType.AVC) encoder = createEncoder()
                camera.setPreviewCallback { data, _ -> onPreviewFrame(data) }
                startPreview()
            } catch (e: Exception) {
                stop()
                videoCapturing = false
                observer?.onError(ERROR_CAPTURE, e.message ?: e.toString())
            }
        }

        /** Starts once the camera is open and the preview can show it. */
        private fun startPreview() {
            // Without a texture yet this returns, and onSurfaceTextureAvailable calls it again
            // later. Without a camera it does nothing.
            val texture = preview.surfaceTexture ?: return
            camera?.run {
                setPreviewTexture(texture)
                startPreview()
            }
        }

        /**
         * The preview callback is removed before the camera and encoder are released, so no frame
         * reaches them afterward. Parts never opened are skipped, and sizeReported is reset so the
         * next start reports the size again.
         */
        internal fun stop() {
            camera?.run {
                setPreviewCallback(null)
                stopPreview()
                release()
            }
            camera = null
            encoder?.run {
                stop()
                release()
            }
            encoder = null
            sizeReported = false
        }

        /**
         * The bit rate is width*height*2, so 1280x720 gives 1,843,200, with a key frame every
         * second at FRAME_RATE. If configure or start throws, the codec is released before the
         * exception is rethrown.
         */
        private fun createEncoder(): MediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC).apply {
            val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height).apply {
                setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
                setInteger(MediaFormat.KEY_BIT_RATE, width * height * 2)
                setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE)
                setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
            }
            try {
                configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                start()
            } catch (e: Exception) {
                release()
                throw e
            }
        }

        private fun onPreviewFrame(nv21: ByteArray) {
            if (!sizeReported) {
                sizeReported = true
                observer?.onInitialFramePrepared(Pair(width, height))
            }
            // Wall-clock milliseconds serve as the frame time. The AVC path passes it in as
            // microseconds and gets it back from presentationTimeUs.
            val time = System.currentTimeMillis()
            if (codecType == CodecType.MJPEG) {
                val jpeg = ByteArrayOutputStream()
                // Each frame is compressed whole at JPEG_QUALITY, and every JPEG is sent as a key
                // frame.
                YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(Rect(0, 0, width, height), JPEG_QUALITY, jpeg)
                send(jpeg.toByteArray(), true, time)
            } else {
                encode(nv21, time)
            }
        }

        private fun encode(nv21: ByteArray, time: Long) {
            val codec = encoder ?: return
            // The timeout is 0, so when no input buffer is free this frame is dropped, but pending
            // output is still drained below.
            val input = codec.dequeueInputBuffer(0)
            if (input >= 0) {
                // The encoder takes NV12: the chroma pairs of NV21 swapped.
                val nv12 = nv21.copyOf()
                // Starts after the Y plane of width*height bytes and swaps each chroma byte pair.
                // For 4x2 the 12-byte frame has chroma at 8 to 11, and the loop swaps pairs 8-9
                // and 10-11.
                for (i in width * height until nv12.size - 1 step 2) {
                    nv12[i] = nv21[i + 1]
                    nv12[i + 1] = nv21[i]
                }
                codec.getInputBuffer(input)?.put(nv12)
                codec.queueInputBuffer(input, 0, nv12.size, time * 1000, 0)
            }
            val info = MediaCodec.BufferInfo()
            var output = codec.dequeueOutputBuffer(info, 0)
            while (output >= 0) {
                // The bytes are copied out before the buffer is released back to the codec.
                val data = ByteArray(info.size).also { codec.getOutputBuffer(output)?.get(it) }
                codec.releaseOutputBuffer(output, false)
                // Codec config buffers are stored, not sent.
                if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                    codecConfig = data
                } else {
                    val key = info.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME != 0
                    // Key frames carry the stored config in front, and the timestamp goes back to
                    // milliseconds.
                    send(if (key) codecConfig + data else data, key, info.presentationTimeUs / 1000)
                }
                output = codec.dequeueOutputBuffer(info, 0)
            }
        }

        /** Sends a picture behind the same 16-byte header the device's own frames have. */
        private fun send(data: ByteArray, keyFrame: Boolean, time: Long) {
            val codec = if (codecType == CodecType.MJPEG) AVFrames.MEDIA_CODEC_VIDEO_MJPEG else AVFrames.MEDIA_CODEC_VIDEO_H264
            // Frames go only through the camera connection. With no camera they are dropped, but
            // onPrepared below is still called.
            deviceFacade.cameraDoNotUseMe?.sendVideoFrame(P2pCamera.frame(codec.toInt(), if (keyFrame) 1 else 0, data, data.size, time.toInt()))
            observer?.onPrepared(VideoFrame(codecType, keyFrame, time))
        }
    }

    companion object {
        /**
         * Negative codes used in the Ret values and in the observer's onError.
         */
        const val ERROR_NOT_CONNECTED = -1
        const val ERROR_NOT_ALLOWED = -2
        const val ERROR_MICROPHONE = -3
        const val ERROR_CAPTURE = -4
        private const val FRAME_RATE = 15
        private const val JPEG_QUALITY = 80
    }
}
