/*
 * Abstract contract for a renderer that draws decoded frames onto a TextureView and plays their
 * audio. Callers push frames through addVideo and addAudio, drive playback with pause, resume,
 * play, reset and the speed and audio setters, and attach surfaces through the two surface
 * callbacks. Subclasses report progress back through the nullable Consumer fields. The plain var
 * fields near the end hold playback state for subclasses to use; this base class declares them but
 * never acts on them.
 */
package com.brirolin.core.media.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.TextureView

import androidx.core.util.Consumer

import com.brirolin.base.toolkit.address
import com.brirolin.core.media.source.impl.Speed
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.AvSyncController

abstract class MediaRender(
    var context: Context,
    var textureView: TextureView
) {
    companion object {
        const val TAG = "_MediaRender_"
    }

    /**
     * Stays empty until a caller assigns it; nothing here checks it.
     */
    var deviceId: String = ""

    var onPlayStart: Consumer<Any>? = null

    var onPlayEnd: Consumer<Any>? = null

    var onPlayReset: Consumer<Any>? = null

    /**
     * All callback fields are nullable and null by default, so implementations have to null-check
     * them before calling accept.
     */
    var onPlayerRelativeTimestampUpdate: Consumer<Long>? = null

    var onPlayerUtcTimestampUpdate: Consumer<Long>? = null

    var onPlayerDelayUpdate: Consumer<Double>? = null

    var onVideoSizeChanged: Consumer<Pair<Int, Int>>? = null

    var videoCapabilityEnable = false

    /**
     * Implementations supply the pixel dimensions; this class keeps no width or height of its own.
     */
    abstract val pixelWidth: Int
    abstract val pixelHeight: Int

    var playType = 0x00

    abstract fun onSurfaceTextureAvailable(
        textureView: TextureView,
        surface: SurfaceTexture,
        width: Int,
        height: Int
    )

    abstract fun onSurfaceTextureDestroyed(surface: SurfaceTexture)

    abstract fun setAvSyncController(avSyncControl: AvSyncController)

    abstract fun setDisplaySize(width: Int, height: Int)

    abstract fun setPlaySpeed(speed: Speed)

    abstract fun addVideo(avFrames: AVFrames)

    abstract fun addAudio(avFrames: AVFrames)

    abstract fun pause()

    abstract fun reset()

    abstract fun play(enable: Boolean)

    abstract fun resume()

    abstract fun enableAudio(enable: Boolean)

    abstract fun enableAudioRenderInternal(enable: Boolean)

    abstract fun mute(audioMute: Boolean)

    abstract fun screenshot(textureView: TextureView): Bitmap?

    abstract fun screenRecord(): DeviceScreenRecord

    abstract fun setRecordScale(scale: Float)

    var muted = false

    var speed = Speed.x1

    var playEnable = true

    var audioOutputChannel: AudioMode = AudioMode.MODE_NORMAL

    var enableAudio = true

    /**
     * Computed once at construction by passing this instance to address; since it is a var, it can
     * be overwritten later.
     */
    var instanceIdentity: String = address(this)

}
