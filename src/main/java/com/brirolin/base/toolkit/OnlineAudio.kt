/*
 * Downloads audio into an MD5-named file in the app cache directory on TGThreadPool, then plays it
 * through one reused MediaPlayer. play passes download a callback. The callback runs at once for
 * an existing cached file, or after a successful fetch. It resets the player, sets the data source
 * and starts playback when asynchronous preparation finishes. A destroyed flag, read under the
 * instance lock, stops later downloads and playback; destroy sets it and releases the player.
 */
package com.brirolin.base.toolkit

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.buffer
import okio.sink
import java.io.File
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * 在线音频，下载到缓存后播放
 */
@Suppress("DEPRECATION", "UnusedPrivateMember")
class OnlineAudio(private val context: Context) {

    private var player: MediaPlayer? = null
    private var destroyed = false

    private companion object {
        const val TAG = "OnlineAudio_"
        const val CACHE_DIR = "online_sound_cache" // 音频缓存目录
    }

    private fun releasePlayer() {
        val thePlayer = player ?: return
        // Errors from pause or release are swallowed by runCatching.
        kotlin.runCatching {
            if (thePlayer.isPlaying) {
                thePlayer.pause()
            }
            thePlayer.release()
        }
    }

    @Synchronized
    fun destroy() {
        destroyed = true
        releasePlayer()
    }

    @Synchronized
    fun download(url: String, onDownloadFinished: ((File) -> Unit)?) {
        // Empty URLs and a destroyed instance return before any background work starts.
        if (url.empty()) return
        if (destroyed) return
        bgCatching {
            val dir = File(context.cacheDir, CACHE_DIR)
            if (!dir.exists()) dir.mkdirs()

            // The file name is the MD5 of the UTF-8 URL in hex, so the same URL always maps to the
            // same file; leading zero bytes shorten the name.
            val md5 = MessageDigest.getInstance("MD5")
                .digest(url.toByteArray(charset = Charset.forName("UTF-8")))
                .let { BigInteger(1, it) }.toString(16)

            val file = File(dir, md5)
            // 已经有缓存文件了，直接回调
            if (file.exists()) {
                onDownloadFinished?.invoke(file)
                return@bgCatching
            }

            val req = Request.Builder().url(url).build()
            val client = OkHttpClient()
            val response = client.newCall(req).execute()
            response.use {
            if (response.isSuccessful) {
                val body = response.body
                body?.apply {
                    contentLength()
                    // Writing to a .tmp file and renaming it afterwards keeps a partial download
                    // from passing the exists() check above as a finished cache file.
                    val tmp = File(dir, "$md5.tmp")
                    val sink = tmp.sink().buffer()
                    sink.use {
                        sink.writeAll(source())
                        sink.flush() // 将内存中的数据，更新到磁盘上
                    }
                    tmp.renameTo(file)
                }

                // 如果此时被销毁了，防止还去播
                if (destroyed) return@bgCatching
                // 下载成功
                if (file.exists() && file.length() > 0) {
                    onDownloadFinished?.invoke(file)
                }
            }
            }
        }
    }

    fun play(url: String) {
        download(url = url) { file ->
            if (!file.exists() || file.length() <= 0) return@download
            // Locks the OnlineAudio instance, the same monitor destroy and download use, so
            // destroy cannot release the player while it is being set up.
            synchronized(this) {
            if (destroyed) return@download

            if (player == null) {
                player = MediaPlayer()
            }

            player?.apply {
                if (isPlaying) {
                    pause()
                }
                // reset returns the reused player to its idle state, which setDataSource requires
                // after an earlier playback.
                reset()
                setDataSource(file.absolutePath)

                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .build()
                )
                prepareAsync()

                // destroyed is checked again because preparation completes later, possibly after
                // destroy.
                setOnPreparedListener {
                    // prepare 成功后就开始播放。
                    if (!destroyed) {
                        it.start()
                    }
                }
            }
            }
        }
    }

    fun clearCache() {
    }
}
