/*
 * Runs work on one shared cached pool, whose threads grow as needed and are reused when idle, or
 * posts it to one handler on the main looper.
 */
package com.brirolin.base.toolkit

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * 后台线程池与主线程调度
 */
object TGThreadPool {

    private val executor = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun execute(task: Runnable) {
        executor.execute(task)
    }

    @JvmStatic
    fun executeOnUiThread(task: Runnable) {
        // Always posted, even from the main thread, so the task runs after the current one instead
        // of inline.
        mainHandler.post(task)
    }

    @JvmStatic
    fun executeOnUiThreadDelayed(task: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(task, delayMillis)
    }

    /**
     * Posted on the main handler, so getMainHandler().removeCallbacks(task) cancels it.
     */
    @JvmStatic
    fun executeDelay(task: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(task, delayMillis)
    }

    @JvmStatic
    fun getMainHandler(): Handler = mainHandler
}
