/*
 * Single-method listener that is handed an ActivityResult.
 */
package com.brirolin.ai.core.router.core

interface ActivityResultCallback {
    fun onActivityResult(ret: ActivityResult)
}
