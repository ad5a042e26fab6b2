/*
 * Short helpers that hand blocks to TGThreadPool for background or UI-thread execution, plus
 * null-safe Gson parsing, Handler cleanup, a main-thread Handler and the current time.
 */
package com.brirolin.base.toolkit

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson

fun background(block: () -> Unit) {
    TGThreadPool.execute(block)
}

fun bg(block: () -> Unit) {
    TGThreadPool.execute(block)
}

fun bgCatching(block: () -> Unit) {
    TGThreadPool.execute {
        // Any exception from the block is caught and dropped here, so it never reaches the pool
        // thread.
        runCatching(block)
    }
}

fun Handler.clear() {
    removeCallbacksAndMessages(null)
}

fun <T> Gson.parse(data: String, clazz: Class<T>): T? {
    // Malformed JSON or a type mismatch yields null instead of an exception.
    return kotlin.runCatching {
        fromJson(data, clazz)
    }.getOrNull()
}

fun ui(block: () -> Unit) {
    TGThreadPool.executeOnUiThread(block)
}

fun ui(block: () -> Unit, delayTime: Long = 0) {
    TGThreadPool.executeOnUiThreadDelayed(block, delayTime)
}

fun String?.empty(): Boolean {
    return this == null || this.isEmpty()
}

fun mainHandler(): Handler {
    return Handler(Looper.getMainLooper())
}

fun now(): Long {
    return System.currentTimeMillis()
}
