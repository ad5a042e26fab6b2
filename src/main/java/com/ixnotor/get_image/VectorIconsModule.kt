/*
 * A React Native module named VectorIcons. Its one method draws a glyph of an icon font from the
 * app's assets into a square PNG in the cache directory and resolves the promise with the file's
 * URI. File names combine font, glyph, color, size and density, so an existing file is reused
 * without drawing again.
 */
package com.ixnotor.get_image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File

/** Draws one icon-font glyph into a PNG in the cache directory and answers its file URI. */
class VectorIconsModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String = "VectorIcons"

  @ReactMethod
  fun getImageForFont(fontFamily: String, glyph: String, fontSize: Int, color: Int, promise: Promise) {
    try {
      val context = reactApplicationContext
      val scale = context.resources.displayMetrics.density
      // fontSize is in dp, so 24 at density 2.5 gives a 60-pixel square.
      val size = Math.round(fontSize * scale)
      val key = Integer.toString("$fontFamily:$glyph:$color".hashCode(), 32)
      val file = File(context.cacheDir, "${key}_${fontSize}@${scale}x.png")
      if (!file.exists()) {
        // The font comes from assets/fonts, as the icon library ships it; without it the default face draws.
        val typeface = runCatching { Typeface.createFromAsset(context.assets, "fonts/$fontFamily.ttf") }
          .getOrDefault(Typeface.DEFAULT)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
          this.typeface = typeface
          this.color = color
          textSize = size.toFloat()
        }
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        // The glyph starts at the left edge, with its baseline raised by fontMetrics.bottom so
        // that descenders stay inside the bitmap.
        Canvas(bitmap).drawText(glyph, 0f, size - paint.fontMetrics.bottom, paint)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
      }
      promise.resolve("file://" + file.absolutePath)
    } catch (e: Exception) {
      // Any failure, such as writing the file, rejects with code E_ICON_IMAGE instead of
      // resolving.
      promise.reject("E_ICON_IMAGE", e)
    }
  }
}
