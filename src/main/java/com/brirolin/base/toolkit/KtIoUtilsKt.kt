/*
 * Helpers for logging byte arrays, reading a stream fully into memory, and rounding an Int up to
 * an even number.
 */
package com.brirolin.base.toolkit

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

fun ByteArray.readable(): String {
    // 不超过 100 个字节时全部显示，否则只显示前 6 个字节
    val content = if (size <= 100) {
        joinToString(separator = ", ")
    } else {
        "${this[0]}, ${this[1]}, ${this[2]}, ${this[3]}, ${this[4]}, ${this[5]} ..."
    }
    // E.g. bytes 1, 2, 3 give "3--[ 1, 2, 3 ]".
    return "$size--[ $content ]"
}

@Throws(IOException::class)
fun InputStream.toByteArray(): ByteArray? {
    val output = ByteArrayOutputStream()
    try {
        val buffer = ByteArray(1024 * 4)
        var n = 0
        // Reads 4 KB chunks until read returns -1; the input stream itself is left open.
        while (read(buffer).also { n = it } != -1) {
            output.write(buffer, 0, n)
        }
        return output.toByteArray()
    } finally {
        output.close()
    }
}

fun Int.toEven(): Int {
    // Integer division rounds odd values up: 5 gives 3, then 6; 4 gives 2, then 4.
    val evenInt = (this + 1) / 2
    return evenInt * 2
}
