package com.brirolin.ai.iot.core.media.capture.video

interface CaptureObserver {
    fun onError(code: Int, message: String)

    /** The size (width, height) of the captured pictures, told with the first one. */
    fun onInitialFramePrepared(size: Pair<Int, Int>)

    fun onPrepared(frame: VideoFrame)
}
