/*
 * Process-wide LRU store of captured frames, written by the live player and read by the
 * frozen-frame view; both calls lock the object and ignore null or blank keys.
 */
package cn.valririo.monitordevices.ezviz

import android.graphics.Bitmap
import android.util.LruCache

internal object EzvizFrozenFrameCache {
  /**
   * Budget is in KB: with a 256 MB heap, 256 MB / 16 gives 16384 KB, which is under the 32768 KB
   * cap.
   */
  private val maxCacheSizeKb = minOf(
    32 * 1024,
    (Runtime.getRuntime().maxMemory() / 16 / 1024).toInt(),
  )
  private val bitmapCache = object : LruCache<String, Bitmap>(maxCacheSizeKb) {
    override fun sizeOf(key: String, value: Bitmap): Int {
      return value.allocationByteCount / 1024
    }
  }

  @Synchronized
  fun get(key: String?): Bitmap? {
    val cacheKey = key?.takeIf { it.isNotBlank() } ?: return null
    return bitmapCache.get(cacheKey)
  }

  @Synchronized
  fun put(key: String?, bitmap: Bitmap) {
    val cacheKey = key?.takeIf { it.isNotBlank() } ?: return
    bitmapCache.put(cacheKey, bitmap)
  }
}
