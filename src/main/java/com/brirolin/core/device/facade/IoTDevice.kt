package com.brirolin.core.device.facade

import androidx.core.util.Consumer
import com.brirolin.core.media.source.MediaFrame

/**
 * A device the app drives itself instead of a P2P camera: the facade and the media sources send it
 * control events and take its connect state and frames through the listeners.
 */
interface IoTDevice {

    fun onControlEvent(event: IoTControlEvent, extra: Any? = null)

    fun connectState(): ConnectStatus

    fun setOnConnectStateListener(listener: Consumer<ConnectStatus>?)

    fun setOnVideoFrameListener(listener: Consumer<MediaFrame>?)

    fun setOnAudioFrameListener(listener: Consumer<MediaFrame>?)

    fun onChatAudioCaptured(data: ByteArray)
}
