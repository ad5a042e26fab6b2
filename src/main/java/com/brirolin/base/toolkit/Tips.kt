/*
 * Shows short toasts from a string or a string resource.
 */
package com.brirolin.base.toolkit

import android.widget.Toast
import androidx.annotation.StringRes

/**
 * 短提示（Toast），可在任意线程调用
 */
object Tips {

    fun show(message: String?) {
        // Null or empty messages show nothing.
        if (message.isNullOrEmpty()) return
        ui {
            // Uses the application rather than an activity, so the toast holds no page.
            Toast.makeText(GlobalApplicationContext.application(), message, Toast.LENGTH_SHORT).show()
        }
    }

    fun show(@StringRes resId: Int) {
        // Resolves the text first, then follows the same path.
        show(GlobalApplicationContext.application().getString(resId))
    }
}
