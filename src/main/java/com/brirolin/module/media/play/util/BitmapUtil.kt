/*
 * Compresses a bitmap into a file at quality 100 after creating any missing parent folders; use
 * closes the stream.
 */
package com.brirolin.module.media.play.util

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object BitmapUtil {

    fun saveBitmapToFile(file: File, bitmap: Bitmap, format: Bitmap.CompressFormat): Boolean {
        file.parentFile?.mkdirs()
        return FileOutputStream(file).use { bitmap.compress(format, 100, it) }
    }
}
