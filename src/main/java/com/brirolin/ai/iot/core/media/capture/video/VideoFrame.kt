package com.brirolin.ai.iot.core.media.capture.video

/** A captured and encoded picture, as sent to the device. */
class VideoFrame(val codecType: CodecType, val keyFrame: Boolean, val timestampMs: Long)
