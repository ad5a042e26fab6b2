/*
 * Fans out media frames from a producer to registered listeners, with video, audio and extended
 * data each kept in its own listener set. Producers call notifyVideoFrame, notifyAudioFrame or
 * notifyExtendedData, and each call delivers synchronously to every listener of that kind. Each
 * kind has its own lock, so registering, removing and delivering within one kind are serialized,
 * while the other kinds go on independently. The first video frame also fires a single first-frame
 * observer. Production on or off and playback speed are only recorded here; subclasses override
 * enableProduce, setSpeed and playType to act on them.
 */
package com.brirolin.core.media.source

import androidx.core.util.Consumer

import com.brirolin.base.toolkit.address
import com.brirolin.base.toolkit.functions.Observer
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.media.source.impl.Speed
import com.tg.appcommon.android.TGLog

/**
 * @desc   媒体帧来源
 */
open class MediaSource {
    companion object {
        const val TAG = "_MediaSource_"
    }

    @Deprecated("video and audio will be enable together, and NOT support separate control anymore, use\"produceEnabled\" instead")
    var videoEnabled = false

    @Deprecated("video and audio will be enable together, and NOT support separate control anymore, use\"produceEnabled\" instead")
    var audioEnabled = false

    /**
     * The one production flag. enableProduce and the deprecated enableVideoProduce write it;
     * isProducingEnabled and isVideoProduceEnabled read it.
     */
    var produceEnabled = false

    var sourceObtainStatusListener: Consumer<Ret>? = null

    var deviceId: String = ""

    var onFirstFrameDataReceived: Observer? = null

    /**
     * Because these are HashSets, identity is decided by equals/hashCode, so adding the same
     * consumer twice still gives one delivery per frame, and the delivery order is not defined.
     */
    private val videoFrameListeners = HashSet<Consumer<MediaFrame>>()

    private val audioFrameListeners = HashSet<Consumer<MediaFrame>>()

    private val extendDataListeners = HashSet<Consumer<ExtendedData>>()

    /**
     * Each set has its own lock, so a slow audio listener holds up only audio registration and
     * delivery, never video or extended data.
     */
    private val videoLock = Any()

    private val audioLock = Any()

    private val extendLock = Any()

    /**
     * Starts true and is set to false after the first notifyVideoFrame; this class never sets it
     * back, but it is public and callers can.
     */
    var firstReceived = true

    var internalSpeed: Speed = Speed.x1

    val instanceIdentity: String = address(this)


    /**
     * 观察音频帧
     * @param l Consumer<MediaFrame>
     */
    fun observeAudioFrame(l: Consumer<MediaFrame>) {
        TGLog.i(
            TAG,
            "[$instanceIdentity][$deviceId][observeAudioFrame] l = $l"
        )
        // The contains check duplicates what HashSet.add already does, but it decides which of the
        // two log lines is written.
        synchronized(audioLock) {
            if (audioFrameListeners.contains(l).not()) {
                audioFrameListeners.add(l)
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][$deviceId][observeAudioFrame]   |___ Added."
                )
            } else {
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][$deviceId][observeAudioFrame]   |___ Add Before."
                )
            }
        }
    }


    /**
     * 观察视频帧
     * @param l Consumer<MediaFrame>
     */
    fun observeVideoFrame(l: Consumer<MediaFrame>) {
        TGLog.i(
            TAG,
            "[$instanceIdentity][$deviceId][observeVideoFrame] l = $l"
        )
        synchronized(videoLock) {
            if (videoFrameListeners.contains(l).not()) {
                videoFrameListeners.add(l)
            }
        }
    }

    /**
     * 观察扩展数据
     * @param l Consumer<ExtendedData>
     */
    fun observeExtendedData(l: Consumer<ExtendedData>) {
        TGLog.i(
            TAG,
            "[$instanceIdentity][$deviceId][observeExtendedData] l = $l"
        )
        synchronized(extendLock) {
            if (extendDataListeners.contains(l).not()) {
                extendDataListeners.add(l)
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][$deviceId][observeExtendedData]   |___ Added."
                )
            } else {
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][$deviceId][observeExtendedData]   |___ Add Before."
                )
            }
        }
    }


    /**
     * 观察首帧
     * @param observer Observer?
     */
    fun observeFirstFrameReceived(observer: Observer?) {
        TGLog.i(
            TAG,
            "[$instanceIdentity][$deviceId][observeFirstFrameReceived] observer = $observer"
        )
        // Holds only one observer: a new call replaces the earlier one, and passing null clears
        // it.
        onFirstFrameDataReceived = observer
    }

    /**
     * Notify audio frame
     * @param avFrames MediaFrame
     */
    fun notifyAudioFrame(avFrames: MediaFrame) {
        // Listeners run on the caller's thread while audioLock is held. A listener must not
        // observe or unObserve audio from inside accept, because that would change the set while
        // it is being iterated.
        synchronized(audioLock) {
            audioFrameListeners.forEach {
                it.accept(avFrames)
            }
        }
    }

    /**
     * Notify extended data
     * @param extendedData ExtendedData
     */
    fun notifyExtendedData(extendedData: ExtendedData) {
        synchronized(extendLock) {
            extendDataListeners.forEach {
                it.accept(extendedData)
            }
        }
    }

    /**
     * Notify video frame
     * @param avFrames MediaFrame
     */
    fun notifyVideoFrame(avFrames: MediaFrame) {
        synchronized(videoLock) {
            videoFrameListeners.forEach {
                it.accept(avFrames)
            }
        }
        // Runs after delivery and outside videoLock. Only video frames trigger it, so a stream
        // that has only audio never fires it.
        if (firstReceived) onFirstFrameDataReceived?.onChanged()
        firstReceived = false
    }

    /**
     * 开始媒体帧生产
     * @param enable Boolean
     */
    open fun enableProduce(enable: Boolean) {
        TGLog.i(
            TAG,
            "[$instanceIdentity][$deviceId][enableProduce] $enable"
        )
        // The base version only stores the flag; subclasses that override it start or stop the
        // real production.
        produceEnabled = enable
    }

    /**
     * 是否已开始生产媒体帧
     * @return Boolean
     */
    fun isProducingEnabled(): Boolean {
        return produceEnabled
    }

    @Deprecated(
        message = "Video and audio are no longer controlled separately; [ Please REMOVE it ]"
    )
    open fun enableAudioProduce(enable: Boolean) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][enableAudioProduce] enable = $enable")
        // Changes only audioEnabled, so produceEnabled and isProducingEnabled stay as they were.
        this.audioEnabled = enable
    }

    /**
     * 是否已开始生产音频帧
     * @return Boolean
     */
    @Deprecated(
        message = "Video and audio are no longer controlled separately; Use 'isProducingEnabled()' instead.",
        replaceWith = ReplaceWith("isProducingEnabled()")
    )
    fun isAudioProduceEnabled(): Boolean {
        return audioEnabled
    }

    @Deprecated(
        message = "Video and audio are no longer controlled separately;. Use 'enableProduce' instead",
        ReplaceWith("enableProduce(Boolean)")
    )
    open fun enableVideoProduce(enable: Boolean) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][enableVideoProduce] enable = $enable")
        // Goes through the overridable enableProduce, so a subclass override also takes effect on
        // this older path.
        enableProduce(enable)
    }

    /**
     * 是否已开始生产视频帧
     * @return Boolean
     */
    @Deprecated(
        message = "Use 'isProducingEnabled()' instead",
        replaceWith = ReplaceWith(expression = "isProducingEnabled()")
    )
    /**
     * Reads produceEnabled, unlike isAudioProduceEnabled, which reads the separate audioEnabled
     * flag.
     */
    fun isVideoProduceEnabled(): Boolean {
        return produceEnabled
    }

    /**
     * Mark a status Listener
     * @param consumer Consumer<Ret>
     */
    fun observeSourceObtainStatus(consumer: Consumer<Ret>?) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeSourceObtainStatus] consumer = $consumer")
        // Keeps a single listener: each call replaces the one before, and null removes it.
        sourceObtainStatusListener = consumer
    }

    fun unObserveVideoFrame(l: Consumer<MediaFrame>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveVideoFrame] l = $l")
        synchronized(videoLock) {
            // Removing a consumer that is not registered does nothing apart from the log line
            // above.
            if (videoFrameListeners.contains(l)) {
                videoFrameListeners.remove(l)
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveVideoFrame] removed: $l")
            }
        }
    }

    fun unObserveAudioFrame(l: Consumer<MediaFrame>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveAudioFrame] l = $l")
        synchronized(audioLock) {
            if (audioFrameListeners.contains(l)) {
                audioFrameListeners.remove(l)
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveAudioFrame]   |___ Removed.")
            } else {
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][$deviceId][unObserveAudioFrame]   |___ Not Found."
                )
            }
        }
    }

    fun unObserveExtendedData(l: Consumer<ExtendedData>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveExtendedData] l = $l")
        synchronized(extendLock) {
            if (extendDataListeners.contains(l)) {
                extendDataListeners.remove(l)
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][$deviceId][unObserveExtendedData]   |___ Removed."
                )
            } else {
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][$deviceId][unObserveExtendedData]   |___ Not Found."
                )
            }
        }
    }

    /**
     * Returns 0 unless a subclass overrides it.
     */
    open fun playType(): Int {
        return 0
    }

    fun currentSpeed(): Speed {
        return this.internalSpeed
    }

    /**
     * Only records the speed for currentSpeed to return; any effect on production belongs to
     * overrides.
     */
    open fun setSpeed(speed: Speed) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][setSpeed] $speed")
        this.internalSpeed = speed
    }

}
