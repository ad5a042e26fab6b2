/*
 * Copies a finished capture file from the app cache into the shared DCIM/Camera album and reports
 * the resulting content URI, or null, to a callback on the main thread. createCaptureFile makes
 * the temp file, publishFile hands it to one background writer, and publishFileInBackground picks
 * a path by SDK level. Below Android 10 it copies the file and asks the media scanner to index it.
 * From Android 10 on it creates a pending MediaStore row, fills it, then publishes it. The temp
 * file is deleted and the callback posted either after publishing or in the shared failure
 * handler.
 */
package cn.valririo.myshopv3.camera.utils

import android.content.Context
import android.content.ContentValues
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import androidx.core.util.Consumer
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.Executors

/**
 * 负责将监控媒体文件写入系统相册。
 *
 * 所有 MediaStore 写入操作统一在独立线程执行，避免阻塞主线程；
 * 仅最终事件回调会切回 Android 主线程。
 *
 * Android 9 及以下由系统媒体扫描器入库后删除临时文件；
 * Android 10+ 使用 [MediaStore.IS_PENDING] 原子发布，
 * 若发布失败则删除尚未公开的媒体记录。
 */
object MediaAlbumStorage {

    /**
     * One worker thread runs every publish, so concurrent calls are written one after another in
     * the order they were submitted.
     */
    private val writer = Executors.newSingleThreadExecutor()
    /**
     * Bound to the main looper; every result, success or null, is delivered through it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 在应用缓存目录中创建临时文件。
     */
    @JvmStatic
    @Throws(IOException::class)
    fun createCaptureFile(context: Context, suffix: String): File =
        File.createTempFile("monitor_", suffix, context.cacheDir)

    /**
     * 将临时文件发布到系统相册，并在发布完成或失败后删除临时文件。
     *
     * @param callback 在主线程接收相册 URI；发布失败时 URI 为空。
     */
    @JvmStatic
    fun publishFile(
        context: Context,
        source: File,
        mimeType: String,
        callback: Consumer<Uri?>
    ) {
        // The application context is captured so the queued task does not keep an Activity alive
        // while it waits.
        val applicationContext = context.applicationContext
        writer.execute {
            publishFileInBackground(source, applicationContext, mimeType, callback)
        }
    }

    @Suppress("DEPRECATION")
    private fun publishFileInBackground(
        source: File,
        context: Context,
        mimeType: String,
        onSaved: Consumer<Uri?>
    ) {
        try {
            // A missing or zero-length file is rejected here and falls to the outer catch, which
            // deletes it and reports null.
            if (!source.isFile || source.length() <= 0L) {
                throw IllegalStateException("媒体文件为空")
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val albumDirectory = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "Camera"
                )
                if (!albumDirectory.isDirectory && !albumDirectory.mkdirs()) {
                    throw IllegalStateException("创建相册目录失败")
                }
                val target = File(albumDirectory, source.name)
                // The copy never replaces an existing file of the same name; if it fails after
                // starting to write, the target is deleted before the error reaches the outer handler.
                try {
                    source.copyTo(target, overwrite = false)
                } catch (exception: FileAlreadyExistsException) {
                    throw exception
                } catch (exception: Exception) {
                    target.delete()
                    throw exception
                }
                // The scan completes asynchronously, so the temp file is deleted and the callback
                // posted from the scanner's listener, after this writer task has already returned.
                // The URI passed on is whatever the scanner reports.
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(target.path),
                    arrayOf(mimeType)
                ) { _, scannedUri ->
                    source.delete()
                    mainHandler.post { onSaved.accept(scannedUri) }
                }
            } else {
                val resolver = context.contentResolver
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, source.name)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_DCIM + "/Camera"
                    )
                    // IS_PENDING 1 keeps the row hidden from other apps while the bytes are still
                    // being written.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }
                // Only MIME types starting with video/ go to the video collection; anything else,
                // e.g. image/jpeg, lands in images.
                val collection = if (mimeType.startsWith("video/")) {
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else {
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                }
                val uri = resolver.insert(collection, values)
                    ?: throw IllegalStateException("创建相册记录失败")
                try {
                    resolver.openOutputStream(uri)?.use { output ->
                        FileInputStream(source).use { input -> input.copyTo(output) }
                    } ?: throw IllegalStateException("打开媒体输出流失败")
                    // Clearing the values makes the follow-up update change only IS_PENDING.
                    values.clear()
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    // Zero updated rows counts as a failed publish, so the pending row is removed
                    // below.
                    if (resolver.update(uri, values, null, null) <= 0) {
                        throw IllegalStateException("发布相册记录失败")
                    }
                } catch (exception: Exception) {
                    // The pending row is deleted on any failure; a cleanup error is attached as
                    // suppressed so the original exception is the one logged.
                    try {
                        resolver.delete(uri, null, null)
                    } catch (cleanupException: Exception) {
                        exception.addSuppressed(cleanupException)
                    }
                    throw exception
                }
                // Reached only after the row is public; the temp file is removed before the URI is
                // posted.
                source.delete()
                mainHandler.post { onSaved.accept(uri) }
            }
        } catch (exception: Exception) {
            // Shared failure handler for both SDK paths: the temp file is deleted even when
            // publishing failed, so the caller cannot retry with it.
            Log.e("MediaAlbumStorage", "保存媒体到相册失败", exception)
            source.delete()
            mainHandler.post { onSaved.accept(null) }
        }
    }
}
