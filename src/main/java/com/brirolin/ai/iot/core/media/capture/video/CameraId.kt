/*
 * Which of the phone's cameras captures: the back one or the front one.
 */
package com.brirolin.ai.iot.core.media.capture.video

enum class CameraId {
    FACING_BACK,
    FACING_FRONT
}
