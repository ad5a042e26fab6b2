package com.brirolin.core.camera.base.tookit

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * While enabled, keeps a copy of the media passing through the camera layer for export: the
 * talkback audio sent, the PCM played and the main-stream video received.
 */
object MediaCaptureAssistant {

    @Volatile
    var enabled = false

    val sentAudio = ByteArrayOutputStream()
    val playedAudio = ByteArrayOutputStream()
    val receivedVideo = ByteArrayOutputStream()

    fun enqueueSentAudio(data: ByteArray?) {
        if (!enabled || data == null) return
        synchronized(sentAudio) { sentAudio.write(data) }
    }

    fun enqueuePlayedAudio(pcm: ShortArray) {
        if (!enabled) return
        val bytes = ByteBuffer.allocate(pcm.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        bytes.asShortBuffer().put(pcm)
        synchronized(playedAudio) { playedAudio.write(bytes.array()) }
    }

    fun enqueueReceivedVideo(codec: Int, key: Boolean, data: ByteArray?, subType: Int) {
        if (!enabled || data == null || subType != 0 || codec == 0) return
        synchronized(receivedVideo) { receivedVideo.write(data) }
    }
}
