package com.brirolin.core.media.source.impl.live

import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.Camera

/** The live stream of one camera of a device on a transport channel of its own. */
class ChannelDeviceLiveMediaSource(deviceFacade: DeviceFacade) : DeviceLiveMediaSource(deviceFacade) {

    private var videoTransportChannel = Camera.ChannelModeVideo

    fun setVideoTransportChannel(channel: Int) {
        videoTransportChannel = channel
    }

    fun setCameraIndex(index: Int) {
        streamCameraIndex = index
    }

    override fun start(camera: Camera) {
        camera.onICameraAVListenerMap[videoTransportChannel] = avListener
        // Audio comes through the camera's one listener: the first source started takes it.
        if (camera.cameraAVListener == null) camera.registerCameraAVListener(avListener)
        camera.startLiveShow(videoTransportChannel, streamCameraIndex)
    }

    override fun stop(camera: Camera) {
        camera.stopLiveShow(videoTransportChannel)
        camera.onICameraAVListenerMap.remove(videoTransportChannel)
        if (camera.cameraAVListener === avListener) camera.unregisterCameraAVListener(avListener)
    }
}
