package com.brirolin.core.media.source.impl.live

import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.Camera

/** The live streams of several cameras of a device on one channel, told apart by camera index. */
class SharedChannelDeviceLiveMediaSource(deviceFacade: DeviceFacade) : DeviceLiveMediaSource(deviceFacade) {

    val cameraIndexSet: MutableSet<Int> = LinkedHashSet()

    override fun start(camera: Camera) {
        super.start(camera)
        cameraIndexSet.forEach(camera::startShowOnSharedChannel)
    }

    override fun stop(camera: Camera) {
        cameraIndexSet.forEach(camera::stopShowOnSharedChannel)
        super.stop(camera)
    }

    fun switchVideoResolution(cameraIndex: Int, value: Int) {
        switchResolution(cameraIndex, value)
    }
}
