/*
 * Renders a live or recorded stream by feeding incoming audio and video frames to one lazily
 * created AudioDecoder and one VideoDecoder, which are built on first use and reused afterwards.
 * Playback controls such as pause, speed, mute and the sync controller are stored on this object
 * and also pushed to whichever decoders exist, so a decoder created later starts with the same
 * settings. Decoded frames reach DeviceScreenRecord through consumers that only append while
 * recording is started. Relative timestamps from the video decoder are turned into UTC by
 * anchoring them to the last UTC value the decoder reported.
 */
package com.brirolin.core.media.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.TextureView
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.core.media.source.impl.Speed
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.AudioDecoder
import com.tg.data.media.AvSyncController
import com.tg.data.media.MjpegVideoDecoder
import com.tg.data.media.OnMediaPlayListener
import com.tg.data.media.VideoDecoder
import com.tg.data.media.VideoDecoderFactory

class DeprecatedMediaRender(
    context: Context,
    textureView: TextureView
) : MediaRender(context, textureView) {

    companion object {
        const val LOG_TAG = "_DeprecatedMediaRender_"
    }

    /**
     * Kept so a decoder created after setAvSyncController still gets the current controller.
     */
    private var avSyncController = AvSyncController()
    private lateinit var screenRecord : DeviceScreenRecord

    /**
     * Zero means no usable video frame has arrived yet, and bindTextureViewToVideoDecoder refuses
     * to bind until it is nonzero.
     */
    private var codecId = 0

    /**
     * UTC anchor from the decoder. While it is 0, dispatchTimestampUpdate emits no UTC value.
     */
    var originUtcTimestamp = 0L
    /**
     * Set by each UTC update so that the next relative timestamp is captured as
     * relativeBaseTimestamp.
     */
    private var utcBaseNeeded = false
    var relativeBaseTimestamp = 0L

    var videoDecoder: VideoDecoder? = null
    var audioDecoder: AudioDecoder? = null
    var onPlayUpdate: Consumer<Any>? = null

    val audioRecordConsumer = Consumer<AVFrames> { appendAudioToRecord(it) }
    val videoRecordConsumer = Consumer<AVFrames> { appendVideoToRecord(it) }

    private var recordScale = 1f

    /**
     * The audio record consumer is attached only between recording start and stop, so audio frames
     * are not offered to the recorder outside a recording.
     */
    init {
        screenRecord = DeviceScreenRecord(context).apply {
            setRecordingLifecycleObserver(object :
                DeviceScreenRecord.RecordingLifecycleObserver {
                override fun onStart() {
                    TGLog.i(LOG_TAG, "[$instanceIdentity][RecordingLifecycleObserver] [onStart]")
                    audioDecoder?.onRecordFile = audioRecordConsumer
                }

                override fun onStop() {
                    audioDecoder?.onRecordFile = null
                    TGLog.i(LOG_TAG, "[$instanceIdentity][RecordingLifecycleObserver] [onStop]")
                }
            })
        }
    }

    /**
     * Also checks isStarted, because a frame can still be delivered after onStop has detached the
     * consumer.
     */
    private fun appendAudioToRecord(frame: AVFrames) {
        screenRecord.apply {
            if (this.isStarted) {
                appendAudio(frame)
            }
        }
    }

    /**
     * The video consumer stays attached while playing, so this isStarted check is what keeps video
     * out of the file when not recording.
     */
    private fun appendVideoToRecord(frame: AVFrames) {
        screenRecord.apply {
            if (this.isStarted) {
                appendVideo(frame)
            }
        }
    }

    /**
     * The first audio frame creates and starts the audio decoder. Later frames go straight to the
     * existing one.
     */
    override fun addAudio(avFrames: AVFrames) {
        createAudioDecoder()
        audioDecoder?.addAudio(avFrames)
    }

    override fun addVideo(avFrames: AVFrames) {
        val codecId = avFrames.mediaCodec
        // Frames without a codec id are dropped before they can set the codec or create a decoder.
        if (codecId == 0) {
            return
        }
        this.codecId = codecId
        screenRecord.setCodecId(codecId)
        // Only the first nonzero codec picks the decoder type. A later different codecId updates
        // this field and the recorder, but keeps the existing decoder.
        createVideoDecoder(codecId)
        videoDecoder?.addVideo(avFrames)

        val wid = videoDecoder?.videoWidth ?: 0
        val hei = videoDecoder?.videoHeight ?: 0
        // The decoder reports 0 until it knows the frame size, so the recorder size is left alone
        // until then.
        if (wid <= 0 || hei <= 0) {
            return
        }
        if (screenRecord.isScale) {
            updateRecordScaleSize()
        } else {
            screenRecord.apply {
                height = hei
                witdh = wid
            }
        }
    }

    /**
     * Example: a 1920x1080 stream with recordScale 0.5 gives a recording of 960x540. Fractions are
     * truncated by toInt.
     */
    private fun updateRecordScaleSize() {
        TGLog.d(LOG_TAG, "[$instanceIdentity][updateRecordScaleSize] ")
        val wid = videoDecoder?.videoWidth ?: 0
        val hei = videoDecoder?.videoHeight ?: 0
        if (wid <= 0 || hei <= 0) {
            return
        }
        screenRecord.apply {
            height = (hei * recordScale).toInt()
            witdh = (wid * recordScale).toInt()
        }
    }

    override fun enableAudio(enable: Boolean) {
        TGLog.i(LOG_TAG, "[$instanceIdentity][enableAudio] audioEnable $enable")
        enableAudio = enable
        audioDecoder?.setEnableAudio(enableAudio)
    }

    /**
     * The decoder is unpaused first, so a later start is not held by an earlier pause().
     */
    override fun enableAudioRenderInternal(enable: Boolean) {
        TGLog.i(LOG_TAG, "[$instanceIdentity][enableAudioRenderInternal] $enable")
        audioDecoder?.paused = false
        TGLog.i(LOG_TAG, "[$instanceIdentity][enableAudioRenderInternal]  |__ audioEnable = $enableAudio")
        if (enable) {
            audioDecoder?.start()
        } else {
            audioDecoder?.stop()
        }
    }

    override fun mute(audioMute: Boolean) {
        TGLog.i(LOG_TAG, "[$instanceIdentity][mute] $audioMute")
        muted = audioMute
        // At any speed other than x1 the audio is forced mute. The user's choice is kept in muted
        // so setPlaySpeed can restore it at x1.
        audioDecoder?.setMuteOn(if (speed == Speed.x1) audioMute else true)
    }

    override fun onSurfaceTextureAvailable(
        textureView: TextureView, surface: SurfaceTexture, width: Int, height: Int
    ) {
        TGLog.i(LOG_TAG, "[$instanceIdentity][onSurfaceTextureAvailable] ")
        // Covers the case where the decoder was created before the surface existed. Whichever of
        // the two happens last performs the bind.
        bindTextureViewToVideoDecoder()
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) {
        TGLog.i(LOG_TAG, "[$instanceIdentity][onSurfaceTextureDestroyed] ")
        // The decoders are stopped but kept, so the next surface rebinds the same instances.
        videoDecoder?.stop()
        audioDecoder?.stop()
    }

    override fun pause() {
        TGLog.i(LOG_TAG, "[$instanceIdentity][pause] ")
        videoDecoder?.paused = true
        audioDecoder?.paused = true
    }

    override fun play(enable: Boolean) {
        TGLog.i(LOG_TAG, "[$instanceIdentity][play] $enable")
        playEnable = enable
        videoDecoder?.paused = false
        // Enabling play restarts the decoder and attaches the record consumer. Disabling clears
        // its queued frames and detaches the consumer.
        if (enable) {
            videoDecoder?.start()
            videoDecoder?.onRecordFile = videoRecordConsumer
        } else {
            videoDecoder?.clear()
            videoDecoder?.onRecordFile = null
        }
    }

    /**
     * After this, no UTC timestamps are dispatched until the decoder reports a new UTC anchor.
     */
    override fun reset() {
        originUtcTimestamp = 0L
        utcBaseNeeded = false
        videoDecoder?.lastStarterUtcTimestamp = 0L
    }

    override fun resume() {
        TGLog.i(LOG_TAG, "[$instanceIdentity][resume] ")
        videoDecoder?.paused = false
        audioDecoder?.paused = false
    }

    override fun screenRecord(): DeviceScreenRecord {
        return screenRecord
    }

    /**
     * Uses the decoder's video size, so the bitmap is at stream resolution rather than view size.
     * It returns null until a frame size is known and the view is attached with a live surface.
     */
    override fun screenshot(textureView: TextureView): Bitmap? {
        val wid = pixelWidth
        val hei = pixelHeight
        if (wid <= 0 || hei <= 0 || textureView.parent == null || !textureView.isAvailable) {
            TGLog.i(LOG_TAG, "[$instanceIdentity][screenshot] |__ Not ready.")
            return null
        }
        return if (wid > 0 && hei > 0) {
            val bitmap = textureView.getBitmap(wid, hei)?.also {
                TGLog.i(LOG_TAG, "[$instanceIdentity][screenshot] |__ Success: ${it.width} x ${it.height}")
            }
            if(null == bitmap) { TGLog.i(LOG_TAG, "[$instanceIdentity][screenshot] |__ Failure.") }
            bitmap
        } else {
            null
        }
    }

    override val pixelWidth: Int get() = videoDecoder?.videoWidth ?: 0
    override val pixelHeight: Int get() = videoDecoder?.videoHeight ?: 0

    override fun setAvSyncController(avSyncControl: AvSyncController) {
        TGLog.i(LOG_TAG, "[$instanceIdentity][setAvSyncControl] $avSyncControl")
        avSyncController = avSyncControl
        videoDecoder?.setAvSyncController(avSyncControl)
        audioDecoder?.setAvSyncController(avSyncControl)
    }

    override fun setDisplaySize(width: Int, height: Int) {
        TGLog.i(LOG_TAG, "[$instanceIdentity][setDisplaySize] $width x $height")
        // Only the MJPEG decoder takes a display size. For other decoders this call only logs.
        if (videoDecoder is MjpegVideoDecoder) {
            (videoDecoder as MjpegVideoDecoder).setDispWidth(width)
            (videoDecoder as MjpegVideoDecoder).setDispHeight(height)
        }
    }

    override fun setPlaySpeed(speed: Speed) {
        TGLog.i(LOG_TAG, "[$instanceIdentity][setSpeed] $speed")
        // Stored so that a decoder created later starts at this speed.
        this.speed = speed

        val speedVal = speed.toValue()
        videoDecoder?.setSpeed(speedVal)
        audioDecoder?.setPlaySpeed(speedVal)

        // Non-normal speeds always mute. Returning to x1 restores the last mute() value.
        if(speed != Speed.x1) {
            audioDecoder?.setMuteOn(true)
        } else {
            audioDecoder?.setMuteOn(muted)
        }
    }

    override fun setRecordScale(scale: Float) {
        recordScale = scale
        // A scale of 1, 0 or a negative value turns scaling off. The next addVideo then sets the
        // recorder back to the native size.
        screenRecord.isScale = scale > 0 && scale != 1f
        if (!screenRecord.isScale) {
            return
        }
        updateRecordScaleSize()
    }

    /**
     * Synchronized with the guard below, so concurrent first frames create only one decoder.
     */
    @Synchronized
    private fun createVideoDecoder(codecId: Int) {
        if (videoDecoder != null) {
            return
        }
        videoDecoder = VideoDecoderFactory.create(codecId, videoCapabilityEnable)
        videoDecoder?.deviceId = deviceId
        TGLog.i(LOG_TAG, "[$instanceIdentity][createVideoDecoderOnce] ...")
        videoDecoder?.run {
            setAvSyncController(avSyncController)
            // The current speed and sync controller are applied before start(), so the first
            // decoded frames already follow them.
            setSpeed(this@DeprecatedMediaRender.speed.toValue())
            setPlayListener(object : OnMediaPlayListener {
                override fun onMediaPlayChanged(isStart: Boolean) {
                    TGLog.i(LOG_TAG, "[$instanceIdentity][onMediaPlayChanged] $isStart")
                    if (isStart) {
                        onPlayStart?.accept(Any())
                    } else {
                        onPlayEnd?.accept(Any())
                    }
                }

                override fun onMediaCloudPlayUpdated(pts: Long) {
                    TGLog.i(LOG_TAG, "[$instanceIdentity][onMediaCloudPlayUpdated] $pts")
                }

                override fun onMediaPlayUpdated(pts: Long) {
                    onPlayUpdate?.accept(pts)
                    // Each video pts is passed to the audio decoder so audio can follow the video
                    // clock.
                    audioDecoder?.setVideoSyncPts(pts)
                }

                override fun onMediaPlayFirstTimestamp(pts: Long) {
                    TGLog.i(LOG_TAG, "[$instanceIdentity][onMediaPlayFirstTimestamp] $pts")
                }
            })
            setResetListener { onMediaPlayerReset(it) }
            start()
            // Runs after start(). It may do nothing if the texture view is not ready yet, in which
            // case onSurfaceTextureAvailable binds later. codecId is already set by addVideo, so
            // the codec check passes.
            bindTextureViewToVideoDecoder()
            TGLog.i(LOG_TAG, "[$instanceIdentity][createVideoDecoderOnce] ")
            setFormatChangedListener { notifyVideoSizeChanged() }
            onRecordFile = videoRecordConsumer
            onUtcTimestampUpdate = Consumer { onRenderUtcTimestampUpdate(it) }
            onVideoPlayDelay = Consumer { onPlayerDelayUpdated(it) }
            onTimestampUpdate = Consumer { dispatchTimestampUpdate(it) }
        }
        TGLog.i(LOG_TAG, "[$instanceIdentity][createVideoDecoderOnce] done. instance = $videoDecoder")
    }

    @Synchronized
    private fun createAudioDecoder() {
        if (audioDecoder != null) {
            return
        }
        TGLog.i(LOG_TAG, "[$instanceIdentity][createAudioDecoderOnce] ...")
        audioDecoder = AudioDecoder()
        TGLog.i(LOG_TAG, "[$instanceIdentity][createAudioDecoderOnce]  |__ speed = $speed")
        TGLog.i(LOG_TAG, "[$instanceIdentity][createAudioDecoderOnce]  |__ muted = $muted")
        audioDecoder?.setAvSyncController(avSyncController)
        audioDecoder?.setSpeed(speed.toValue())
        audioDecoder?.setMuteOn(if (speed == Speed.x1) muted else true)
        TGLog.i(LOG_TAG, "[$instanceIdentity][createAudioDecoderOnce]  |__ audioEnable = $enableAudio")
        audioDecoder?.setEnableAudio(enableAudio)
        audioDecoder?.setAudioPlayInCommunicationMode(audioOutputChannel == AudioMode.MODE_IN_COMMUNICATION)
        audioDecoder?.start()
        TGLog.i(LOG_TAG, "[$instanceIdentity][createAudioDecoderOnce]  |__ Done.")
    }

    /**
     * Example: a UTC update sets the origin to 5000. The next relative stamp, 200, becomes the
     * base. A later stamp of 700 is then reported as 700 - 200 + 5000 = 5500.
     */
    private fun dispatchTimestampUpdate(timestamp: Long) {
        onPlayerRelativeTimestampUpdate?.accept(timestamp)
        // First relative timestamp after a UTC update becomes the base for UTC conversion
        if (utcBaseNeeded) {
            relativeBaseTimestamp = timestamp
            utcBaseNeeded = false
        }
        if (originUtcTimestamp > 0) {
            onPlayerUtcTimestampUpdate?.accept(timestamp - relativeBaseTimestamp + originUtcTimestamp)
        }
    }

    private fun onMediaPlayerReset(resetState: Int) {
        TGLog.i(LOG_TAG, "[$instanceIdentity][onMediaPlayerReset]")
        onPlayReset?.accept(resetState)
    }

    private fun notifyVideoSizeChanged() {
        val width = videoDecoder?.videoWidth ?: 0
        val height = videoDecoder?.videoHeight ?: 0
        onVideoSizeChanged?.accept(Pair(width, height))
    }

    /**
     * Only records the anchor here. The matching relative base is taken from the next
     * dispatchTimestampUpdate call, so both refer to the same point in playback.
     */
    private fun onRenderUtcTimestampUpdate(timestamp: Long) {
        TGLog.i(LOG_TAG, "[RenderTimestampUpdate][UTC] origin $timestamp")
        TGLog.i(LOG_TAG, "[RenderTimestampUpdate][UTC] format ${DateUtil.getStrToTime(timestamp)}")
        originUtcTimestamp = timestamp
        utcBaseNeeded = true
    }

    private fun onPlayerDelayUpdated(delay: Double) {
        onPlayerDelayUpdate?.accept(delay)
    }

    /**
     * Binding needs four things: an existing decoder, an attached view, an available surface and a
     * nonzero codecId. Any one missing only logs and returns, and the bind is retried on the next
     * surface or decoder creation.
     */
    private fun bindTextureViewToVideoDecoder() {
        TGLog.i(LOG_TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] ...")
        videoDecoder?.let {
            if (textureView.parent == null) {
                TGLog.i(LOG_TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] " + "textureView not attached")
                return
            }
            if (!textureView.isAvailable) {
                TGLog.i(LOG_TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] " + "textureView not available")
                return
            }
            if (codecId == 0) {
                TGLog.i(LOG_TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] " + "codecId == 0")
                return
            }
            it.initMediaSync(textureView, codecId)
            it.setPlayType(playType)
            TGLog.i(LOG_TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] " + "bind with $it")
        } ?: TGLog.i(LOG_TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] " + "videoDecoder not ready")
    }

}
