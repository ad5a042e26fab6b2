package com.brirolin.core.media.source.impl.local

import androidx.core.util.Consumer
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.MediaSource
import com.brirolin.core.media.source.impl.Speed
import com.tg.app.camera.Camera
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.OnICameraAVListener
import com.tg.data.media.OnICameraPlaybackListener

/**
 * Playback of the device's SD-card recordings: [seek] has the device play from a time, and the
 * frames it sends back are passed on while production is enabled. Each part the device starts is
 * announced with its start time (ms) through [setOnReceiveNextPart].
 */
class DeviceStorageMediaSource(private val deviceFacade: DeviceFacade) : MediaSource() {

    enum class ProductionMode {
        /** Frames of the first camera only. */
        SINGLE,

        /** Frames of every camera; renders pick theirs by camera index. */
        MULTIPLE
    }

    private var productionMode = ProductionMode.MULTIPLE
    private var onReceiveNextPart: Consumer<Long>? = null
    private var pendingSeek = -1L
    private var playing: Camera? = null

    @Volatile
    private var partStart = 0L

    private val avListener = object : OnICameraAVListener {
        override fun receiveVideoData(avFrames: AVFrames) = onVideo(avFrames)

        override fun receiveSubVideoData(avFrames: AVFrames) = onVideo(avFrames)

        override fun receiveAudioData(avFrames: AVFrames) {
            if (produceEnabled && avFrames.isPlayback) notifyAudioFrame(MediaFrame(avFrames))
        }
    }

    private val playbackListener = OnICameraPlaybackListener { seconds ->
        partStart = seconds * 1000
        onReceiveNextPart?.accept(seconds * 1000)
    }

    private val connectStatusObserver = Consumer<ConnectStatus> {
        if (it.status == Status.SUCCESS && (produceEnabled || pendingSeek >= 0)) {
            deviceFacade.cameraDoNotUseMe?.let(::play)
        }
    }

    init {
        deviceId = deviceFacade.deviceId
        deviceFacade.observeConnectStatus(connectStatusObserver)
    }

    override fun playType(): Int = 3

    fun setProductionMode(mode: ProductionMode) {
        productionMode = mode
    }

    fun setOnReceiveNextPart(l: Consumer<Long>?) {
        onReceiveNextPart = l
    }

    override fun enableProduce(enable: Boolean) {
        super.enableProduce(enable)
        val camera = deviceFacade.cameraDoNotUseMe
        if (!enable) {
            playing?.playback_stopShow()
            playing = null
        } else if (camera != null && deviceFacade.connected()) {
            play(camera)
        } else {
            deviceFacade.connect()
        }
    }

    /** Plays the recordings from [time] (ms); before the device is connected, once it is. */
    fun seek(time: Long) {
        pendingSeek = time
        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null && deviceFacade.connected()) play(camera)
    }

    override fun setSpeed(speed: Speed) {
        super.setSpeed(speed)
        deviceFacade.cameraDoNotUseMe?.takeIf { deviceFacade.connected() }?.playback_speed(speed.toValue())
        notifyVideoFrame(MediaFrame.Speed())
    }

    private fun play(camera: Camera) {
        playing = camera
        camera.registerCameraAVListener(avListener)
        camera.setPlaybackListener(playbackListener)
        camera.playback_startShow()
        val time = pendingSeek
        if (time < 0) return
        pendingSeek = -1
        partStart = 0
        camera.playback_clearBuffer()
        camera.playback_PlayRecord(time)
        if (internalSpeed != Speed.x1) camera.playback_speed(internalSpeed.toValue())
    }

    private fun onVideo(avFrames: AVFrames) {
        if (!produceEnabled || !avFrames.isPlayback) return
        if (productionMode == ProductionMode.SINGLE && avFrames.subType != 0) return
        // The start time of a part goes with its first frame.
        if (partStart > 0) {
            avFrames.starterUtcTimestamp = partStart
            partStart = 0
        }
        notifyVideoFrame(MediaFrame(avFrames))
    }
}
