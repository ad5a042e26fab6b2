package com.brirolin.ai.iot.core.media.capture.video

/** Which phone camera captures, and the picture size wanted (the nearest the camera offers). */
class VideoCaptureConfigure(id: CameraId) {
    val cameraId: CameraId = id
    var width: Int = 320
    var height: Int = 240
}
