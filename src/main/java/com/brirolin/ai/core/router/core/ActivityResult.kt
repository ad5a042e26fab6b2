/*
 * Holds the request code, result code (Int.MAX_VALUE when unset) and returned data of a launch.
 */
package com.brirolin.ai.core.router.core

import android.content.Intent

data class ActivityResult(
    val requestCode: Int,
    val resultCode: Int = Int.MAX_VALUE,
    val data: Intent? = null
)
