package com.brirolin.core.media.source.impl.local

import com.brirolin.base.toolkit.DateUtil
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.sendFor
import com.tg.app.camera.AVIOCTRLDEFs
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar

/**
 * The index of the recordings on the device's SD card: the device answers a time range with the
 * count of recordings, then each one's start (ms) and event type.
 */
class DeviceStoragePlayback(private val deviceFacade: DeviceFacade) {

    data class Index(val start: Long, val event: Int)

    /** The recordings of [date] ("yyyy-MM-dd"); a day without any fails with [ERROR_NO_RECORD]. */
    fun query(date: String, callback: (Resp<List<Index>>) -> Unit) {
        list(DateUtil.string2Millis("$date 00:00:00", PATTERN), DateUtil.string2Millis("$date 23:59:59", PATTERN)) {
            callback(if (it.success && it.data.isNullOrEmpty()) Resp.error(ERROR_NO_RECORD, "no record") else it)
        }
    }

    /** The days of the last [RECORD_DAYS] days that have recordings, each at its midnight. */
    fun queryRecordDays(callback: (Resp<List<Calendar>>) -> Unit) {
        val now = System.currentTimeMillis()
        list(now - RECORD_DAYS * DAY_MS, now) { resp ->
            val days = resp.data?.map { index ->
                Calendar.getInstance().apply {
                    timeInMillis = index.start
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
            }?.distinctBy { it.timeInMillis }
            callback(if (days != null) Resp.success(days) else Resp.error(resp.code, resp.message))
        }
    }

    private fun list(start: Long, end: Long, callback: (Resp<List<Index>>) -> Unit) {
        deviceFacade.instruct.create(CMD_LIST_EVENT, AVIOCTRLDEFs.SMsgAVIoctrlExListEventReq.parseContent(start, end, 0, 0))
            .sendFor({ data ->
                val buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
                List(buf.getInt()) { Index(buf.getLong(), buf.getInt()) }
            }, callback)
    }

    companion object {
        const val ERROR_NO_RECORD = -100
        private const val CMD_LIST_EVENT = 32768
        private const val PATTERN = "yyyy-MM-dd HH:mm:ss"
        private const val RECORD_DAYS = 30
        private const val DAY_MS = 24 * 3600 * 1000L
    }
}
