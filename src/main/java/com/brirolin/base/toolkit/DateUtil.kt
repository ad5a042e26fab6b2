/*
 * Formats and parses times with SimpleDateFormat under Locale.US, so digits stay ASCII whatever
 * the device language. Every call builds its own formatter, since SimpleDateFormat is not safe to
 * share between threads. Only getStrToTime and getTodayDate accept a time zone; the rest use the
 * default one.
 */
package com.brirolin.base.toolkit

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

object DateUtil {

    private fun format(pattern: String, time: Long, timeZone: TimeZone = TimeZone.getDefault()): String {
        return SimpleDateFormat(pattern, Locale.US).apply { this.timeZone = timeZone }.format(time)
    }

    /**
     * 时间戳（毫秒）转为 "yyyy-MM-dd HH:mm:ss"
     */
    @JvmStatic
    @JvmOverloads
    fun getStrToTime(time: Long, timeZone: TimeZone = TimeZone.getDefault()): String =
        format("yyyy-MM-dd HH:mm:ss", time, timeZone)

    @JvmStatic
    fun getStrToTimeWithMs(time: Long): String = format("yyyy-MM-dd HH:mm:ss.SSS", time)

    @JvmStatic
    fun string2Millis(time: String, pattern: String): Long =
        SimpleDateFormat(pattern, Locale.US).parse(time)?.time ?: 0L

    @JvmStatic
    fun getHmss(): String = format("HH:mm:ss", now())

    /**
     * 今天的日期 "yyyy-MM-dd"
     */
    @JvmOverloads
    fun getTodayDate(timeZone: TimeZone = TimeZone.getDefault()): String =
        format("yyyy-MM-dd", now(), timeZone)

    /**
     * 相对今天偏移 days 天的日期 "yyyy-MM-dd"，负数为过去
     */
    fun getOldDate(days: Int): String {
        val calendar = Calendar.getInstance()
        // add rolls the month and year as needed, so -1 on the first of a month gives the last day
        // of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, days)
        return format("yyyy-MM-dd", calendar.timeInMillis)
    }

    fun getCurrentTime(): String = format("yyyyMMdd_HHmmss", now())

    /**
     * 当前时区偏移，如 "GMT+08:00"
     */
    fun getTimeZone(): String {
        // The offset at the current instant includes daylight saving; only whole minutes are kept.
        val minutes = TimeZone.getDefault().getOffset(now()) / 60000
        // Sign and magnitude are split so negative offsets format right: -210 minutes gives
        // "GMT-03:30" and 330 gives "GMT+05:30".
        return String.format(Locale.US, "GMT%s%02d:%02d", if (minutes < 0) "-" else "+", abs(minutes) / 60, abs(minutes) % 60)
    }
}
