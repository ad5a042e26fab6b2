/*
 * Plays cloud-stored recordings for one device by downloading them in 5-second steps and handing
 * the bytes to a decoding thread, whose frames go out as media frames. A caller sets a DataSource,
 * which is a time window plus a storage id, and then calls seek. Seek restarts both worker threads
 * and posts an aligned time onto timeQueue through the main-thread seekHandler. The ObtainLooper
 * thread takes each time, checks it against the window and asks ObjectStorageService to fetch it;
 * the observer's success or failure callbacks call seekNext, which queues currentTime plus 5 s
 * until isAtEnd. Status goes to ObtainStatusObserver on the main thread, and stop tears down both
 * threads, the storage service and the queue.
 */
package com.brirolin.core.media.source.impl.cloud

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.asTime
import com.brirolin.core.camera.base.tookit.ConsoleEvents
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.manage.DeviceInfoQuery
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.MediaSource
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.iot.core.cloud.storage.ObjectStorageService
import com.brirolin.iot.core.cloud.storage.Observer
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.CloudDecodeThread
import com.tg.data.media.OnCloudDecodeEmptyListener
import com.tg.data.media.OnCloudDecodeListener
import java.util.LinkedList
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue

/**
 * The device id is fixed at construction, while the decryption key and device timezone arrive
 * asynchronously from init, so decoding can start only once the key callback has succeeded.
 */
class CloudStorageMediaSource(private val context: Context, _deviceId: String) : MediaSource() {

    /**
     * Every callback is posted on the main looper through callbackHandler; the time passed is
     * currentTime, except onConfiguredFailure's error, which passes -1.
     */
    interface ObtainStatusObserver {

        fun onStart(time: Long)

        fun onError(time: Long, code: Int, message: String)

        fun onSuccess(time: Long)

        fun onComplete()

        fun onDataSourceChanged(dataSource: DataSource)
    }

    /**
     * Runs on obtainThread and blocks on timeQueue; each taken time becomes currentTime before any
     * check, so observer callbacks compare against it even if the time is then rejected. Clearing
     * running alone does not end a blocked take(); stopDownloadThread also interrupts the thread,
     * and the caught InterruptedException lets the loop recheck running.
     */
    private inner class ObtainLooper : Runnable {
        var running: Boolean = false

        override fun run() {
            TGLog.i(
                TAG,
                "[" + instanceIdentity + "][" + this@CloudStorageMediaSource.deviceId + "][Obtain-Looping] STARTED ..."
            )
            while (running) {
                try {
                    currentTime = timeQueue.take()
                    val source = dataSource
                    if (source == null) {
                        TGLog.i(
                            TAG,
                            "[" + instanceIdentity + "][" + this@CloudStorageMediaSource.deviceId + "][Obtain-Looping] no Data-source found !"
                        )
                        continue
                    }
                    if (TextUtils.isEmpty(source.ossId)) {
                        TGLog.i(
                            TAG,
                            "[" + instanceIdentity + "][" + this@CloudStorageMediaSource.deviceId + "][Obtain-Looping] empty oss id"
                        )
                        continue
                    }
                    val startTime = source.startTime ?: 0L
                    val endTime = source.endTime ?: 0L
                    // Check if the seek time is within the valid range (eventStart - 10s to eventEnd + 5s)
                    if (currentTime < startTime - 10 * 1000L || currentTime >= endTime + 5 * 1000L) {
                        TGLog.i(
                            TAG,
                            "[" + instanceIdentity + "][" + this@CloudStorageMediaSource.deviceId + "][Obtain-Looping] seek time not valid"
                        )
                        continue
                    }

                    // The service is created lazily on the first valid time after each stop,
                    // because stop destroys and nulls it; its observer drives the rest of the
                    // fetch cycle.
                    if (ossService == null) {
                        ossService =
                            ObjectStorageService(context, this@CloudStorageMediaSource.deviceId, observer)
                        isOssConfiguredSuccess =
                            false // Assume configuration is not successful initially, assign the value after the service starts
                        TGLog.i(
                            TAG,
                            "[" + instanceIdentity + "][" + this@CloudStorageMediaSource.deviceId + "][Obtain-Looping] create service."
                        )
                    }
                    ossService?.setTimeZone(timezone)

                    // A false result is later turned true by observer.onConfiguredSuccess, which
                    // re-queues currentTime so the same time is requested again. seekNext and
                    // onDownloadFailure do nothing while the flag is false.
                    isOssConfiguredSuccess = ossService?.enqueue(source.ossId ?: "", currentTime) == true

                    if (isOssConfiguredSuccess) {
                        TGLog.i(
                            TAG,
                            "[" + instanceIdentity + "][" + this@CloudStorageMediaSource.deviceId + "][ObtainStatusObserver] onStart, " + asTime(
                                currentTime,timezone
                            )
                        )
                    } else {
                        TGLog.i(
                            TAG,
                            "[" + instanceIdentity + "][" + this@CloudStorageMediaSource.deviceId + "][Obtain-Looping] oss not init success"
                        )
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    TGLog.i(TAG, "[" + instanceIdentity + "][" + this@CloudStorageMediaSource.deviceId + "][Obtain-Looping] InterruptedException " + e)
                }
            }
            TGLog.i(
                TAG,
                "[" + instanceIdentity + "][" + this@CloudStorageMediaSource.deviceId + "][Obtain-Looping] STOPPED."
            )
        }
    }

    /**
     * Gates seekNext and onDownloadFailure so that neither advances or counts before the storage
     * service has accepted a request or reported configuration.
     */
    private var isOssConfiguredSuccess = false

    /**
     * Set by stop and cleared by restartThread; enableProduce(true) uses it to restart the workers
     * that stop shut down.
     */
    private var needRestart: Boolean = false

    private var paused: Boolean = false

    private var obtainStatusObserver: ObtainStatusObserver? = null

    fun setObtainStatusObserver(observer: ObtainStatusObserver?) { obtainStatusObserver = observer }

    private var ossService: ObjectStorageService? = null

    /**
     * Time in ms being fetched. The obtain thread writes it on each take, and observer callbacks
     * use it to drop results for other times and as the base for the next 5 s step.
     */
    private var currentTime: Long = 0

    private var dataSource: DataSource? = null

    private var statisticsLastTime: Long = 0

    /**
     * Consecutive 404 failures; reset on download success, on configuration success and when it
     * reaches fileNotFoundThreshold.
     */
    private var notFoundCount = 0

    private var decodeThread: CloudDecodeThread? = null

    private var decodeThreadHandle: Thread? = null

    /**
     * Makes repeated startDecodeThread calls, from seek and from the key callback, create only one
     * decode thread until stopDecodeThread clears the flag.
     */
    private var decodeThreadStarted = false

    private var obtainThread: Thread? = null

    private var obtainLooper: ObtainLooper? = null

    private var isWaitingToEnd: Boolean = false

    // Define the threshold value
    private var fileNotFoundThreshold: Int = DEFAULT_NOT_FOUND_THRESHOLD

    /**
     * Collects 404 entries between statistics reports; it is flushed and cleared once more than 5
     * s have passed since the last report.
     */
    private val notFoundGroup = LinkedList<String>()

    /**
     * All three handlers run on the main looper. seekHandler is cleared on every seekInternal so
     * only the latest pending time reaches timeQueue, and endFrameHandler is cleared on each
     * download success to cancel a pending end frame.
     */
    private val seekHandler = Handler(Looper.getMainLooper())
    private val callbackHandler = Handler(Looper.getMainLooper())
    private val endFrameHandler = Handler(Looper.getMainLooper())
    /**
     * Unbounded queue of times to fetch, fed only from seekHandler posts and drained by
     * ObtainLooper; stop clears it.
     */
    private val timeQueue = LinkedBlockingQueue<Long>()

    /**
     * Stays empty until requireVideoDecryptionKey succeeds, and startDecodeThread refuses to run
     * while it is empty.
     */
    private var desKey = ""

    //Auto pause / resume
    // long is requested seek time when is paused, default is -1
    // When a new seek request is made while the paused state is true,
    // the new time is saved in this variable. Upon resuming,
    // it will use the time stored in this variable to initiate a seek operation.
    private var pauseSeekTime: Long = -1
    /**
     * Used for every time formatted in logs and events and passed to the storage service; it is
     * replaced when the device timezone arrives or through setTimeZone.
     */
    private var timezone: TimeZone = TimeZone.getDefault()

    init {
        this.deviceId = _deviceId
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][init] ")

        // Request Decrypt-Key
        DeviceInfoQuery.requireVideoDecryptionKey(deviceId) { ret ->
            if (ret.success) {
                desKey = ret.data ?: ""
                // A seek made before the key came could not start decoding: it starts now.
                if (obtainLooper?.running == true) startDecodeThread()
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][requireVideoDecryptionKey] success")
            } else {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][requireVideoDecryptionKey] failed : ${ret.code}, ${ret.message}")
            }
        }
        // Request timezone
        DeviceInfoQuery.requireTimezone(deviceId) { ret ->
            if (ret.success) {
                val timezone = ret.data
                if (timezone != null) {
                    TGLog.i(TAG, "[$instanceIdentity][$deviceId][requireTimezone] success:  ${ret}")
                    // A null result from format() keeps the timezone already in use.
                    val timezoneId = timezone.format()
                    if (timezoneId!=null) {
                        this.timezone = timezoneId
                        TGLog.i(TAG, "[$instanceIdentity][$deviceId][requireTimezone] set as:  ${this.timezone}")
                    }
                }
            } else {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][requireTimezone] failed: ${ret.code}, ${ret.message}")
            }
        }
    }

    override fun playType(): Int {
        return 1
    }

    override fun enableProduce(enable: Boolean) {
        super.enableProduce(enable)
        // Because stop sets needRestart, disabling and then re-enabling production restarts both
        // worker threads; enabling when nothing was stopped starts nothing here.
        if (!produceEnabled) {
            stop()
        } else if (needRestart) {
            restartThread()
        }
    }

    /**
     * Set the Data Source for cloud playback before use.
     */
    fun setDataSource(dataSource: DataSource) {
        var dataStartTime = dataSource.startTime
        val eventStart = if (dataStartTime != null) asTime(dataStartTime, timezone) else null
        var dataEndTime = dataSource.endTime
        val eventEnd = if (dataEndTime != null) asTime(dataEndTime, timezone) else null

        TGLog.i(TAG, "[$instanceIdentity][$deviceId][setDataSource] source = $dataSource")
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][setDataSource]     timezone = ${timezone.id}")
        // A copy is stored, so later changes to the caller's object do not move the window used
        // here; the observer still receives the caller's instance.
        this.dataSource = DataSource(dataSource.startTime, dataSource.endTime, dataSource.ossId)
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][setDataSource]     eventStart = $eventStart")
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][setDataSource]     eventEnd = $eventEnd")
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][ObtainStatusObserver] onDataSourceChanged.")
        callbackHandler.post { obtainStatusObserver?.onDataSourceChanged(dataSource) }
        // The workers are left down with needRestart set; seek restarts them and queues the first
        // time for the new source.
        stop()
    }

    /**
     *
     * @param time unit ms
     */
    fun seek(time: Long) {
        // The console event carries the range from the requested time to the window's end, or an
        // empty end when there is none.
        ConsoleEvents.enqueue(
            ConsoleEvents.Level.NOTICE,
            deviceId,
            "cloud-file-download-start",
            asTime(time, timezone)
                .toString() + '至'.toString() + (dataSource?.endTime?.let { asTime(it, timezone) } ?: "")
        )
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][seek] time = $time")
        val timeStr = asTime(time, timezone)
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][seek] time.format = $timeStr")

        // Check source's time valid
        val source = dataSource
        if (source == null) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][seek] make sure call \"setCloudIndex()\" first")
            sourceObtainStatusListener?.accept(Ret.error(-1, "make sure you call \"setDataSource()\" first"))
            return
        }


        val start = source.startTime ?: 0L
        val end = source.endTime ?: 0L
        // Requested times must lie in [startTime, endTime). A missing bound counts as 0, so a null
        // endTime rejects every non-negative time.
        if (time < start || time >= end) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][seek] time not valid")
            sourceObtainStatusListener?.accept(Ret.error(-1, "time not valid within data source"))
            return
        }
        val statistics = Statistics.create("client_media_control", "")
        statistics.ext(timeStr).enqueue()
        firstReceived = false
        // restartThread runs stop first, so pause state, a pending pauseSeekTime, queued times and
        // the storage service are all discarded before the aligned time is queued.
        restartThread()

        // fix time: align down to a 5-second step, then go back one more step
        val fixTime = ((time / 1000) - ((time / 1000) % SEEK_ALIGN_SECONDS) - SEEK_ALIGN_SECONDS) * 1000

        TGLog.i(
            TAG,
            "[$instanceIdentity][$deviceId][seek] fixTime.format = ${asTime(fixTime, timezone)}"
        )
        seekInternal(fixTime)
    }

    override fun setSpeed(speed: Speed) {
        super.setSpeed(speed)
        TGLog.i(TAG, "[setSpeed] notify speed changed.")
        // The speed change reaches frame consumers as a MediaFrame.Speed on the video path.
        notifyVideoFrame(MediaFrame.Speed())
    }

    /**
     * Turn on the download thread to allow downloading cloud recordings.
     *
     */
    fun startDownloadThread() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][startDownloadThread] ")
        // Each call makes a new looper and thread without stopping an earlier one; within this
        // class it is called only from restartThread, after stop.
        obtainLooper = ObtainLooper().also { obtainLooper ->
            obtainLooper.running = true
            obtainThread = Thread(obtainLooper)
            obtainThread?.start()
        }
    }

    /**
     * Stop cloud download thread.
     *
     */
    fun stopDownloadThread() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopDownloadThread] ")
        // running is cleared before the interrupt, so when take() throws, the loop sees false and
        // exits.
        obtainLooper?.running = false
        obtainThread?.let {
            runCatching {
                if(!it.isInterrupted){
                    it.interrupt()
                }
            }
        }
    }

    /**
     * Enable the decoding thread for video decryption and decoding.
     *
     */
    fun startDecodeThread() {
        if(decodeThreadStarted){
            return
        }
        // The key callback in init starts the decode thread later if the download loop is already
        // running by then.
        if (desKey.isEmpty()) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][startDecodeThread] failed, decryptKey empty")
            sourceObtainStatusListener?.accept(Ret.error(-1, "empty decryption key"))
            return
        }
        decodeThread = CloudDecodeThread().apply {
            setListener(onDecodeListener)
            setEmptyListener(decodeEmptyListener)
            setDesKey(desKey)
            resume()
        }
        decodeThreadHandle = Thread(decodeThread!!).apply {
            start()
        }
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][startDecodeThread] ")
        decodeThreadStarted = true
    }

    fun stopDecodeThread() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopDecodeThread] ")
        // The CloudDecodeThread object is kept after stopping; stop also sets forceStopped on it,
        // and the next startDecodeThread replaces it.
        decodeThread?.run {
            clearData()
            stop()
        }
        decodeThreadHandle?.run {
            runCatching {
                if(!isInterrupted){
                    interrupt()
                }
            }
        }
        decodeThreadStarted = false
    }

    /**
     * Serialises calls to stop. It leaves needRestart true, which enableProduce(true) relies on to
     * restart.
     */
    @Synchronized
    fun stop() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][stop] ")
        needRestart = true
        paused = false
        pauseSeekTime = -1
        stopDownloadThread()
        stopDecodeThread()

        isOssConfiguredSuccess = false
        decodeThread?.clearData()
        decodeThread?.forceStopped = true
        // Destroying and clearing the service makes ObtainLooper build a fresh one, with
        // isOssConfiguredSuccess false, on the next valid time.
        ossService?.destroy()
        ossService = null
        timeQueue.clear()
    }


    fun pause() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][pause] ")
        // Pausing stops no thread: requests already made still complete, but later seekInternal
        // calls, including seekNext's next step, store their time in pauseSeekTime instead of
        // queuing it.
        paused = true
    }

    fun paused(): Boolean {
        return paused
    }

    fun resume() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][resume] pauseSeekTime = $pauseSeekTime")
        paused = false
        // Check if there is seek time pending to be applied after resuming
        if (pauseSeekTime > 0) {
            // Only a positive time is replayed, so the -1 meaning nothing pending is skipped and
            // no time is queued.
            seekInternal(pauseSeekTime)
        }
    }

    private fun restartThread() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][restartThread]")
        // stop runs first, clearing the queue and destroying the storage service, so the new
        // workers never share either with the old ones.
        stop()
        startDecodeThread()
        startDownloadThread()
        // Cleared last, after stop has set it, so a following enableProduce(true) does not restart
        // again.
        needRestart = false
    }

    private fun isAtEnd(): Boolean {
        // True when fewer than 5 s remain after currentTime. With endTime 100000, currentTime
        // 90000 is not at the end, so seekNext queues 95000; after 95000 downloads, 95000 + 5000
        // >= 100000 and the source completes.
        return (currentTime + 5 * 1000) >= (dataSource?.endTime ?: 0)
    }

    private fun seekInternal(time: Long) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][seekInternal] ${DateUtil.getStrToTime(time)}")
        // Dropping pending posts makes rapid seeks collapse to the last one before it reaches
        // timeQueue.
        seekHandler.removeCallbacksAndMessages(null)
        if (paused) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][seekInternal]     PAUSE")
            pauseSeekTime = time
        } else {
            pauseSeekTime = -1
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][seekInternal]     offer to queue")
            // The offer runs later on the main looper, and a further seekInternal before it runs
            // cancels it.
            seekHandler.post { timeQueue.offer(time) }
        }
    }

    private fun isWithinDataSource(time: Long): Boolean {
        // Accepts [startTime - 10 s, endTime). The lower margin matches ObtainLooper, so the
        // pre-roll from seek's fixTime is decoded, while the end has no margin.
        return time >= (dataSource?.startTime ?: 0) - 10 * 1000 && time < (dataSource?.endTime ?: 0)
    }

    private fun seekNext(): Boolean {
        // Before the service is ready the chain does not advance; onConfiguredSuccess re-queues
        // currentTime instead.
        if (!isOssConfiguredSuccess) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][seekNext] skip, oss not ready")
            return false
        }
        if (dataSource != null) {
            if (isAtEnd()) {
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][$deviceId][seekNext] reach the end of data-source."
                )
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][ObtainStatusObserver] onComplete")
                callbackHandler.post {
                    obtainStatusObserver?.onComplete()
                }
                return false
            }

            // Steps of 5 s match seek's alignment, so every queued time stays on a 5-second
            // boundary.
            seekInternal(currentTime + (5 * 1000))
            return true
        }
        return false
    }

    private fun handleDecodeEmpty() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][OnCloudDecodeEmpty] ")
        // A download success before END_FRAME_DELAY_MS elapses cancels this through
        // endFrameHandler, so the end frame is sent only when the decoder stays empty.
        endFrameHandler.postDelayed({ notifyEndFrame() }, END_FRAME_DELAY_MS)
    }

    private val decodeEmptyListener = OnCloudDecodeEmptyListener {// notify the end frame after a 500 ms delay
        handleDecodeEmpty()
    }

    private val onDecodeListener: OnCloudDecodeListener = object : OnCloudDecodeListener {
        override fun onCloudDecodeFileStart() {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][onCloudDecodeFileStart] ")
        }

        override fun onCloudDecodeFileError() {
            TGLog.i(
                TAG,
                "[$instanceIdentity][" + this@CloudStorageMediaSource.deviceId + "][onCloudDecodeFileError] "
            )
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][ObtainStatusObserver] onError: Decode failed")
            callbackHandler.post {
                obtainStatusObserver?.onError(currentTime, ERROR_CODE_DECODE_ERROR, "Decode failed")
            }

            ConsoleEvents.broadcast(
                ConsoleEvents.Level.NOTICE,
                deviceId,
                "cloud-file-download-error",
                "Decode Error."
            )
        }

        override fun onCloudDecodeAudioData(avFrames: AVFrames?) {
            // Frames are dropped, not buffered, while production is disabled.
            if (!produceEnabled) {
                return
            }
            avFrames?.let {
                notifyAudioFrame(MediaFrame(avFrames));
            }
        }

        override fun onCloudDecodeVideoData(avFrames: AVFrames?) {
            if (!produceEnabled) {
                return
            }
            avFrames?.let {
                notifyVideoFrame(MediaFrame(avFrames))
                // Each video frame also goes to MediaCaptureAssistant with its codec, key-frame
                // flag, data and subtype.
                MediaCaptureAssistant.enqueueReceivedVideo(avFrames.mediaCodec,avFrames.isKeyFrame,avFrames.data,avFrames.subType)
            }
        }
    }

    private val observer: Observer = object : Observer {
        override fun onConfiguredSuccess() {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][onConfiguredSuccess] ")
            // Configuration success also resets the 404 streak.
            notFoundCount = 0
            isOssConfiguredSuccess = true

            // Queue the current time again now that the service is configured.
            seekInternal(currentTime)
        }

        override fun onConfiguredFailure(code: Int, message: String) {
            TGLog.i(
                TAG,
                "[$instanceIdentity][$deviceId][onConfiguredFailure] $code, $message"
            )
            // Passes -1 as the time, because no download time is tied to configuration.
            callbackHandler.post { obtainStatusObserver?.onError(-1, code, message) }
        }

        override fun onDownloadStart(time: Long) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][onDownloadStart]")
            // Reports currentTime rather than the callback's own time argument.
            callbackHandler.post { obtainStatusObserver?.onStart(currentTime) }
        }

        override fun onDownloadFailure(code: Int, message: String, time: Long) {
            // Failures before configuration are ignored completely, without counting or advancing.
            if (!isOssConfiguredSuccess) {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][onDownloadFailure] not init.")
                return
            }

            // Results for any time other than currentTime are dropped without advancing the chain.
            if (time != currentTime) {
                TGLog.i(
                    TAG,
                    "[" + instanceIdentity + "][" + deviceId + "][onDownloadFailure]  NOTICE: NOT-THE-SAME-WE-WANT: " + asTime(
                        time,
                        timezone
                    ) + ", expect " + asTime(
                        currentTime,
                        timezone
                    )
                )
                return
            } else {
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][$deviceId][onDownloadFailure] $code, $message, ${asTime(time,timezone)}"
                )
            }

            // 404s count toward fileNotFoundThreshold; with the default threshold of 1, the first
            // miss already reports an error.
            if (code == FILE_NOT_FOUND_CODE) {
                notFoundGroup.addLast("$code:${asTime(time,timezone)}")

                // The first 404 always flushes, because statisticsLastTime starts at 0. After
                // that, at most one report goes out per 5 s, carrying the number of misses
                // collected in the meantime.
                if (System.currentTimeMillis() - statisticsLastTime > 5000L) {
                    statisticsLastTime = System.currentTimeMillis()
                    Statistics.create(
                        "client_media_control",
                        "云录下载失败"
                    ).ext("${notFoundGroup.size}个文件不存在，最近一个为${asTime(time,timezone)}").enqueue()
                    notFoundGroup.clear()
                }
                notFoundCount++

                // Check if the not-found file errors have reached the threshold value
                if (notFoundCount >= fileNotFoundThreshold) {
                    notFoundCount = 0
                    TGLog.i(
                        TAG,
                        "[$instanceIdentity][" + this@CloudStorageMediaSource.deviceId + "][onDownloadFailure] onError: File not found for "  + fileNotFoundThreshold.toString() + " times, " + asTime(
                            currentTime,timezone
                        )
                    )

                    // Check if currentTime is within the desired range before calling onError
                    val startTime = dataSource?.startTime ?: 0
                    // Misses during the pre-roll before startTime, which seek's fixTime can reach,
                    // are not reported to the observer.
                    if (currentTime  >= startTime) {
                        TGLog.i(TAG, "[$instanceIdentity][$deviceId][onDownloadFailure] onError:     notify to observer")
                        callbackHandler.post {
                            obtainStatusObserver?.onError(currentTime, FILE_NOT_FOUND_CODE, "File not found")
                        }

                        ConsoleEvents.enqueue(
                            ConsoleEvents.Level.NOTICE,
                            deviceId,
                            "cloud-file-download-not-found",
                            asTime(currentTime,timezone).toString()
                        )
                    } else {
                        TGLog.i(
                            TAG,
                            "[$instanceIdentity][$deviceId][onDownloadFailure] onError:     NOT notify because not under data-source"
                        )
                    }
                }
            } else {
                // Any other download error
                val reason = if (TextUtils.isEmpty(message)) "$code)" else "$code, $message"
                // Non-404 errors are reported on every occurrence, with no threshold.
                ConsoleEvents.enqueue(
                    ConsoleEvents.Level.NOTICE,
                    deviceId,
                    "cloud-file-download-error",
                    "Error: $reason"
                )

                TGLog.i(
                    TAG,
                    "[$instanceIdentity][$deviceId][onDownloadFailure] $reason, ${asTime(currentTime,timezone)}"
                )
                callbackHandler.post { obtainStatusObserver?.onError(currentTime, ERROR_CODE_DOWNLOAD_ERROR, reason) }
            }

            // Reported or not, the chain moves on by 5 s, so a missing or failed segment is
            // skipped rather than retried.
            seekNext()
        }

        override fun onDownloadSuccess(data: ByteArray, time: Long) {
            // ObtainLooper accepts times up to endTime + 5 s, but data at or after endTime is
            // discarded here.
            if (!isWithinDataSource(time)) {
                TGLog.i(
                    TAG,
                    "[" + instanceIdentity + "][" + this@CloudStorageMediaSource.deviceId + "][onDownloadSuccess] ignore \"" + asTime(
                        time,timezone
                    ) + "\", not-within-data-source"
                )
                return
            }
            if (time != currentTime) {
                TGLog.i(
                    TAG,
                    "[" + instanceIdentity + "][" + this@CloudStorageMediaSource.deviceId + "][onDownloadSuccess] NOTICE: NOT-THE-SAME-WE-WANT: " + asTime(
                        time,timezone
                    ) + ", expect " + asTime(
                        currentTime,timezone
                    )
                )
                return
            }

            ConsoleEvents.enqueue(
                ConsoleEvents.Level.INFO,
                deviceId,
                "cloud-file-download-success",
                asTime(currentTime,timezone)
            )

            notFoundCount = 0 //reset the counter on success
            // Cancelled before new data reaches the decoder, so an end frame scheduled during an
            // empty spell does not end playback as data resumes.
            endFrameHandler.removeCallbacksAndMessages(null)//Clear end-frame notifications
            decodeThread?.addData(data)
            isWaitingToEnd = false
            TGLog.i(
                TAG,
                "[" + instanceIdentity + "][" + this@CloudStorageMediaSource.deviceId + "][onDownloadSuccess] time: " + asTime(
                    time
                ) + " , size = " + data.size
            )
            callbackHandler.post { obtainStatusObserver?.onSuccess(currentTime) }
            // The next step is queued right after the data is handed on, so downloading is paced
            // by download completion, not by playback.
            seekNext()
        }
    }

    /**
     * Window bounds in ms plus the storage id, mapped for Gson; every check in this class treats a
     * null bound as 0.
     */
    data class DataSource(
        @SerializedName("start_time")
        var startTime: Long? = 0,
        @SerializedName("end_time")
        var endTime: Long? = 0,
        @SerializedName("ossid")
        var ossId: String? = ""
    ) {
        override fun toString(): String {
            return "DataSource(startTime=${startTime}, endTime=${endTime}$ossId)"
        }
    }

    @Suppress("unused")
    fun setFileNotFoundThreshold(threshold: Int) {
        // Read on each 404; because the counter is compared with >=, any value of 1 or less
        // reports on every 404.
        fileNotFoundThreshold = threshold
    }

    @Suppress("unused")
    fun getFileNotFoundThreshold(): Int {
        return fileNotFoundThreshold
    }

    @Suppress("unused")
    fun setTimeZone(timezone: TimeZone) {
        // Later formatting and the next storage-service request use this timezone, though the
        // asynchronous device timezone can still replace it.
        this.timezone = timezone
    }

    @Suppress("unused")
    fun getTimeZone(): TimeZone {
        return this.timezone
    }


    /**
     * Runs on the main looper from endFrameHandler and marks the end of the data with a
     * MediaFrame.End on the video path.
     */
    private fun notifyEndFrame() {
        TGLog.i(
            TAG,
            "[" + instanceIdentity + "][" + this@CloudStorageMediaSource.deviceId + "][End-Frame-Handler] invoke ..."
        )
        TGLog.i(
            TAG,
            "[" + instanceIdentity + "][" + this@CloudStorageMediaSource.deviceId + "][ObtainStatusObserver] create END-FRAME"
        )
        notifyVideoFrame(MediaFrame.End())
    }

    companion object {
        const val TAG = "_MediaSource_Cloud_"
        /**
         * Only this code takes the counted not-found path; every other failure code goes to the
         * general error path.
         */
        private const val FILE_NOT_FOUND_CODE = 404

        /**
         * Codes passed to ObtainStatusObserver.onError for download and decode failures.
         */
        const val ERROR_CODE_DOWNLOAD_ERROR = 1281
        const val ERROR_CODE_DECODE_ERROR = 1282
        private const val DEFAULT_NOT_FOUND_THRESHOLD = 1
        /**
         * Seek alignment step in seconds; seekNext's fixed 5000 ms step matches it.
         */
        private const val SEEK_ALIGN_SECONDS = 5
        private const val END_FRAME_DELAY_MS = 500L
    }
}
