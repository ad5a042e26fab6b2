/*
 * Records incoming audio and video frames into an MP4 cache file, then copies that file to a given
 * path and into the shared video collection. A caller sets the codec, size and scaling options,
 * then calls start to pick a recorder and open the cache file. It feeds frames through appendVideo
 * and appendAudio and ends with one of the finish overloads. The frame methods, start and finish
 * share timestamp, duration and recording state under a single lock, while observer callbacks are
 * posted to the main thread. When two consecutive timestamps differ by more than 300, the frames
 * written afterwards get rebuilt timestamps so the file stays continuous.
 */
package com.brirolin.core.media.render

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.core.video.Mp4Core
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.VideoFileBaseRecorder
import com.tg.data.media.VideoFileMp4WriterRecorder
import com.tg.data.media.VideoFileRecorder
import com.tg.data.media.VideoFileScaleJpgRecorder
import com.tg.data.media.VideoFileScaleRecorder
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.abs

class DeviceScreenRecord(private val context: Context) {

    companion object {
        const val TAG = "DeviceScreenRecord_"
    }

    private var codecId = 0

    /**
     * Maps the incoming value before start passes it to the recorder: 78 becomes 1, 79 becomes 12
     * and 80 becomes 13, while 10 and any other value are kept. So 79 ends up as 12 and selects
     * the jpg recorder through isJpgCodec. It only affects recordings begun after the call.
     */
    fun setCodecId(codecId: Int) {
        this.codecId = when (codecId) {
            10 -> 10
            78 -> 1
            79 -> 12
            80 -> 13
            else -> codecId
        }
    }

    private var recordIndex: Long = 0 // != 0: recording, 0: stopped
    /**
     * Set by finish once the cache file exists and is non-empty, and cleared by start; export
     * refuses to run while it is false.
     */
    var isCacheReady = false
    /**
     * Keeps a second export from running at the same time; it is reset on both the success and the
     * failure path.
     */
    private var exporting = false
    /**
     * All video and audio frames are dropped until a video frame with flags equal to 1 arrives.
     */
    private var videoStarted = false
    /**
     * Sum of the video timestamp steps of 300 or less, reported to the observer; a gap adds
     * nothing.
     */
    private var duration: Long = 0
    /**
     * The last* timestamps hold the incoming values, and the *Record* ones hold the rewritten
     * values used after a gap; the record values stay 0 until a gap sets them.
     */
    private var lastVideoTimestamp: Long = 0
    private var lastVideoRecordTimestamp: Long = 0
    private var lastAudioRecordTimestamp: Long = 0
    private var lastAudioTimestamp: Long = 0
    private var cacheFile: File? = null
    private var recorder: VideoFileBaseRecorder? = null
    /**
     * When both sizes are non-zero, start picks one of the sized recorders; otherwise it uses the
     * Mp4Writer recorder.
     */
    var witdh: Int = 0
    var height: Int = 0
    /**
     * Only read for non-jpg codecs with both sizes set.
     */
    var isScale: Boolean = false
    private var recordStatusObserver: RecordStatusObserver? = null
    private var recordingLifecycleObserver: RecordingLifecycleObserver? = null

    fun setRecordStatusObserver(observer: RecordStatusObserver?) { recordStatusObserver = observer }

    fun setRecordingLifecycleObserver(observer: RecordingLifecycleObserver?) { recordingLifecycleObserver = observer }


    private val isJpgCodec: Boolean
        get() = codecId == 12 || codecId == 10

    /**
     * Becomes true at the first video gap and stays true until the next start, so every frame
     * written after that gets a rebuilt timestamp.
     */
    private var discontinuous = false
    /**
     * Uses the same 300 gap rule as appendVideo, but the gap check runs before the videoStarted
     * check. A gap only moves lastAudioTimestamp forward and drops the frame. If no rewritten
     * audio time exists yet, it is seeded with the old timestamp plus 200.
     */
    fun appendAudio(avFrames: AVFrames) {
        lock.lock()

        val time = avFrames.timestamp
        var audioDelay: Long = 0
        if (lastAudioTimestamp != 0L) {
            val sub = time - lastAudioTimestamp
            val abs = Math.abs(sub)
            // Example: last 1000 and now 1400 gives 400 - 300 = 100, which is a gap. Now 1250
            // gives -50, so the step of 250 becomes audioDelay. Backward jumps count too, because
            // of abs.
            val vmax = (abs - 300).toLong()
            if (vmax > 0) {
                if (lastAudioRecordTimestamp == 0L) {
                    lastAudioRecordTimestamp = lastAudioTimestamp + 200
                }
                TGLog.d(
                    TAG,
                    "[appendAudio] [] lastAudioTimeStamp:$lastAudioTimestamp  $lastAudioRecordTimestamp"
                )
                lastAudioTimestamp = avFrames.timestamp
                lock.unlock()
                return
            }
            audioDelay = sub
        }
        if (!videoStarted) {
            lock.unlock()
            return
        }

        this.lastAudioTimestamp = time
        // The frame is copied so that rewriting its timestamp leaves the caller's frame untouched.
        val avFrame = AVFrames(avFrames.flags, avFrames.data, avFrames.timestamp)
        avFrame.mediaCodec = avFrames.mediaCodec
        // After a gap, the audio clock starts from the current rewritten video time and then
        // advances by each audio step, e.g. 1200 plus a step of 40 gives 1240.
        if (this.discontinuous) {
            if (this.lastAudioRecordTimestamp == 0L) {
                this.lastAudioRecordTimestamp = this.lastVideoRecordTimestamp
            }
            this.lastAudioRecordTimestamp += audioDelay
            avFrame.timestamp = this.lastAudioRecordTimestamp
        }
        TGLog.d(
            TAG,
            "[appendAudio] lastAudioTimeStamp:$lastAudioTimestamp lastAudioRecordTimeStamp:$lastAudioRecordTimestamp"
        )
        if (recordIndex != 0L) {
            recorder?.writeAudio(avFrame)
        }
        lock.unlock()
    }


    /**
     * Begins accepting frames at the first frame with flags 1 and posts onStart once videoStarted
     * turns true. A gap on a frame without flags 1 clears videoStarted, so a later flags-1 frame
     * posts onStart again.
     */
    fun appendVideo(avFrames: AVFrames) {
        lock.lock()
        val mediaCodec = avFrames.mediaCodec
        val vStarted = this.videoStarted
        if (avFrames.flags == 1) {
            this.videoStarted = true
        }
        if (!vStarted && videoStarted) {
            handler.post { this.notifyStart() }
        }
        if (!videoStarted) {
            lock.unlock()
            return
        }

        var audioDelay: Long = 0
        // Gap example: with last 1000 and a frame at 1500, 500 - 300 = 200 > 0. The rewritten
        // clock starts at 1200 and discontinuous is set, and the frame is kept only if its flags
        // are 1. Since audioDelay stays 0, the frame is written at 1200. A following frame at 1540
        // adds 40 to duration and is written at 1240.
        if (lastVideoTimestamp != 0L) {
            val sub = avFrames.timestamp - lastVideoTimestamp
            val length = abs(sub)
            val vmax = (length - 300).toLong()
            if (vmax > 0) {
                videoStarted = false
                if (lastVideoRecordTimestamp == 0L) {
                    lastVideoRecordTimestamp = lastVideoTimestamp + 200
                }
                discontinuous = true
                TGLog.d(TAG, "[appendVideo] discontinuous video recording")
                if (avFrames.flags == 1) {
                    videoStarted = true
                }
                if (!videoStarted) {
                    lock.unlock()
                    return
                }
            } else {
                audioDelay = sub
            }
            duration += audioDelay
            // Posted for every frame after the first, including kept gap frames that add 0.
            handler.post { this.notifyDurationUpdate() }
        }
        lastVideoTimestamp = avFrames.timestamp
        // Frames whose mediaCodec is 0 still update timing and duration but are never written.
        if (recordIndex != 0L && mediaCodec != 0) {
            val avFrame = AVFrames(avFrames.flags, avFrames.data, avFrames.timestamp)
            avFrame.mediaCodec = avFrames.mediaCodec
            if (discontinuous) {
                lastVideoRecordTimestamp += audioDelay
                avFrame.timestamp = lastVideoRecordTimestamp
            }
            recorder?.writeVideo(avFrame)
        }
        TGLog.d(
            TAG,
            "[appendVideo] lastTimeStamp:$lastVideoTimestamp lastVideoRecordTimeStamp:$lastVideoRecordTimestamp"
        )
        lock.unlock()
    }

    val isStarted: Boolean
        get() = recordIndex != 0L


    interface RecordStatusObserver {
        fun onStart()
        fun onDurationUpdate(duration: Long)
        fun onComplete(success: Boolean, path: String)
    }

    interface RecordingLifecycleObserver {
        fun onStart()
        fun onStop()
    }

    /**
     * Copies the file in 5 KiB chunks. On any error, including a null file, it closes whichever
     * streams were opened and rethrows to the outer catch, which logs the error and returns false.
     */
    fun copyFile(sourceFile: File?, targetFile: File?): Boolean {
        var inBuff: BufferedInputStream? = null
        var outBuff: BufferedOutputStream? = null
        try {
            try {
                //新建文件输入流并对它进行缓冲
                val input = BufferedInputStream(FileInputStream(sourceFile))
                inBuff = input
                //新建文件输出流并对它进行缓冲
                val output = BufferedOutputStream(FileOutputStream(targetFile))
                outBuff = output

                //缓冲数组
                val b = ByteArray(1024 * 5)
                var len: Int
                while ((input.read(b).also { len = it }) != -1) {
                    output.write(b, 0, len)
                }
                //刷新此缓冲的输出流
                output.flush()

                //关闭流
                input.close()
                output.close()

                return true
            } catch (e: Throwable) {
                inBuff?.close()
                outBuff?.close()
                throw e
            }
        } catch (e: Throwable) {
            TGLog.i(TAG, "copyFile: err $e")
            return false
        }
    }

    /**
     * 对于Android10及以上的版本，需要通过MediaStore API将视频文件保存到公共目录（例如DCIM或Movies）。
     *
     * 此方法将源视频文件从应用的沙盒空间复制到外部存储的公共目录。 此方法使用MediaStore API，这是Android10及以上版本所必需的。
     * 它首先将媒体项目插入到MediaStore中，然后打开输入和输出流来从源文件复制到新创建的媒体项目。 它将源视频文件从应用的沙盒空间复制到外部存储，使其对其他应用程序可见。
     *
     * @param targetRelativePath 文件要保存到的目标目录（相对于外部存储根目录）。Environment.DIRECTORY_DCIM 是默认目录。
     * 其他可能的值：DIRECTORY_DOCUMENTS，DIRECTORY_DOWNLOADS，DIRECTORY_MOVIES，DIRECTORY_PICTURES，DIRECTORY_PODCASTS，DIRECTORY_RINGTONES
     * @return 返回true表示复制成功，否则返回false
     */
    fun copyVideoFileToDCIM(
        sourceFile: File?, targetFile: File?,
        targetRelativePath: String = Environment.DIRECTORY_DCIM
    ): Boolean {
        // RELATIVE_PATH and VOLUME_EXTERNAL_PRIMARY need Android 10 or later. Only targetFile's
        // name is used here; export writes the file itself to its own path.
        try {

            // The record goes into the video collection of the primary external volume. The source
            // is then read through the resolver from a file Uri rather than through the file API.
            val collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val resolver = GlobalApplicationContext.application().contentResolver
            val contentValues = ContentValues()
            val displayName = targetFile?.name ?: "video.mp4"
            // 设置视频文件的名称
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, displayName)
            // 设置视频文件的类型
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            // 设置视频文件的保存路径
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, targetRelativePath)
            // 保存视频文件
            val sourceFileUri = Uri.fromFile(sourceFile)
            val destinationFileUri = resolver.insert(collection, contentValues)


            // Without a record there is nowhere to write, so the copy stops here.
            if (destinationFileUri == null) {
                TGLog.e(TAG, "Failed to create new MediaStore record.")
                return false
            }

            val inputStream = resolver.openInputStream(sourceFileUri)
            // use closes both streams even when the copy throws; a null stream raises the
            // IOException that is caught below.
            inputStream.use { input ->
                val outputStream = resolver.openOutputStream(destinationFileUri)
                outputStream.use { output ->
                    if (input == null || output == null) {
                        throw IOException("Cannot open source or destination stream.")
                    }
                    input.copyTo(output)
                }
            }
            return true
        } catch (e: Exception) {
            TGLog.e(TAG, "Error occurred while copying video file.", e)
            return false
        }
    }

    /**
     * Needs the cache to be marked ready by finish, and no other export may be running. The plain
     * copy to sdDirPath runs first, and the MediaStore copy runs only if it succeeds. Both must
     * succeed before the new file is broadcast for scanning and the cache is deleted. sdDirPath
     * names a file, so only its parent directory is created.
     */
    fun export(sdDirPath: String): Boolean {
        if (!isCacheReady) {
            TGLog.i(TAG, "saveVideoToSdCard: cache not ready.")
            return false
        }
        if (exporting) {
            TGLog.i(TAG, "saveVideoToSdCard: already exporting.")
            return false
        }
        TGLog.i(TAG, "saveVideoToSdCard: exporting ...")
        exporting = true
        val sdCardVideoDir = File(sdDirPath)
        if (sdCardVideoDir.parentFile != null && !sdCardVideoDir.parentFile.exists()) {
            sdCardVideoDir.parentFile.mkdirs()
        }
        TGLog.i(TAG, "saveVideoToSdCard: getInstance ")

        val sdCardVideoFile = File(sdDirPath)
        val ret = copyFile(cacheFile, sdCardVideoFile) && copyVideoFileToDCIM(cacheFile, sdCardVideoFile)
        TGLog.i(TAG, "saveVideoToSdCard: ret = $ret")
        TGLog.i(TAG, "saveVideoToSdCard: sdCardVideoFile = $sdCardVideoFile")
        if (ret) {
            // 保存成功才去删除缓存文件
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(sdCardVideoFile)
            context.sendBroadcast(intent)
        } else {
            exporting = false
            return false
        }
        exporting = false
        cacheFile?.delete()
        return true
    }

    /**
     * Observer callbacks are posted here, so they run on the main thread whichever thread delivers
     * frames or calls finish.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun notifyStart() {
        recordStatusObserver?.onStart()
    }

    private fun notifyDurationUpdate() {
        recordStatusObserver?.onDurationUpdate(duration)
    }

    private fun notifyCompleteSuccess(path: String) {
        recordStatusObserver?.onComplete(true, path)
    }

    /**
     * Both failure callbacks report the cache file path, if there is one, instead of the export
     * target.
     */
    private fun notifyExportFailed() {
        recordStatusObserver?.onComplete(false, cacheFile?.absolutePath ?: "")
    }

    private fun notifyFinishFailed() {
        recordStatusObserver?.onComplete(false, cacheFile?.absolutePath ?: "")
    }

    private fun notifyStop() {
        recordingLifecycleObserver?.onStop()
    }

    /**
     * Calls the lifecycle onStart first and builds a timestamped cache file name. It then clears
     * any file already at that path and initialises Mp4Core before a recorder is created.
     */
    fun start(): Boolean {
        recordingLifecycleObserver?.onStart()

        val dateTime = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(Date())
        val MP4_CACHE_FILE_NAME = "video_record_$dateTime.mp4"
        TGLog.i(TAG, "[start] MP4_CACHE_FILE_NAME: $MP4_CACHE_FILE_NAME")
        val diskFileDir = VideoFileRecorder.getDiskFileDir(context, MP4_CACHE_FILE_NAME)
        cacheFile = File(diskFileDir.absolutePath)
        val file = cacheFile!!
        if (file.parentFile != null) {
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
        }
        if (file.exists()) {
            TGLog.i(TAG, "[start] remove exist cache.")
            file.delete()
        }
        Mp4Core.init()
        lock.lock()
        try {
        // Choice of recorder: both sizes set and a jpg codec gives the scaled jpg recorder,
        // isScale gives the scaled recorder, otherwise the base recorder is used. If either size
        // is 0, the Mp4Writer recorder is used.
        if (witdh != 0 && height != 0) {
            if (isJpgCodec) {
                val recorder = VideoFileScaleJpgRecorder()
                recorder.setWidth(witdh)
                recorder.setHeight(height)
                this.recorder = recorder
            } else {
                if (isScale) {
                    val recorder = VideoFileScaleRecorder()
                    recorder.setWidth(witdh)
                    recorder.setHeight(height)
                    this.recorder = recorder
                } else {
                    val mp4Recorder = VideoFileBaseRecorder()
                    mp4Recorder.setHeight(height)
                    mp4Recorder.setWidth(witdh)
                    this.recorder = mp4Recorder
                }
            }
        } else {
            val mp4Recorder = VideoFileMp4WriterRecorder()
            mp4Recorder.setWidth(witdh)
            mp4Recorder.setHeight(height)
            this.recorder = mp4Recorder
        }
        // begin returns the index that marks recording. If it is 0, appends write nothing, finish
        // returns false and start returns false. Timing state is reset under the same lock, so a
        // concurrent frame sees either the old state or the fully reset one.
        recordIndex = recorder!!.begin(cacheFile!!.absolutePath, codecId)
        videoStarted = false
        isCacheReady = false
        this.duration = 0
        this.lastVideoTimestamp = 0
        discontinuous = false
        this.lastAudioTimestamp = 0
        this.lastAudioRecordTimestamp = 0
        this.lastVideoRecordTimestamp = 0
        } finally {
            lock.unlock()
        }
        TGLog.i(
            TAG,
            "[start] started, recordIndex = $recordIndex, codec = $codecId RecorderName = ${recorder!!.name}",
        )
        TGLog.i(TAG, "[start] width = $witdh, height = $height")
        return this.recordIndex != 0L
    }


    private val lock: Lock = ReentrantLock()

    fun finish(consumer: Consumer<Boolean>) {
    }

    /**
     * Runs finish and then export on a pool thread. The consumer receives the result on that
     * thread, while onComplete with the outcome is posted to the main thread. onStop is posted
     * right away, without waiting for the background work.
     */
    fun finish(path: String, consumer: Consumer<Boolean>) {
        TGLog.i(TAG, "[finish] path = $path")
        TGThreadPool.execute {
            if (finish()) {
                if (export(path)) {
                    TGLog.i(TAG, "[finish] export success")
                    consumer.accept(true)
                    handler.post { notifyCompleteSuccess(path) }
                } else {
                    TGLog.i(TAG, "[finish] export failed")
                    consumer.accept(false)
                    this@DeviceScreenRecord.handler.post { notifyExportFailed() }
                }
            } else {
                TGLog.i(TAG, "[finish] finish failed")
                consumer.accept(false)
                this@DeviceScreenRecord.handler.post { notifyFinishFailed() }
            }
        }
        handler.post { notifyStop() }
    }

    /**
     * Ends the recorder while holding the lock, so no frame is written while it closes. The cache
     * counts as ready only if the file exists with a length above 0. In that case it broadcasts a
     * scan for the cache file and returns true.
     */
    fun finish(): Boolean {
        TGLog.i(TAG, "[finish] ")
        lock.lock()
        if (recordIndex != 0L) {
            recorder?.end()
            TGLog.i(
                TAG, "finishMp4Writer: mp4 writer end on file = $cacheFile"
            )
            if (cacheFile != null && cacheFile!!.exists() && cacheFile!!.length() > 0) {
                TGLog.i(TAG, "finishMp4Writer: cache file ok, notify write success")
                isCacheReady = true
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(cacheFile)
                context.sendBroadcast(intent)
                recordIndex = 0
                lock.unlock()
                return true
            }
            recordIndex = 0
            TGLog.i(TAG, "finishMp4Writer: file not exist")
        }
        // recordIndex is cleared on every path, so later frames are no longer written even when
        // ending failed or nothing was recording.
        recordIndex = 0
        lock.unlock()
        return false
    }
}
