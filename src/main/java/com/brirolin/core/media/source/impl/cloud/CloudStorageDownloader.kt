/*
 * Downloads a cloud-stored device recording by driving CloudStorageMediaSource and writing its
 * frames into an MP4 through DeviceScreenRecord. download first fetches the platform config, and
 * only when downloading is permitted does onStartResult stamp the start time, enable frame
 * production and start the recorder. Video frames go straight to the recorder. Audio frames are
 * decoded, AAC through AacDecoder and toPcm and everything else as G711 with optional noise
 * suppression, then packed by writeAudio and appended. When the source reports completion, the
 * recorder finishes to fileUrl or a DCIM fallback, downloadConsumer receives the outcome, and stop
 * releases the codecs and reports the byte total.
 */
package com.brirolin.core.media.source.impl.cloud

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.core.util.Consumer
import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.asTime
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.media.render.DeviceScreenRecord
import com.brirolin.core.media.source.MediaFrame
import com.tg.appcommon.android.TGLog
import com.tg.audio.MobileAEC
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.AacDecoder
import com.tg.data.media.AudioUtils
import com.tg.data.media.G711Code
import java.io.File
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.TimeZone

class CloudStorageDownloader(context: Context, private val deviceId: String) {

    companion object {
        /**
         * Companion helpers take the downloader explicitly, so the lambdas registered in the
         * instance only delegate here.
         */
        private fun onVideoFrame(downloader: CloudStorageDownloader, frame: MediaFrame) {
            downloader.onVideoFrame(frame)
        }

        private fun onAacDecoded(downloader: CloudStorageDownloader, frames: AVFrames?) {
            if (frames != null) downloader.toPcm(frames)
        }

        private fun onStartResult(
            downloader: CloudStorageDownloader,
            consumer: Consumer<Ret>,
            ret: Ret
        ) {
            // startTimestamp is in seconds and is later sent as startTime by reportStats.
            if (ret.success) {
                downloader.startTimestamp = System.currentTimeMillis() / 1000
                downloader.mediaSource.enableProduce(true)
                downloader.screenRecord.start()
            } else {
                // On failure this is the only point where download's consumer gets an error early;
                // on success it is not called here but later from onRecordSaved.
                consumer.accept(Ret.error(ret.code, ret.message))
            }
        }

        private fun onConfigResponse(consumer: Consumer<Ret>, response: HttpResponse) {
            // Three outcomes: HTTP failure forwards code and message, falling back to -1 and an
            // empty string; an unparseable body gives -1; otherwise the permission flag decides.
            if (response.isSuccess) {
                val configDetail = response.parse(ConfigDetail::class.java)
                if (configDetail != null) {
                    val downloadDeviceVideoPermitted = configDetail.downloadDeviceVideoPermitted
                    // 只有 1 表示允许下载设备视频
                    if (downloadDeviceVideoPermitted == null || downloadDeviceVideoPermitted != 1) {
                        // 平台强制禁止用户下载设备视频
                        consumer.accept(Ret.error(-1, "Downloading device videos is not allowed, please contact the platform."))
                    } else {
                        consumer.accept(Ret.success())
                    }
                } else {
                    consumer.accept(Ret.error(-1, "error while parse from json"))
                }
            } else {
                consumer.accept(Ret.error(response.code ?: -1, response.message ?: ""))
            }
        }

        private fun onStatsResponse(consumer: Consumer<Ret>, response: HttpResponse) {
            if (response.isSuccess) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(response.code ?: -1, response.message ?: ""))
            }
        }

        /**
         * Receives the stats result and ignores it, so a failed report changes nothing.
         */
        private fun discardRet(ret: Ret) {}
    }

    /**
     * Assigned by download and read in onRecordSaved, so download must run before the source can
     * complete.
     */
    private lateinit var downloadConsumer: Consumer<Ret>
    private var obtainSucceeded = false

    private var aacDecoder: AacDecoder? = null
    private var fileUrl: String? = null
    private var startTimestamp: Long = 0

    /**
     * Sum of raw payload sizes of every received video and audio frame; sent as data_bytes, and a
     * total of zero makes stop skip the report.
     */
    private var byteCount = 0L

    private val mediaSource = CloudStorageMediaSource(context, deviceId)

    private val TAG = "CloudStorageDownloader"

    /**
     * Setters forward width and height to the recorder, so values set at any time reach it.
     */
    var witdh = 0
        set(value) {
            field = value
            screenRecord.witdh = value
        }
    var height = 0
        set(value) {
            field = value
            screenRecord.height = value
        }

    private var mobileAec: MobileAEC? = null
    private val timeZone = TimeZone.getDefault()

    private val screenRecord = DeviceScreenRecord(context)
    private val videoFrameConsumer =
        Consumer<MediaFrame> { onVideoFrame(this, it) }
    private val audioFrameConsumer = Consumer<MediaFrame>(this::onAudioFrame)

    /**
     * Fallback output folder (DCIM on external storage), used only when fileUrl is null or empty.
     */
    private val saveDirectory =
        Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM

    init {
        mediaSource.setObtainStatusObserver(object : CloudStorageMediaSource.ObtainStatusObserver {
            override fun onSuccess(time: Long) {
                obtainSucceeded = true
                Log.i(TAG, "[ObtainStatus-Observer][onSuccess] time = ${time.asTime(timeZone)}")
            }

            override fun onStart(time: Long) {
                Log.i(TAG, "[ObtainStatus-Observer][onStart] time = ${time.asTime(timeZone)}")
            }

            override fun onError(time: Long, code: Int, message: String) {
                Log.i(
                    TAG,
                    "[ObtainStatus-Observer][onError] time = ${time.asTime(timeZone)}, code = $code, message = $message "
                )
            }

            // A new data source clears obtainSucceeded until onSuccess fires again.
            override fun onDataSourceChanged(dataSource: CloudStorageMediaSource.DataSource) {
                obtainSucceeded = false
                Log.i(
                    TAG,
                    "[ObtainStatus-Observer][onDataSourceChanged] ${dataSource.startTime?.asTime(timeZone)} ----> ${dataSource.endTime?.asTime(timeZone)}"
                )
            }

            override fun onComplete() {
                Log.i(TAG, "[ObtainStatus-Observer][onComplete] ")
                // Fallback name built from the current epoch milliseconds.
                val fileName = "TG-${System.currentTimeMillis()}.mp4"
                val savedFile = File(saveDirectory, fileName)
                // A non-empty fileUrl is used directly as the output file path.
                if (!fileUrl.isNullOrEmpty()) {
                    val savedFile2 = File(fileUrl!!)
                    screenRecord.finish(savedFile2.absolutePath) { saved ->
                        onRecordSaved(
                            this@CloudStorageDownloader,
                            savedFile2,
                            saved
                        )
                    }
                } else {
                    screenRecord.finish(savedFile.absolutePath) { saved ->
                        onRecordSaved(
                            this@CloudStorageDownloader,
                            savedFile,
                            saved
                        )
                    }
                }
                // stop runs right after finish is requested, without waiting for the save
                // callback.
                stop()
            }

            // Maps the recorder's save result onto downloadConsumer: success, or error -1.
            private fun onRecordSaved(
                downloader: CloudStorageDownloader,
                file: File,
                saved: Boolean
            ) {
                if (saved) {
                    Log.i(
                        downloader.TAG,
                        "[ObtainStatus-Observer][onComplete] 录屏已保存到 ${file.absolutePath}"
                    )
                    downloadConsumer.accept(Ret.success())
                } else {
                    Log.i(
                        downloader.TAG,
                        "[ObtainStatus-Observer][onComplete] 录屏保存失败"
                    )
                    downloadConsumer.accept(Ret.error(-1, "screen recording and saving failed."))
                }
            }
        })

        mediaSource.observeVideoFrame(videoFrameConsumer)
        mediaSource.observeAudioFrame(audioFrameConsumer)
    }

    private fun onVideoFrame(mediaFrame: MediaFrame) {
        // Counted before the codec check, so frames skipped below still add to data_bytes.
        byteCount += mediaFrame.data.data?.size ?: 0
        val codecId = mediaFrame.data.mediaCodec
        // Frames with codec id 0 are not recorded.
        if (codecId == 0) return
        screenRecord.setCodecId(codecId)

        // Starts the recorder lazily if onStartResult has not already started it.
        if (!screenRecord.isStarted) screenRecord.start()
        screenRecord.appendVideo(mediaFrame.data)
    }

    private fun onAudioFrame(mediaFrame: MediaFrame) {
        byteCount += mediaFrame.data.data?.size ?: 0
        if (mediaFrame.data == null || mediaFrame.data.data == null) return
        // Called for every audio frame; initAec only builds the AEC once.
        initAec(mediaFrame.data.audioSample)
        if (mediaFrame.data.isAudioAac) {
            decodeAac(mediaFrame.data)
        } else {
            processG711Audio(mediaFrame.data)
        }
    }

    /**
     * Stores the consumer and target path, then checks the config; the consumer hears once on
     * refusal or error, or later with the save result.
     */
    fun download(fileUrl: String, consumer: Consumer<Ret>) {
        this@CloudStorageDownloader.downloadConsumer = consumer
        this@CloudStorageDownloader.fileUrl = fileUrl
        TGLog.i(TAG, "[download] observeVideoFrame fileUrl = $fileUrl ")
        fetchConfig { ret -> onStartResult(this@CloudStorageDownloader, consumer, ret) }
    }

    /**
     * Releases AEC and AAC decoder, then reports stats only if some bytes arrived.
     */
    private fun stop() {
        mobileAec?.let {
            it.close()
            TGLog.i(TAG, "[stop][mobileAEC] close")
        }
        aacDecoder?.stop()
        if (byteCount <= 0) {
            return
        }
        reportStats { Ret -> discardRet(Ret) }
    }


    /**
     * Seeks to the source's start time, or 0 when it has none.
     */
    fun setDataSource(dataSource: CloudStorageMediaSource.DataSource) {
        mediaSource.setDataSource(dataSource)
        mediaSource.seek(dataSource.startTime ?: 0)
    }

    private fun processG711Audio(avFrames: AVFrames) {
        // A-law carries one byte per sample, so len bytes decode to len 16-bit samples.
        val len = avFrames.data.size
        val pcmData = ShortArray(len)
        G711Code.G711aDecoder(pcmData, avFrames.data, len)
        // Noise suppression runs only when the AEC exists and len is a multiple of 80: 160 bytes
        // qualifies, 100 bytes is written unprocessed.
        val g711CanProcess = (len % 80) == 0
        if (mobileAec != null && g711CanProcess) {
            val out = ShortArray(len)
            mobileAec?.nsxProcess(pcmData, out)
            writeAudio(out, avFrames)
        } else {
            writeAudio(pcmData, avFrames)
        }
    }

    private fun toPcm(avFrames: AVFrames) {
        // A short view over n bytes holds only n/2 values, so filling an n-sized array throws for
        // non-empty data and the retry uses n/2; 2048 bytes give 1024 samples, 7 bytes give 3 and
        // the last byte is dropped.
        var pcm = ShortArray(avFrames.data.size)
        try {
            ByteBuffer.wrap(avFrames.data)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()[pcm]
        } catch (e: BufferUnderflowException) {
            // 字节缓冲区只含有字节数一半的 short 值
            pcm = ShortArray(avFrames.data.size / 2)
            ByteBuffer.wrap(avFrames.data)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()[pcm]
        }
        writeAudio(pcm, avFrames)
    }

    /**
     * The decoder is created once with a listener feeding toPcm, and restarted whenever it is not
     * ready.
     */
    private fun decodeAac(avFrames: AVFrames?) {
        if (aacDecoder == null) {
            aacDecoder = AacDecoder()
            aacDecoder?.setOnAacDecoderListener { frames -> onAacDecoded(this, frames) }
        }
        if (aacDecoder?.isDecoderReady == false) {
            aacDecoder?.start()
        }
        if (avFrames != null && avFrames.data != null) {
            aacDecoder?.decode(avFrames)
        }
    }

    /**
     * Posts the session's device, start time in seconds and byte total, tagged as a cloud
     * download.
     */
    private fun reportStats(consumer: Consumer<Ret>) {
        Http.build()
            .path("v2/stats/report/streaming-record")
            .param("uuid", deviceId)
            .param("startTime", startTimestamp)
            .param("p2p_mode", "download")
            .param("data_bytes", byteCount)
            .param("type", "cloud")
            .post { response -> onStatsResponse(consumer, response) }
    }

    /**
     * The AEC is built only when the frame's rate equals the 8000 Hz setting; otherwise it stays
     * null, prepare is skipped and creation is retried on the next frame.
     */
    private fun initAec(sampleRate: Int) {
        if (mobileAec == null) {
            val fs = MobileAEC.SamplingFrequency.FS_8000Hz
            val isSupportedSampleRate = sampleRate == fs.fs
            if (isSupportedSampleRate) {
                mobileAec = MobileAEC(fs)
                TGLog.i(TAG, "[renderAudio] 【MobileAEC 】 init")
            }
            mobileAec?.prepare()
        }
    }

    private fun fetchConfig(consumer: Consumer<Ret>) {
        Http.build()
            .path("v2/config/detail")
            .get { Response -> onConfigResponse(consumer, Response) }
    }

    /**
     * Gson mapping of the config response; only downloadDeviceVideoPermitted is read here.
     */
    data class ConfigDetail(
        @SerializedName("create_at") var createAt: Long? = 0,
        @SerializedName("update_at") var updateAt: Long? = 0,
        @SerializedName("download_device_video_permitted") var downloadDeviceVideoPermitted: Int? = 0,
        @SerializedName("app_id") var appId: String?,
    )

    private fun writeAudio(pcm: ShortArray, avFrames: AVFrames) {
        /**
         * Empty PCM, such as from empty decoder output, is dropped.
         */
        if (pcm.isEmpty()) return

        /**
         * Copies flags and timestamp into a fresh frame so the source frame is left unchanged.
         */
        val frames = AVFrames(avFrames.flags, null, avFrames.timestamp)

        /**
         * Two little-endian bytes per sample: 160 samples become 320 bytes.
         */
        val pcmData = ByteArray(pcm.size * 2)
        val byteBuffer = ByteBuffer.wrap(pcmData)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcm)
        frames.setData(pcmData)
        /**
         * Frames flagged 10 are resampled with G711Resample16kTo8k and relabelled with flags 2
         * before recording.
         */
        if (frames.flags == 10) {
            val g711Resample16kTo8k = AudioUtils.G711Resample16kTo8k(pcmData)
            frames.data = g711Resample16kTo8k
            frames.flags = 2
        }
        screenRecord.appendAudio(frames)
    }
}
