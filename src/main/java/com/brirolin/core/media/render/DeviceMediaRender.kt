/*
 * Wraps DeprecatedMediaRender to play one MediaSource on a TextureView. Video and audio frames
 * from the source reach the render only while it is playing and their render switch is on, and
 * video also passes an optional camera-index filter. Surface events are forwarded to the render
 * and followed by resize, which sets the view's transform to fit the video. Play-start and
 * end-of-stream callbacks are posted to the main thread, where onPlayStart fires the first-frame
 * observer once until reset.
 */
package com.brirolin.core.media.render

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.ViewGroup
import androidx.core.util.Consumer
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.MediaSource
import com.tg.data.media.AvSyncController

/**
 * Plays the frames of one media source on a TextureView (the given one, or its own for [attach]).
 * Callbacks from the decoders come on the main thread.
 */
class DeviceMediaRender(activity: Activity, private val source: MediaSource, view: TextureView? = null) {

    interface RenderStatusObserver {
        fun onStart()

        fun onComplete()
    }

    enum class ScaleMode {
        /** The whole picture, with bars where the view's shape differs. */
        FIT,

        /** The view filled, the picture cropped where the shapes differ. */
        FILL
    }

    /** Keeps the video frames of one camera of a multi-camera source. */
    class MediaFrameFilterByCameraIndex(private val cameraIndex: Int) {
        /**
         * Matches the frame's subType against the index. When no filter is set at all,
         * onVideoFrame lets every frame through.
         */
        fun accept(frame: MediaFrame): Boolean = frame.data.subType == cameraIndex
    }

    private val textureView = view ?: TextureView(activity)
    private val render = DeprecatedMediaRender(activity, textureView)
    private val handler = Handler(Looper.getMainLooper())
    private var frameFilter: MediaFrameFilterByCameraIndex? = null
    private var videoRenderEnabled = true
    private var audioRenderEnabled = true
    private var scaleMode = ScaleMode.FIT
    private var firstFrameObserver: (() -> Unit)? = null
    private var statusObserver: RenderStatusObserver? = null

    @Volatile
    private var firstFrameRendered = false

    /**
     * Read fresh from the render on each access, and checked for every incoming frame.
     */
    val playing: Boolean get() = render.playEnable

    val muted: Boolean get() = render.muted

    init {
        render.deviceId = source.deviceId
        render.playType = source.playType()
        // Render callbacks are posted to the main handler, so the observers and resize run there.
        render.onPlayStart = Consumer { handler.post { onPlayStart() } }
        render.onVideoSizeChanged = Consumer { handler.post { resize() } }
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                render.onSurfaceTextureAvailable(textureView, surface, width, height)
                resize()
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = resize()

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                render.onSurfaceTextureDestroyed(surface)
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
        }
        // A passed-in view may already have its surface, for which the listener just set would not
        // fire, so the render is handed it here.
        textureView.surfaceTexture?.let { render.onSurfaceTextureAvailable(textureView, it, textureView.width, textureView.height) }
        source.observeVideoFrame(Consumer { onVideoFrame(it) })
        // While not playing or with audio render off, audio frames are dropped rather than queued.
        source.observeAudioFrame(Consumer { if (playing && audioRenderEnabled) render.addAudio(it.data) })
    }

    private fun onVideoFrame(frame: MediaFrame) {
        when {
            // End and speed markers are handled before the play checks, so they take effect even
            // while paused or filtered out.
            frame.data.isEnd -> handler.post { statusObserver?.onComplete() }
            frame.data.isSpeed -> render.setPlaySpeed(source.currentSpeed())
            // "!= false" lets a frame through when there is no filter or the filter accepts it.
            playing && videoRenderEnabled && frameFilter?.accept(frame) != false -> render.addVideo(frame.data)
        }
    }

    private fun onPlayStart() {
        statusObserver?.onStart()
        // onStart fires on every play start, but the first-frame observer fires only once until
        // reset clears the flag.
        if (!firstFrameRendered) {
            firstFrameRendered = true
            firstFrameObserver?.invoke()
        }
    }

    fun attach(container: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        // Detaching first lets attach move the view from one container to another.
        detach()
        container.addView(textureView, layoutParams)
    }

    fun detach() {
        (textureView.parent as? ViewGroup)?.removeView(textureView)
    }

    /** Fits the picture to the view again, after the view or the video changed size. */
    fun resize() {
        val width = textureView.width
        val height = textureView.height
        val videoWidth = render.pixelWidth
        val videoHeight = render.pixelHeight
        // Returns until both the view and the video have a size. The surface and video-size
        // callbacks call it again later.
        if (width <= 0 || height <= 0 || videoWidth <= 0 || videoHeight <= 0) return
        render.setDisplaySize(width, height)
        val scaleX = width.toFloat() / videoWidth
        val scaleY = height.toFloat() / videoHeight
        // With a 1000x500 view and 640x480 video, scaleX is 1.5625 and scaleY about 1.042. FIT
        // takes 1.042, giving factors of 0.667 by 1.0, so the picture is 667 wide with side bars.
        // FILL takes 1.5625, giving 1.0 by 1.5, so the top and bottom are cropped.
        val scale = if (scaleMode == ScaleMode.FILL) maxOf(scaleX, scaleY) else minOf(scaleX, scaleY)
        textureView.setTransform(Matrix().apply {
            // The TextureView stretches its content to its bounds, so the factors are relative to
            // the view size and applied about its centre.
            setScale(videoWidth * scale / width, videoHeight * scale / height, width / 2f, height / 2f)
        })
    }

    fun play(enable: Boolean) = render.play(enable)

    fun pause() = render.pause()

    fun resume() = render.resume()

    /** Starts over after a seek or a new data source: the next picture counts as the first again. */
    fun reset() {
        render.reset()
        firstFrameRendered = false
    }

    fun mute(mute: Boolean) = render.mute(mute)

    fun enableAudio(enable: Boolean) = render.enableAudio(enable)

    /**
     * The flag gates frames in this class, and the render is also told.
     */
    fun enableAudioRender(enable: Boolean) {
        audioRenderEnabled = enable
        render.enableAudioRenderInternal(enable)
    }

    fun enableVideoRender(enable: Boolean) {
        videoRenderEnabled = enable
    }

    fun setAudioOutputChannel(mode: AudioMode) {
        render.audioOutputChannel = mode
        // audioDecoder may not exist yet. The stored channel is set either way.
        render.audioDecoder?.setAudioPlayInCommunicationMode(mode == AudioMode.MODE_IN_COMMUNICATION)
    }

    fun setVideoFrameFilter(filter: MediaFrameFilterByCameraIndex?) {
        frameFilter = filter
    }

    fun setScaleMode(mode: ScaleMode) {
        scaleMode = mode
        // Applied at once to the current sizes.
        resize()
    }

    fun setAvSyncController(controller: AvSyncController) = render.setAvSyncController(controller)

    fun observeFirstFrameRendered(observer: (() -> Unit)?) {
        firstFrameObserver = observer
    }

    fun setRenderStatusObserver(observer: RenderStatusObserver?) {
        statusObserver = observer
    }

    /** The device's time (ms) of each picture shown. */
    fun setOnTimestampUpdate(l: Consumer<Long>?) {
        render.onPlayerUtcTimestampUpdate = l
    }

    /** How far (s) the shown picture lags behind the newest one received. */
    fun setOnVideoDelayUpdate(l: ((Double) -> Unit)?) {
        // Converts the render's milliseconds to seconds, so 1500 becomes 1.5. A null listener
        // clears the render's listener.
        render.onPlayerDelayUpdate = l?.let { Consumer { ms -> it(ms / 1000.0) } }
    }

    fun screenshot(): Bitmap? = render.screenshot(textureView)

    fun screenRecord(): DeviceScreenRecord = render.screenRecord()
}
