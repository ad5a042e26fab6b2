/*
 * Ends an activity with its result set first, and tells whether the activity is still alive.
 */
package com.brirolin.base.toolkit

import android.app.Activity
import android.content.Intent

fun Activity.finishOk(data: Intent? = null) {
    setResult(Activity.RESULT_OK, data)
    finish()
}

fun Activity.finishCancel() {
    setResult(Activity.RESULT_CANCELED)
    finish()
}

/**
 * 页面仍可用（未结束、未销毁）
 */
fun Activity.valid(): Boolean = !isFinishing && !isDestroyed
