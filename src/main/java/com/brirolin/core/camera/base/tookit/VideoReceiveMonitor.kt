/*
 * launch resets the counters, update runs for each received frame, and cancel reports averages
 * over the time since launch. The counters are plain fields with no locking.
 */
package com.brirolin.core.camera.base.tookit

import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.data.http.entity.AVFrames

/**
 * Watches the video of one receive loop: the first frame, gaps in the sort numbers, and at the end
 * the average frame rate and bit rate.
 */
class VideoReceiveMonitor(private val uid: String) {

    private var startTime = 0L
    private var frames = 0
    private var bytes = 0L
    private var lastSortNo = 0

    fun launch() {
        startTime = System.currentTimeMillis()
        frames = 0
        bytes = 0
        lastSortNo = 0
    }

    fun update(codec: Int, playback: Int, sortNo: Int, ts: Int, subType: Int, avFrames: AVFrames) {
        // Only the first frame after launch is reported as such; gap checks start from the second
        // frame.
        if (frames == 0) {
            Statistics.create("client_media_monitor", "收到首帧视频").deviceId(uid)
                .ext("编码=$codec, 回放=$playback, 时间戳=$ts").enqueue()
        } else if (subType == 0 && lastSortNo > 0 && sortNo > lastSortNo + 1) {
            Statistics.create("client_media_monitor", "视频发生丢帧").deviceId(uid)
                .ext("序号 $lastSortNo -> $sortNo").enqueue()
        }
        // Only subType 0 frames move lastSortNo, so gaps are measured within that stream; for
        // example, 41 after 38 reports "38 -> 41".
        if (subType == 0) lastSortNo = sortNo
        frames++
        bytes += avFrames.data?.size ?: 0
    }

    fun cancel() {
        val seconds = (System.currentTimeMillis() - startTime) / 1000.0
        // Skips the report when no frame arrived or no time passed; otherwise 300 frames over 10 s
        // give 30.0 frames/s.
        if (frames == 0 || seconds <= 0) return
        Statistics.create("client_media_monitor", "视频数据统计").deviceId(uid)
            .ext(String.format("%.1f 帧/秒, %.1f KB/秒", frames / seconds, bytes / 1024.0 / seconds)).enqueue()
    }
}
