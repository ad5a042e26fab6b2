/*
 * Formatting helpers that render an object's identity hash as hex and turn timestamps into strings
 * through DateUtil. Non-positive input or any formatting error gives "".
 */
package com.brirolin.base.toolkit

import java.util.TimeZone
import kotlin.text.substringAfter

/**
 * 以十六进制返回对象的 identityHashCode
 */
fun Any.address(): String {
    // E.g. identity hash 255 gives "0xff".
    return "0x" + Integer.toString(System.identityHashCode(this), 16)
}

@JvmName("addressOf") fun address(any: Any): String = any.address()

@JvmName("asTimeOf") fun asTime(time: Long): String = time.asTime()

/**
 * Both Java aliases share the name asTimeOf and are told apart by their parameter lists.
 */
@JvmName("asTimeOf") fun asTime(time: Long, timeZone: TimeZone): String = time.asTime(timeZone)

/**
 * 时间戳转换为时间字符串，非正数或出错时返回空字符串
 */
fun Long.asTime(): String {
    return if (this > 0) {
        kotlin.runCatching { DateUtil.getStrToTime(this) }.getOrDefault("")
    } else {
        ""
    }
}

/**
 * 时间戳转换为带毫秒的时间字符串，非正数或出错时返回空字符串
 */
fun Long.asTimeWithMs(): String {
    return if (this > 0) {
        kotlin.runCatching { DateUtil.getStrToTimeWithMs(this) }.getOrDefault("")
    } else {
        ""
    }
}

/**
 * 按指定时区转换时间戳，只保留第一个空格之后的部分
 */
fun Long.asTimeWithoutDate(timeZone : TimeZone): String {
    val full = asTime(timeZone)
    // If the formatted string has no space, the whole string is returned, so "" stays "".
    return full.substringAfter(' ', full)
}


/**
 * 按指定时区将时间戳转换为时间字符串，非正数或出错时返回空字符串
 */
fun Long.asTime(timeZone: TimeZone): String {
    return if (this > 0) {
        kotlin.runCatching { DateUtil.getStrToTime(this,timeZone) }.getOrDefault("")
    } else {
        ""
    }
}

/**
 * 转换时间戳，只保留第一个空格之后的部分
 */
fun Long.asTimeWithoutDate(): String {
    val full = asTime()
    return full.substringAfter(' ', full)
}
