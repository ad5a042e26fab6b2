/*
 * Control events sent to an IoTDevice: connect, disconnect, and the start and end of live video.
 */
package com.brirolin.core.device.facade

enum class IoTControlEvent {
    ON_CONNECT,
    ON_DISCONNECT,
    ON_LIVE_VIDEO_START,
    ON_LIVE_VIDEO_END
}
