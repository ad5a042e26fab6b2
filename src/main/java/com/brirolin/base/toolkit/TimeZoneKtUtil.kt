/*
 * Builds a "display name,zone ID" string for the default time zone. When the ID resolves and the
 * name lacks a GMT prefix, the display part is rewritten as GMT±hh:mm. forceUTC falls back to the
 * raw string if normalizing throws.
 */
package com.brirolin.base.toolkit

import java.util.TimeZone
import kotlin.math.abs

object TimeZoneKtUtil {

    /**
     * 规范化时区字符串
     *
     * 将 "显示名称,时区 ID" 形式的字符串，在显示名称不以 GMT 开头时，
     * 转换为 "GMT±hh:mm, 时区 ID" 的格式。
     */
    @JvmStatic
    internal fun normalizeTimeZone(timezoneString: String): String {
        val tzArray = timezoneString.split(",")
        // Input without exactly one comma, such as a name that itself contains a comma, is
        // returned unchanged.
        if (tzArray.size != 2) {
            return timezoneString
        }
        val gmtPart: String = tzArray[0].trim() // 显示名称
        val locPart: String = tzArray[1].trim() // 时区 ID

        if (locPart.isEmpty() || locPart.equals("GMT", ignoreCase = true)) {
            return timezoneString
        }

        var needGmt = false
        val timeZone: TimeZone = TimeZone.getTimeZone(locPart)

        // getTimeZone falls back to a zone with ID "GMT" for IDs it does not recognize, and that
        // case is treated as needing a GMT prefix too.
        if (timeZone.id.equals(locPart, ignoreCase = true)) {
            needGmt = true
        } else if (timeZone.id == "GMT") {
            needGmt = true
        }

        if (!needGmt) {
            return timezoneString
        }

        if (gmtPart.startsWith("GMT")) {
            return timezoneString
        }

        val offset: Int = timeZone.rawOffset

        // E.g. rawOffset 19800000 gives hours 5 and minutes 30, so "GMT+05:30"; -12600000 gives
        // hours -3 and minutes abs(-210 % 60) = 30, so "GMT-03:30".
        val hours: Int = offset / (60 * 60 * 1000)
        val minutes: Int = abs((offset / (60 * 1000)) % 60)

        val sign: String = if (hours >= 0) "+" else "-"
        val hourStr: String = "%02d".format(abs(hours))
        val minuteStr: String = "%02d".format(minutes)

        val newGmtPart = "GMT$sign$hourStr:$minuteStr"

        return "$newGmtPart, $locPart"
    }

    // 规范化当前默认时区字符串
    fun forceUTC() : String {
        return try {
            val tz = defaultTimezone()
            normalizeTimeZone(tz)
        }catch (e:Throwable){
            defaultTimezone() // 出现任何异常的时候，都使用系统默认时区
        }
    }

    fun defaultTimezone(): String {
        return "${TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)},${TimeZone.getDefault().id}"
    }
}
