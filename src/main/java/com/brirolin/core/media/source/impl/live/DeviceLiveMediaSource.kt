/*
 * Produces live frames from a device for MediaSource consumers, either from a customized IoT
 * device's listeners or from a camera's AV listener. enableProduce(true) subscribes to connection
 * changes, starts the stream at once or once a connection succeeds, and starts a stats task that
 * runs once a second. enableProduce(false) unsubscribes and stops both. A failed connection
 * forgets the streaming camera, so the next success starts it again. Resolution queries and
 * switches go out as device instructions and update currentResolution.
 */
package com.brirolin.core.media.source.impl.live

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.IoTControlEvent
import com.brirolin.core.device.facade.Status
import com.brirolin.core.device.facade.sendForJson
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.MediaSource
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.app.camera.Camera
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.OnICameraAVListener

/**
 * The live stream of a device: once production is enabled the facade is connected if needed and
 * the camera's live stream started, and its frames are passed on. Frame rate and bit rate are
 * reported once a second on the main thread.
 */
open class DeviceLiveMediaSource(protected val deviceFacade: DeviceFacade) : MediaSource() {

    /**
     * The shape of the device's JSON reply, as parsed by sendForJson.
     */
    private class StreamCtrl(val current: Int, val resolutions: List<LiveResolutions>?)

    /**
     * Sent with the resolution commands, and subclasses may change it.
     */
    protected var streamCameraIndex = 0

    private var currentResolution = 0
    /**
     * The camera the stream runs on. startStream uses it to skip repeat starts, and stopStream
     * uses it to know what to stop.
     */
    private var streaming: Camera? = null

    /**
     * Holds the device time in milliseconds until the next video frame takes it, and 0 means none
     * is pending.
     */
    @Volatile
    private var utcTimestamp = 0L

    private var onFrameRate: ((Double) -> Unit)? = null
    private var onBitrate: ((Double) -> Unit)? = null
    private var frameCount = 0
    private var byteCount = 0L
    private var statStart = 0L
    private val statHandler = Handler(Looper.getMainLooper())
    private val statTask: Runnable = object : Runnable {
        override fun run() {
            // Rates use the actual elapsed time rather than a nominal second. For example, 30
            // frames and 153,600 bytes over 1.2 s give 25 fps and 125 KB/s.
            val seconds = (SystemClock.elapsedRealtime() - statStart) / 1000.0
            onFrameRate?.invoke(frameCount / seconds)
            onBitrate?.invoke(byteCount / 1024.0 / seconds)
            resetStat()
            // Reschedules itself until enableProduce removes pending runs.
            statHandler.postDelayed(this, STAT_INTERVAL_MS)
        }
    }

    private val connectStatusObserver = Consumer<ConnectStatus> {
        // Any non-success status forgets the camera without stopping it, so the next success gets
        // past startStream's same-camera check.
        if (it.status != Status.SUCCESS) {
            streaming = null
        } else if (produceEnabled) {
            startStream()
        }
    }

    protected val avListener = object : OnICameraAVListener {
        override fun receiveVideoData(avFrames: AVFrames) = onVideo(avFrames)

        override fun receiveSubVideoData(avFrames: AVFrames) = onVideo(avFrames)

        override fun receiveAudioData(avFrames: AVFrames) {
            // Playback frames are ignored, and audio frames are not counted in the stats.
            if (produceEnabled && !avFrames.isPlayback) notifyAudioFrame(MediaFrame(avFrames))
        }
    }

    private val customVideoListener = Consumer<MediaFrame> { onVideo(it.data) }
    private val customAudioListener = Consumer<MediaFrame> { if (produceEnabled) notifyAudioFrame(it) }

    init {
        deviceId = deviceFacade.deviceId
    }

    override fun playType(): Int = 2

    fun setOnFrameRate(l: ((Double) -> Unit)?) {
        onFrameRate = l
    }

    fun setOnBitrate(l: ((Double) -> Unit)?) {
        onBitrate = l
    }

    override fun enableProduce(enable: Boolean) {
        super.enableProduce(enable)
        // Pending stats runs are removed first, so repeated enables never run two timers and a
        // disable stops the timer.
        statHandler.removeCallbacksAndMessages(null)
        if (enable) {
            deviceFacade.observeConnectStatus(connectStatusObserver)
            // When not connected it calls connect(), and the observer registered just before
            // starts the stream on success.
            if (deviceFacade.connected()) startStream() else deviceFacade.connect()
            resetStat()
            statHandler.postDelayed(statTask, STAT_INTERVAL_MS)
        } else {
            deviceFacade.unObserveConnectStatus(connectStatusObserver)
            stopStream()
        }
    }

    private fun resetStat() {
        statStart = SystemClock.elapsedRealtime()
        frameCount = 0
        byteCount = 0
    }

    private fun onVideo(avFrames: AVFrames) {
        // Frames arriving while disabled or marked as playback are dropped without being counted.
        if (!produceEnabled || avFrames.isPlayback) return
        // The device's clock, from its last time frame, goes with the next video frame.
        if (utcTimestamp > 0) {
            // A time frame of 100 s is stored as 100,000 ms, attached to the next video frame
            // only, and then cleared.
            avFrames.starterUtcTimestamp = utcTimestamp
            utcTimestamp = 0
        }
        frameCount++
        byteCount += avFrames.data?.size ?: 0
        notifyVideoFrame(MediaFrame(avFrames))
    }

    private fun startStream() {
        // A customized IoT device takes precedence and is started on every call. The camera path
        // below starts only once per camera.
        deviceFacade.customizedIoTDevice?.let {
            it.setOnVideoFrameListener(customVideoListener)
            it.setOnAudioFrameListener(customAudioListener)
            it.onControlEvent(IoTControlEvent.ON_LIVE_VIDEO_START)
            return
        }
        val camera = deviceFacade.cameraDoNotUseMe ?: return
        if (streaming === camera) return
        streaming = camera
        // Device time arrives in seconds and is stored in milliseconds.
        camera.onLiveUtcTimeReceived = Consumer { seconds -> utcTimestamp = seconds * 1000L }
        start(camera)
    }

    private fun stopStream() {
        deviceFacade.customizedIoTDevice?.let {
            it.onControlEvent(IoTControlEvent.ON_LIVE_VIDEO_END)
            it.setOnVideoFrameListener(null)
            it.setOnAudioFrameListener(null)
            return
        }
        val camera = streaming ?: return
        streaming = null
        stop(camera)
    }

    /**
     * Subclasses override start and stop together to use another transport channel, and stop has
     * to undo what start set up.
     */
    protected open fun start(camera: Camera) {
        camera.registerCameraAVListener(avListener)
        camera.startShow()
    }

    protected open fun stop(camera: Camera) {
        camera.stopShow()
        // Unregisters only while the camera's listener is still this one, leaving any other
        // source's listener in place.
        if (camera.cameraAVListener === avListener) camera.unregisterCameraAVListener(avListener)
    }

    /** The qualities the device offers for this camera, and which one it streams now. */
    fun querySupportedResolutions(callback: (Resp<List<LiveResolutions>>) -> Unit) {
        // Asks with the camera index and a value of 0, expecting JSON back. Only a reply that
        // lists resolutions updates currentResolution.
        deviceFacade.instruct.create(CMD_GET_STREAM_CTRL, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(streamCameraIndex, 0))
            .sendForJson<StreamCtrl>(StreamCtrl::class.java) { resp ->
                val reply = resp.data
                if (reply?.resolutions != null) {
                    currentResolution = reply.current
                    callback(Resp.success(reply.resolutions))
                } else {
                    // A success without resolutions is reported as code -1, and an empty message
                    // becomes "no resolutions".
                    callback(Resp.error(if (resp.success) -1 else resp.code, resp.message.ifEmpty { "no resolutions" }))
                }
            }
    }

    /**
     * The last known value, from the latest query or successful switch, and 0 before either.
     */
    fun currentVideoResolution(): Int = currentResolution

    fun switchVideoResolution(value: Int) {
        switchResolution(streamCameraIndex, value)
    }

    protected fun switchResolution(index: Int, value: Int) {
        deviceFacade.instruct.create(CMD_SET_STREAM_CTRL, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(index, value.toByte()))
            .send { if (it.success) currentResolution = value }
    }

    companion object {
        private const val CMD_SET_STREAM_CTRL = 800
        private const val CMD_GET_STREAM_CTRL = 802
        private const val STAT_INTERVAL_MS = 1000L
    }
}
